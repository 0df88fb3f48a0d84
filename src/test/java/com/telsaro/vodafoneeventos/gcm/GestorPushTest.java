/*
 * Checks GestorPush's registration. The id is stored and reused until the app's versionCode
 * changes, and with no active network registrar returns null and stores nothing. The
 * GoogleCloudMessaging used here hands out a new random id on every register call. So an equal id
 * on a repeated call proves that the stored id was reused.
 */
package com.telsaro.vodafoneeventos.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telsaro.vodafoneeventos.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestorPushTest {

    private final Context ctx = Main.getContext();

    @Test
    public void reutilizaElIdHastaQueCambiaLaVersion() {
        String id = GestorPush.getInstance().registrar(ctx);
        assertNotNull(id);
        assertEquals(id, GestorPush.getInstance().registrar(ctx));

        // Raising versionCode in the shadow package info makes the stored id stale. The next call
        // therefore registers anew and gets a different id, which later calls reuse.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = 2;
        String nuevo = GestorPush.getInstance().registrar(ctx);
        assertNotNull(nuevo);
        assertNotEquals(id, nuevo);
        assertEquals(nuevo, GestorPush.getInstance().registrar(ctx));
    }

    @Test
    public void sinRedNoGuardaNadaYLaSiguienteVezRegistra() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo red = cm.getActiveNetworkInfo();
        // With no active network, register fails. The original NetworkInfo is kept so it can be
        // restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(GestorPush.getInstance().registrar(ctx));
        // The stored key is the class name plus ".KEY_REGISTRATION_ID", in the GCM preferences
        // file; a failed registration writes nothing there.
        assertNull(ctx.getSharedPreferences(Main.NOMBRE_FICHERO_PREFERENCIAS_GCM, Context.MODE_PRIVATE)
                .getString(GestorPush.class.getName() + ".KEY_REGISTRATION_ID", null));

        shadowOf(cm).setActiveNetworkInfo(red);
        String id = GestorPush.getInstance().registrar(ctx);
        assertNotNull(id);
        assertEquals(id, GestorPush.getInstance().registrar(ctx));
    }
}

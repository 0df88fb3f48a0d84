/*
 * Sends GCM receive broadcasts the way Play services would and follows each one to the
 * NotificationManager. Each message must end as one notification keyed by the hashCode of its id,
 * titled with titulo_notif and showing the body. Tapping the notification opens
 * DetalleMensajeActivity with the body as an extra. The send_error and deleted_messages types give
 * no notification, and a repeated id replaces the earlier notification.
 */
package com.telsaro.vodafoneeventos.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telsaro.vodafoneeventos.Main;
import com.telsaro.vodafoneeventos.R;
import com.telsaro.vodafoneeventos.activities.DetalleMensajeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/** A GCM message as it arrives: broadcast, PushReceiver, PushHandlerService, notification. */
@RunWith(RobolectricTestRunner.class)
public class PushHandlerServiceTest {

    private final Context ctx = Main.getContext();
    private final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Sends the broadcast and runs the service that PushReceiver started, with the wake lock held. */
    private void recibir(String... extras) {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(ctx.getPackageName());
        // Extras come as name/value pairs, so the arguments must have an even count.
        for (int i = 0; i < extras.length; i += 2) {
            gcm.putExtra(extras[i], extras[i + 1]);
        }
        ctx.sendBroadcast(gcm);
        // Idling the main looper delivers the broadcast, so PushReceiver has started the service
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent alServicio = shadowOf((Application) ctx).getNextStartedService();
        assertEquals(PushHandlerService.class.getName(), alServicio.getComponent().getClassName());
        // startWakefulService took a wake lock that stays held until the service completes.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // onHandleIntent is called directly with the started intent. It must release the wake lock
        // that startWakefulService took.
        Robolectric.buildService(PushHandlerService.class, alServicio).create().get().onHandleIntent(alServicio);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void unMensajeSeMuestraComoNotificacionQueAbreElDetalle() {
        recibir("id", "7", "body", "Hola");

        // Notifications are keyed by the hashCode of the id string; id "7" gives "7".hashCode().
        Notification n = shadowOf(nm).getNotification("7".hashCode());
        assertEquals(ctx.getString(R.string.titulo_notif), shadowOf(n).getContentTitle());
        assertEquals("Hola", shadowOf(n).getContentText());
        assertEquals("Hola", shadowOf(n).getBigText());
        // The saved intent behind the content PendingIntent opens the detail view with the body.
        Intent detalle = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DetalleMensajeActivity.class.getName(), detalle.getComponent().getClassName());
        assertEquals("Hola", detalle.getStringExtra(Main.EXTRA_TXT_MSG));
    }

    @Test
    public void elMismoIdReemplazaYOtroSeAnade() {
        recibir("id", "7", "body", "Hola");
        recibir("id", "7", "body", "Adiós");
        recibir("id", "8", "body", "Otro");

        // Ids 7 and 8 give two notifications. The second message with id 7 replaced the first, in
        // its text and in its detail intent.
        assertEquals(2, shadowOf(nm).size());
        assertEquals("Adiós", shadowOf(shadowOf(nm).getNotification("7".hashCode())).getContentText());
        assertEquals("Adiós", shadowOf(shadowOf(nm).getNotification("7".hashCode()).contentIntent)
                .getSavedIntent().getStringExtra(Main.EXTRA_TXT_MSG));
    }

    @Test
    public void erroresYBorradosNoSeMuestranYUnMensajeSinIdSi() {
        // The send_error and deleted_messages types are not shown, even when they carry an id and
        // a body.
        recibir("message_type", "send_error", "id", "7", "body", "Hola");
        recibir("message_type", "deleted_messages", "id", "7", "body", "Hola");
        assertEquals(0, shadowOf(nm).size());

        // A plain message with no id is still shown.
        recibir("body", "Sin id");
        assertEquals(1, shadowOf(nm).size());
        assertEquals("Sin id", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
    }
}

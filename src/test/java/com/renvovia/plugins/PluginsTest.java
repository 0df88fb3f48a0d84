/*
 * Drives the app's Cordova plugins the way the page's JavaScript would. It starts MainActivity
 * under Robolectric, takes the PluginManager from its web view, and calls exec with a plugin name,
 * an action and a JSON argument string. Each test then reads the answer kept in the
 * CallbackContext: whether it finished, whether it was ok, and its message. PluginPersistencia is
 * checked against the app's "prefs" shared preferences, PluginDetectorPaquetes against packages
 * installed on the shadow package manager, and PluginPush against GestorPush with faked device
 * data. registrar drains the host's thread pool before reading the push answer.
 */
package com.renvovia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telsaro.vodafoneeventos.Main;
import com.telsaro.vodafoneeventos.activities.MainActivity;
import com.telsaro.vodafoneeventos.activities.MainActivityTest;
import com.telsaro.vodafoneeventos.gcm.GestorPush;

import org.apache.cordova.PluginManager;
import org.apache.cordova.api.CallbackContext;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.TimeUnit;

/** The plugins as the page calls them: through the started host's PluginManager. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    private MainActivity activity;
    private PluginManager plugins;

    @Before
    public void arrancar() {
        // setup() runs create, start and resume, so the web view and its PluginManager exist
        // before any test calls a plugin.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reuses MainActivityTest's lookup, which takes the CordovaWebView as the first child of
        // the content view.
        plugins = MainActivityTest.appView(activity).pluginManager;
    }

    /**
     * The action must be known (exec returns true) and answered before exec returns, because
     * isFinished is checked at once. An action answered later on another thread would fail here.
     */
    private CallbackContext llamar(String plugin, String accion, String args) throws Exception {
        CallbackContext respuesta = new CallbackContext();
        assertTrue(plugins.exec(plugin, accion, args, respuesta));
        assertTrue(respuesta.isFinished());
        return respuesta;
    }

    private void assertOk(Object esperado, CallbackContext respuesta) {
        assertTrue(String.valueOf(respuesta.getMessage()), respuesta.isOk());
        // Messages are compared as text, so an Integer 42, a JSONArray [1,2] and a String all
        // compare by their toString. A success with no message compares as null.
        assertEquals(esperado, respuesta.getMessage() == null ? null : respuesta.getMessage().toString());
    }

    @Test
    public void persistenciaGuardaYLeeTextos() throws Exception {
        assertOk(null, llamar("PluginPersistencia", "setString", "[\"nombre\",\"Ana\"]"));
        assertOk("Ana", llamar("PluginPersistencia", "getString", "[\"nombre\"]"));
        assertEquals("Ana", Main.getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("nombre", null));
        // A missing string key answers ok with the empty string, not with an error or null.
        assertOk("", llamar("PluginPersistencia", "getString", "[\"otra\"]"));

        assertOk(null, llamar("PluginPersistencia", "delete", "[\"nombre\"]"));
        // After delete, the key reads as missing again and gives the empty string.
        assertOk("", llamar("PluginPersistencia", "getString", "[\"nombre\"]"));
    }

    @Test
    public void persistenciaGuardaYLeeEnteros() throws Exception {
        assertOk(null, llamar("PluginPersistencia", "setInt", "[\"edad\",42]"));
        assertOk("42", llamar("PluginPersistencia", "getInt", "[\"edad\"]"));
        // A missing int key answers ok with no message, unlike getString's empty string.
        assertOk(null, llamar("PluginPersistencia", "getInt", "[\"otra\"]"));

        // A value that is not a number makes setInt answer an error.
        assertFalse(llamar("PluginPersistencia", "setInt", "[\"edad\",\"cuarenta\"]").isOk());
        llamar("PluginPersistencia", "setString", "[\"texto\",\"hola\"]");
        // getInt on a key that holds a string answers an error, not a default.
        assertFalse(llamar("PluginPersistencia", "getInt", "[\"texto\"]").isOk());
    }

    @Test
    public void persistenciaGuardaYLeeJson() throws Exception {
        assertOk(null, llamar("PluginPersistencia", "setObject", "[\"obj\",{\"a\":1}]"));
        // getObject answers the JSONObject itself, so it is cast and read rather than compared as
        // text.
        assertEquals(1, ((JSONObject) llamar("PluginPersistencia", "getObject", "[\"obj\"]").getMessage()).getInt("a"));
        assertOk(null, llamar("PluginPersistencia", "setArray", "[\"arr\",[1,2]]"));
        assertOk("[1,2]", llamar("PluginPersistencia", "getArray", "[\"arr\"]"));

        // For missing keys, getObject answers with no message and getArray answers an empty array.
        assertOk(null, llamar("PluginPersistencia", "getObject", "[\"otra\"]"));
        assertOk("[]", llamar("PluginPersistencia", "getArray", "[\"otra\"]"));

        // Reading a key that holds a plain string through either JSON getter answers an error.
        llamar("PluginPersistencia", "setString", "[\"texto\",\"hola\"]");
        assertFalse(llamar("PluginPersistencia", "getObject", "[\"texto\"]").isOk());
        assertFalse(llamar("PluginPersistencia", "getArray", "[\"texto\"]").isOk());
    }

    @Test
    public void accionDesconocidaRespondeFalse() throws Exception {
        // For an unknown action, exec returns false and the callback is never answered, in each of
        // the three plugins.
        for (String plugin : new String[] {"PluginPersistencia", "PluginDetectorPaquetes", "PluginPush"}) {
            CallbackContext respuesta = new CallbackContext();
            assertFalse(plugins.exec(plugin, "otra", "[]", respuesta));
            assertFalse(respuesta.isFinished());
        }
    }

    @Test
    public void detectaFacebookInstalado() throws Exception {
        // The answer's text is "0" until the checked package is installed on the shadow package
        // manager, and "1" after.
        assertOk("0", llamar("PluginDetectorPaquetes", "facebookInstalado", "[]"));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(Main.getContext().getPackageManager()).installPackage(facebook);
        assertOk("1", llamar("PluginDetectorPaquetes", "facebookInstalado", "[]"));
    }

    /**
     * exec only starts the registration. Shutting down the host's thread pool and waiting up to 10
     * seconds lets the queued work finish, after which the callback must hold an ok JSONObject. A
     * shut-down pool takes no more work, so each test can call this only once.
     */
    private JSONObject registrar() throws Exception {
        CallbackContext respuesta = new CallbackContext();
        assertTrue(plugins.exec("PluginPush", "registrar", "[]", respuesta));
        activity.getThreadPool().shutdown();
        assertTrue(activity.getThreadPool().awaitTermination(10, TimeUnit.SECONDS));
        assertTrue(String.valueOf(respuesta.getMessage()), respuesta.isOk());
        return (JSONObject) respuesta.getMessage();
    }

    @Test
    public void registraElPushConElImei() throws Exception {
        // The build fields, the permission and the IMEI are set before registering, because
        // registration reads them when it builds the answer.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setProduct("tostadora");
        TelephonyManager tm = (TelephonyManager) Main.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The phone-state permission is granted so that the device id can be read as the IMEI.
        shadowOf(tm).setReadPhoneStatePermission(true);
        shadowOf(tm).setDeviceId("356938035643809");

        JSONObject respuesta = registrar();
        // push_id is "GCM:" followed by GestorPush's registration id. Asking GestorPush again here
        // gives that same stored id, as GestorPushTest checks.
        assertEquals("GCM:" + GestorPush.getInstance().registrar(Main.getContext()), respuesta.getString("push_id"));
        // device_id is "IMEI:" followed by the device id set above.
        assertEquals("IMEI:356938035643809", respuesta.getString("device_id"));
        // The description begins with the manufacturer and product set above, followed by "OS
        // Android".
        assertEquals("Acme tostadora OS Android 35", respuesta.getString("device_desc"));
    }

    @Test
    public void sinImeiUsaElAndroidId() throws Exception {
        TelephonyManager tm = (TelephonyManager) Main.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setReadPhoneStatePermission(true);
        // With no device id, the registration falls back to Settings.Secure.ANDROID_ID and
        // prefixes it with "ANDID:".
        shadowOf(tm).setDeviceId(null);
        Settings.Secure.putString(Main.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("ANDID:a1b2c3", registrar().getString("device_id"));
    }
}

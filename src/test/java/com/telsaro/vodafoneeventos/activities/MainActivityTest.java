/*
 * Starts MainActivity under Robolectric and checks what it sets up: the start page and WebView
 * settings, the properties kept in its intent extras, how its WebViewClient routes links, and the
 * Google Play services check with its dialog and toast. appView is shared with PluginsTest to
 * reach the CordovaWebView. Play services count as present only when the com.google.android.gms
 * package is installed on the shadow package manager. Each test picks its case by installing that
 * package or not.
 */
package com.telsaro.vodafoneeventos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.telsaro.vodafoneeventos.Main;
import com.telsaro.vodafoneeventos.R;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The CordovaWebView that the started activity shows. */
    public static CordovaWebView appView(MainActivity activity) {
        // DroidGap.init sets the CordovaWebView as the content view, so it is the first child of
        // android.R.id.content.
        return (CordovaWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void arrancaYCargaLaPaginaDeInicio() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CordovaWebView webView = appView(activity);
        String abierta = shadowOf(webView).getLastLoadedUrl();
        System.out.println("MainActivity abrió " + abierta);

        assertTrue(Main.getContext() instanceof Main);
        assertEquals("file:///android_asset/www/index.html", abierta);
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getDatabaseEnabled());
        assertTrue(settings.getAllowFileAccessFromFileURLs());
        assertTrue(settings.getDatabasePath().endsWith("app_database"));
        // setIntegerProperty keeps properties as intent extras, so they are read back from the
        // activity's intent; 0 is the default when an extra is missing.
        assertEquals(60000, activity.getIntent().getIntExtra("loadUrlTimeoutValue", 0));
        assertEquals(R.drawable.splash, activity.getIntent().getIntExtra("splashscreen", 0));
    }

    @Test
    public void losEnlacesQueNoSonFileSeAbrenFuera() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CordovaWebView webView = appView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A file: URL stays in the WebView (false) and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/www/otra.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Any other URL returns true and is sent out as an ACTION_VIEW intent that carries the
        // same URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://example.org/"));
        Intent fuera = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fuera.getAction());
        assertEquals("http://example.org/", fuera.getDataString());

        // checkActivities(true) makes startActivity fail when no activity handles the intent. A
        // tel: link must still return true without throwing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:600000000"));
    }

    @Test
    public void sinGooglePlayAvisaYAlCancelarMuestraElError() {
        // No Play services package is installed here, so the error dialog is showing and no toast
        // has appeared yet.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertNull(ShadowToast.getLatestToast());

        // Cancelling runs the dialog's cancel listener. Idling the main looper lets any work it
        // posted run before the toast is read.
        dialogo.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(Main.getContext().getString(R.string.error_push), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conGooglePlayNoAvisa() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(Main.getContext().getPackageManager()).installPackage(gms);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the package present, neither a dialog nor a toast appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }
}

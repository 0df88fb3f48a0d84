package com.telsaro.vodafoneeventos.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.telsaro.vodafoneeventos.R;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.DroidGap;

/**
 * Cordova host activity. It sets up the WebView, hands non-file links to other apps and checks
 * Google Play Services for push support.
 */
public class MainActivity extends DroidGap {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before the appView calls below, which rely on the view that init() sets up.
        super.init();

        WebSettings settings = appView.getSettings();
        settings.setDatabaseEnabled(true);
        // Catches Error rather than Exception. Where this method does not exist, the call fails
        // with a linkage error such as NoSuchMethodError.
        try {
            settings.setAllowFileAccessFromFileURLs(true);
        } catch (Error e) {
            // setAllowFileAccessFromFileURLs puede no estar disponible en esta versión
            System.err.println(e);
        }
        settings.setAppCacheEnabled(true);
        // Web databases are stored in the app's private "database" directory.
        String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);

		appView.setWebViewClient(new CordovaWebViewClient(this, appView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                // Any URL not starting with "file:" (http, https, mailto...) opens in an external
                // app instead of the WebView, or is ignored when no installed app can open it.
                // Returning true tells the WebView the load was handled.
                if (!url.startsWith("file:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        System.err.println(e);
                    }
                    ret = true;
                } else {
                    ret = super.shouldOverrideUrlLoading(view, url);
                }
                return ret;
            }
        });
        // Load timeout in milliseconds: 60000 ms = 60 s.
        super.setIntegerProperty("loadUrlTimeoutValue", 60000);
        super.setIntegerProperty("splashscreen", R.drawable.splash);
        // The second argument is the splash screen time: 50000 ms = 50 s.
        super.loadUrl(Config.getStartUrl(), 50000);

        // Comprobación Google Play
        compruebaGooglePlay();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cualquier operación a ejecutar cada vez que se inicia la
        // APP, llamar desde acá.
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cualquier operación a ejecutar cada vez que se cambia de
        // otra APP a esta, llamar desde acá.
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Verifica si el sistema dispone de todos los componentes de
     * Google Play necesarios.
     *
     * Es acá donde se decide si el servicio push funciona o no en el equipo.
     *
     * @return <b>true</b> si todo ok, con lo que el servicio Push puede funcionar
     * <b>false</b> si no está disponible, por lo que no podrá recibir mensajes PUSH.
     */
    private boolean compruebaGooglePlay() {
        boolean servicioDisponible = true;
        int resultado = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultado == ConnectionResult.SUCCESS) {
            // Todo ok
            System.out.println("Google Play Services ok");

        } else if (GooglePlayServicesUtil.isUserRecoverableError(resultado)) {
            // Recuperable. Necesario actualizar
            System.err.println("Google Play Services: necesario actualizar");
            // Request code 1 is used for this dialog. Cancelling the dialog ends in the same toast
            // as an unrecoverable error.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultado, MainActivity.this, 1, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    System.err.println("El usuario canceló la actualización de Google Play Services.");
                    muestraErrorPushNoSoportado();
                }
            });
            dialog.show();

            // En este caso, se permite al usuario decidir si quiere seguir sin servicio PUSH
            // o quiere actualizar Google Play Services. Se muestra al usuario únicamente un
            // aviso de que el servicio PUSH no funciona en este terminal.
            servicioDisponible = false;

        } else {
            System.err.println("Google Play Services: error no recuperable.");
            servicioDisponible = false;

            // Si el error no se puede recuperar, se muestra directamente al usuario un error de
            // que el dispositivo no permite los servicios PUSH
            muestraErrorPushNoSoportado();
        }
        return servicioDisponible;
    }

    /**
     * Long toast with R.string.error_push. Shown both when an update is cancelled and when the
     * error cannot be recovered.
     */
    private void muestraErrorPushNoSoportado() {
        Toast.makeText(this, R.string.error_push, Toast.LENGTH_LONG).show();
    }


}

package com.telsaro.vodafoneeventos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telsaro.vodafoneeventos.Main;
import com.telsaro.vodafoneeventos.R;

/**
 * Esta actividad muestra los detalles de una notificación de tipo
 * <i>push</i> cuando el usuario pulsa sobre ella.
 */
public class DetalleMensajeActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_mensaje);
        // Keeps a touch outside the window from dismissing the message.
        setFinishOnTouchOutside(false);


        // Obtiene el mensaje a mostrar por pantalla
        String textoMensaje = getIntent().getStringExtra(Main.EXTRA_TXT_MSG);
        // A missing extra leaves the layout's default text in place.
        if (textoMensaje != null) {
            TextView tv = (TextView) findViewById(R.id.tvTextoMensaje);
            tv.setText(textoMensaje);
        }

        // Listener botón de cerrar mensaje
        Button botonCerrar = (Button) findViewById(R.id.botonCerrar);
        botonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerrar();
            }
        });

        // Listener de botón de abrir la app
        Button botonIrApp = (Button) findViewById(R.id.botonAbrirApp);
        botonIrApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                irPantallaPrincipal();
            }
        });
    }

    /**
     * Muestra la pantalla principal de la APP
     */
    private void irPantallaPrincipal() {

        // Monta la pantalla principal
        Intent intent = new Intent(this, MainActivity.class);
        // Starts the main screen first, then finishes this one so the detail window does not stay
        // on the back stack.
        startActivity(intent);
        cerrar();
    }

    /**
     * Finishes the activity. Both buttons end up here.
     */
    private void cerrar() {
        finish();
    }
}

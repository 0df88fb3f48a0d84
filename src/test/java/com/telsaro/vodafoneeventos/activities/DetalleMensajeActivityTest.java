/*
 * Opens DetalleMensajeActivity under Robolectric, with or without the message extra, and checks
 * the text it shows and its two buttons. Closing only finishes the activity; opening the app
 * starts MainActivity and finishes.
 */
package com.telsaro.vodafoneeventos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telsaro.vodafoneeventos.Main;
import com.telsaro.vodafoneeventos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetalleMensajeActivityTest {

    /**
     * A null text leaves the extra out entirely, which is the case sinMensajeDejaElTextoDelLayout
     * checks.
     */
    private DetalleMensajeActivity abrir(String texto) {
        Intent intent = new Intent(Main.getContext(), DetalleMensajeActivity.class);
        if (texto != null) {
            intent.putExtra(Main.EXTRA_TXT_MSG, texto);
        }
        return Robolectric.buildActivity(DetalleMensajeActivity.class, intent).setup().get();
    }

    @Test
    public void muestraElMensajeYCerrarTermina() {
        DetalleMensajeActivity activity = abrir("Hola");
        // The extra's text replaces the text view's content as it is.
        assertEquals("Hola", ((TextView) activity.findViewById(R.id.tvTextoMensaje)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.botonCerrar).performClick();
        assertTrue(activity.isFinishing());
        // Closing starts no other activity; it only finishes.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sinMensajeDejaElTextoDelLayout() {
        DetalleMensajeActivity activity = abrir(null);
        // Without the extra, the text view keeps the text the layout gives it.
        assertEquals("Sin mensaje", ((TextView) activity.findViewById(R.id.tvTextoMensaje)).getText().toString());
    }

    @Test
    public void abrirLaAplicacionArrancaMainActivityYTermina() {
        DetalleMensajeActivity activity = abrir("Hola");
        activity.findViewById(R.id.botonAbrirApp).performClick();
        // The started intent names MainActivity as its component class, and the detail activity
        // finishes as well.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

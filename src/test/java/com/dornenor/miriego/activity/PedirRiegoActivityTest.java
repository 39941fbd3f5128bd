package com.dornenor.miriego.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PedirRiegoActivityTest extends StandInTest {

    /**
     * Set at the start of the test; every helper reads it.
     */
    private PedirRiegoActivity activity;

    @Test
    public void pedirRiego() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        // As FragmentIrrigations' button starts it
        activity = Robolectric.buildActivity(PedirRiegoActivity.class, new Intent(context, PedirRiegoActivity.class)
                .putExtra("nombreEquipo", "101").putExtra("hydrantId", 1L)).setup().get();
        activity.findViewById(R.id.btn_aceptar_riego).performClick();
        // Pressing accept before anything is chosen only shows the invalid-form toast.
        assertEquals("Introduzca datos válidos en los campos del formulario", ShadowToast.getTextOfLatestToast());

        // The list of units loads asynchronously, so the unit button is pressed only once it is
        // non-null.
        assertTrue(await(() -> activity.listItemsUnidades != null));
        activity.findViewById(R.id.btn_unidad_riego).performClick();
        AlertDialog unidades = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, unidades.getListView().getCount());
        unidades.getListView().performItemClick(null, 0, 0);
        fecha(15);
        numero(R.id.btn_hora_riego, 9);
        numero(R.id.btn_duracion_riego, 2);
        assertEquals("11 - UDR 11 15-06-2024 9:00h 2 horas", texto(R.id.campo_unidad_riego) + " " + texto(R.id.campo_fecha)
                + " " + texto(R.id.campo_hora) + " " + texto(R.id.campo_duracion));

        // 09:00 to 11:00 overlaps the hydrant's irrigation of 15/06 from 08:00 to 12:00.
        activity.findViewById(R.id.btn_aceptar_riego).performClick();
        // The overlap alert must be a new AlertDialog; until it appears, the units list is still
        // the latest dialog recorded.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != unidades));
        assertEquals("RIEGO SOLAPADO: EN ESE HIDRANTE YA HAY UN RIEGO A ESAS HORAS.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        fecha(20);
        activity.findViewById(R.id.btn_aceptar_riego).performClick();
        assertTrue(await(() -> activity.isFinishing()));
        assertEquals("Petición realizada con éxito.", ShadowToast.getTextOfLatestToast());
        JsonArray riegos = server.data.getAsJsonObject("riego").getAsJsonArray("riegos");
        // The new request is the last element of the server's list.
        JsonObject pedido = riegos.get(riegos.size() - 1).getAsJsonObject();
        // Worked through: dialog month 5 is June, shown as 06; hour 9 is sent as 09:00; duration 2
        // stays 2.
        assertEquals("UDR 11 20/06/2024 09:00 2", pedido.get("udr").getAsString() + " " + pedido.get("fechaStandard").getAsString()
                + " " + pedido.get("inicio").getAsString() + " " + pedido.get("duracion").getAsString());
    }

    private String texto(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void fecha(int dia) {
        activity.findViewById(R.id.btn_fecha_riego).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, so 5 is June.
        dialog.updateDate(2024, 5, dia);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-looper work so the chosen date reaches the date field before the
        // next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the number picker the row opens to the value and accepts it. */
    private void numero(int fila, int valor) {
        activity.findViewById(fila).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.numberPicker1);
        // Calls the picker's listener directly, going from its current value to valor, just as a
        // scroll would. Pressing button1 then accepts the value.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), valor);
        dialog.findViewById(R.id.button1).performClick();
    }
}

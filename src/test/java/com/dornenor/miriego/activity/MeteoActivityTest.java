/*
 * Walks through the weather stations in three steps. First the list of two stations. Then one
 * station's graph screen, stepped back and forth by day. Then the other station's chart for a
 * chosen day and hour, ending in the full-screen rain chart. Pickers are driven by setting their
 * value and pressing the positive button through aceptar.
 */
package com.dornenor.miriego.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.adapters.MeteoAdapter;
import com.dornenor.miriego.graphs.GraficoPluviometroActivity;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MeteoActivityTest extends StandInTest {

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void aceptar() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the dialog's button posted, such as the new download,
        // before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stationsThenRainOfTheChosenDayThenFullChart() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        MeteoActivity meteo = Robolectric.buildActivity(MeteoActivity.class).setup().get();
        RecyclerView lista = meteo.findViewById(R.id.meteo_lista);
        assertEquals(true, await(() -> lista.getChildCount() == 2));
        assertEquals("Estación Norte", texto(lista.getChildAt(0), R.id.textViewMeteoName));
        // The first card shows the accumulated rain and the date of the last reading.
        assertEquals("1.4 l/m2", texto(lista.getChildAt(0), R.id.textViewVolume));
        assertEquals("15/06/2024 09:00", texto(lista.getChildAt(0), R.id.textViewLastDate));
        // The first card reused for the station without sensors
        MeteoAdapter adapter = (MeteoAdapter) lista.getAdapter();
        MeteoAdapter.ValvesViewHolder tarjeta = (MeteoAdapter.ValvesViewHolder) lista.getChildViewHolder(lista.getChildAt(0));
        // Binding position 1 into card 0's holder checks that a station without sensors clears the
        // volume and date left over from the reused card. Both come out empty, leaving only the
        // joining spaces.
        adapter.onBindViewHolder(tarjeta, 1);
        assertEquals("Estación Sur  ", texto(tarjeta.itemView, R.id.textViewMeteoName) + " " + texto(tarjeta.itemView, R.id.textViewVolume)
                + " " + texto(tarjeta.itemView, R.id.textViewLastDate));
        // Rebinding position 0 puts card 0 back as it was, because the later click on child 0 must
        // open that station.
        adapter.onBindViewHolder(tarjeta, 0);

        lista.getChildAt(1).performClick();
        MeteoGraphActivity sur = Robolectric.buildActivity(MeteoGraphActivity.class, shadowOf(meteo).getNextStartedActivity()).setup().get();
        // Waits for the second station's screen to show the premium label.
        assertEquals(true, await(() -> texto(sur.getWindow().getDecorView(), R.id.textViewConsultaReservas).equals("Servicio Premium")));
        // Each step downloads again; a day back and forth to the last 24 hours stays allowed
        for (int i = 0; i < 13; i++) {
            // Thirteen back-and-forward pairs. Each forward step returns to the last 24 hours and
            // must never raise the future-date toast.
            sur.findViewById(R.id.imageViewConsultaBack).performClick();
            sur.findViewById(R.id.imageViewConsultaForward).performClick();
        }
        assertFalse(ShadowToast.showedToast("La fecha final no puede ser mayor que la actual"));

        lista.getChildAt(0).performClick();
        MeteoGraphActivity norte = Robolectric.buildActivity(MeteoGraphActivity.class, shadowOf(meteo).getNextStartedActivity()).setup().get();
        BarChart chart = norte.findViewById(R.id.graphConsumos);
        // Before any choice, the north station's accumulated rain reads 0.
        assertEquals(true, await(() -> texto(norte.getWindow().getDecorView(), R.id.txt_acumulado).equals("ACUMULADO: 0 l/m2")));
        norte.findViewById(R.id.textViewConsultaDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 5, 14);
        // Month 5 is June, since picker months start at 0, so the chosen day is 14/06/2024.
        aceptar();
        // A day's chart has 24 hourly bars.
        assertEquals(true, await(() -> chart.data != null && chart.data.xVals.size() == 24));
        norte.findViewById(R.id.textViewConsultaClock).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(0, 0);
        // Choosing 00:00 starts the chart at midnight, which the first label and the from-date
        // confirm; that day then totals 4 l/m2.
        aceptar();
        assertEquals(true, await(() -> chart.data.xVals.get(0).equals("00:00")));
        assertEquals("ACUMULADO: 4 l/m2", texto(norte.getWindow().getDecorView(), R.id.txt_acumulado));
        assertEquals("14/06/2024 00:00", texto(norte.getWindow().getDecorView(), R.id.txt_desde));

        chart.performClick();
        // Clicking the chart opens the full chart with the same day's data.
        Intent pluviometro = shadowOf(norte).getNextStartedActivity();
        BarChart full = Robolectric.buildActivity(GraficoPluviometroActivity.class, pluviometro).setup().get().findViewById(R.id.graphConsumosFull);
        assertEquals("03:00", full.data.xVals.get(3));
        // Label 3 reads 03:00, and the first data set holds 3 entries.
        assertEquals(3, full.data.dataSets.get(0).entries.size());
    }
}

/*
 * Tests reporting an incident on a hydrant. It covers the list of reasons, the rule that a water
 * leak needs observations, what the server receives, and how notes stay with their reason when a
 * list row is reused. motivos() logs in, opens the screen for hydrant 101 with id 1, and waits
 * until the list has an adapter.
 */
package com.dornenor.miriego.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;
import com.dornenor.miriego.model.MotivoIncidencia;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MotivoIncidenciaActivityTest extends StandInTest {

    private MotivoIncidenciaActivity activity;

    /** Opens the screen for hydrant 101, as the hydrant screen's menu starts it, and waits for its reasons. */
    private ListView motivos() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        activity = Robolectric.buildActivity(MotivoIncidenciaActivity.class, new Intent(context, MotivoIncidenciaActivity.class)
                .putExtra("hydrantId", 1L).putExtra("HydrantName", "101")).setup().get();
        ListView motivos = activity.findViewById(R.id.rv_motivos);
        assertTrue(await(() -> motivos.getAdapter() != null));
        return motivos;
    }

    @Test
    public void comunicarIncidencia() throws Exception {
        ListView motivos = motivos();
        assertEquals("Fuga de agua Avería del contador Sin presión Hidrante dañado ",
                ShowHydrantActivityTest.textos(motivos).replaceAll("  +", " "));

        // A water leak needs observations.
        motivos.performItemClick(null, 0, 0);
        activity.findViewById(R.id.btn_enviar).performClick();
        // Sending a leak with no notes shows this message and does not close the screen.
        assertEquals("Complete el formulario", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) motivos.getAdapter().getView(0, null, motivos).findViewById(R.id.edit_observacion)).setText("Pierde por la junta");
        // The notes were typed into a row built afresh by getView, so they must reach the reason
        // itself and not stay only in that view.
        activity.findViewById(R.id.btn_enviar).performClick();
        assertTrue(await(activity::isFinishing));
        JsonArray incidencias = server.data.getAsJsonObject("riego").getAsJsonArray("incidencias");
        JsonObject nueva = incidencias.get(incidencias.size() - 1).getAsJsonObject();
        // The newest incident holds hydrant id 1, reason id 1 and the typed notes.
        assertEquals("1 1 Pierde por la junta", nueva.get("idHidrante").getAsString() + " "
                + nueva.get("idMotivoIncidencia").getAsString() + " " + nueva.get("comentarios").getAsString());
    }

    @Test
    public void notasDeUnaFilaReutilizada() throws Exception {
        ListView motivos = motivos();
        // The row is built for position 0 with no view to reuse.
        View fila = motivos.getAdapter().getView(0, null, motivos);
        EditText notas = fila.findViewById(R.id.edit_observacion);
        notas.setText("Pierde por la junta");
        // The row scrolled away shows the next reason
        motivos.getAdapter().getView(1, fila, motivos);
        assertEquals("", notas.getText().toString());
        notas.setText("Marca cero");
        // Text typed before and after the rebind goes to whichever reason the row showed at that
        // moment: reason 0 keeps its notes and reason 1 gets the new ones.
        assertEquals("Pierde por la junta", ((MotivoIncidencia) motivos.getAdapter().getItem(0)).getObservaciones());
        assertEquals("Marca cero", ((MotivoIncidencia) motivos.getAdapter().getItem(1)).getObservaciones());
    }
}

package com.dornenor.miriego.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class MainActivityTest extends StandInTest {

    /** The texts a view shows, in order. */
    private static List<String> textos(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) return into;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) into.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** The rows of the list, each as the texts it shows. */
    private static List<List<String>> filas(ExpandableListView lista) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 4000);
        List<List<String>> filas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) filas.add(textos(lista.getChildAt(i), new ArrayList<>()));
        return filas;
    }

    @Test
    public void listadoConCabeceraAnunciosYRiegosAlDesplegar() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 0)).setup().get();
        assertTrue(await(() -> !main.downloading && main.mHydrants.size() > 0));
        TextView acumulado = main.findViewById(R.id.txt_acum);
        assertTrue(await(() -> acumulado.getText().length() > 0));
        assertEquals("1.250 m3", acumulado.getText().toString());
        assertEquals("12,5 ha", ((TextView) main.findViewById(R.id.txt_area)).getText().toString());
        assertEquals("100 m3/ha", ((TextView) main.findViewById(R.id.txt_average)).getText().toString());
        assertEquals("42 %", ((TextView) main.findViewById(R.id.txt_percent)).getText().toString());

        ExpandableListView lista = main.findViewById(R.id.expandableListViewMain);
        List<String> nombres = new ArrayList<>();
        for (List<String> fila : filas(lista)) nombres.add(fila.get(0));
        // The ad row shows the ad alone, none of a hydrant's rows (weekdays).
        assertFalse(filas(lista).get(2).contains("L"));
        assertEquals(Arrays.asList("HHidrante 101", "HHidrante 103", "Riegos del Páramo", "HHidrante 102", "HHidrante 104"), nombres);

        lista.performItemClick(lista.getChildAt(0), 0, 0);
        List<List<String>> filas = filas(lista);
        assertEquals(Arrays.asList("Actual: UDR 11", "Duracion: 4h 0min"), filas.get(1).subList(0, 2));
        assertEquals(Arrays.asList("Siguiente: UDR 12", "16/06/2024 08:00", "Duracion: 3h 0min"), filas.get(2).subList(0, 3));
        assertEquals("HHidrante 103", filas.get(3).get(0));
    }
}

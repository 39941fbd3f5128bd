/*
 * Tests stopping and resuming irrigation for concession 1001 as a logged-in user. After each
 * request it checks the code the callback reports and the state that the server's data records for
 * hydrant 1. enviar clears the shared codigo field, lets the callback fill it and waits on the
 * main looper until it arrives.
 */
package com.dornenor.miriego.Comunicaciones;

import com.dornenor.miriego.Listeners.PeticionRiegoAsyncEnd;
import com.dornenor.miriego.StandInTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Stop and resume, as the hydrant list's current-irrigation row sends them. */
public class PararRiegoTest extends StandInTest {

    private Integer codigo;

    private int enviar(boolean parar, int idConcesion) throws Exception {
        // Cleared so that a code left from the previous call can't end the wait early.
        codigo = null;
        PeticionRiegoAsyncEnd fin = (c, mensaje) -> codigo = c;
        if (parar) {
            PararRiego p = new PararRiego(context, idConcesion);
            p.setPeticionRiegoAsyncEnd(fin);
            p.ejecutar();
        } else {
            ContinuarRiego c = new ContinuarRiego(context, idConcesion);
            c.setPeticionRiegoAsyncEnd(fin);
            c.ejecutar();
        }
        // await gives up after 5 seconds, and a null codigo then throws when it is unboxed on
        // return.
        await(() -> codigo != null);
        return codigo;
    }

    private int estado(long idHidrante) {
        for (JsonElement e : server.data.getAsJsonObject("riego").getAsJsonArray("hidrantes")) {
            JsonObject h = e.getAsJsonObject().getAsJsonObject("hidrante");
            if (h.get("idHidrante").getAsLong() == idHidrante) return h.get("estadoActuacion").getAsInt();
        }
        // -100 stands for a hydrant missing from the data, so the assertions fail instead of
        // matching.
        return -100;
    }

    @Test
    public void pararYContinuar() throws Exception {
        login(1, "Ana", "ana@example.com", "tok-ana", false);
        assertEquals(1, enviar(true, 1001));
        // Stopping sets the hydrant's state to 3, and resuming sets it back to 1.
        assertEquals(3, estado(1));
        assertEquals(1, enviar(false, 1001));
        assertEquals(1, estado(1));
    }
}

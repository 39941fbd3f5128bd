/*
 * Stand-in server (see StandInServer): the endpoints of the legal-texts server
 * (com.dornenor.rgpd.Config.RAIZ_API). The data's "textos" are the latest version of each legal
 * text, by app ("id_app") and language ("idioma"); "aceptados" records which user accepted which
 * text ("codigo_usuario", "id").
 */
package com.dornenor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RgpdEndpoints {

    static void register(StandInServer server) {
        JsonObject rgpd = server.data.getAsJsonObject("rgpd");
        JsonArray textos = rgpd.getAsJsonArray("textos"), aceptados = rgpd.getAsJsonArray("aceptados");

        server.route(StandInServer.RGPD, "textos_ultimas_versiones", r -> StandInServer.Reply.ok(delApp(textos, r)));

        server.route(StandInServer.RGPD, "textos_pendientes", r -> {
            JsonArray pendientes = new JsonArray();
            for (JsonElement texto : delApp(textos, r)) {
                if (!aceptado(aceptados, r.param("codigo_usuario"), texto)) pendientes.add(texto);
            }
            return StandInServer.Reply.ok(pendientes);
        });

        server.route(StandInServer.RGPD, "aceptar_leer_textos", r -> {
            for (JsonElement texto : delApp(textos, r)) {
                if (aceptado(aceptados, r.param("codigo_usuario"), texto)) continue;
                JsonObject aceptado = new JsonObject();
                aceptado.addProperty("codigo_usuario", r.param("codigo_usuario"));
                aceptado.add("id", texto.getAsJsonObject().get("id"));
                aceptados.add(aceptado);
            }
            return StandInServer.Reply.ok(null);
        });
    }

    /** The texts of the app and language asked for. */
    private static JsonArray delApp(JsonArray textos, StandInServer.Request r) {
        JsonArray lista = new JsonArray();
        for (JsonElement texto : textos) {
            JsonObject t = texto.getAsJsonObject();
            if (t.get("id_app").getAsLong() == r.longParam("id_app") && t.get("idioma").getAsString().equals(r.param("idioma"))) {
                lista.add(t);
            }
        }
        return lista;
    }

    private static boolean aceptado(JsonArray aceptados, String usuario, JsonElement texto) {
        for (JsonElement a : aceptados) {
            JsonObject o = a.getAsJsonObject();
            if (o.get("codigo_usuario").getAsString().equals(usuario) && o.get("id").equals(texto.getAsJsonObject().get("id"))) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Stand-in server (see StandInServer): the endpoints of the ads server (com.dornenor.publicidad),
 * from the "publi" section of the data: the app/user pairs it knows, the start ad, the ads, and
 * the clicks it records ("clicks", kept in server.data).
 */
package com.dornenor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

class PubliEndpoints {

    static void register(StandInServer server) {
        JsonObject publi = server.data.getAsJsonObject("publi");
        server.route(StandInServer.PUBLI, "getAnuncioInicio", request -> known(publi, request)
                ? StandInServer.Reply.ok(files(server, publi.get("anuncio_inicio").deepCopy()))
                : new StandInServer.Reply(401, null));
        server.route(StandInServer.PUBLI, "getAnuncios", request -> {
            if (!known(publi, request)) {
                return new StandInServer.Reply(401, null);
            }
            JsonArray anuncios = new JsonArray();
            for (JsonElement anuncio : publi.getAsJsonArray("anuncios")) {
                if (anuncios.size() < request.longParam("NumAnuncios")) {
                    anuncios.add(files(server, anuncio.deepCopy()));
                }
            }
            JsonObject body = new JsonObject();
            body.add("anuncios", anuncios);
            return StandInServer.Reply.ok(body);
        });
        server.route(StandInServer.PUBLI, "guardarClick", request -> {
            if (!known(publi, request)) {
                return new StandInServer.Reply(401, null);
            }
            JsonObject click = new JsonObject();
            for (String campo : new String[]{"idApp", "idUsuario", "idAnuncio", "idTipoClick", "idProducto"}) {
                click.addProperty(campo, request.longParam(campo));
            }
            publi.getAsJsonArray("clicks").add(click);
            JsonObject body = new JsonObject();
            body.addProperty("RESULTADO", publi.getAsJsonArray("clicks").size());
            return StandInServer.Reply.ok(body);
        });
    }

    private static boolean known(JsonObject publi, StandInServer.Request request) {
        for (JsonElement usuario : publi.getAsJsonArray("usuarios")) {
            JsonObject u = usuario.getAsJsonObject();
            if (u.get("idApp").getAsLong() == request.longParam("idApp") && u.get("idUsuario").getAsLong() == request.longParam("idUsuario")) {
                return true;
            }
        }
        return false;
    }

    /** Images are named in the data by file; the answer gives their URLs on this server (an empty name stays empty). */
    private static JsonElement files(StandInServer server, JsonElement json) {
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(e -> files(server, e));
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if ((e.getKey().startsWith("url_") || e.getKey().equals("valor_detalle")) && !e.getValue().getAsString().isEmpty()) {
                    e.setValue(new JsonPrimitive(server.fileUrl(e.getValue().getAsString())));
                } else {
                    files(server, e.getValue());
                }
            }
        }
        return json;
    }
}

/*
 * Stand-in server (see StandInServer): the endpoints of the irrigation server (EndPoints' base
 * URL, prefix RIEGO) and of the call-back service "centralita" (Api.BASE_URL_CENTRALITA, prefix
 * CENTRALITA), from the data's "riego" section. The user is the one whose token comes in the
 * Authorization header (unknown token: 401). "hidrantes" hold each hydrant ("hidrante", as the
 * app reads it) with its owner and its own lists; "riegos" are the irrigations by day; "series"
 * are hourly readings of a hydrant or station from "desde" on (null: a reading not to draw).
 */
package com.dornenor.standin;

import com.dornenor.standin.StandInServer.Reply;
import com.dornenor.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

class RiegoEndpoints {

    private static final String R = StandInServer.RIEGO;
    private static final Reply NO = new Reply(404, null);

    interface UserRoute {
        Object handle(Request r, JsonObject user) throws Exception;
    }

    static void register(StandInServer s) {
        JsonObject d = s.data.getAsJsonObject("riego");
        JsonArray usuarios = d.getAsJsonArray("usuarios"), riegos = d.getAsJsonArray("riegos");

        s.route(R, "login", r -> {
            JsonObject u = first(usuarios, "email", r.param("user"));
            if (u == null) return new Reply(403, null);
            if (!u.get("pass").getAsString().equals(r.param("pass"))) return new Reply(401, null);
            return Reply.ok(pick(u, "id", "name", "email", "token", "admin"));
        });
        route(s, d, R, "controlVersionPosicion", (r, u) -> {
            put(u, r, "lat", "lon", "version");
            return column(d.get("version"));
        });
        route(s, d, R, "registroCliente", (r, u) -> {
            JsonObject o = put(new JsonObject(), r, "idDispositivo", "codigo", "numVersion");
            u.add("dispositivo", o);
            return o;
        });
        route(s, d, R, "getNumHidrantes", (r, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("NUMHIDRANTES", lista(d, u, r).size());
            return o;
        });
        route(s, d, R, "getHidrantesRiegoActual", (r, u) -> conRiego(lista(d, u, r), 1, true));
        route(s, d, R, "getHidrantesSiguiente", (r, u) -> conRiego(conRiego(lista(d, u, r), 1, false), 2, true));
        route(s, d, R, "getHidrantesSinRiego", (r, u) -> {
            JsonArray todos = conRiego(conRiego(lista(d, u, r), 1, false), 2, false), pagina = new JsonArray();
            for (JsonElement h : todos) {
                if (h.getAsJsonObject().get("idHidrante").getAsLong() > r.longParam("idUltimo") && pagina.size() < d.get("porPagina").getAsInt()) pagina.add(h);
            }
            return pagina;
        });
        route(s, d, R, "getResumenConsumo", (r, u) -> u.get("resumen"));
        route(s, d, R, "getResumenConsumosHidrante", (r, u) -> del(d, u, r, "idHidrante", "resumen"));
        route(s, d, R, "leerUdR", (r, u) -> del(d, u, r, "idHidrante", "udrs"));
        route(s, d, R, "getTurnosRiego", (r, u) -> del(d, u, r, "idHidrante", "turnos"));
        route(s, d, R, "getCnfAlarm", (r, u) -> del(d, u, r, "HydrantId", "cnfAlarm"));
        route(s, d, R, "setCnfAlarm", (r, u) -> {
            JsonObject h = hidrante(d, u, r.longParam("idHidrante")), cnf = new JsonObject();
            if (h == null) return NO;
            for (String k : new String[]{"tiempoParaAlarmaPresion", "presionLimite", "horaIni", "minIni", "horaFin", "minFin"}) {
                cnf.addProperty(k, (int) Double.parseDouble(r.param(k)));
            }
            for (String k : new String[]{"enviarAlarmaPresion", "enviarAlarmaCierre", "enviarAlarmaCompuerta", "enviarEntreHoras"}) {
                cnf.addProperty(k, "1".equals(r.param(k)));
            }
            h.add("cnfAlarm", cnf);
            return cnf;
        });
        route(s, d, R, "motivosIncidencia", (r, u) -> d.get("motivos"));
        route(s, d, R, "incidenciasSinValorar", (r, u) -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("incidencias")) {
                JsonObject i = e.getAsJsonObject();
                if (hidrante(d, u, i.get("idHidrante").getAsLong()) != null && i.get("resuelta").getAsBoolean() && !i.has("valor")) {
                    lista.add(pick(i, "idIncidencia", "idHidrante", "hidrante"));
                }
            }
            return lista;
        });
        route(s, d, R, "guardarValoracion", (r, u) -> {
            JsonObject i = first(d.getAsJsonArray("incidencias"), "idIncidencia", r.param("idIncidencia"));
            if (i == null || hidrante(d, u, i.get("idHidrante").getAsLong()) == null) return NO;
            i.addProperty("valor", Integer.parseInt(r.param("valor")));
            return i.get("idIncidencia");
        });
        route(s, d, R, "crearIncidencia", (r, u) -> {
            JsonObject h = hidrante(d, u, r.longParam("idHidrante"));
            if (h == null) return NO;
            JsonArray incidencias = d.getAsJsonArray("incidencias");
            JsonObject i = put(new JsonObject(), r, "idHidrante", "idMotivoIncidencia", "comentarios");
            i.addProperty("idIncidencia", nuevoId(incidencias, "idIncidencia"));
            i.add("hidrante", h.getAsJsonObject("hidrante").get("hidrante"));
            i.addProperty("resuelta", false);
            incidencias.add(i);
            h.getAsJsonObject("hidrante").add("idIncidencia", i.get("idIncidencia"));
            return i.get("idIncidencia");
        });
        route(s, d, R, "getTelefonos", (r, u) -> u.has("telefonos") ? u.get("telefonos") : NO);
        route(s, d, R, "changePassword", (r, u) -> {
            if (!u.get("pass").getAsString().equals(r.param("oldPass"))) return new Reply(401, null);
            u.addProperty("pass", r.param("pass"));
            u.addProperty("token", UUID.randomUUID().toString());
            JsonObject o = new JsonObject();
            o.add("NUEVOTOKEN", u.get("token"));
            return o;
        });
        route(s, d, R, "getChild", (r, u) -> {
            if (!u.get("admin").getAsBoolean()) return new Reply(403, null);
            JsonArray lista = new JsonArray();
            for (JsonElement o : usuarios) {
                if (o != u) lista.add(pick(o.getAsJsonObject(), "name", "lastname", "token"));
            }
            return lista;
        });

        // Irrigations by day of one hydrant or of all the user's hydrants
        route(s, d, R, "getRiegoMes", (r, u) -> hidrante(d, u, r.longParam("idHidrante")) == null ? NO
                : porDia(riegos(d, riegos, u, r.longParam("idHidrante")), r));
        route(s, d, R, "getRiegosMesTodos", (r, u) -> porDia(riegos(d, riegos, u, 0), r));
        route(s, d, R, "getRiegosDia", (r, u) -> delDia(riegos(d, riegos, u, r.longParam("HydrantId")), r));
        route(s, d, R, "getRiegosDiaTodos", (r, u) -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : delDia(riegos(d, riegos, u, 0), r)) {
                JsonObject riego = e.getAsJsonObject(), h = hidrante(d, u, riego.get("idHidrante").getAsLong()).getAsJsonObject("hidrante"), o = new JsonObject();
                o.add("idHidrante", riego.get("idHidrante"));
                o.add("NombreHidrante", h.get("hidrante"));
                o.add("Sector", h.get("sector"));
                o.add("NuRiego", riego.get("udr"));
                o.add("Inicio", riego.get("inicio"));
                o.add("Duracion", riego.get("duracion"));
                lista.add(o);
            }
            return lista;
        });
        route(s, d, R, "getListadoRiegos", (r, u) -> {
            if (hidrante(d, u, r.longParam("idHidrante")) == null) return NO;
            TreeMap<Date, JsonArray> dias = new TreeMap<>();
            for (JsonObject riego : riegos(d, riegos, u, r.longParam("idHidrante"))) {
                dias.computeIfAbsent(fmt("dd/MM/yyyy").parse(riego.get("fechaStandard").getAsString()), k -> new JsonArray()).add(riego);
            }
            List<Date> orden = new ArrayList<>(r.longParam("orden") == 0 ? dias.descendingKeySet() : dias.keySet());
            JsonArray pagina = new JsonArray();
            int porPagina = d.get("porPagina").getAsInt();
            for (int i = (int) r.longParam("numPage") * porPagina; i < orden.size() && pagina.size() < porPagina; i++) {
                JsonObject dia = new JsonObject();
                dia.addProperty("fecha", fmt("dd/MM/yyyy").format(orden.get(i)));
                dia.add("fechastandard", dia.get("fecha"));
                dia.add("irrigations", dias.get(orden.get(i)));
                pagina.add(dia);
            }
            return pagina;
        });

        // Hourly readings inside the window asked for
        route(s, d, R, "getPresiones", (r, u) -> entradas(d, u, r, "presion", "presiones", "fecha", "presion"));
        route(s, d, R, "getCaudales", (r, u) -> entradas(d, u, r, "caudal", "caudales", "Fecha", "caudal"));
        route(s, d, R, "getConsumos", (r, u) -> {
            JsonArray lista = new JsonArray();
            for (JsonObject serie : series(d, u, r, "idHidrante", "consumo")) {
                lista.addAll(lecturas(serie, ventana(r, "hour", "day", "month", "year", "duration"), "fecha", "consumo", false));
            }
            return lista;
        });
        route(s, d, R, "getEstacionesHidrante", (r, u) -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("estaciones")) {
                if (u.getAsJsonArray("estaciones").contains(e.getAsJsonObject().get("idEstacion"))) lista.add(e);
            }
            return lista;
        });
        route(s, d, R, "leerPubliometros", (r, u) -> {
            JsonArray lista = new JsonArray();
            if (!u.getAsJsonArray("estaciones").contains(new JsonPrimitive(r.longParam("StationId")))) return NO;
            for (JsonObject serie : series(d, u, r, "StationId", "lluvia")) {
                lista.addAll(lecturas(serie, ventana(r, "HourInit", "DayInit", "MonthInit", "YearInit", "Duration"), "fecha", "consumo", false));
            }
            return lista;
        });

        // Requests, stop and resume
        for (String peticion : new String[]{"solicitarPeticionDescripcion", "solicitarPeticionConResultado", "solicitarPeticionConResultadoForzado"}) {
            route(s, d, R, peticion, (r, u) -> pedir(d, riegos, u, r, peticion.endsWith("Forzado")));
        }
        route(s, d, R, "detenerConcesion", (r, u) -> actuar(d, u, r, 1, 3, 2));
        route(s, d, R, "continuarConcesion", (r, u) -> actuar(d, u, r, 3, 1, 4));

        // The call-back service
        JsonArray llamadas = d.getAsJsonArray("llamadas");
        route(s, d, StandInServer.CENTRALITA, "insertar_peticion_llamada_mirirego", (r, u) -> {
            JsonObject llamada = put(new JsonObject(), r, "nombre", "telefono", "comunidad", "motivo", "telefono2"), o = new JsonObject();
            llamada.addProperty("idRegistro", nuevoId(llamadas, "idRegistro"));
            llamada.add("idUsuario", u.get("id"));
            llamadas.add(llamada);
            o.addProperty("resultado", String.format(d.get("textoLlamada").getAsString(), r.param("telefono")));
            o.add("idRegistro", llamada.get("idRegistro"));
            return o;
        });
        route(s, d, StandInServer.CENTRALITA, "borrar_peticion_llamada_mirirego", (r, u) -> {
            JsonObject llamada = first(llamadas, "idRegistro", r.param("idRegistro"));
            if (llamada == null || !llamada.get("idUsuario").equals(u.get("id"))) return NO;
            llamadas.remove(llamada);
            return new Reply(200, null);
        });
    }

    private static void route(StandInServer s, JsonObject d, String prefix, String endpoint, UserRoute route) {
        s.route(prefix, endpoint, r -> {
            JsonObject u = r.token() == null ? null : first(d.getAsJsonArray("usuarios"), "token", r.token());
            if (u == null) return new Reply(401, null);
            Object body = route.handle(r, u);
            return body instanceof Reply ? (Reply) body : Reply.ok(body);
        });
    }

    private static SimpleDateFormat fmt(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    /** The first object of the list whose field reads as the value given. */
    private static JsonObject first(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject copia = new JsonObject();
        for (String k : keys) copia.add(k, o.get(k));
        return copia;
    }

    /** Keeps the parameters given, as sent, in the object. */
    private static JsonObject put(JsonObject o, Request r, String... keys) {
        for (String k : keys) o.addProperty(k, r.param(k));
        return o;
    }

    private static JsonObject column(JsonElement dato) {
        JsonObject o = new JsonObject();
        o.add("Column1", dato);
        return o;
    }

    private static long nuevoId(JsonArray list, String field) {
        long id = 0;
        for (JsonElement e : list) id = Math.max(id, e.getAsJsonObject().get(field).getAsLong());
        return id + 1;
    }

    /** The user's hydrant entry of that id, or null. */
    private static JsonObject hidrante(JsonObject d, JsonObject u, long id) {
        for (JsonElement e : d.getAsJsonArray("hidrantes")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("idUsuario").equals(u.get("id")) && h.getAsJsonObject("hidrante").get("idHidrante").getAsLong() == id) return h;
        }
        return null;
    }

    /** One list of the user's hydrant asked for in the parameter given. */
    private static Object del(JsonObject d, JsonObject u, Request r, String param, String list) {
        JsonObject h = hidrante(d, u, r.longParam(param));
        return h == null || !h.has(list) ? NO : h.get(list);
    }

    /** The user's hydrants, as the app reads them, by "filtro": 1 connected, 2 disconnected, else all. */
    private static JsonArray lista(JsonObject d, JsonObject u, Request r) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("hidrantes")) {
            JsonObject h = e.getAsJsonObject().getAsJsonObject("hidrante");
            boolean conectado = h.get("conectado").getAsBoolean();
            if (e.getAsJsonObject().get("idUsuario").equals(u.get("id")) && !("1".equals(r.param("filtro")) && !conectado || "2".equals(r.param("filtro")) && conectado)) {
                lista.add(h);
            }
        }
        return lista;
    }

    /** The hydrants that have (or have not) an irrigation of that type (1 current, 2 next). */
    private static JsonArray conRiego(JsonArray hidrantes, int tipo, boolean tiene) {
        JsonArray lista = new JsonArray();
        for (JsonElement h : hidrantes) {
            boolean hay = false;
            for (JsonElement i : h.getAsJsonObject().getAsJsonArray("irrigations")) {
                hay |= i.getAsJsonObject().get("tipo").getAsInt() == tipo;
            }
            if (hay == tiene) lista.add(h);
        }
        return lista;
    }

    /** The irrigations of one of the user's hydrants, or of all of them (id 0). */
    private static List<JsonObject> riegos(JsonObject d, JsonArray riegos, JsonObject u, long id) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement e : riegos) {
            long h = e.getAsJsonObject().get("idHidrante").getAsLong();
            if ((id == 0 || h == id) && hidrante(d, u, h) != null) lista.add(e.getAsJsonObject());
        }
        return lista;
    }

    /** Count of irrigations on each day of the month asked for ("Month" 1..12, "Year"). */
    private static JsonArray porDia(List<JsonObject> riegos, Request r) throws Exception {
        Calendar c = new GregorianCalendar((int) r.longParam("Year"), (int) r.longParam("Month") - 1, 1);
        int[] cuenta = new int[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (JsonObject riego : riegos) {
            c.setTime(fmt("dd/MM/yyyy").parse(riego.get("fechaStandard").getAsString()));
            if (c.get(Calendar.YEAR) == r.longParam("Year") && c.get(Calendar.MONTH) + 1 == r.longParam("Month")) cuenta[c.get(Calendar.DAY_OF_MONTH) - 1]++;
        }
        JsonArray lista = new JsonArray();
        for (int n : cuenta) lista.add(n);
        return lista;
    }

    /** The irrigations of the day asked for ("Day", "Month", "Year"). */
    private static JsonArray delDia(List<JsonObject> riegos, Request r) {
        String dia = String.format("%02d/%02d/%d", r.longParam("Day"), r.longParam("Month"), r.longParam("Year"));
        JsonArray lista = new JsonArray();
        for (JsonObject riego : riegos) {
            if (riego.get("fechaStandard").getAsString().equals(dia)) lista.add(riego);
        }
        return lista;
    }

    /** The series of that type of the hydrant or station in the parameter given. */
    private static List<JsonObject> series(JsonObject d, JsonObject u, Request r, String param, String tipo) {
        List<JsonObject> lista = new ArrayList<>();
        String campo = param.equals("StationId") ? "idEstacion" : "idHidrante";
        if (campo.equals("idHidrante") && hidrante(d, u, r.longParam(param)) == null) return lista;
        for (JsonElement e : d.getAsJsonArray("series")) {
            JsonObject serie = e.getAsJsonObject();
            if (serie.get("tipo").getAsString().equals(tipo) && serie.has(campo) && serie.get(campo).getAsLong() == r.longParam(param)) lista.add(serie);
        }
        return lista;
    }

    /** Each input (pressure transducer or counter) of the hydrant with its readings in the window. */
    private static JsonArray entradas(JsonObject d, JsonObject u, Request r, String tipo, String lista, String fecha, String valor) throws Exception {
        JsonArray entradas = new JsonArray();
        for (JsonObject serie : series(d, u, r, "idHidrante", tipo)) {
            JsonObject entrada = serie.getAsJsonObject("entrada").deepCopy();
            entrada.add(lista, lecturas(serie, ventana(r, "hour", "day", "month", "year", "duration"), fecha, valor, true));
            entradas.add(entrada);
        }
        return entradas;
    }

    /** Start and end (ms) of the window of the parameters given: hour, day, month, year, hours. */
    private static long[] ventana(Request r, String... p) {
        Calendar c = new GregorianCalendar((int) r.longParam(p[3]), (int) r.longParam(p[2]) - 1, (int) r.longParam(p[1]), (int) r.longParam(p[0]), 0);
        return new long[]{c.getTimeInMillis(), c.getTimeInMillis() + r.longParam(p[4]) * 3600000};
    }

    private static JsonArray lecturas(JsonObject serie, long[] ventana, String fecha, String valor, boolean dibujar) throws Exception {
        JsonArray lista = new JsonArray();
        long t = fmt("dd/MM/yyyy HH:mm").parse(serie.get("desde").getAsString()).getTime();
        for (JsonElement v : serie.getAsJsonArray("valores")) {
            if (t >= ventana[0] && t < ventana[1]) {
                JsonObject o = new JsonObject();
                o.addProperty(fecha, fmt("dd/MM/yyyy HH:mm").format(new Date(t)));
                o.add(valor, v.isJsonNull() ? new JsonPrimitive(0) : v);
                if (dibujar) o.addProperty("dibujar", v.isJsonNull() ? 0 : 1);
                lista.add(o);
            }
            t += 3600000;
        }
        return lista;
    }

    /**
     * An irrigation request for one of the user's units ("idUriego"): refused with -4 (not the
     * user's), -6 (hydrant disconnected) or -1 (overlaps an irrigation of the hydrant, unless
     * forced); else recorded as an irrigation, answering its id.
     */
    private static JsonObject pedir(JsonObject d, JsonArray riegos, JsonObject u, Request r, boolean forzado) throws Exception {
        JsonObject h = null, udr = null;
        for (JsonElement e : d.getAsJsonArray("hidrantes")) {
            JsonObject o = first(e.getAsJsonObject().getAsJsonArray("udrs"), "id", r.param("idUriego"));
            if (o != null && e.getAsJsonObject().get("idUsuario").equals(u.get("id"))) {
                h = e.getAsJsonObject().getAsJsonObject("hidrante");
                udr = o;
            }
        }
        long[] pedido = ventana(r, "hour", "day", "month", "year", "duration");
        int resultado = h == null ? -4 : !h.get("conectado").getAsBoolean() ? -6 : 0;
        for (JsonElement e : riegos) {
            JsonObject riego = e.getAsJsonObject();
            if (resultado == 0 && !forzado && riego.get("idHidrante").equals(h.get("idHidrante"))) {
                long inicio = fmt("dd/MM/yyyy HH:mm").parse(riego.get("fechaStandard").getAsString() + " " + riego.get("inicio").getAsString()).getTime();
                if (inicio < pedido[1] && pedido[0] < inicio + riego.get("duracion").getAsLong() * 3600000) resultado = -1;
            }
        }
        if (resultado == 0) {
            JsonObject riego = new JsonObject();
            resultado = (int) nuevoId(riegos, "idConcesion");
            riego.addProperty("idConcesion", resultado);
            riego.add("idHidrante", h.get("idHidrante"));
            riego.add("udr", udr.get("nombre"));
            riego.addProperty("tipo", 1);
            riego.addProperty("inicio", fmt("HH:mm").format(new Date(pedido[0])));
            riego.addProperty("duracion", r.longParam("duration"));
            riego.addProperty("consumo", 0);
            riego.addProperty("estadoCom", 0);
            riego.addProperty("aportacion", 0);
            riego.addProperty("fechaStandard", fmt("dd/MM/yyyy").format(new Date(pedido[0])));
            riegos.add(riego);
        }
        JsonObject o = new JsonObject();
        o.addProperty("resultado", resultado);
        o.add("descripcion", d.getAsJsonObject("descripciones").get(String.valueOf(Math.min(resultado, 1))));
        return o;
    }

    /**
     * Stops or resumes the concession "idUriego" (a current irrigation of the hydrant list): -4
     * not the user's, -2 not current, -3 hydrant disconnected, 0 not in the state "desde"; a GSM
     * hydrant gets the order pending ("pendiente", answer -1), others move to "hasta" (answer 1).
     */
    private static JsonObject actuar(JsonObject d, JsonObject u, Request r, int desde, int hasta, int pendiente) {
        int resultado = -4;
        for (JsonElement e : d.getAsJsonArray("hidrantes")) {
            JsonObject h = e.getAsJsonObject().getAsJsonObject("hidrante");
            JsonObject riego = first(h.getAsJsonArray("irrigations"), "idConcesion", r.param("idUriego"));
            if (riego == null || !e.getAsJsonObject().get("idUsuario").equals(u.get("id"))) continue;
            resultado = riego.get("tipo").getAsInt() != 1 ? -2 : !h.get("conectado").getAsBoolean() ? -3
                    : h.get("estadoActuacion").getAsInt() != desde ? 0 : h.get("esGSM").getAsInt() == 1 ? -1 : 1;
            if (resultado > 0 || resultado == -1) h.addProperty("estadoActuacion", resultado == 1 ? hasta : pendiente);
        }
        return column(new JsonPrimitive(resultado));
    }
}

/*
 * Declares the Retrofit service contract for the app's backend. Each method maps to one
 * form-encoded POST: its @Field names become the form keys, and its return type tells the JSON
 * converter what to build from the reply. The nested interfaces only group endpoints:
 * Raiz.Centralita holds the call-back requests, and Raiz.Normal holds login, hydrant, irrigation,
 * alarm and incident calls. A caller creates a proxy from one of the inner Post interfaces and
 * runs the returned Call with execute or enqueue. A LaravelCallback can be passed to enqueue to
 * sort each reply into OK or FAIL.
 */
package com.dornenor.miriego.Comunication;

import com.dornenor.miriego.Comunication.Respuestas.RespuestaCambiarPass;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaColumnGeneral;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaInsertarPeticionLlamada;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaNumEquipos;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaSolicitarPeticionDescripcion;
import com.dornenor.miriego.model.Counter;
import com.dornenor.miriego.model.Hydrant;
import com.dornenor.miriego.model.IncidenciaValorar;
import com.dornenor.miriego.model.IrrigationChildv2;
import com.dornenor.miriego.model.ItemIrrigationParent;
import com.dornenor.miriego.model.MeteoStation;
import com.dornenor.miriego.model.MotivoIncidencia;
import com.dornenor.miriego.model.Reserva;
import com.dornenor.miriego.model.RespuestaGetCnfAlarm;
import com.dornenor.miriego.model.RespuestaGetTelefono;
import com.dornenor.miriego.model.RespuestaRegistroCliente;
import com.dornenor.miriego.model.Resumen;
import com.dornenor.miriego.model.Transductor;
import com.dornenor.miriego.model.TurnoRiego;
import com.dornenor.miriego.model.UnidadRiego;
import com.dornenor.miriego.model.User;
import com.dornenor.miriego.model.UserData;
import com.dornenor.miriego.model.generalcalendar.AllIrrigationHydrantDay;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiMethods {
    String HEADER_ACCEPT = "Accept: application/json";

    /**
     * Holds no methods of its own, so a Retrofit service is built from Centralita.Post or
     * Normal.Post rather than from Raiz.
     */
    interface Raiz {

        interface Centralita{

            interface Post{
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("insertar_peticion_llamada_mirirego")
                Call<RespuestaInsertarPeticionLlamada> insertarPeticionLLamada(@Field("nombre") String nombre, @Field("telefono") String telefono,
                                                                               @Field("comunidad") String comunidad, @Field("motivo") String motivo,
                                                                               @Field("telefono2") String telefono2);
                /**
                 * Call<Void> discards the reply body, so the caller learns the outcome only from
                 * the HTTP status. The long id is sent as its decimal text.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("borrar_peticion_llamada_mirirego")
                Call<Void> borrarPeticionLLamada (@Field("idRegistro") long idRegistro);
            }

            interface Get{

            }
        }

        interface Normal{

            interface Post{

                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("login")
                Call<User> checkLogin(@Field("user") String username, @Field("pass") String pass);

                /**
                 * All four values are sent as plain text, including numVersion, so the caller
                 * decides how the version is formatted.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("registroCliente")
                Call<RespuestaRegistroCliente> registroCliente(@Field("userToken") String userToken,@Field("idDispositivo") String idDispositivo, @Field("codigo")String codigo
                        , @Field("numVersion") String numVersion);

                /**
                 * Posts a single field keyed a and expects a JSON array that Gson turns into
                 * UserData items.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getChild")
                Call<ArrayList<UserData>> getChild(@Field("a") String a);

                /**
                 * Shares the userToken and filtro keys of getHydrantsSiguiente. It adds idUltimo,
                 * a long written out as decimal text.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getHidrantesSinRiego")
                Call<ArrayList<Hydrant>> getHydrantsSinRiego(@Field("userToken") String userToken, @Field("filtro") String filtro, @Field("idUltimo") long idUltimo);

                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getHidrantesSiguiente")
                Call<ArrayList<Hydrant>> getHydrantsSiguiente(@Field("userToken") String userToken, @Field("filtro") String filtro);

                /**
                 * Same request shape as getHydrantsSiguiente; only the path differs. All three
                 * hydrant lists share the Hydrant element type, so one adapter can show any of
                 * them.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getHidrantesRiegoActual")
                Call<ArrayList<Hydrant>> getHidrantesRiegoActual(@Field("userToken") String userToken,@Field("filtro") String filtro);

                /**
                 * Returns one Resumen object rather than a list. getResumenConsumosHidrante below
                 * yields the same type with an extra idHidrante key.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getResumenConsumo")
                Call<Resumen> getResumenConsumo(@Field("userToken") String userToken);

                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getResumenConsumosHidrante")
                Call<Resumen> getResumenConsumosHidrante(@Field("userToken") String userToken, @Field("idHidrante") long idHidrante);

                /**
                 * The time window is five separate int fields (hour, day, month, year, duration),
                 * each sent as text. getPresiones, getCaudales and the solicitarPeticion calls use
                 * the same lower-case keys, so one set of values can feed all of them.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getConsumos")
                Call<ArrayList<Reserva>> getConsumos(@Field("userToken") String userToken, @Field("idHidrante") long idHidrante,
                                                     @Field("hour") int hour,@Field("day") int day, @Field("month") int month, @Field("year") int year,
                                                     @Field("duration") int duration);

                /**
                 * numPage and orden are sent as int text, so the caller moves through the list by
                 * resending with a different numPage.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getListadoRiegos")
                Call<ArrayList<ItemIrrigationParent>> getListadoRiegos(@Field("userToken") String userToken, @Field("idHidrante") long idHidrante, @Field("numPage") int numPage, @Field("orden") int orden);

                /**
                 * idioma is a free string that this interface does not constrain; the caller
                 * chooses its format.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getTurnosRiego")
                Call<ArrayList<TurnoRiego>> getTurnosRiego(@Field("userToken") String userToken, @Field("idHidrante") long idHidrante, @Field("idioma") String idioma);

                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("leerUdR")
                Call<ArrayList<UnidadRiego>> leerUdR(@Field("userToken") String userToken, @Field("idHidrante") long idHidrante);

                /**
                 * Takes the same userToken and filtro keys as the hydrant list calls, so a count
                 * and a list can be requested with the same filter value.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getNumHidrantes")
                Call<RespuestaNumEquipos> getNumHidrantes(@Field("userToken") String userToken, @Field("filtro") String filtro);

                /**
                 * The old and new passwords both travel in the form body, under oldPass and pass.
                 * LoggerInterceptor masks any key containing pass, so both are hidden in its log.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("changePassword")
                Call<RespuestaCambiarPass> changePassword(@Field("userToken") String userToken, @Field("oldPass") String oldPass, @Field("pass") String pass);

                /**
                 * The keys here are capitalised, Month and Year, unlike the lower-case month and
                 * year of getConsumos. Form keys are matched exactly, so the casing must stay as
                 * written.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getRiegoMes")
                Call<ArrayList<Integer>> getRiegoMes(@Field("userToken") String userToken, @Field("idHidrante") long idHidrante, @Field("Month") int month, @Field("Year") int year);

                /**
                 * The hydrant id goes under HydrantId here, not idHidrante, and the date goes
                 * under Day, Month and Year.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getRiegosDia")
                Call<ArrayList<IrrigationChildv2>> getRiegosDia(@Field("userToken") String userToken, @Field("HydrantId") long idHidrante, @Field("Day") int day, @Field("Month") int month, @Field("Year") int year);

                /**
                 * Same window fields as getConsumos, but each list item is parsed into Transductor
                 * instead of Reserva.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getPresiones")
                Call<ArrayList<Transductor>> getPresiones(@Field("userToken") String userToken, @Field("idHidrante") long idHidrante, @Field("hour") int hour, @Field("day") int day, @Field("month") int month, @Field("year") int year, @Field("duration") int duration);

                /**
                 * Sends only the token, so the stations returned depend on the session alone.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getEstacionesHidrante")
                Call<ArrayList<MeteoStation>> getEstacionesHidrante(@Field("userToken") String userToken);

                /**
                 * Uses its own keys: StationId, HourInit, DayInit, MonthInit, YearInit and
                 * Duration. Values prepared for getConsumos must be mapped onto these names; they
                 * cannot be reused by name.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("leerPubliometros")
                Call<ArrayList<Reserva>> leerPubliometros(@Field("userToken") String userToken, @Field("StationId") long id,
                                  @Field("HourInit") int hourFrom, @Field("DayInit") int dayFrom,
                                  @Field("MonthInit") int monthFrom, @Field("YearInit") int yearFrom, @Field("Duration") int durationHours);

                /**
                 * Same window fields as getConsumos, with each item parsed into Counter.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getCaudales")
                Call<ArrayList<Counter>> getCaudales(@Field("userToken") String userToken, @Field("idHidrante") long idHidrante,
                                                              @Field("hour") int hour, @Field("day") int day, @Field("month") int month,
                                                              @Field("year") int year, @Field("duration") int duration);

                /**
                 * All-hydrant counterpart of getRiegosDia: there is no hydrant key, and it uses
                 * the same capitalised Day, Month and Year.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getRiegosDiaTodos")
                Call<ArrayList<AllIrrigationHydrantDay>> getRiegosDiaTodos(@Field("userToken") String userToken, @Field("Day") int day, @Field("Month") int month, @Field("Year") int year);

                /**
                 * All-hydrant counterpart of getRiegoMes, sending only the token, Month and Year.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getRiegosMesTodos")
                Call<ArrayList<Integer>> getRiegosMesTodos(@Field("userToken") String userToken, @Field("Month") int month, @Field("Year") int year);

                /**
                 * lat, lon and version are Strings, so the caller formats the coordinates. The
                 * server receives exactly that text.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("controlVersionPosicion")
                Call<RespuestaColumnGeneral> controlVersionPosicion(@Field("userToken") String userToken, @Field("lat") String lat, @Field("lon") String lon, @Field("version") String version);

                /**
                 * Keyed by idUriego rather than a hydrant id, with the lower-case time-window
                 * fields of getConsumos.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("solicitarPeticion")
                Call<RespuestaColumnGeneral> solicitarPeticion(@Field("userToken") String userToken, @Field("idUriego") long idUriego,
                                                                    @Field("hour") int hour, @Field("day") int day, @Field("month") int month,
                                                                    @Field("year") int year, @Field("duration") int duration);

                /**
                 * Adds idioma to the solicitarPeticion fields. The reply is parsed into
                 * RespuestaSolicitarPeticionDescripcion instead of RespuestaColumnGeneral.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("solicitarPeticionDescripcion")
                Call<RespuestaSolicitarPeticionDescripcion> solicitarPeticionDescripcion(@Field("userToken") String userToken, @Field("idUriego") long idUriego,
                                                                                       @Field("hour") int hour, @Field("day") int day, @Field("month") int month,
                                                                                       @Field("year") int year, @Field("duration") int duration, @Field("idioma") String idioma);

                /**
                 * Same fields and reply type as solicitarPeticionDescripcion; only the server path
                 * differs. The Java name drops the Con that the path contains.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("solicitarPeticionConResultado")
                Call<RespuestaSolicitarPeticionDescripcion> solicitarPeticionResultado(@Field("userToken") String userToken, @Field("idUriego") long idUriego,
                                                                                             @Field("hour") int hour, @Field("day") int day, @Field("month") int month,
                                                                                             @Field("year") int year, @Field("duration") int duration, @Field("idioma") String idioma);

                /**
                 * Identical request to solicitarPeticionResultado, sent to the Forzado path.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("solicitarPeticionConResultadoForzado")
                Call<RespuestaSolicitarPeticionDescripcion> solicitarPeticionResultadoForzado(@Field("userToken") String userToken, @Field("idUriego") long idUriego,
                                                                                       @Field("hour") int hour, @Field("day") int day, @Field("month") int month,
                                                                                       @Field("year") int year, @Field("duration") int duration, @Field("idioma") String idioma);

                /**
                 * idUriego is an int here, while the solicitarPeticion calls take a long. Both are
                 * sent as decimal text, so an id above Integer.MAX_VALUE fits only the long
                 * variants.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("continuarConcesion")
                Call<RespuestaColumnGeneral> continuarConcesion(@Field("userToken") String userToken, @Field("idUriego") int idUriego);

                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("detenerConcesion")
                Call<RespuestaColumnGeneral> detenerConcesion(@Field("userToken") String userToken, @Field("idUriego") int idUriego);

                /**
                 * Every field is a String, so the caller formats the numbers, the flags and the
                 * horaIni:minIni to horaFin:minFin window itself. A null value drops its key from
                 * the form.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("setCnfAlarm")
                Call<RespuestaColumnGeneral> setCnfAlarm(@Field("userToken") String userToken, @Field("idHidrante") String idHidrante,
                                                         @Field("tiempoParaAlarmaPresion") String tiempoParaAlarmaPresion, @Field("presionLimite") String presionLimite,
                                                         @Field("enviarAlarmaPresion") String enviarAlarmaPresion, @Field("enviarAlarmaCierre") String enviarAlarmaCierre,
                                                         @Field("enviarAlarmaCompuerta") String enviarAlarmaCompuerta, @Field("horaIni") String horaIni,
                                                         @Field("minIni") String minIni, @Field("horaFin") String horaFin,
                                                         @Field("minFin") String minFin, @Field("enviarEntreHoras") String enviarEntreHoras);

                /**
                 * Reads what setCnfAlarm writes, but here the hydrant id is a long under HydrantId
                 * rather than a String under idHidrante.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getCnfAlarm")
                Call<RespuestaGetCnfAlarm>  getCnfAlarm(@Field("userToken") String userToken, @Field("HydrantId") long idHidrante);


                ///////////////////////// INCIDENCIAS /////////////////
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("motivosIncidencia")
                Call<ArrayList<MotivoIncidencia>> motivosIncidencia(@Field("token") String token);

                /**
                 * Like every incident call, this sends the session under token rather than
                 * userToken. The reply is a bare JSON number that the converter turns into
                 * Integer.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("crearIncidencia")
                Call<Integer> crearIncidencia(@Field("token") String token, @Field("idHidrante") long idHidrante,
                                                    @Field("idMotivoIncidencia") long idMotivoIncidencia, @Field("comentarios") String comentarios);

                /**
                 * Same token key; the result is again a bare integer per hydrant.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("estadoIncidencia")
                Call<Integer> estadoIncidencia(@Field("token") String token, @Field("idHidrante") long idHidrante);

                /**
                 * Needs only the token; each returned IncidenciaValorar is parsed from one element
                 * of a JSON array.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("incidenciasSinValorar")
                Call<ArrayList<IncidenciaValorar>> incidenciasSinValorar(@Field("token") String token);


                /**
                 * valor is an int sent as text, and the reply is a bare integer.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("guardarValoracion")
                Call<Integer> guardarValoracion(@Field("token") String token, @Field("idIncidencia") long idIncidencia,
                                                      @Field("valor") int valor);

                /**
                 * Needs only the token; the reply is one RespuestaGetTelefono object rather than a
                 * list.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("getTelefonos")
                Call<RespuestaGetTelefono> getTelefonos(@Field("token") String token);
            }

            interface Get{

            }

        }

    }



}

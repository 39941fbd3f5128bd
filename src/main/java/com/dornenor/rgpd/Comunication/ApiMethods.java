/*
 * Declares the Retrofit endpoints relative to the base URL that Api supplies. There are two GET
 * calls that return lists of Texto decoded by Gson, and one form-encoded POST.
 */
package com.dornenor.rgpd.Comunication;

import com.dornenor.rgpd.Objetos.Texto;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiMethods {
    String HEADER_ACCEPT = "Accept: application/json";

    interface Raiz {
        interface Normal {
            interface Get {

                /**
                 * The three arguments are appended to the URL as query parameters;
                 * LoggerInterceptor masks codigo_usuario when it logs the URL.
                 */
                @GET("textos_pendientes")
                @Headers({
                        HEADER_ACCEPT
                })
                Call<ArrayList<Texto>> getTextosLegalesAceptables(@Query("codigo_usuario") String codigo_usuario,
                                                                  @Query("id_app") long id_app,
                                                                  @Query("idioma") String idioma);

                /**
                 * Takes no user code, only the app id and the language.
                 */
                @GET("textos_ultimas_versiones")
                @Headers({
                        HEADER_ACCEPT
                })
                Call<ArrayList<Texto>> getTodosLosTextosLegales(@Query("id_app") long id_app,
                                                                @Query("idioma") String idioma);
            }

            interface Post {

                /**
                 * The three values go as form fields in the body. With Call<Void> the reply body
                 * is not converted, so the caller learns only the status.
                 */
                @POST("aceptar_leer_textos")
                @FormUrlEncoded
                @Headers({
                        HEADER_ACCEPT
                })
                Call<Void> aceptarVersiones(@Field("codigo_usuario") String codigo_usuario,
                                                                @Field("id_app") long id_app,
                                                                @Field("idioma") String idioma);
            }
        }
    }
}

/*
 * Declares the server endpoints as Retrofit interfaces, which Api builds for the base URL
 * Config.RAIZ_API. Each Post method sends its parameters as a form-encoded body and asks for JSON
 * through the Accept header. It returns a Call that Gson converts to the named response class; the
 * Get interface declares no endpoints.
 */
package com.dornenor.publicidad.Comunication;

import com.dornenor.publicidad.Comunication.respuestas.RespuestaGuardarClick;
import com.dornenor.publicidad.Comunication.respuestas.RespuestaPrincipal;
import com.dornenor.publicidad.Objetos.Anuncios;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiMethods {

    String HEADER_ACCEPT = "Accept: application/json";

    interface Raiz {

        interface Normal {

            interface Get {

            }

            interface Post {

                @FormUrlEncoded
                @Headers({HEADER_ACCEPT})
                @POST("getAnuncios")
                Call<Anuncios> getAnuncios(
                        @Field("idApp") long idApp,
                        @Field("idUsuario") long idUsuario,
                        @Field("NumAnuncios") int NumAnuncios
                );

                @FormUrlEncoded
                @Headers({HEADER_ACCEPT})
                @POST("guardarClick")
                Call<RespuestaGuardarClick> guardarClick(
                        @Field("idApp") long idApp,
                        @Field("idUsuario") long idUsuario,
                        @Field("idAnuncio") long idAnuncio,
                        @Field("idTipoClick") int idTipoClick,
                        @Field("idProducto") long idProducto
                );

                @FormUrlEncoded
                @Headers({HEADER_ACCEPT})
                @POST("getAnuncioInicio")
                Call<RespuestaPrincipal> getAnuncioInicio(
                        @Field("idApp") long idApp,
                        @Field("idUsuario") long idUsuario
                        );

            }
        }

    }
}

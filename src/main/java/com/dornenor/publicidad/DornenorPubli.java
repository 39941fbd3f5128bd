package com.dornenor.publicidad;

import android.content.Context;

import com.dornenor.publicidad.Comunication.Api;
import com.dornenor.publicidad.Comunication.ApiCode;
import com.dornenor.publicidad.Comunication.LaravelCallback;
import com.dornenor.publicidad.Comunication.respuestas.RespuestaPrincipal;
import com.dornenor.publicidad.Listeners.OnAnuncioPrincipalEnd;
import com.dornenor.publicidad.Listeners.OnAnunciosEnd;
import com.dornenor.publicidad.Objetos.Anuncios;
import com.dornenor.publicidad.Util.MyPreferences;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Entry point of the advertising library; the ids given to the constructor are sent with every
 * request.
 */
public class DornenorPubli {
    long idApp;
    long idUsuario;
    private OnAnunciosEnd onAnunciosEnd;
    private OnAnuncioPrincipalEnd onAnuncioPrincipalEnd;
    Context context;


    public DornenorPubli(Context context,long idApp,  long idUsuario) {
        this.context = context;
        this.idApp = idApp;
        this.idUsuario = idUsuario;
        // Ids are also stored in preferences so other parts of the library can read them without
        // this instance.
        MyPreferences.setIdApp(context,idApp);
        MyPreferences.setIdUsuario(context,idUsuario);
    }

    /***
     * Función para obtener anuncios
     * @param numAnuncios número de anuncios que se piden
     */
    public void getAnuncios(int numAnuncios) {
        Api.RaizApi.Normal.post(context).getAnuncios(idApp, idUsuario, numAnuncios).enqueue(new LaravelCallback<Anuncios>() {
            @Override
            public void onResponse(ApiCode code, Call<Anuncios> call, Response<Anuncios> response, Throwable t, String mensaje) {
                // Codes other than OK and FAIL fall through with no callback, so a listener may
                // never be called.
                switch (code) {
                    case OK:
                        // On OK with an empty body the listener still gets a non-null, empty
                        // Anuncios instead of null.
                        Anuncios anuncios = new Anuncios();
                        if (response != null && response.body() != null) {
                            anuncios = response.body();
                        }
                        // The listener is read when the reply arrives, so it must be set before
                        // that, not before the call.
                        if (onAnunciosEnd != null) {
                            onAnunciosEnd.onEnd(anuncios);
                        }
                        break;
                    case FAIL:
                        // Null means the request failed, which lets callers tell failure apart
                        // from an empty list.
                        if (onAnunciosEnd != null) {
                            onAnunciosEnd.onEnd(null);
                        }
                        break;

                }
            }
        });
    }

    /***
     * Función para obtener el anuncio principal de inicio
     */
    public void getPrincipal() {
        Api.RaizApi.Normal.post(context).getAnuncioInicio(idApp, idUsuario).enqueue(new LaravelCallback<RespuestaPrincipal>() {
            @Override
            public void onResponse(ApiCode code, Call<RespuestaPrincipal> call, Response<RespuestaPrincipal> response, Throwable t, String mensaje) {
                // Set only when the server answers 401, so the caller can show an authorization
                // message.
                boolean mensajeAutorizacion = false;
                String urlImagen = null;
                if (code == ApiCode.OK && !(response == null || response.body() == null)) {
                    // Takes the first detail's value as the image URL; an empty detail list leaves
                    // no image.
                    if (!response.body().getDetalles().isEmpty())
                        urlImagen = response.body().getDetalles().get(0).getValorDetalle();
                }else if (response!=null && response.code()==401){
                    mensajeAutorizacion = true;
                }

                // The listener is always called on a reply, with a null URL when there is no
                // image.
                if (onAnuncioPrincipalEnd != null) {
                    onAnuncioPrincipalEnd.onEnd(urlImagen,mensajeAutorizacion);
                }

            }
        });
    }

    /**
     * Función para el procesado de la visibilidad de la toolbar  de la libreria en las activitys.
     */
    public void setToolbarVisible(boolean visible) {
        MyPreferences.setVisibilityToolbar(context, visible);
    }

    /***
     * Listener para obtener los anuncios de la de la consulta getAnuncios
     * @param onAnunciosEnd
     */
    public void setOnAnunciosEnd(OnAnunciosEnd onAnunciosEnd) {
        this.onAnunciosEnd = onAnunciosEnd;
    }

    /***
     * Listener para obtner los datos del anuncio Principal
     * @param onAnuncioPrincipalEnd
     */
    public void setOnAnuncioPrincipalEnd(OnAnuncioPrincipalEnd onAnuncioPrincipalEnd){
        this.onAnuncioPrincipalEnd = onAnuncioPrincipalEnd;
    }


}

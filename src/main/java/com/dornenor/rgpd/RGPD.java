/*
 * Runs the legal-texts flow for a host Activity. The constructor stores the app id, user id,
 * language and app name, plus default style objects, and the instance methods use them to call the
 * API and open screens. comprobarTextosLegales fetches the texts still to be accepted: if there
 * are any, it opens the notice screen with them; if there are none, it calls the OK listener.
 * obtenerTextosLegales reports every text to a caller-supplied listener, aceptarTodosTextos posts
 * acceptance, and abrirLecturaTextos opens the reading screen. The OK, KO and error listeners are
 * static, so all instances share them and the last setter call wins.
 */
package com.dornenor.rgpd;

import android.app.Activity;
import android.content.Intent;

import com.example.rgpd.R;
import com.dornenor.rgpd.Activitys.ActivityAvisoRGPD;
import com.dornenor.rgpd.Activitys.ActivityPadre;
import com.dornenor.rgpd.Activitys.LeerTextosActivityRGPD;
import com.dornenor.rgpd.Comunication.Api;
import com.dornenor.rgpd.Comunication.ApiCode;
import com.dornenor.rgpd.Comunication.LaravelCallback;
import com.dornenor.rgpd.Listeners.OnAceptarTextosEnd;
import com.dornenor.rgpd.Listeners.OnErrorTextosEnd;
import com.dornenor.rgpd.Listeners.OnKOTextosEnd;
import com.dornenor.rgpd.Listeners.OnOKTextosEnd;
import com.dornenor.rgpd.Listeners.OnTextosEnd;
import com.dornenor.rgpd.Objetos.EstiloFichaTextos;
import com.dornenor.rgpd.Objetos.EstiloLeerTextos;
import com.dornenor.rgpd.Objetos.EstiloPantallaAviso;
import com.dornenor.rgpd.Objetos.Texto;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class RGPD {

    /**
     * Static, so a listener set through one instance stays in place for every other instance, and
     * after that instance is gone.
     */
    public static OnOKTextosEnd onOKTextosEnd;
    public static OnKOTextosEnd onKOTextosEnd;
    public static OnErrorTextosEnd onErrorTextosEnd;

    private static final int REQUEST_CODE_RGPD = -1;

    private Activity activity;
    private String idiomaRgpd;
    private String idUsuario;
    private String nombreApp;
    /**
     * Starts at the sentinel so the validity checks fail until a real app id is set. The
     * constructors overwrite it straight away.
     */
    private long idApp = Config.DEFAULT_ID_APP;
    private EstiloFichaTextos customizacionFichaTextos;
    private EstiloPantallaAviso estiloPantallaAviso;
    private EstiloLeerTextos customizacionLeerTextos;

    /**
     * Note the different argument order. It forwards an empty user id, which is non-null and so
     * still passes comprobacionVariables.
     */
    public RGPD(Activity activity, long idApp, String idiomaRgpd, String nombreApp) {
        this(activity, nombreApp, idApp, "", idiomaRgpd);
    }

    /**
     * Installs default style objects, so the style getters only fall back to new instances if a
     * setter later stores null.
     */
    public RGPD(Activity activity, String nombreApp, long idApp, String idUsuario, String idiomaRgpd) {
        setActivity(activity);
        setNombreApp(nombreApp);
        setIdApp(idApp);
        setIdUsuario(idUsuario);
        setIdiomaRgpd(idiomaRgpd);
        setEstiloPantallaAviso(new EstiloPantallaAviso());
        setCustomizacionFichaTextos(new EstiloFichaTextos());
        setCustomizacionLeerTextos(new EstiloLeerTextos());
    }

    /**
     * Needs a non-null language and user id and an app id other than the sentinel. Otherwise only
     * the static error listener is told and no request is made.
     */
    public void comprobarTextosLegales() {
        if (comprobacionVariables()) {
            Api.RaizApi.Normal.get(activity).getTextosLegalesAceptables(
                    idUsuario, idApp, idiomaRgpd
            ).enqueue(new LaravelCallback<ArrayList<Texto>>() {
                @Override
                public void onResponse(ApiCode resultCode, Call<ArrayList<Texto>> call, Response<ArrayList<Texto>> response, Throwable t, String errorBody) {
                    // Only OK and FAIL are handled. Any other result code leads to no callback at
                    // all.
                    switch (resultCode) {
                        case OK:
                            if (response.body() != null) {
                                ArrayList<Texto> textos = response.body();
                                if (textos.size() > 0) {
                                    //lanzo el aviso
                                    Intent intent = new Intent(getActivity(), ActivityAvisoRGPD.class);
                                    intent.putExtra("lista_textos", textos);
                                    intent.putExtra("customizacion", getEstiloPantallaAviso());
                                    intent.putExtra("customizacion_lista", getCustomizacionLeerTextos());
                                    // 1: pantalla de verificación
                                    intent.putExtra("tipo_pantalla", ActivityPadre.TAG_PANTALLA_AVISOS);

                                    intent.putExtra("nombre_app", getNombreApp());
                                    intent.putExtra("idioma", idiomaRgpd);
                                    intent.putExtra("id_app", idApp);
                                    intent.putExtra("codigo_usuario", idUsuario);
                                    getActivity().startActivityForResult(intent, REQUEST_CODE_RGPD);
                                } else {
                                    // An empty list means nothing is left to accept, so success is
                                    // reported directly and no screen is opened.
                                    if (onOKTextosEnd != null) onOKTextosEnd.onOK();
                                    break;
                                }
                            }
                            break;
                        case FAIL:
                            if (onErrorTextosEnd != null) {
                                // Uses the throwable's message when one exists, and otherwise the
                                // app's localized resource string.
                                onErrorTextosEnd.onError(t != null ? t.getMessage() : getActivity().getString(R.string.lo_sentimos_no_servidor));
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Needs no user id. The listener always gets a non-null list: the texts with true when there
     * are any, or else an empty list with false. That false case covers an empty body, a null
     * body, FAIL and failed validation. On failed validation the static error listener has already
     * been called. A null listener is allowed.
     */
    public void obtenerTextosLegales(final OnTextosEnd listener) {
        if (comprobacionVariablesTextos()) {
            Api.RaizApi.Normal.get(activity).getTodosLosTextosLegales(
                    getIdApp(),
                    getIdiomaRgpd()
            ).enqueue(new LaravelCallback<ArrayList<Texto>>() {

                @Override
                public void onResponse(ApiCode resultCode, Call<ArrayList<Texto>> call, Response<ArrayList<Texto>> response, Throwable t, String errorBody) {
                    switch (resultCode) {
                        case OK:
                            if (response.body() != null) {
                                ArrayList<Texto> textos = response.body();
                                if (textos == null) {
                                    if (listener != null) listener.onEnd(false, new ArrayList<Texto>());
                                } else {
                                    if (textos.size() > 0) {
                                        if (listener != null) listener.onEnd(true, textos);
                                    } else {
                                        if (listener != null) listener.onEnd(false, new ArrayList<Texto>());
                                    }
                                }
                            } else {
                                if (listener != null) listener.onEnd(false, new ArrayList<Texto>());
                            }
                            break;
                        case FAIL:
                            if (listener != null) listener.onEnd(false, new ArrayList<Texto>());
                            break;
                    }
                }
            });
        } else {
            if (listener != null) listener.onEnd(false, new ArrayList<Texto>());
        }
    }

    /**
     * Same rule as comprobacionVariables but without the user id. For example, a language with app
     * id -32 still fails.
     */
    private boolean comprobacionVariablesTextos() {
        boolean isBienComprobado = getIdiomaRgpd() != null && getIdApp() != Config.DEFAULT_ID_APP;
        if (isBienComprobado) return true;
        else {
            if (onErrorTextosEnd != null)
                onErrorTextosEnd.onError(getActivity().getString(R.string.variable_nula));
            return false;
        }
    }

    /**
     * All three values are required because the pending-texts request sends the user id along with
     * the app and language.
     */
    private boolean comprobacionVariables() {
        boolean isBienComprobado = idiomaRgpd != null && idUsuario != null && idApp != Config.DEFAULT_ID_APP;
        if (isBienComprobado) {
            return true;
        } else {
            if (onErrorTextosEnd != null)
                onErrorTextosEnd.onError(getActivity().getString(R.string.variable_nula));
            return false;
        }
    }

    /**
     * Posts acceptance for the stored user, app and language, with no validation first. The
     * listener gets true only when the result code is OK, and it is called unconditionally, so it
     * must not be null.
     */
    public void aceptarTodosTextos(ArrayList<Texto> textos, final OnAceptarTextosEnd onAceptarTextosEnd) {
        Api.RaizApi.Normal.post(activity).aceptarVersiones(
                getIdUsuario(),
                getIdApp(),
                getIdiomaRgpd()
        ).enqueue(new LaravelCallback<Void>() {
            @Override
            public void onResponse(ApiCode resultCode, Call<Void> call, Response<Void> response, Throwable t, String errorBody) {
                onAceptarTextosEnd.onEnd(resultCode == ApiCode.OK);
            }
        });
    }


    /**
     * Starts the reading screen without asking for a result and without checking any values. No
     * user id is passed, so reading does not depend on a user.
     */
    public void abrirLecturaTextos() {
        Intent intent = new Intent(getActivity(), LeerTextosActivityRGPD.class);
        intent.putExtra("customizacion_lista", getCustomizacionLeerTextos());
        intent.putExtra("idioma", idiomaRgpd);
        intent.putExtra("id_app", idApp);
        intent.putExtra("nombre_app", nombreApp);
        // 0: pantalla de lectura
        intent.putExtra("tipo_pantalla", ActivityPadre.TAG_PANTALLA_LEER);
        getActivity().startActivity(intent);
    }

    public long getIdApp() {
        return idApp;
    }

    public String getIdiomaRgpd() {
        return idiomaRgpd;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setIdApp(long idApp) {
        this.idApp = idApp;
    }

    public void setIdiomaRgpd(String idiomaRgpd) {
        this.idiomaRgpd = idiomaRgpd;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getNombreApp() {
        return nombreApp;
    }

    public void setNombreApp(String nombreApp) {
        this.nombreApp = nombreApp;
    }

    public EstiloFichaTextos getCustomizacionFichaTextos() {
        // Returns a new default object when the field is null, so callers never get null. That
        // fallback is not stored, so changes made to it are lost.
        return customizacionFichaTextos != null ? customizacionFichaTextos : new EstiloFichaTextos();
    }

    public void setCustomizacionFichaTextos(EstiloFichaTextos customizacionFichaTextos) {
        this.customizacionFichaTextos = customizacionFichaTextos;
    }

    public EstiloPantallaAviso getEstiloPantallaAviso() {
        return estiloPantallaAviso != null ? estiloPantallaAviso : new EstiloPantallaAviso();
    }

    public void setEstiloPantallaAviso(EstiloPantallaAviso estiloPantallaAviso) {
        this.estiloPantallaAviso = estiloPantallaAviso;
    }

    /**
     * Private, and used only to fill the style extras of the two screen intents.
     */
    private EstiloLeerTextos getCustomizacionLeerTextos() {
        return customizacionLeerTextos != null ? customizacionLeerTextos : new EstiloLeerTextos();
    }

    public void setCustomizacionLeerTextos(EstiloLeerTextos customizacion) {
        this.customizacionLeerTextos = customizacion;
    }

    /**
     * Writes the static field, so it replaces the error listener for every instance, including the
     * one the validity checks call.
     */
    public void setComprobacionTextosEndError(OnErrorTextosEnd onErrorTextosEnd) {
        RGPD.onErrorTextosEnd = onErrorTextosEnd;
    }

    public void setComprobacionTextosEndKO(OnKOTextosEnd onKOTextosEnd) {
        RGPD.onKOTextosEnd = onKOTextosEnd;
    }

    public void setComprobacionTextosEndOK(OnOKTextosEnd onOKTextosEnd) {
        RGPD.onOKTextosEnd = onOKTextosEnd;
    }

}

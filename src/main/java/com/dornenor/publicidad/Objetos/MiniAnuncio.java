/*
 * Gson-mapped banner ("mini ad") that builds its own Android view. getItemView inflates one of
 * four layouts chosen by tipoPlantilla and fills the icon, the name and up to two Descripcion
 * lines. It also wires a close button revealed after a five-second countdown, and makes the whole
 * banner open the full-size ad screen chosen by the nested Anuncio's tipo, passing this object as
 * an Intent extra. The flags cerrado and timerEjecutado live on the instance, so rebuilding the
 * view keeps a closed banner hidden and does not restart the countdown.
 */
package com.dornenor.publicidad.Objetos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.SerializedName;
import com.dornenor.publicidad.Activitys.ActivityPubli;
import com.dornenor.publicidad.Activitys.ActivityPubli1;
import com.dornenor.publicidad.Activitys.ActivityPubli2;
import com.dornenor.publicidad.Activitys.ActivityPubli3;
import com.dornenor.publicidad.Activitys.ActivityPubli4;
import com.dornenor.publicidad.Activitys.ActivityPubli5;
import com.dornenor.publicidad.ComunicacionesComunes.ComComunes;
import com.dornenor.publicidad.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MiniAnuncio implements Serializable {

    /**
     * Values for tipoView, which this class only stores and returns; the default is
     * TIPO_ITEM_LISTADO_APP.
     */
    public static final int TIPO_ITEM_LISTADO_APP = 0;
    public static final int TIPO_ITEM_LISTADO_ANUNCIO = 1;

    /**
     * Values of situacionIcono. In templates 1 and 2, IZQUIERDA shows the left image slot, and any
     * other value shows the right one.
     */
    private static final int IZQUIERDA = 0;
    private static final int DERECHA = 1;

    /**
     * Values of tipoPlantilla that select layouts item_publi_1 to item_publi_4; any other value
     * makes getItemView inflate nothing.
     */
    private static final int ITEM_1 = 1;
    private static final int ITEM_2 = 2;
    private static final int ITEM_3 = 3;
    private static final int ITEM_4 = 4;

    /**
     * Set when the close button hides the banner, and reapplied at the end of every getItemView
     * call on this instance.
     */
    private boolean cerrado = false;
    /**
     * Makes the countdown and the delayed reveal of the close button run only on the first view
     * built by this instance.
     */
    private boolean timerEjecutado = false;
    private boolean ejecutando = false;

    private int tipoView = TIPO_ITEM_LISTADO_APP;

    @SerializedName("id")
    private long id;

    @SerializedName("id_anuncio_grande")
    private long idAnuncioGrande;

    @SerializedName("tipo")
    private int tipoPlantilla;

    @SerializedName("nombre")
    private String nombreEmpresa;

    @SerializedName("color_nombre")
    private String colorNombreEmpresa;

    @SerializedName("url_icono")
    private String urlIcono;

    /**
     * Decides which side the icon sits on in templates 1 and 2; templates 3 and 4 have a single
     * fixed icon slot.
     */
    @SerializedName("situacion_icono")
    private int situacionIcono;

    @SerializedName("descripciones")
    private ArrayList<Descripcion> descripciones;

    @SerializedName("anuncio_grande")
    private Anuncio anuncio;

    @SerializedName("latitud")
    private String latitud;

    @SerializedName("longitud")
    private String longitud;

    /**
     * Holds the last inflated view. It is transient, so it is left out when this object is
     * serialized into an Intent, and a received copy starts with it null.
     */
    private transient View itemView;


    public MiniAnuncio() {
        super();
    }

    /**
     * Sets every field directly, for building a banner without Gson; the flags keep their
     * defaults.
     */
    public MiniAnuncio(long idMiniAnuncio, long idAnuncioGrande, int tipoPlantilla, String nombreEmpresa, String colorNombreEmpresa, String urlIcono, int situacionIcono, ArrayList<Descripcion> descripciones, Anuncio anuncio, String latitud, String longitud, int tipoView) {
        this.id = idMiniAnuncio;
        this.idAnuncioGrande = idAnuncioGrande;
        this.tipoPlantilla = tipoPlantilla;
        this.nombreEmpresa = nombreEmpresa;
        this.colorNombreEmpresa = colorNombreEmpresa;
        this.urlIcono = urlIcono;
        this.situacionIcono = situacionIcono;
        this.descripciones = descripciones;
        this.anuncio = anuncio;
        this.latitud = latitud;
        this.longitud = longitud;
        this.tipoView = tipoView;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdAnuncioGrande() {
        return idAnuncioGrande;
    }

    public void setIdAnuncioGrande(long idAnuncioGrande) {
        this.idAnuncioGrande = idAnuncioGrande;
    }

    public int getTipoPlantilla() {
        return tipoPlantilla;
    }

    public void setTipoPlantilla(int tipoPlantilla) {
        this.tipoPlantilla = tipoPlantilla;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public String getColorNombreEmpresa() {
        return colorNombreEmpresa;
    }

    public void setColorNombreEmpresa(String colorNombreEmpresa) {
        this.colorNombreEmpresa = colorNombreEmpresa;
    }


    public String getUrlIcono() {
        return urlIcono;
    }

    public void setUrlIcono(String urlIcono) {
        this.urlIcono = urlIcono;
    }

    public int getSituacionIcono() {
        return situacionIcono;
    }

    public void setSituacionIcono(int situacionIcono) {
        this.situacionIcono = situacionIcono;
    }

    public ArrayList<Descripcion> getDescripciones() {
        return descripciones;
    }

    public void setDescripciones(ArrayList<Descripcion> descripciones) {
        this.descripciones = descripciones;
    }

    public Anuncio getAnuncio() {
        return anuncio;
    }

    public void setAnuncio(Anuncio anuncio) {
        this.anuncio = anuncio;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }


    /**
     * Obtenemos un objeto view con la plantilla para este objeto miniAnuncio
     *
     * @param activity Activit actual donde se esta obteniendo el itemView
     * @return View, o null si el tipo de plantilla no es de 1 a 4
     */
    public View getItemView(final Activity activity) {
        // Left unassigned so that each switch branch must set every widget; null means the chosen
        // template lacks that widget, and later steps skip it.
        ImageView imgLeft;
        ImageView imgRight;
        TextView txtTit;
        ImageView imgDesc1;
        TextView txtDesc1;
        ImageView imgIcon;
        ImageView imgDesc2;
        TextView txtDesc2;
        ImageView imgCerrar = null;

        final RelativeLayout contenedor;

        // Obtenemos la plantilla segun el tipo de anuncio
        switch (getTipoPlantilla()) {
            case ITEM_1:
                // Inflated with no parent, so the root's layout_ attributes take effect only once
                // the caller adds the view to a container.
                itemView = activity.getLayoutInflater().inflate(R.layout.item_publi_1, null);
                imgLeft = (ImageView) itemView.findViewById(R.id.img_left_item_publi_1);
                imgRight = (ImageView) itemView.findViewById(R.id.img_right_item_publi_1);
                txtTit = (TextView) itemView.findViewById(R.id.txt_tit_item_publi_1);
                imgDesc1 = (ImageView) itemView.findViewById(R.id.img_desc_item_publi_1);
                txtDesc1 = (TextView) itemView.findViewById(R.id.txt_desc_item_publi_1);
                txtDesc2 = null;
                imgDesc2 = null;
                imgCerrar = (ImageView) itemView.findViewById(R.id.exit_button);
                contenedor = (RelativeLayout) itemView.findViewById(R.id.contenedor_general_item_publi);

                // For example, situacionIcono 0 shows and fills the left image and hides the right
                // one; 1 or any other value does the opposite.
                imgIcon = (getSituacionIcono() == IZQUIERDA) ? imgLeft : imgRight;
                imgLeft.setVisibility((getSituacionIcono() == IZQUIERDA) ? View.VISIBLE : View.GONE);
                imgRight.setVisibility((getSituacionIcono() == IZQUIERDA) ? View.GONE : View.VISIBLE);
                break;

            case ITEM_2:
                itemView = activity.getLayoutInflater().inflate(R.layout.item_publi_2, null);
                imgLeft = (ImageView) itemView.findViewById(R.id.img_left_item_publi_2);
                imgRight = (ImageView) itemView.findViewById(R.id.img_right_item_publi_2);
                // Template 2 has no title; it shows two description lines instead.
                txtTit = null;
                imgDesc1 = (ImageView) itemView.findViewById(R.id.img_desc_1_item_publi_2);
                txtDesc1 = (TextView) itemView.findViewById(R.id.txt_desc_1_item_publi_2);
                imgDesc2 = (ImageView) itemView.findViewById(R.id.img_desc_2_item_publi_2);
                txtDesc2 = (TextView) itemView.findViewById(R.id.txt_desc_2_item_publi_2);
                imgCerrar = (ImageView) itemView.findViewById(R.id.exit_button);
                contenedor = (RelativeLayout) itemView.findViewById(R.id.contenedor_general_item_publi);

                imgIcon = (getSituacionIcono() == IZQUIERDA) ? imgLeft : imgRight;
                imgLeft.setVisibility((getSituacionIcono() == IZQUIERDA) ? View.VISIBLE : View.GONE);
                imgRight.setVisibility((getSituacionIcono() == IZQUIERDA) ? View.GONE : View.VISIBLE);
                break;

            case ITEM_3:
                itemView = activity.getLayoutInflater().inflate(R.layout.item_publi_3, null);
                // Template 3 has no title and one fixed icon, so situacionIcono is ignored.
                txtTit = null;
                imgDesc1 = (ImageView) itemView.findViewById(R.id.img_desc_1_item_publi_3);
                txtDesc1 = (TextView) itemView.findViewById(R.id.txt_desc_1_item_publi_3);
                imgDesc2 = (ImageView) itemView.findViewById(R.id.img_desc_2_item_publi_3);
                txtDesc2 = (TextView) itemView.findViewById(R.id.txt_desc_2_item_publi_3);
                imgIcon = (ImageView) itemView.findViewById(R.id.img_item_publi_3);
                imgCerrar = (ImageView) itemView.findViewById(R.id.exit_button);
                contenedor = (RelativeLayout) itemView.findViewById(R.id.contenedor_general_item_publi);
                break;

            case ITEM_4:
                itemView = activity.getLayoutInflater().inflate(R.layout.item_publi_4, null);
                txtDesc2 = null;
                imgDesc2 = null;
                imgIcon = (ImageView) itemView.findViewById(R.id.img_item_publi_4);
                txtTit = (TextView) itemView.findViewById(R.id.txt_tit_item_publi_4);
                imgDesc1 = (ImageView) itemView.findViewById(R.id.img_desc_item_publi_4);
                txtDesc1 = (TextView) itemView.findViewById(R.id.txt_desc_item_publi_4);
                imgCerrar = (ImageView) itemView.findViewById(R.id.exit_button);
                contenedor = (RelativeLayout) itemView.findViewById(R.id.contenedor_general_item_publi);
                break;

            // itemView is not reassigned and imgCerrar stays null here, so the method returns
            // whatever itemView already held, which is null on a fresh object.
            default:
                imgIcon = null;

                txtTit = null;
                imgDesc1 = null;
                txtDesc1 = null;
                imgDesc2 = null;
                txtDesc2 = null;
                contenedor = null;
                break;
        }

        // SI TENEMOS ICONO CERRAR...
        if (imgCerrar!=null)  {
            imgCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ENVIAMOS CLICK
                    ComComunes.enviarClick(activity, getAnuncio().getId(), ComComunes.TIPO_CLICK_CIERRE_BANNER, 0);

                    // Hiding the container and setting cerrado together lets later rebuilds of
                    // this banner stay hidden.
                    if (contenedor != null) {
                        contenedor.setVisibility(View.GONE);
                        cerrado = true;
                    }

                }
            });

            // Not every template needs to contain this label, so each later use checks it for
            // null.
            final TextView txtCuentaAtras = itemView.findViewById(R.id.txt_cuenta_atras);

            // Only the first build starts the timers; later builds take the else branch and start
            // none.
            if (!timerEjecutado) {
                timerEjecutado = true;

                // The close button stays hidden for 5000 ms and is then shown, in step with the
                // countdown label below.
                imgCerrar.setVisibility(View.GONE);
                final ImageView finalImgCerrar = imgCerrar;
                // A Handler built with no arguments posts to the calling thread's Looper, so
                // getItemView must be called on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (txtCuentaAtras!=null)
                            txtCuentaAtras.setVisibility(View.GONE);
                        finalImgCerrar.setVisibility(View.VISIBLE);
                    }
                }, 5000);

                // AÑADIMOS CUENTA ATRAS
                if (txtCuentaAtras!=null) {
                    // Each runnable posts the next one 1000 ms later: "5" at 0 s, "4" at 1 s, "3"
                    // at 2 s, "2" at 3 s, "1" at 4 s, and blank at 5 s. This matches the 5000 ms
                    // reveal of the close button.
                    txtCuentaAtras.setText("5");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtCuentaAtras.setText("4");

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    txtCuentaAtras.setText("3");

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            txtCuentaAtras.setText("2");

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    txtCuentaAtras.setText("1");

                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A blank text and a transparent background leave
                                                            // only the close button visible once the count ends.
                                                            txtCuentaAtras.setText("");
                                                            txtCuentaAtras.setBackgroundResource(android.R.color.transparent);
                                                        }
                                                    }, 1000);

                                                }
                                            }, 1000);

                                        }
                                    }, 1000);

                                }
                            }, 1000);

                        }
                    }, 1000);
                }

            } else {
                // Later builds leave the close button with the visibility given by the layout, and
                // only clear the label's background, unless ejecutando is set, which hides the
                // button.
                if (ejecutando) imgCerrar.setVisibility(View.GONE);
                else {
                    if (txtCuentaAtras!=null) txtCuentaAtras.setBackgroundResource(android.R.color.transparent);
                }
            }
        }

        // Ponemos icono
        if (imgIcon != null && getUrlIcono() != null && getUrlIcono().trim().length() > 0)
            Glide.with(activity).load(getUrlIcono()).into(imgIcon);
        else if (imgIcon != null)
            imgIcon.setVisibility(View.GONE);

        // Ponemos toda la información como corresponde
        if (txtTit != null && getNombreEmpresa() != null) {
            txtTit.setText(getNombreEmpresa());
            txtTit.setTextColor((getColorNombreEmpresa() != null) ? Color.parseColor(getColorNombreEmpresa()) : activity.getResources().getColor(R.color.negro));
        }

        // Desc 1
        if (imgDesc1 != null && txtDesc1 != null && getDescripciones().size() > 0) {
            txtDesc1.setText(Html.fromHtml(getDescripciones().get(0).getTexto()));
            txtDesc1.setTextColor(Color.parseColor(getDescripciones().get(0).getColorTexto()));

            // Same tipo-to-drawable mapping as Descripcion.getIconoDescripcion; an unknown tipo
            // hides only the icon, and the text still shows.
            switch (getDescripciones().get(0).getTipo()) {
                case Descripcion.ITEM_TELEFONO:
                    imgDesc1.setImageResource(R.drawable.phone_icon);
                    break;

                case Descripcion.ITEM_DIRECCION:
                    imgDesc1.setImageResource(R.drawable.address_icon);
                    break;

                case Descripcion.ITEM_WEB:
                    imgDesc1.setImageResource(R.drawable.web_icon);
                    break;

                case Descripcion.ITEM_EMAIL:
                    imgDesc1.setImageResource(R.drawable.email_icon);
                    break;

                default:
                    imgDesc1.setVisibility(View.GONE);
                    break;
            }
        } else {
            if (imgDesc1!=null) imgDesc1.setVisibility(View.GONE);
            if (txtDesc1!=null) txtDesc1.setVisibility(View.GONE);
        }

        // Desc 2
        if (imgDesc2 != null && txtDesc2 != null && getDescripciones().size() > 1) {
            txtDesc2.setText(Html.fromHtml(getDescripciones().get(1).getTexto()));
            txtDesc2.setTextColor(Color.parseColor(getDescripciones().get(1).getColorTexto()));

            switch (getDescripciones().get(1).getTipo()) {
                case Descripcion.ITEM_TELEFONO:
                    imgDesc2.setImageResource(R.drawable.phone_icon);
                    break;

                case Descripcion.ITEM_DIRECCION:
                    imgDesc2.setImageResource(R.drawable.address_icon);
                    break;

                case Descripcion.ITEM_WEB:
                    imgDesc2.setImageResource(R.drawable.web_icon);
                    break;

                case Descripcion.ITEM_EMAIL:
                    imgDesc2.setImageResource(R.drawable.email_icon);
                    break;

                default:
                    imgDesc2.setVisibility(View.GONE);
                    break;
            }
        } else {
            if (imgDesc2!=null) imgDesc2.setVisibility(View.GONE);
            if (txtDesc2!=null) txtDesc2.setVisibility(View.GONE);
        }

        // A tap anywhere on the banner reports the click with the full-size ad's id and opens the
        // screen matching anuncio's tipo.
        if (itemView != null) itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ENVIAMOS CLICK
                ComComunes.enviarClick(activity, getAnuncio().getId(), ComComunes.TIPO_CLICK_BANNER, 0);

                // intent stays null when anuncio's tipo is not 5 to 9. putExtra then throws, and
                // the catch below only logs it, so no screen opens.
                Intent intent = null;
                try {
                    switch (getAnuncio().getTipo()) {
                        case Anuncio.ANUNCIO_1:
                            intent = new Intent(activity, ActivityPubli1.class);
                            break;

                        case Anuncio.ANUNCIO_2:
                            intent = new Intent(activity, ActivityPubli2.class);
                            break;

                        case Anuncio.ANUNCIO_3:
                            intent = new Intent(activity, ActivityPubli3.class);
                            break;

                        case Anuncio.ANUNCIO_4:
                            intent = new Intent(activity, ActivityPubli4.class);
                            break;

                        case Anuncio.ANUNCIO_5:
                            intent = new Intent(activity, ActivityPubli5.class);
                            break;
                    }

                    // getThis() supplies the banner, because inside this anonymous listener the
                    // keyword this would refer to the listener. The whole object is serialized
                    // into the extra, except the transient itemView.
                    intent.putExtra(ActivityPubli.TAG_MINI_ANUNCIO, getThis());
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e("PUBLI", "PETA AL INTENTAR ABRIR LA PANTALLA DE LA PUBLICIDAD GRANDE");
                }
            }
        });

        // Reapplies the closed state on every build, so a banner closed earlier stays hidden in
        // the new view.
        if (contenedor != null)
            contenedor.setVisibility((cerrado) ? View.GONE : View.VISIBLE);

        return itemView;
    }

    public void setTipoView(int tipoView) {
        this.tipoView = tipoView;
    }

    public int getTipoView() {
        return tipoView;
    }

    /**
     * Returns the enclosing banner for use inside anonymous classes, where this means the inner
     * object.
     */
    public MiniAnuncio getThis() {
        return this;
    }

}

/*
 * Gson-mapped contact line of an ad: a phone, address, web or email entry with its text and
 * colour. getIconoDescripcion maps the line's tipo to a drawable. getClick builds a click listener
 * that first reports the click through ComComunes.enviarClick with the ad id and a click type. It
 * then opens the dialler, Google Maps, a browser or an email app, depending on tipo.
 */
package com.dornenor.publicidad.Objetos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.dornenor.publicidad.ComunicacionesComunes.ComComunes;
import com.dornenor.publicidad.R;

import java.io.Serializable;

public class Descripcion implements Serializable {

    /**
     * Values of tipo, used as the cases of getIconoDescripcion and getClick and of the card icons
     * in MiniAnuncio.
     */
    public static final int ITEM_TELEFONO = 1;
    public static final int ITEM_DIRECCION = 2;
    public static final int ITEM_WEB = 3;
    public static final int ITEM_EMAIL = 4;

    @SerializedName("tipo")
    private int tipo;

    @SerializedName("texto")
    private String texto;

    /**
     * The JSON key "color" fills this field; MiniAnuncio passes it to Color.parseColor, so it must
     * be a colour string that parser accepts, such as "#FF0000".
     */
    @SerializedName("color")
    private String colorTexto;


    public Descripcion() {
        super();
    }

    public Descripcion(int tipoDescripcion, String textoDescripcion, String colorTexto) {
        this.tipo = tipoDescripcion;
        this.texto = textoDescripcion;
        this.colorTexto = colorTexto;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getColorTexto() {
        return colorTexto;
    }

    public void setColorTexto(String colorTexto) {
        this.colorTexto = colorTexto;
    }

    /**
     * Obtenemos el icono de la descripcion según su tipo de item
     * @return int
     */
    public int getIconoDescripcion() {
        // -1 is returned when tipo matches none of the four ITEM_ values, so callers must check
        // for it before using the result as a resource id.
        int retorno = -1;

        switch (tipo) {
            case ITEM_TELEFONO:
                retorno = R.drawable.phone_icon;
                break;

            case ITEM_DIRECCION:
                retorno = R.drawable.address_icon;
                break;

            case ITEM_WEB:
                retorno = R.drawable.web_icon;
                break;

            case ITEM_EMAIL:
                retorno = R.drawable.email_icon;
                break;

        }
        return retorno;

    }

    /**
     * The latitude and longitude strings are used only for address lines. The returned listener
     * reads tipo and texto when it is clicked, not when it is built, so later setter calls change
     * what a click does.
     */
    public View.OnClickListener getClick(final Activity act, final long idAnuncio, final String latitud, final String longitud) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from any branch, such as no app being able to handle the
                    // intent, is caught below and only logged.
                    switch (tipo) {
                        case ITEM_TELEFONO:

                            ComComunes.enviarClick(act, idAnuncio, ComComunes.TIPO_CLICK_TELEFONO, 0);

                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // texto is used unchanged as the number, for example "tel:912345678";
                            // the dialler opens with it but does not place the call.
                            intent.setData(Uri.parse("tel:" + getTexto()));
                            act.startActivity(intent);

                            break;

                        case ITEM_DIRECCION:
                            ComComunes.enviarClick(act, idAnuncio, ComComunes.TIPO_CLICK_DIRECCION, 0);
                            // Both values stay 0 when a string is null or unparsable, which then
                            // skips opening the map. For example, "40,41" becomes "40.41" and
                            // parses, while "abc" leaves 0. The click has already been reported
                            // either way.
                            double lat = 0;
                            double lon = 0;
                            try {
                                lat = Double.parseDouble(latitud.replace(",", "."));
                                lon = Double.parseDouble(longitud.replace(",", "."));
                            } catch (Exception e) {

                            }

                            // A real coordinate of exactly 0 is treated as missing. The URI uses
                            // the strings with a dot as decimal separator, as parsed above.
                            if (lat != 0 && lon != 0) {
                                // For example, latitud "40,41" and longitud "-3,70" give
                                // "geo:(0,0)?q=40.41,-3.70".
                                Uri gmmIntentUri = Uri.parse("geo:(0,0)?q=" + latitud.replace(",", ".") + "," + longitud.replace(",", "."));
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                // Restricts the intent to the Google Maps app; if it is not
                                // installed, startActivity throws and the outer catch only logs
                                // it.
                                mapIntent.setPackage("com.google.android.apps.maps");

                                act.startActivity(mapIntent);

                            }
                            break;

                        case ITEM_WEB:

                            ComComunes.enviarClick(act, idAnuncio, ComComunes.TIPO_CLICK_WEB, 0);

                            Intent intentWeb = new Intent(Intent.ACTION_VIEW);
                            intentWeb.setData(Uri.parse(getTexto()));
                            act.startActivity(intentWeb);

                            break;

                        case ITEM_EMAIL:

                            ComComunes.enviarClick(act, idAnuncio, ComComunes.TIPO_CLICK_EMAIL, 0);

                            Intent intentEmail = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                            // The mailto URI carries the address from texto, and the subject and
                            // body extras start empty.
                            intentEmail.setData(Uri.parse("mailto:" + getTexto()));
                            intentEmail.putExtra(Intent.EXTRA_SUBJECT, "");
                            intentEmail.putExtra(Intent.EXTRA_TEXT, "");
                            // resolveActivity checks that some app can take the intent before it
                            // is started; without this, startActivity would throw and the user
                            // would see nothing.
                            if (intentEmail.resolveActivity(act.getPackageManager()) != null) {
                                act.startActivity(intentEmail);
                            } else {
                                Toast.makeText(act, "No se han encontrado apps de mensajería", Toast.LENGTH_LONG).show();
                            }
                            break;

                    }
                } catch (Exception e) {
                    Log.e("ANUNCIO", "PROBLEMAS CLICK " + e.getMessage());
                }

            }
        };

    }

}

package com.dornenor.publicidad.Objetos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.dornenor.publicidad.ComunicacionesComunes.ComComunes;
import com.dornenor.publicidad.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Social network button of a full ad; tipo 1 Facebook, 2 Twitter, 3 Instagram, 4 WhatsApp,
 * 5 Gmail, which picks the icon, the click code (6 to 10) and what a click opens.
 */
public class RedSocial implements Serializable {

    @SerializedName("tipo")
    private int tipo;

    @SerializedName("texto")
    private String texto;

    @SerializedName("color")
    private String colorTexto;

    public RedSocial(int tipo, String texto, String colorTexto) {
        this.tipo = tipo;
        this.texto = texto;
        this.colorTexto = colorTexto;
    }

    public String getTexto() {
        return texto;
    }

    public String getColorTexto() {
        return colorTexto;
    }

    public int getIconoRedSocial() {
        int[] iconos = {R.drawable.facebook_icon, R.drawable.twitter_icon, R.drawable.instagram_icon, R.drawable.whatsapp_icon, R.drawable.gmail_icon};
        // tipo must be 1 to 5. Any other value leaves the array, e.g. tipo 0 reads index -1 and
        // throws.
        return iconos[tipo - 1];
    }

    /**
     * Reports the click (ComComunes.TIPO_CLICK_FACEBOOK + tipo - 1), then opens the profile page,
     * the WhatsApp chat or a mail to the address.
     */
    public View.OnClickListener getClick(final Activity act, final long idAnuncio) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Click codes run one per network from TIPO_CLICK_FACEBOOK. For example, tipo
                    // 3 gives TIPO_CLICK_FACEBOOK + 2, which is 8 of the 6 to 10 range.
                    ComComunes.enviarClick(act, idAnuncio, ComComunes.TIPO_CLICK_FACEBOOK + tipo - 1, 0);
                    String[] urls = {"https://www.facebook.com/", "https://twitter.com/", "https://www.instagram.com/", "https://wa.me/", "mailto:"};
                    // Twitter handles lose their "@" and WhatsApp numbers lose their "+", so
                    // "@cuenta" opens twitter.com/cuenta.
                    String destino = tipo == 2 ? texto.replace("@", "") : tipo == 4 ? texto.replace("+", "") : texto;
                    // Gmail sends a mailto: URI with ACTION_SENDTO, which only mail apps answer.
                    // The other networks view the URL.
                    act.startActivity(new Intent(tipo == 5 ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, Uri.parse(urls[tipo - 1] + destino)));
                } catch (Exception e) {
                    // Any failure, such as no app to open the link, is only logged. The click
                    // report was already attempted first.
                    Log.e("ANUNCIO", "PROBLEMAS CLICK RED SOCIAL " + e.getMessage());
                }
            }
        };
    }
}

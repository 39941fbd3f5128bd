/*
 * Reads and applies the app language stored through MyPreferences. getLanguage falls back to
 * ESPANOL ("es") when the stored value is empty. setLanguage switches the resources' locale and
 * then saves the choice.
 */
package com.dornenor.publicidad;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dornenor.publicidad.Util.MyPreferences;

import java.util.Locale;

public class Lang {


    public static final String ESPANOL="es";


    public static String getLanguage(Context context) {
        String idioma = MyPreferences.getIdioma(context);
        if (idioma.length() == 0) {
            return ESPANOL;
        }
        return idioma;

    }


    public static void setLanguage(Context context, String idioma) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The code is lowercased, so "ES" and "es" give the same Locale, but the unchanged string
        // is what gets saved.
        conf.locale = new Locale(idioma.toLowerCase());
        // This updates the shared Resources, so strings loaded afterwards follow the new locale.
        res.updateConfiguration(conf, dm);
        MyPreferences.setIdioma(context, idioma);
    }



}

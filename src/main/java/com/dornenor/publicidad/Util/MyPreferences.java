/*
 * Saves and reads a few settings in one private SharedPreferences file: toolbar visibility, user
 * id, app id and language. Each setter writes with apply(), which updates the in-memory copy at
 * once and writes to disk in the background, so a getter called right after sees the new value.
 * Getters return defaults for keys never written: false, 0 and an empty string.
 */
package com.dornenor.publicidad.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {
    /**
     * Name of the preferences file that every method here shares. Changing it leaves all
     * previously stored values unreachable.
     */
    private static final String TAG_GENERAL = "PreferencerPubli";

    public static void setVisibilityToolbar(Context context, boolean visible) {
        SharedPreferences preferences = context.getSharedPreferences(TAG_GENERAL, Context.MODE_PRIVATE);
        preferences.edit().putBoolean("visibility_toolbar", visible).apply();
    }

    public static boolean getVisibilityToolbar(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG_GENERAL, Context.MODE_PRIVATE);
        return preferences.getBoolean("visibility_toolbar", false);
    }

    public static void setIdUsuario(Context context, long id) {
        SharedPreferences preferences = context.getSharedPreferences(TAG_GENERAL, Context.MODE_PRIVATE);
        preferences.edit().putLong("id_usuario", id).apply();
    }

    public static long getIdUsuario(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG_GENERAL, Context.MODE_PRIVATE);
        // 0 is both the default and a possible stored id, so "never set" and "set to 0" look the
        // same to callers. The same holds for getIdApp.
        return preferences.getLong("id_usuario", 0);
    }

    public static void setIdApp(Context context, long id) {
        SharedPreferences preferences = context.getSharedPreferences(TAG_GENERAL, Context.MODE_PRIVATE);
        preferences.edit().putLong("id_app", id).apply();
    }

    public static long getIdApp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG_GENERAL, Context.MODE_PRIVATE);
        return preferences.getLong("id_app", 0);
    }

    public static String getIdioma(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG_GENERAL, Context.MODE_PRIVATE);
        return preferences.getString("idioma", "");
    }

    public static void setIdioma(Context context, String idioma) {
        SharedPreferences preferences = context.getSharedPreferences(TAG_GENERAL, Context.MODE_PRIVATE);
        preferences.edit().putString("idioma", idioma).apply();
    }
}

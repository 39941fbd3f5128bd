/*
 * Static getters and setters over one app-wide SharedPreferences file named by
 * EndPoints.getPrefName(). It holds push registration data, notification switches and counters,
 * list order and filter choices, and the logged-in user. Each setter opens an editor and writes
 * with apply(), and each getter returns a fixed default when its key is absent. getSharedPref
 * returns null for a null context; only getToken checks for that.
 */
package com.dornenor.miriego.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.model.User;

public class MyPreferences {



    private static final String PREF_NAME = EndPoints.getPrefName();

    private static final String KEY_PERMISSION_ASKED = "asked";
    private static final String KEY_USER_ASKED = "userAsked";
    /**
     * The same string as QuickstartPreferences.SENT_TOKEN_TO_SERVER, so both constants name one
     * stored flag.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    private static final String KEY_REG_ID="regId";
    private static final String KEY_REGISTER_ID="registerId";
    private static final String KEY_TIMEOUT="timeout";
    public static final String KEY_NOMBRE_USUARIO="nombreUsuario";
    public static final String KEY_PASS_USUARIO="passwordUsuario";
    private static final String KEY_USER_REGISTER = "user_register";
    private static final String KEY_NOTIFICATION = "notifCount";
    private static final String KEY_METALERT = "metAlertCount";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_ORDER="oder";
    private static final String KEY_ORDER_BY="orderby";


    private static final String KEY_NOTIFICATIONS = "notifications";




    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_USER_ADMIN = "user_admin";
    public static final String PREF_PUBLI_PRINCIPAL = "publi_principal";

    private static final String KEY_NOTIFICATION_ACTIVE="activeNotification";
    private static final String KEY_NOTIFICATION_SOUND="activeNotificationSound";
    private static final String KEY_NOTIFICATION_VIBRATION="activeNotificationVibrate";
    private static final String KEY_NOTIFICATION_METALERT_ACTIVE="activeNotificationMetAlert";


    /**
     * Zero is Context.MODE_PRIVATE, so the file is readable only by this app.
     */
    private static int PRIVATE_MODE = 0;

    private static SharedPreferences getSharedPref(Context context) {
        if (context != null) {
            return context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        }
        return null;
    }


    /**
     * Each call opens a fresh editor, so each setter's changes are committed as one apply() batch.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPref(context).edit();
    }

    public static void setTokenToServer(Context context,boolean enviado)
    {

        getEditor(context)
                .putBoolean(SENT_TOKEN_TO_SERVER, enviado)
                .apply();
    }

    public static boolean getTokenToServer(Context context)
    {
        return getSharedPref(context).getBoolean(SENT_TOKEN_TO_SERVER,false);
    }


    public static void setAsked(Context context,boolean asked)
    {
        getEditor(context)
                .putBoolean(KEY_PERMISSION_ASKED,asked)
                .apply();
    }


    public static boolean getAsked(Context context)
    {
        return getSharedPref(context).getBoolean(KEY_PERMISSION_ASKED,false);
    }


    public static void setUserAsked(Context context,boolean asked)
    {
        getEditor(context)
                .putBoolean(KEY_USER_ASKED,asked)
                .apply();
    }


    /**
     * Returns a Boolean boxed from getBoolean with a false default, so it is not null when a
     * context is given.
     */
    public static Boolean getUserAsked(Context context)
    {
        return getSharedPref(context).getBoolean(KEY_USER_ASKED,false);
    }




    public static void setNotifActive(Context context,boolean active)
    {
        getEditor(context)
                .putBoolean(KEY_NOTIFICATION_ACTIVE,active)
                .apply();
    }


    public static Boolean getNotifActive(Context context)
    {
        return getSharedPref(context).getBoolean(KEY_NOTIFICATION_ACTIVE,false);
    }

    public static void setNotifMetAlertActive(Context context,boolean active)
    {
        getEditor(context)
                .putBoolean(KEY_NOTIFICATION_METALERT_ACTIVE,active)
                .apply();
    }


    public static Boolean getNotifMetAlertActive(Context context)
    {
        return getSharedPref(context).getBoolean(KEY_NOTIFICATION_METALERT_ACTIVE,false);
    }


    public static void setNotifSound(Context context,boolean active)
    {
        getEditor(context)
                .putBoolean(KEY_NOTIFICATION_SOUND,active)
                .apply();
    }


    public static Boolean getNotifSound(Context context)
    {
        return getSharedPref(context).getBoolean(KEY_NOTIFICATION_SOUND,false);
    }


    public static void setNotifVibration(Context context,boolean active)
    {
        getEditor(context)
                .putBoolean(KEY_NOTIFICATION_VIBRATION,active)
                .apply();
    }


    public static Boolean getNotifVibration(Context context)
    {
        return getSharedPref(context).getBoolean(KEY_NOTIFICATION_VIBRATION,false);
    }

    /**
     * The counter is stored as given; it is not incremented here, so callers compute the new count
     * themselves.
     */
    public static void setNotifCount(Context context,int count)
    {
        getEditor(context)
                .putInt(KEY_NOTIFICATION,count)
                .apply();
    }

    public static int getNotifCount(Context context)
    {
        return getSharedPref(context).getInt(KEY_NOTIFICATION,0);
    }

    public static void setMetAlertCount(Context context,int count)
    {
        getEditor(context)
                .putInt(KEY_METALERT,count)
                .apply();
    }

    public static int getMetAlertCount(Context context)
    {
        return getSharedPref(context).getInt(KEY_METALERT,0);
    }

    /**
     * Stores the id under KEY_REG_ID, the key that getRegisterId reads and setRegId writes.
     */
    public static void register(Context context,String regId,long timeout,String user)
    {
        getEditor(context)
                .putString(KEY_REG_ID,regId)
                .putLong(KEY_TIMEOUT,timeout)
                .putString(KEY_USER_REGISTER,user)
                .apply();
    }

    public static String getRegisterId(Context context)
    {
        return getSharedPref(context).getString(KEY_REG_ID,null);
    }



    public static String getUserRegistered(Context context)
    {
        return getSharedPref(context).getString(KEY_USER_REGISTER,null);
    }



    public static String getPrincipalPubli(Context context)
    {
        return getSharedPref(context).getString(PREF_PUBLI_PRINCIPAL,null);
    }


    public static void setPrincipalPubli(Context context,String publi)
    {
        getEditor(context).putString(PREF_PUBLI_PRINCIPAL,publi).apply();
    }

    /**
     * Reads the long written by register, or 0 if register has not run.
     */
    public static long getTimeout(Context context)
    {
        return getSharedPref(context).getLong(KEY_TIMEOUT,0);
    }

    public static void setOrder(Context context,int order)
    {
        getEditor(context)
                .putInt(KEY_ORDER,order)
                .apply();
    }

    public static int getOrder(Context context)
    {
        return getSharedPref(context).getInt(KEY_ORDER,0);
    }

    public static void setOrderBy(Context context,int orderby)
    {
        getEditor(context)
                .putInt(KEY_ORDER_BY,orderby)
                .apply();
    }

    public static int getOrderBy(Context context)
    {
        return getSharedPref(context).getInt(KEY_ORDER_BY,0);
    }

    public static void setToken(Context context, String token) {

        getEditor(context)
                .putString(KEY_USER_TOKEN, token)
                .apply();
    }

    /**
     * With a null context, this returns a fixed non-null string instead of reading preferences.
     * With a context but no stored token, it returns null.
     */
    public static String getToken(Context context) {
        if (getSharedPref(context) != null)
            return getSharedPref(context).getString(KEY_USER_TOKEN, null);
        else
            return "a";
    }

    public static void setFilter(Context context, int filter) {

        getEditor(context)
                .putInt(KEY_FILTER, filter)
                .apply();
    }

    public static int getFilter(Context context) {

        return getSharedPref(context).getInt(KEY_FILTER, 0);

    }


    /**
     * Writing null through the editor removes each key, so getters fall back to their defaults;
     * the admin flag is removed as well.
     */
    public static void logout(Context context) {
        getEditor(context)
                .putString(KEY_USER_ID, null)
                .putString(KEY_USER_NAME, null)
                .putString(KEY_USER_EMAIL,null)
                .putString(KEY_USER_TOKEN, null)
                .remove(KEY_USER_ADMIN)
                .putString(PREF_PUBLI_PRINCIPAL,null)
                .apply();
    }




    /**
     * The id is stored as a long and admin as a boolean, which are the types getUser reads first.
     */
    public static void setUser(Context context, User usuario) {
        getEditor(context)
                .putLong(KEY_USER_ID, usuario.getId())
                .putString(KEY_USER_NAME, usuario.getName())
                .putString(KEY_USER_EMAIL,usuario.getEmail())
                .putString(KEY_USER_TOKEN, usuario.getToken())
                .putBoolean(KEY_USER_ADMIN, usuario.getAdmin())
                .apply();
    }


    public static User getUser(Context context) {

        long idu;
        // getLong throws if KEY_USER_ID holds a string. The fallback parses that string, so a
        // stored "42" still yields 42, and a missing key yields 0.
        try
        {
            idu=getSharedPref(context).getLong(KEY_USER_ID, 0);

        }catch(Exception ex)
        {
            idu=Long.parseLong(getSharedPref(context).getString(KEY_USER_ID, "0"));
        }

        String name=getSharedPref(context).getString(KEY_USER_NAME, null);
        String email=getSharedPref(context).getString(KEY_USER_EMAIL, null);
        String token=getSharedPref(context).getString(KEY_USER_TOKEN, null);
        boolean admin=getSharedPref(context).getBoolean(KEY_USER_ADMIN, false);

        // After logout, or before any setUser call, this gives id 0, null name, email and token,
        // and admin false, not a null User.
        return new User(idu,name,email,token,admin);

    }


    /**
     * Notifications are kept as one string joined by "|". Adding "a" and then "b" stores "a|b",
     * and the first add after deleteNotifications stores just the new text.
     */
    public static void addNotification(Context context, String notification) {
        // get old notifications
        String oldNotifications = getNotifications(context);
        if (oldNotifications != null) {
            oldNotifications += "|" + notification;
        } else {
            oldNotifications = notification;
        }

        getEditor(context)
                .putString(KEY_NOTIFICATIONS, oldNotifications)
                .apply();
    }

    private static String getNotifications(Context context) {
        return getSharedPref(context).getString(KEY_NOTIFICATIONS, null);
    }

    /**
     * Removes every key in the file, including registration, notification settings and the user,
     * not only the notification list.
     */
    public static void clear(Context context)
    {
        getEditor(context)
                .clear()
                .apply();
    }

    /**
     * Writing null removes the key, so getNotifications returns null and the next addNotification
     * starts a new list.
     */
    public static void deleteNotifications(Context context)
    {
        getEditor(context)
                .putString(KEY_NOTIFICATIONS,null)
                .apply();
    }

    /**
     * Writes the same key as register, but leaves the stored timeout and user as they are.
     */
    public static void setRegId(Context context,String regId)
    {
        getEditor(context)
                .putString(KEY_REG_ID,regId)
                .apply();
    }
}

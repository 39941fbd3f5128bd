/*
 * Keeps the pushes in three SQLite tables, one per kind, in a database named by
 * EndPoints.getDatabase(). Each add method copies the object's fields into ContentValues and
 * inserts a row whose id SQLite assigns. The read methods query a whole table ordered by
 * descending id and rebuild the objects by column index. Deletes go by row id, hydrant, receiving
 * day or, for weather alerts, parsed end date.
 */
package com.dornenor.miriego.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.model.MetAlert;
import com.dornenor.miriego.model.Noticia;
import com.dornenor.miriego.model.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Local store of the pushes received: hydrant notifications, news and weather alerts. Lists come
 * newest first.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Table names shared by the schema and every query below.
     */
    private static final String NOTIFICATIONS = "notifications", NOTICIAS = "noticias", METALERTS = "metalerts";

    public SQLiteHelper(Context context) {
        // At version 1, SQLiteOpenHelper calls onCreate only when the database file does not exist
        // yet, so a schema change here reaches installed apps only through a new version number.
        super(context, EndPoints.getDatabase(), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters here. The read methods query with a null projection, which returns
        // columns in this creation order, and then read them by index, with the id at 0.
        db.execSQL("CREATE TABLE " + NOTIFICATIONS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, hydrantId INTEGER,"
                + " dateReceived TEXT, message TEXT, dayReceived TEXT)");
        db.execSQL("CREATE TABLE " + NOTICIAS + " (idNoticia INTEGER PRIMARY KEY AUTOINCREMENT, urlNoticia TEXT, tituloNoticia TEXT,"
                + " textoNoticia TEXT, linkNoticia TEXT, likeNoticia INTEGER)");
        db.execSQL("CREATE TABLE " + METALERTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, alertLevel TEXT, alertLevelNum INTEGER,"
                + " alertTypeNum INTEGER, startDate TEXT, endDate TEXT, receivedDate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNotification(Notification n) {
        ContentValues v = new ContentValues();
        v.put("type", n.type);
        v.put("hydrantId", n.hydrantId);
        v.put("dateReceived", n.dateReceived);
        v.put("message", n.message);
        v.put("dayReceived", n.dayReceived);
        getWritableDatabase().insert(NOTIFICATIONS, null, v);
    }

    public void addNoticia(Noticia n) {
        ContentValues v = new ContentValues();
        v.put("urlNoticia", n.getUrlNoticia());
        v.put("tituloNoticia", n.getTituloNoticia());
        v.put("textoNoticia", n.getTextoNoticia());
        v.put("linkNoticia", n.getLinkNoticia());
        v.put("likeNoticia", n.getLikeNoticia());
        getWritableDatabase().insert(NOTICIAS, null, v);
    }

    public void addMetAlert(MetAlert a) {
        ContentValues v = new ContentValues();
        v.put("message", a.getMessage());
        v.put("alertLevel", a.getAlertLevel());
        v.put("alertLevelNum", a.getAlertLevelNum());
        v.put("alertTypeNum", a.getAlertTypeNum());
        v.put("startDate", a.getStartDate());
        v.put("endDate", a.getEndDate());
        v.put("receivedDate", a.getReceivedDate());
        getWritableDatabase().insert(METALERTS, null, v);
    }

    public ArrayList<Notification> getAllNotifications() {
        return notifications(null, null);
    }

    public ArrayList<Notification> getAllNotificationsByGroup(long hydrantId) {
        // The id is bound as text. The hydrantId column's INTEGER affinity converts it for the
        // comparison, so the numbers match.
        return notifications("hydrantId = ?", new String[]{String.valueOf(hydrantId)});
    }

    private ArrayList<Notification> notifications(String where, String[] args) {
        ArrayList<Notification> list = new ArrayList<>();
        // try-with-resources closes the cursor even if building a row throws. Ordering by id DESC
        // puts the latest insert first because AUTOINCREMENT ids only grow.
        try (Cursor c = getReadableDatabase().query(NOTIFICATIONS, null, where, args, null, null, "id DESC")) {
            while (c.moveToNext()) {
                // Indices follow the table's column order: id, type, hydrantId, dateReceived,
                // message, dayReceived. This is also the order of the Notification constructor's
                // parameters.
                list.add(new Notification(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5)));
            }
        }
        return list;
    }

    public ArrayList<Noticia> getAllNoticias() {
        ArrayList<Noticia> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(NOTICIAS, null, null, null, null, null, "idNoticia DESC")) {
            while (c.moveToNext()) {
                // The like value is passed as 0 here and then set from column 5 on the next line.
                Noticia n = new Noticia(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), 0);
                n.setLikeNoticia(c.getLong(5));
                list.add(n);
            }
        }
        return list;
    }

    public ArrayList<MetAlert> getAllMetAlerts() {
        ArrayList<MetAlert> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(METALERTS, null, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                // Column 0, the row id, is not copied, because MetAlert has no field for it.
                MetAlert a = new MetAlert();
                a.setMessage(c.getString(1));
                a.setAlertLevel(c.getString(2));
                a.setAlertLevelNum(c.getInt(3));
                a.setAlertTypeNum(c.getInt(4));
                a.setStartDate(c.getString(5));
                a.setEndDate(c.getString(6));
                a.setReceivedDate(c.getString(7));
                list.add(a);
            }
        }
        return list;
    }

    public void deleteNotification(Notification n) {
        getWritableDatabase().delete(NOTIFICATIONS, "id = ?", new String[]{String.valueOf(n.id)});
    }

    /** The inbox's "delete all": its notifications and its news. */
    public void deleteAllNotifications() {
        getWritableDatabase().delete(NOTIFICATIONS, null, null);
        getWritableDatabase().delete(NOTICIAS, null, null);
    }

    public void deleteAllNotificationsByGroup(long hydrantId) {
        getWritableDatabase().delete(NOTIFICATIONS, "hydrantId = ?", new String[]{String.valueOf(hydrantId)});
    }

    /** Deletes the notifications received on the days given ("dd/MM/yyyy"). */
    public void deleteAllNotificationsByDate(String[] days) {
        // Runs one delete per day, so an empty array deletes nothing. A day matches only a
        // dayReceived stored as exactly the same text, so leading zeros and separators must match.
        for (String day : days) {
            // getWritableDatabase returns the helper's cached open database, so calling it on each
            // pass opens nothing new.
            getWritableDatabase().delete(NOTIFICATIONS, "dayReceived = ?", new String[]{day});
        }
    }

    /** Deletes one hydrant's notifications received on the days given ("dd/MM/yyyy"). */
    public void deleteAllNotificationsByGroupAndDate(long hydrantId, String[] days) {
        for (String day : days) {
            getWritableDatabase().delete(NOTIFICATIONS, "hydrantId = ? AND dayReceived = ?", new String[]{String.valueOf(hydrantId), day});
        }
    }

    public void deleteAllMetAlerts() {
        getWritableDatabase().delete(METALERTS, null, null);
    }

    /** Deletes the alerts whose end date (as the push sends it, e.g. "Mar 5 2021 3:45PM") has passed. */
    public void deleteOldMetAlerts(Context context) {
        // Locale.US keeps the month abbreviations and the AM/PM marker in English whatever the
        // device language is.
        SimpleDateFormat format = new SimpleDateFormat("MMM d yyyy h:mma", Locale.US);
        ArrayList<String> old = new ArrayList<>();
        // Only id and endDate are read. Ids are collected first and deleted after this cursor is
        // closed, so no row is deleted while the cursor is still reading the table.
        try (Cursor c = getReadableDatabase().query(METALERTS, new String[]{"id", "endDate"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                try {
                    // The test is strictly before the current instant, so an alert ending right
                    // now is kept until a later call. A null or unparsable end date throws, is
                    // logged below, and its row stays.
                    if (format.parse(c.getString(1)).before(new Date())) {
                        old.add(c.getString(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The ids come back as text from getString and are bound as the delete's argument.
        for (String id : old) {
            getWritableDatabase().delete(METALERTS, "id = ?", new String[]{id});
        }
    }
}

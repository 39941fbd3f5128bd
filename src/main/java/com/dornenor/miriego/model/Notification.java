/*
 * A plain holder whose public fields SQLiteHelper reads and writes directly; the getters and
 * setters cover only some of the fields.
 */
package com.dornenor.miriego.model;

/**
 * Hydrant notification received by push. dateReceived is "dd/MM/yyyy HH:mm:ss", dayReceived its
 * date part.
 */
public class Notification {

    /**
     * This is the row id assigned by SQLite. addNotification never writes it, so it is 0 until the
     * object is read back, and deleteNotification matches on it.
     */
    public int id;
    public int type;
    public int hydrantId;
    public String dateReceived;
    public String message;
    public String dayReceived;

    public Notification() {
    }

    /**
     * The parameter order matches the notifications table's column order, which is the order
     * getAllNotifications reads the cursor in.
     */
    public Notification(int id, int type, int hydrantId, String dateReceived, String message, String dayReceived) {
        this.id = id;
        this.type = type;
        this.hydrantId = hydrantId;
        this.dateReceived = dateReceived;
        this.message = message;
        this.dayReceived = dayReceived;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHydrantId(int hydrantId) {
        this.hydrantId = hydrantId;
    }

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDayReceived(String dayReceived) {
        this.dayReceived = dayReceived;
    }
}

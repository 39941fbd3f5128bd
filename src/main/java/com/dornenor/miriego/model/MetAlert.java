/*
 * A mutable holder with a default constructor. SQLiteHelper.getAllMetAlerts fills it setter by
 * setter from the metalerts table, and addMetAlert reads it back by getter. Each field maps to one
 * column of that table.
 */
package com.dornenor.miriego.model;

/**
 * Weather alert received by push. Dates come as the push sends them, e.g. "Mar 5 2021 3:45PM".
 */
public class MetAlert {

    private String message;
    /**
     * The level is kept both as text and as a number, alertLevelNum. The two are stored side by
     * side, and neither is derived from the other here.
     */
    private String alertLevel;
    private int alertLevelNum;
    private int alertTypeNum;
    private String startDate;
    /**
     * SQLiteHelper.deleteOldMetAlerts parses this value; when it can't, the stored alert is kept.
     */
    private String endDate;
    private String receivedDate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAlertLevel() {
        return alertLevel;
    }

    public void setAlertLevel(String alertLevel) {
        this.alertLevel = alertLevel;
    }

    public int getAlertLevelNum() {
        return alertLevelNum;
    }

    public void setAlertLevelNum(int alertLevelNum) {
        this.alertLevelNum = alertLevelNum;
    }

    public int getAlertTypeNum() {
        return alertTypeNum;
    }

    public void setAlertTypeNum(int alertTypeNum) {
        this.alertTypeNum = alertTypeNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }
}

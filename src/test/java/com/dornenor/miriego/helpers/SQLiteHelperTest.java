package com.dornenor.miriego.helpers;

import static org.junit.Assert.assertEquals;

import com.dornenor.miriego.model.MetAlert;
import com.dornenor.miriego.model.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperTest {

    @Test
    public void deletesByHydrantByDayAndExpiredAlerts() {
        SQLiteHelper db = new SQLiteHelper(RuntimeEnvironment.getApplication());
        db.addNotification(new Notification(0, 1, 7, "01/03/2024 10:00:00", "a", "01/03/2024"));
        db.addNotification(new Notification(0, 1, 8, "01/03/2024 11:00:00", "b", "01/03/2024"));
        db.addNotification(new Notification(0, 2, 8, "02/03/2024 11:00:00", "c", "02/03/2024"));
        assertEquals("c", db.getAllNotificationsByGroup(8).get(0).getMessage());
        db.deleteAllNotificationsByGroup(7);
        assertEquals(2, db.getAllNotifications().size());
        db.deleteAllNotificationsByDate(new String[]{"02/03/2024", "03/03/2024"});
        assertEquals("b", db.getAllNotifications().get(0).getMessage());
        db.deleteNotification(db.getAllNotifications().get(0));
        assertEquals(0, db.getAllNotifications().size());

        for (String end : new String[]{"Mar 5 2021 3:45PM", "Mar 5 2099 3:45PM"}) {
            MetAlert alert = new MetAlert();
            alert.setEndDate(end);
            db.addMetAlert(alert);
        }
        db.deleteOldMetAlerts(RuntimeEnvironment.getApplication());
        assertEquals("Mar 5 2099 3:45PM", db.getAllMetAlerts().get(0).getEndDate());
        assertEquals(1, db.getAllMetAlerts().size());
    }
}

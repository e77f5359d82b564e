/*
 * Drives the Cast remote display service under Robolectric. Ending the device's remote display
 * must log the status code and make the service stop itself. New notification settings must become
 * the foreground notification only after the main looper runs the posted work.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CastTest {

    /**
     * Runs onCreate and then onStartCommand with flags 0 and start id 1. That start command opens
     * the remote display session, so its callbacks are in place before a test ends the display.
     */
    private static CastRemoteDisplayLocalService startService() {
        return Robolectric.buildService(CastRemoteDisplayLocalService.class).create().startCommand(0, 1).get();
    }

    @Test
    public void anEndedRemoteDisplayIsLoggedAndStopsTheService() {
        CastRemoteDisplayLocalService service = startService();
        service.getCastDevice().endRemoteDisplay(7);
        assertTrue(ShadowLog.getLogsForTag("CastRemoteDisplayLocalService").stream()
                .anyMatch(log -> log.msg.equals("Cast screen has ended: 7")));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void newNotificationSettingsBecomeTheServicesNotificationOnTheMainThread() {
        CastRemoteDisplayLocalService service = startService();
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "cast")
                .setContentTitle("Casting").build();
        service.updateNotificationSettings(new CastRemoteDisplayLocalService.NotificationSettings(notification));
        // The settings are only posted to the main looper, so no foreground notification exists
        // until the looper is idled.
        assertEquals(null, shadowOf(service).getLastForegroundNotification());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
    }
}

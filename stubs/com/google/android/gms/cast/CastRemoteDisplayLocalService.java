// Stand-in for Google Cast's CastRemoteDisplayLocalService (stubs/: Google's Cast library at a
// fitting version and Cast devices can't be had here). Started, it opens a remote display session
// on its stand-in Cast device with zzv as the callbacks; new notification settings reach it
// through zzu on the main thread.
package com.google.android.gms.cast;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

public class CastRemoteDisplayLocalService extends Service {
    private static final String TAG = "CastRemoteDisplayLocalService";
    private static final int NOTIFICATION_ID = 1;

    /** The service's logger. */
    static final Logger zzapq = new Logger();

    private static CastRemoteDisplayLocalService sRunningService;

    private final CastDevice mCastDevice = new CastDevice();

    @Override
    public void onCreate() {
        super.onCreate();
        sRunningService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mCastDevice.startRemoteDisplaySession(new zzv(this));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (sRunningService == this) {
            sRunningService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public CastDevice getCastDevice() {
        return mCastDevice;
    }

    public void updateNotificationSettings(NotificationSettings settings) {
        new Handler(Looper.getMainLooper()).post(new zzu(this, settings));
    }

    /** Stops the running service; the stand-in stops it the same way whatever the flag says. */
    static void access$5900(boolean flag) {
        if (sRunningService != null) {
            sRunningService.stopSelf();
        }
    }

    /** Makes the settings' notification the service's foreground notification. */
    static void access$6400(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.startForeground(NOTIFICATION_ID, settings.getNotification());
    }

    public static final class NotificationSettings {
        private final Notification mNotification;

        public NotificationSettings(Notification notification) {
            mNotification = notification;
        }

        public Notification getNotification() {
            return mNotification;
        }
    }

    static final class Logger {
        void zzb(String message) {
            Log.d(TAG, message);
        }
    }
}

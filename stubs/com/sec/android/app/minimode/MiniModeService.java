// Stand-in for the platform maker's mini mode (floating window) service base. onClose ends the
// service and reports that it closed.
package com.sec.android.app.minimode;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MiniModeService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected boolean onClose(int reason) {
        stopSelf();
        return true;
    }
}

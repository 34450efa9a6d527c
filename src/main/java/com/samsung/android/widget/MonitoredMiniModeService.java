/*
 * Extends MiniModeService so that other code can observe its create, start and close callbacks.
 * Registered listeners are notified in registration order, each time after the superclass has
 * handled the callback. LifeCycleAdapter gives empty bodies for all three methods, so an observer
 * overrides only what it needs.
 */
package com.samsung.android.widget;

import android.content.Intent;
import android.content.res.Configuration;

import com.sec.android.app.minimode.MiniModeService;

import java.util.ArrayList;

public class MonitoredMiniModeService extends MiniModeService {
    public static interface LifeCycleListener {
        void onServiceCreated(MonitoredMiniModeService service);
        void onServiceStarted(MonitoredMiniModeService service);
        void onServiceClosed(MonitoredMiniModeService service);
    }
    public static class LifeCycleAdapter implements LifeCycleListener {
        public void onServiceCreated(MonitoredMiniModeService service) {}
        public void onServiceStarted(MonitoredMiniModeService service) {}
        public void onServiceClosed(MonitoredMiniModeService service) {}
    }

    private final ArrayList<LifeCycleListener> mListeners = new ArrayList<LifeCycleListener>();

    public MonitoredMiniModeService() {
    }
    public void addLifeCycleListener(LifeCycleListener listener) {
        // contains uses equals, so a listener already in the list is not added a second time and
        // is notified once per event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
    public void removeLifeCycleListener(LifeCycleListener listener) {
        mListeners.remove(listener);
    }

    public void onCreate() {
        super.onCreate();
        for (LifeCycleListener listener : mListeners) {
            listener.onServiceCreated(this);
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass's return value is passed back unchanged after the listeners have run.
        int retVal = super.onStartCommand(intent, flags, startId);
        for (LifeCycleListener listener : mListeners) {
            listener.onServiceStarted(this);
        }
        return retVal;
    }

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    protected boolean onClose(int reason) {
        boolean retVal = super.onClose(reason);
        // The list is copied before iterating so that a listener can remove itself in
        // onServiceClosed; onCreate and onStartCommand iterate mListeners directly.
        ArrayList<LifeCycleListener> listeners = new ArrayList<LifeCycleListener>(mListeners);
        for (LifeCycleListener listener : listeners) {
            listener.onServiceClosed(this);
        }
        return retVal;
    }
}

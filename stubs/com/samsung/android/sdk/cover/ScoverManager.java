// Stand-in for the cover SDK's manager, playing the phone's cover: by default the phone has no
// cover (getCoverState() is null). setCoverState, used by the start example and the tests, puts
// a state in place and tells the registered listeners, as the device does when the cover is
// opened or closed.
package com.samsung.android.sdk.cover;

import android.content.Context;

import java.util.ArrayList;

public class ScoverManager {
    public interface StateListener {
        void onCoverStateChanged(ScoverState state);
    }

    private static ScoverState sState;
    private static final ArrayList<StateListener> sListeners = new ArrayList<StateListener>();

    public ScoverManager(Context context) {
    }

    /**
     * A null state takes the cover off the phone; listeners hear only real states.
     */
    public static void setCoverState(ScoverState state) {
        ArrayList<StateListener> listeners;
        synchronized (sListeners) {
            sState = state;
            listeners = new ArrayList<StateListener>(sListeners);
        }
        if (state != null) {
            for (StateListener listener : listeners) {
                listener.onCoverStateChanged(state);
            }
        }
    }

    public ScoverState getCoverState() {
        synchronized (sListeners) {
            return sState;
        }
    }

    public void registerListener(StateListener listener) {
        synchronized (sListeners) {
            if (listener != null && !sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public void unregisterListener(StateListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }
}

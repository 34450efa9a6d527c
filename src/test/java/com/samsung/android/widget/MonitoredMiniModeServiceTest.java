/*
 * Checks that a mini-mode service reports created, started and closed to its lifecycle listeners.
 * Adding the same listener twice registers it once. A listener may remove itself inside its close
 * callback without stopping the other listener from hearing that close.
 */
package com.samsung.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitoredMiniModeServiceTest {
    @Test
    public void listenersHearTheLifeCycleOnceEach() {
        List<String> heard = new ArrayList<>();
        ServiceController<MonitoredMiniModeService> controller = Robolectric.buildService(MonitoredMiniModeService.class);
        MonitoredMiniModeService service = controller.get();
        MonitoredMiniModeService.LifeCycleListener listener = new MonitoredMiniModeService.LifeCycleAdapter() {
            @Override
            public void onServiceCreated(MonitoredMiniModeService s) {
                heard.add("created");
            }

            @Override
            public void onServiceStarted(MonitoredMiniModeService s) {
                heard.add("started");
            }

            @Override
            public void onServiceClosed(MonitoredMiniModeService s) {
                heard.add("closed");
                // Unregisters during the callback, so the second onClose does not reach this
                // listener.
                s.removeLifeCycleListener(this);
            }
        };
        service.addLifeCycleListener(listener);
        // This second add has no effect: "created" is heard only once.
        service.addLifeCycleListener(listener);
        service.addLifeCycleListener(new MonitoredMiniModeService.LifeCycleAdapter() {
            @Override
            public void onServiceClosed(MonitoredMiniModeService s) {
                heard.add("closed too");
            }
        });

        // Creates the service, then delivers a start command with flags 0 and start id 1.
        controller.create().startCommand(0, 1);
        assertTrue(service.onClose(0));
        // Only the adapter that is still registered hears this close, which adds the second
        // "closed too".
        service.onClose(0);
        assertEquals(Arrays.asList("created", "started", "closed", "closed too", "closed too"), heard);
    }
}

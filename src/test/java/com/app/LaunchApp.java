package com.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric creates BCApplication from the manifest, the host starts the LAUNCHER activity and
 * each activity that the app starts in turn, printing every screen and writing its screenshot. Not matched
 * by surefire's default includes: `mvn -q test -Dtest=LaunchApp` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            int n = 1;
            host.show(n);
            long quietUntil = System.currentTimeMillis() + Long.getLong("launch.wait", 8000);
            while (System.currentTimeMillis() < quietUntil) {
                host.settle(300);
                if (host.followNext() != null) {
                    host.show(++n);
                    quietUntil = System.currentTimeMillis() + Long.getLong("launch.wait", 8000);
                }
            }
            host.show(++n);
        } finally {
            host.stop();
        }
    }
}

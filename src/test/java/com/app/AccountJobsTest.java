package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.app.ui.activity.HomeActivity;
import com.app.util.display.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account and sign-in jobs (issue: "Jobs: account and sign-in"), run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Job 3: register with phone number and SMS code; the session that the server gave is kept. */
    @Test
    public void registersWithPhoneAndSmsCode() throws Exception {
        assertTrue(host.loginByPhone("13800000001") instanceof HomeActivity);
        String session = AppPrefs.getInstance().getSessionId();
        assertNotNull(session);
        assertEquals("13800000001", host.server.store.sessionUser(session).mobile);
    }
}

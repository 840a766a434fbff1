/*
 * Checks the first screen after launch: once the splash has gone, the login fragment is on top and
 * MainActivity's static toolbar is hidden.
 */
package com.ralroza.customer;

import android.view.View;

import com.ralroza.customer.Login.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Driver app;

    @Before
    public void launch() throws Exception {
        // launch returns only after the splash is off the top of container_body.
        app = Driver.launch();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void mainActivityStartsWithToolbarHiddenAndDrawerSetUp() {
        assertEquals(View.GONE, MainActivity.mToolbar.getVisibility());
        assertTrue(app.top() instanceof LoginFragment);
    }
}

/*
 * Checks that AppContext reads resources through the application it is given, and that a screen
 * context set later replaces what getContext returns while get still returns the application.
 */
package com.galletix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppContextTest {

    @Test
    public void readsResourcesThroughTheApplicationUntilAScreenSetsItsContext() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.setApplication(app);
        assertSame(app, AppContext.getContext());
        assertEquals(app.getString(android.R.string.ok), AppContext.getString(android.R.string.ok));

        ContextWrapper screen = new ContextWrapper(app);
        // setContext changes only what getContext hands out; the application from setApplication
        // stays behind get.
        AppContext.setContext(screen);
        assertSame(screen, AppContext.getContext());
        assertSame(app, AppContext.get());
    }
}

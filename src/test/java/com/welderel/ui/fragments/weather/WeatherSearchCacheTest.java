/*
 * Writes a weather_searches file into the app's private files directory, clears the weather search
 * data, and checks that the file is gone. A second clear on the missing file must not throw.
 */
package com.welderel.ui.fragments.weather;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Clearing the weather search data removes the stored searches file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherSearchCacheTest {

    @Test
    public void clearSearchDataDeletesTheStoredSearches() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (FileOutputStream out = context.openFileOutput("weather_searches", Context.MODE_PRIVATE)) {
            // The content is arbitrary; only the file's existence is tested.
            out.write(new byte[] {1, 2, 3});
        }
        // getFileStreamPath points at the same file that openFileOutput just wrote.
        File stored = context.getFileStreamPath("weather_searches");
        assertTrue(stored.exists());

        // The call must remove the file that the openFileOutput call above wrote under the same
        // context.
        WeatherSearchCache.clearSearchData(context);

        assertFalse(stored.exists());
        // A second clear with nothing stored only logs.
        WeatherSearchCache.clearSearchData(context);
        assertFalse(stored.exists());
    }
}

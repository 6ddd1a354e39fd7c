/*
 * Checks that Arrangee equality and hashing treat two Gson-parsed travelers as one HashSet entry
 * when their travelerGuid values differ only in letter case.
 */
package com.welderel.telnetia.model;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Two parsed copies of one traveler are one key in a hash set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArrangeeTest {

    @Test
    public void sameTravelerParsedTwiceIsOneSetEntry() {
        Gson gson = new Gson();
        Set<Arrangee> travelers = new HashSet<>();
        travelers.add(gson.fromJson("{\"travelerGuid\":\"A1B2-C3\",\"firstName\":\"Ada\"}", Arrangee.class));
        // The firstName is the same as the first copy's; only the guid's case differs.
        Arrangee again = gson.fromJson("{\"travelerGuid\":\"a1b2-c3\",\"firstName\":\"Ada\"}", Arrangee.class);

        assertTrue(travelers.contains(again));
        travelers.add(again);
        // Adding the equal copy changes nothing, so the size stays at one.
        assertEquals(1, travelers.size());
    }
}

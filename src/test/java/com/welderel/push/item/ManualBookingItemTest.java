/*
 * Checks the byte format of ManualBookingItem through externalize and internalize over in-memory
 * data streams. One test fills every field except the traveler guid, round-trips the item and
 * compares each value. The other alters the first byte of a written empty item and expects
 * internalize to refuse it with an IOException whose message is "corrupt".
 */
package com.welderel.push.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A manual booking push reaches the booking screen as the bytes of a ManualBookingItem in an
 * intent extra.
 */
public class ManualBookingItemTest {

    /**
     * write and read are a matched pair, so each test sees the bytes exactly as externalize
     * produces them and internalize consumes them.
     */
    private static byte[] write(ManualBookingItem item) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        item.externalize(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    private static ManualBookingItem read(byte[] bytes) throws IOException {
        ManualBookingItem item = new ManualBookingItem();
        item.internalize(new DataInputStream(new ByteArrayInputStream(bytes)));
        return item;
    }

    @Test
    public void roundTripKeepsBookingFieldsAndNulls() throws IOException {
        ManualBookingItem item = new ManualBookingItem();
        item.setItineraryId(12);
        item.setItemId(34);
        item.setLat(48.85);
        item.setLong(2.35);
        item.setStatus("R");
        item.setCity("Paris");
        item.setCountryCode("FR");
        item.setCheckinDate("2026-03-01");
        item.setCheckoutDate("2026-03-04");

        ManualBookingItem copy = read(write(item));

        assertEquals(12, copy.getItineraryId());
        assertEquals(34, copy.getItemId());
        // A delta of 0 means the doubles must come back exactly equal, not approximately.
        assertEquals(48.85, copy.getLat(), 0d);
        assertEquals(2.35, copy.getLong(), 0d);
        assertEquals("R", copy.getStatus());
        assertEquals("Paris", copy.getCity());
        assertEquals("FR", copy.getCountryCode());
        assertEquals("2026-03-01", copy.getCheckinDate());
        assertEquals("2026-03-04", copy.getCheckoutDate());
        // The guid was never set, so this checks that an unset string field comes back as null.
        assertNull(copy.getTravelerExternalGuid());
    }

    @Test
    public void otherLeadingByteIsRejected() throws IOException {
        byte[] bytes = write(new ManualBookingItem());
        // Only the first byte changes and the rest stays a well-formed record, so a rejection
        // shows that internalize checks that leading byte.
        bytes[0] = 65;
        try {
            read(bytes);
            // Reached only if internalize accepted the altered bytes.
            fail("a foreign record was read");
        } catch (IOException expected) {
            assertEquals("corrupt", expected.getMessage());
        }
    }
}

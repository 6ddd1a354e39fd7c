package com.welderel.notifications;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A notification key stores the table's code of an item name, and reads its name back by code.
 */
public class NotificationTypesTest {

    @Test
    public void hotelCodesReadBackTheirNames() {
        assertEquals("HOTEL_NIGHT", NotificationTypes.nameOf(NotificationTypes.codeOf("HOTEL_NIGHT")));
        assertEquals("HOTEL_CHECKOUT", NotificationTypes.nameOf(NotificationTypes.codeOf("HOTEL_CHECKOUT")));
    }
}

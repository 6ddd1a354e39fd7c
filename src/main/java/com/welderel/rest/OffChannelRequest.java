/*
 * Request body with a nested query part (item and trip ids) and an update part (purpose).
 */
package com.welderel.rest;

public class OffChannelRequest {
    public query query = new query();
    public update update = new update();

    public class query {
        public String itemId;
        public String tripId;
    }

    public class update {
        public String purpose;
    }
}

/*
 * Carries the generic type List<? extends TicketContent> so Gson can deserialize ticket contents.
 */
package com.welderel.rail.data.entities.tickets;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TicketContentListTypeToken extends TypeToken<List<? extends TicketContent>> {
    TicketContentListTypeToken() {}
}

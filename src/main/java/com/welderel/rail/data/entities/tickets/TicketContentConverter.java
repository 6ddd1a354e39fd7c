/*
 * Converts a ticket-content list to Gson JSON and back: a null list becomes an empty string on the
 * way out, and a null or empty string becomes an empty list on the way in.
 */
package com.welderel.rail.data.entities.tickets;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TicketContentConverter {
    public final String serializeTicketContents(List list) {
        String json;
        if (list != null) {
            json = new Gson().toJson(list);
        } else {
            json = null;
        }
        if (json != null) {
            return json;
        }
        return "";
    }

    public final List parseTicketContents(String value) {
        // The type token keeps the generic element type, so Gson builds TicketContent elements
        // instead of generic maps.
        Type type = new TicketContentListTypeToken().getType();
        List list = value != null ? (List) new Gson().fromJson(value, type) : null;
        if (list == null) {
            return CollectionsKt.emptyList();
        }
        return list;
    }
}

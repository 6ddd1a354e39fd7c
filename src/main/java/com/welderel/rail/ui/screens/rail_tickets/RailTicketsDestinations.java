/*
 * Three destinations, each pairing a route string with a display title; all three share the same
 * title, so only the route tells them apart.
 */
package com.welderel.rail.ui.screens.rail_tickets;

public enum RailTicketsDestinations {
    Tickets("TicketsScreen", "Train Tickets"),
    Pdf("PdfScreen", "Train Tickets"),
    Collection("CollectionScreen", "Train Tickets");

    private final String route;
    private final String title;

    RailTicketsDestinations(String route, String title) {
        this.route = route;
        this.title = title;
    }
    public final String getRoute() {
        return route;
    }
    public final String getTitle() {
        return title;
    }
}

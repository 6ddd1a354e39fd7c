/*
 * Toggle with a single static isEnabled method that always returns true.
 */
package com.welderel.rail.ui.screens.rail_tickets;

public abstract class RailTicketsToggle {
    static public boolean isEnabled() {
        return true;
    }
}

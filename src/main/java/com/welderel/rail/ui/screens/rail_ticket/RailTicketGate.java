/*
 * One static isEnabled check, unconditionally true.
 */
package com.welderel.rail.ui.screens.rail_ticket;

public abstract class RailTicketGate {
    static public boolean isEnabled() {
        return true;
    }
}

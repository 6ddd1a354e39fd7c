/*
 * Empty abstract base type for hotel item cancel logic; it declares no members.
 */
package com.welderel.itemcancel.hotel.logic;

public abstract class HotelItemCancelLogic {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.welderel.telnetia.model;

public class TelneTiaPlaceholder {
}

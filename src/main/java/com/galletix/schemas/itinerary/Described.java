/*
 * Supplies four display texts: title, subtitle, description and footnote.
 */
package com.galletix.schemas.itinerary;

public interface Described {
	String getTitle();
	String getSubtitle();
	String getDescription();
	String getFootnote();
}

/*
 * Turns an Android resource id into a marker icon descriptor.
 */
package com.welderel.gms.maps;

public interface IconFactory {
	IconDescriptor createIcon(final int iconResourceID);
}

/*
 * Describes one map marker as a point, a title, a snippet and an icon type, where icon type 0
 * means the item has no icon of its own.
 */
package com.welderel.maps;

import com.welderel.gms.maps.IconDescriptor;
import com.welderel.gms.maps.IconFactory;

public class MapItem {

	private BaseGeoPoint point;
	private String title;
	private String snippet;
	private int iconType;

	public MapItem(BaseGeoPoint point, String title, String snippet) {
		iconType = 0;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public int getIconType() {
		return iconType;
	}

	public BaseGeoPoint getPoint() {
		return point;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns null for type 0, so configureOptions falls back to the adapter's default icon.
	 */
	public IconDescriptor createIcon(IconFactory iconFactory) {
		int iconType = getIconType();
		return iconType == 0 ? null : iconFactory.createIcon(iconType);
	}
	
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

}

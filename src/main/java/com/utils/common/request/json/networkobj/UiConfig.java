/*
 * Icon URLs for one item type, with a separate icon for past items.
 */
package com.utils.common.request.json.networkobj;

public class UiConfig {
	public String itemType;
	public String itemIconUrl;
	public String pastItemIconUrl;
}

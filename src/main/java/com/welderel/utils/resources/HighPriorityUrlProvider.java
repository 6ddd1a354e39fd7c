/*
 * Supplies URLs that each update pass pushes as high priority.
 */
package com.welderel.utils.resources;

import java.util.Vector;

public interface HighPriorityUrlProvider
{
	Vector getCurrentHighPriorityURLsWhileOnUiThread(Object ui);
}

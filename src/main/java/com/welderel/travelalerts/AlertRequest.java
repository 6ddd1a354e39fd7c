/*
 * Wraps a list of TripRequest entries. When app logging is enabled, toString prints each entry
 * between braces; otherwise it falls back to Object's default form.
 */
package com.welderel.travelalerts;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.log.AppLog;

import java.util.List;

public class AlertRequest implements LoadedInRuntime {
	protected List<TripRequest> locations;

	public AlertRequest(List<TripRequest> alertRequestList) {
		this.locations = alertRequestList;
	}

	@Override
	public String toString() {
		if (AppLog.isLoggingEnabled()) {
			StringBuilder strBuilder = new StringBuilder("\n{\n");

			// locations must be non-null when logging is on, since it is iterated directly.
			for (TripRequest r : locations) {
				strBuilder.append(r.toString());
			}

			strBuilder.append("\n}\n");

			return strBuilder.toString();
		} else {
			return super.toString();
		}
	}
}

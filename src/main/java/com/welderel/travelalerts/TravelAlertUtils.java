package com.welderel.travelalerts;

import com.welderel.common.utils.StringUtils;

public abstract class TravelAlertUtils {
	/**
	 * Severity Level enum
	 */
	public enum SeverityLevel {
		/**
		 * Order matters. AlertObject persists ordinals and compares by them: CLEAR is lowest and
		 * SEVERITY_4 highest. Do not reorder or insert constants.
		 */
		CLEAR, SEVERITY_1, SEVERITY_2, SEVERITY_3, SEVERITY_4;
	}

	public enum AlertType {
		MEDICAL, SECURITY, WEATHER
	}

	/**
	 * Combines between trip id and country name to create unique alert key
	 *
	 * @return combined string
	 */
	static String combineIds(final String tripId, final String cname) {
		// Empty when either part is empty. For example, "T1" and "France" give "T1_France".
		String id = "";
		if (StringUtils.isNotEmpty(tripId) && StringUtils.isNotEmpty(cname)) {
			id = tripId + "_" + cname;
		}
		return id;
	}

	/**
	 * Extracts country name out of the alert key
	 *
	 * @param id
	 *            in the form: tripId_country
	 * @return extracted country name
	 */
	static String extractCountryName(String id) {
		String cname = "";
		if (StringUtils.isNotEmpty(id)) {
			// Takes everything from the first underscore on and removes all underscores. For
			// example, "T1_New_York" gives "NewYork". An id without an underscore makes indexOf
			// return -1, and substring then throws.
			cname = id.substring(id.indexOf("_")).replace("_", "");
		}
		return cname;
	}

	/**
	 * Extracts trip id out of the alert key
	 *
	 * @param id
	 *            in the form: tripId_country
	 * @return extracted trip id
	 */
	static String extractTripId(String id) {
		String cname = "";
		if (StringUtils.isNotEmpty(id)) {
			// The text before the first underscore: "T1_France" gives "T1". An id without an
			// underscore is returned whole.
			cname = id.split("_")[0];
		}
		return cname;
	}

	public static boolean isCriticalSeverity(SeverityLevel severityLevel) {
		if ((severityLevel == SeverityLevel.SEVERITY_3) || (severityLevel == SeverityLevel.SEVERITY_4)) {
			return true;
		}
		return false;
	}
}

/*
 * Loads the localized business and economy cabin labels from app resources on first request and
 * keeps them in per-instance fields, so later calls skip the resource lookup.
 */
package flight.dorrovik.pojo;

import android.content.Context;

import com.galletix.cwttogo.R;

abstract class CabinClassCache {

	/**
	 * transient keeps these cached labels out of Java serialization.
	 */
	protected transient volatile String cachedCabinClassEconomy = null;
	protected transient volatile String cachedCabinClassBusiness = null;

	String getCabinClassBusiness(Context context) {
		// The volatile field is read once into a local; two threads may both miss and load, each
		// storing its own result.
		String result = cachedCabinClassBusiness;
		if (result == null) {
			result = context.getString(R.string.cabin_class_business);
			cachedCabinClassBusiness = result;
		}
		return result;
	}

	String getCabinClassEconomy(Context context) {
		String result = cachedCabinClassEconomy;
		if (result == null) {
			result = context.getString(R.string.cabin_class_economy);
			cachedCabinClassEconomy = result;
		}
		return result;
	}
}

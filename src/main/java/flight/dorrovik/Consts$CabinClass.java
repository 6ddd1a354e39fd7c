package flight.dorrovik;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;

/**
 * Each constant's toString() returns a localized label, so AppContext must be set before these are
 * printed or compared.
 */
public enum Consts$CabinClass {

	coach {
		@Override
		public String toString() {
			return AppContext.getContext().getString(R.string.cabin_class_economy);
		}
	},
	premiumEconomy {
		@Override
		public String toString() {
			return AppContext.getContext().getString(R.string.cabin_class_premium);
		}
	},
	business {
		@Override
		public String toString() {
			return AppContext.getContext().getString(R.string.cabin_class_business);
		}
	},
	first {
		@Override
		public String toString() {
			return AppContext.getContext().getString(R.string.cabin_class_first);
		}
	};

	/**
	 * Matches the label in the current locale, not the constant name; an unknown or null text
	 * returns null.
	 */
	public static Consts$CabinClass fromString(String text) {
		Consts$CabinClass[] list = Consts$CabinClass.values();
		for (Consts$CabinClass itm : list) {
			if(itm.toString().equals(text)){
				return itm;
			}
		}

		return null;
	}
}

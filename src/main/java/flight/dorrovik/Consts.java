/*
 * Cabin classes whose display text is a localized string, looked up again on every toString call,
 * and the payment states of a booking.
 */
package flight.dorrovik;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;

public final class Consts {

	public enum CabinClass {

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
		 * Matches on the localized label, not the constant name, so the text must come from the
		 * current locale's strings; an unknown label or null gives null.
		 */
		public static CabinClass fromString(String text) {
			CabinClass[] list = CabinClass.values();
			for (CabinClass itm : list) {
				if(itm.toString().equals(text)){
					return itm;
				}
			}

			return null;
		}
	}

	public enum PAYMENT_STATE {

		PAYMENT_STATE_CDRS, PAYMENT_STATE_RESERVATION, PAYMENT_STATE_RESERVATION_AIRHUB, PAYMENT_STATE_REASON_CODE, PAYMENT_STATE_CREDIT_CARD_VALIDATION, PAYMENT_STATE_CONFIRMATION, PAYMENT_STATE_CONFIRMATION_AIRHUB, PAYMENT_STATE_CDRS_AIRHUB

	}
}

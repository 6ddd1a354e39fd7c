/*
 * Collects the cardholder, card and traveler address data for a flight card payment, decides
 * whether a personal address, a billing address or both still have to be entered, and builds the
 * view state for that case. create runs initialize, which converts and validates the traveler and
 * card billing addresses once and stores the results as flags. getMode and the needs predicates
 * read only those stored fields. Callers check getMode before calling getSingleState (mode 1) or
 * getDualState (mode 2), and each throws IllegalStateException in any other mode; both copy the
 * stored addresses and fill gaps from a FlightDataStorage through mergeAddresses. externalize and
 * internalize carry the state through persistence and must keep the same field order.
 */
package beldezo.creditcard.address;

import android.content.Context;
import android.text.Html;

import beldezo.creditcard.BookingBillingAddress;
import beldezo.creditcard.PaymentControllerCreditCard;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.StringUtils;

import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.ExtTravelerAddress;
import flight.dorrovik.apigateway.ExtTravelerInfo;
import flight.dorrovik.apigateway.ExtTravelerPersonalIds;
import flight.dorrovik.controller.BookingRequests;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FlightPaymentMissingAddressState implements Persistable {

    private String cardholderName;
    /**
     * Set from the card number; AddressMode.getLabel shows it, or "-" when it is blank.
     */
    private String cardLabel;

    /**
     * True when the traveler's personal ids say an address is required; together with a null
     * personalAddress this makes needsPersonalAddress true.
     */
    private boolean personalAddressNeeded;
    /**
     * Set in initialize only to an address that passed the validator, either the preferred address
     * or the converted traveler address; null while a personal address is still needed.
     */
    private AddressValue personalAddress;
    /**
     * Converted traveler address that failed validation; it is used as the starting value for the
     * personal address when personalAddress is null.
     */
    private AddressValue fallbackPersonalAddress;

    /**
     * Result of the low-cost payment eligibility check; while it is false, needsBillingAddress is
     * false whatever the billing fields hold.
     */
    private boolean flightNeedsAddress;
    /**
     * Set from the card's readOnly flag; when true, neither getPendingBillingAddress nor
     * getBillingOnlyAddress returns billingAddress.
     */
    private boolean billingAddressDisabled;
    /**
     * Validator result for billingAddress at initialize time; it is false as well when the card
     * has no billing address at all.
     */
    private boolean billingAddressValid;
    private AddressValue billingAddress;

    /**
     * Transient and built lazily by getValidator, so it is not written by externalize and is
     * created again on first use after internalize.
     */
    private transient AddressComponentValidationHelper validator;

	/**
	 * Holds one address choice and does not change after construction: the constructor copies each
	 * non-null address, so later edits to the caller's objects do not reach it. Single-address
	 * options fill either the first and second slots or the third and fourth; the dual option
	 * fills all four. different is null when no comparison could be made.
	 */
	public static class MissingAddressOption {

        private final String label;
        private final AddressValue firstAddress;
        private final AddressValue secondAddress;
        private final AddressValue thirdAddress;
        private final AddressValue fourthAddress;
        private final Boolean different;

        public MissingAddressOption(String label,
                                    AddressValue firstAddress,
                                    AddressValue secondAddress,
                                    AddressValue thirdAddress,
                                    AddressValue fourthAddress,
                                    Boolean different) {

            this.label = label;

            this.firstAddress = (null == firstAddress) ? null : firstAddress.copy();
            this.secondAddress = (null == secondAddress) ? null : secondAddress.copy();
            this.thirdAddress = (null == thirdAddress) ? null : thirdAddress.copy();
            this.fourthAddress = (null == fourthAddress) ? null : fourthAddress.copy();

            this.different = different;
        }

        public AddressValue getFourthAddress() {
            return fourthAddress;
        }

        public Boolean getDifferent() {
            return different;
        }

        public AddressValue getThirdAddress() {
            return thirdAddress;
        }

        /**
         * Converts only the third slot, so options built by createPrimaryOption always return null
         * here.
         */
        public BookingBillingAddress getBookingBillingAddress() {
            return (null == thirdAddress) ? null : thirdAddress.toBookingAddress();
        }

        public AddressValue getFirstAddress() {
            return firstAddress;
        }

        public AddressValue getSecondAddress() {
            return secondAddress;
        }

        /**
         * label is the cardholder name given at creation by every factory method shown, so this
         * compares against that name, null-aware.
         */
        public boolean matchesLabel(String otherLabel) {
		    return com.utils.common.utils.StringUtils.equalsNullable(label, otherLabel);
		}
	}

	/**
	 * Non-static inner class, so each mode belongs to the state object that created it and reads
	 * that object's cardLabel.
	 */
	public abstract class AddressMode {

        AddressMode() {
        }

        public abstract String getTitle(Context context);

	    public abstract int getAddressCount();

        /**
         * Reads the outer cardLabel at call time rather than at construction, so the label follows
         * the current state.
         */
        public String getLabel() {
            String l = cardLabel;
            return StringUtils.isBlank(l) ? "-" : l;
        }
    }

    /**
     * View state for mode 2, where both a personal and a billing address must be entered; it holds
     * the starting values built by resolveDualAddresses, either of which may be null.
     */
    public class DualAddressState extends AddressMode {

        private final AddressValue personalAddress;
        private final AddressValue billingAddress;

        DualAddressState(AddressValue personalAddress, AddressValue billingAddress) {
            this.personalAddress = personalAddress;
            this.billingAddress = billingAddress;
        }

        @Override
        public int getAddressCount() {
            return 2;
        }

        @Override
        public String getTitle(Context context) {
            return context.getString(R.string.flight_payment_missing_address_missing_addresses_title);
        }

        public MissingAddressOption createOption(AddressValue firstAddress,
                                                 AddressValue secondAddress,
                                                 AddressValue thirdAddress,
                                                 AddressValue fourthAddress) {

            // Three-valued: null when the first or third address is absent, otherwise whether they
            // differ by equals, whereas the single-address state compares with matches.
            Boolean different = (null == firstAddress || null == thirdAddress) ? null : !firstAddress.equals(thirdAddress);
            return new MissingAddressOption(cardholderName, firstAddress, secondAddress, thirdAddress, fourthAddress, different);
        }

        public CharSequence getBillingMessage(Context context) {
            // The label is inserted into the resource text before it is parsed as HTML, so markup
            // in the resource is rendered.
            return Html.fromHtml(context.getString(R.string.flight_payment_missing_address_billing_address_for_title_format, getLabel()));
        }

        public AddressValue getBillingAddress() {
            return billingAddress;
        }

        public AddressValue getPersonalAddress() {
            return personalAddress;
        }

        public CharSequence getSummary(Context context) {

            String personalMessage = context.getString(R.string.flight_payment_missing_address_personal_and_billing);

            String html = context.getString(R.string.flight_payment_missing_address_personal_and_billing_format_html,
                                            personalMessage,
                                            getLabel());
            return Html.fromHtml(html);
        }
    }

    /**
     * View state for mode 1, where only one address is needed. mode selects which kind is needed
     * and whether an address of the other kind can be offered; relevantAddress is that offer and
     * otherAddress the starting value for the needed kind.
     */
    public class SingleAddressState extends AddressMode {

        private final int mode;
        private final AddressValue relevantAddress;
        private final AddressValue otherAddress;

        SingleAddressState(int mode, AddressValue relevantAddress, AddressValue otherAddress) {
            super();

            // Sub-modes: 1 = personal address needed, 2 = billing address needed;
            // 3 and 4 are the same but with a valid address of the other kind to offer
            if (null == relevantAddress && mode != 1 && mode != 2) {
                // Without an address to offer, modes 3 and 4 fall back to 1 and 2; for example
                // mode 4 with a null relevantAddress is stored as 2. A value outside 1 to 4 throws
                // here only when relevantAddress is null.
                switch (mode) {
                    case 3:
                        mode = 1;
                        break;
                    case 4:
                        mode = 2;
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid SingleSubMode: " + mode);
                }
            }

            this.mode = mode;
            this.relevantAddress = relevantAddress;
            this.otherAddress = otherAddress;
        }

        @Override
        public int getAddressCount() {
            return 1;
        }

        @Override
        public String getTitle(Context context) {
            // isPersonalMode is true for modes 1 and 3, so those use the personal title.
            return isPersonalMode()
                    ? context.getString(R.string.flight_payment_missing_address_personal_address_missing_title)
                    : context.getString(R.string.billing_address_missing);
        }

        /**
         * Lays out the address as text: each non-blank street line on its own line, then city,
         * state and postal code on one line, then the country on the next. For example "1 Main
         * St", city "Springfield", state "IL", postal "62701", country "France" gives "1 Main
         * St\nSpringfield, IL 62701\nFrance".
         */
        private CharSequence formatAddress(AddressValue addressValue) {

            String addressLine1 = addressValue.getAddressLine1();
            String addressLine2 = addressValue.getAddressLine2();
            String city = addressValue.getCity();
            String country = addressValue.getCountryName();
            String postalCode = addressValue.getPostalCode();
            String state = addressValue.getStateProvinceCode();

            final StringBuilder sb = new StringBuilder();

            if (StringUtils.isNotBlank(addressLine1)) {
                sb.append(addressLine1).append('\n');
            }

            if (StringUtils.isNotBlank(addressLine2)) {
                sb.append(addressLine2).append('\n');
            }

            // separator is what goes before the next part; it stays null until city, state or
            // postal code has been written, so the first of them gets no leading separator.
            String separator = null;

            if (StringUtils.isNotBlank(city)) {
                sb.append(city);
                separator = ", ";
            }

            if (StringUtils.isNotBlank(state)) {
                if (null != separator) {
                    sb.append(separator);
                }
                sb.append(state);
                separator = " ";
            }

            if (StringUtils.isNotBlank(postalCode)) {
                if (null != separator) {
                    sb.append(separator);
                }
                sb.append(postalCode);
                separator = "\n";
            } else if (null != separator) {
                separator = "\n";
            }

            if (StringUtils.isNotBlank(country)) {
                if (null != separator) {
                    sb.append(separator);
                }
                sb.append(country);
            }

            return sb.toString();
        }

        /**
         * Returns null when there is no address to offer or nothing to compare with; otherwise
         * true unless relevantAddress matches the given address.
         */
        private Boolean isDifferentFrom(AddressValue addressValue) {
            Boolean different = null;

            if (!isMissingAddress() && null != addressValue) {
                if (null != relevantAddress) {
                    different = !(relevantAddress.matches(addressValue));
                }
            }

            return different;
        }

        /**
         * Puts the addresses in the third and fourth slots, so getBookingBillingAddress converts
         * firstAddress; the difference flag is still computed against firstAddress.
         */
        public MissingAddressOption createSecondaryOption(AddressValue firstAddress, AddressValue secondAddress) {

            Boolean different = isDifferentFrom(firstAddress);

            return new MissingAddressOption(cardholderName, null, null, firstAddress, secondAddress, different);
        }

        /**
         * Fills the first and second slots and leaves the third empty, so getBookingBillingAddress
         * on this option returns null.
         */
        public MissingAddressOption createPrimaryOption(AddressValue firstAddress, AddressValue secondAddress) {

            Boolean different = isDifferentFrom(firstAddress);

            return new MissingAddressOption(cardholderName, firstAddress, secondAddress, null, null, different);
        }

        public AddressValue getOtherAddress() {
            return otherAddress;
        }

        public CharSequence getPrompt(Context context) {
            if (isPersonalMode()) {
                return context.getString(R.string.flight_payment_missing_address_personal_only);
            }

            String billingPart = context.getString(R.string.flight_payment_missing_address_billing_only);
            String html = context.getString(R.string.flight_payment_missing_address_billing_only_format_html,
                                            billingPart,
                                            getLabel());

            return Html.fromHtml(html);
        }

        /**
         * Only modes 3 and 4 have an address to show. getRelevantAddress cannot throw there,
         * because the constructor turns a null offer in those modes into mode 1 or 2.
         */
        public CharSequence getAddressText(Context context) {
            switch (mode) {
                case 3:
                case 4:
                    return formatAddress(getRelevantAddress());
                case 1:
                case 2:
                    return null;
            }

            return null;
        }

        /**
         * Mode 3 offers the card's billing address for the personal address and mode 4 offers the
         * profile address for the billing address; modes 1 and 2 have nothing to offer, so they
         * return null.
         */
        public CharSequence getActionText(Context context) {
            switch (mode) {
                case 3:
                    return context.getString(R.string.flight_payment_missing_address_use_billing_address_for_title_format, getLabel());
                case 4:
                    return context.getString(R.string.flight_payment_missing_address_use_profile_address_title);
                case 1:
                case 2:
                    return null;
            }
            return null;
        }

        public final boolean isBillingMode() {
            return !isPersonalMode();
        }

        public final boolean isMissingAddress() {
            return null == relevantAddress;
        }

        public final boolean isPersonalMode() {
            // only sub-modes 2 and 4 ask for a billing address
            return mode != 2 && mode != 4;
        }

        public final boolean hasRelevantAddress() {
            return !isMissingAddress();
        }

        /**
         * Throws instead of returning null; callers check hasRelevantAddress first.
         */
        public AddressValue getRelevantAddress() {
            AddressValue addr = relevantAddress;
            if (null == addr) {
                throw new IllegalStateException("null relevant address");
            }
            return addr;
        }
    }

    private static AddressValue copyAddress(AddressValue value) {
        return (null == value) ? null : value.copy();
    }

    /**
     * Returns a copy of first, or a copy of fallback when first is null; null when both are null.
     */
    private static AddressValue copyFirstNonNull(AddressValue first, AddressValue fallback) {
        AddressValue result = copyAddress(first);
        return (null == result) ? copyAddress(fallback) : result;
    }

    /**
     * Lets initialize build at most one CountryNameResolver, share it between the traveler and
     * billing conversions, and build none when neither conversion runs.
     */
    private static CountryNameResolver orNewConverter(Context context, CountryNameResolver converter) {
        return (null == converter) ? new CountryNameResolver(context) : converter;
    }

    /**
     * The two billing getters cover the valid and invalid cases of a card that is not read-only.
     * billingAddr therefore starts as a copy of billingAddress unless billingAddressDisabled is
     * set, in which case it starts null. Storage values only fill gaps: the personal side takes
     * the secondary storage address and the billing side the primary.
     */
    private DualAddressState resolveDualAddresses(FlightDataStorage flightStorage) {

        AddressValue personalAddr = copyFirstNonNull(personalAddress, fallbackPersonalAddress);
        AddressValue billingAddr = copyFirstNonNull(getPendingBillingAddress(), getBillingOnlyAddress());

        if (null != flightStorage) {
            personalAddr = mergeAddresses(personalAddr, flightStorage.getSecondaryAddress());
            billingAddr = mergeAddresses(billingAddr, flightStorage.getPrimaryAddress());
        }

        return new DualAddressState(personalAddr, billingAddr);
    }

    /**
     * When the personal address is needed, the card's valid billing address is the offer and the
     * personal or fallback address is the starting value. Otherwise the stored personal address is
     * the offer and the billing address is the starting value. Only the starting value is merged
     * with storage, using the same secondary and primary pairing as resolveDualAddresses.
     */
    private SingleAddressState resolveSingleState(FlightDataStorage flightStorage) {

        SingleAddressState singleState;

        boolean askPersonalAddress = needsPersonalAddress();

        AddressValue relevantAddress;
        AddressValue otherAddress;

        if (askPersonalAddress) {
            relevantAddress = getPendingBillingAddress();
            otherAddress = copyFirstNonNull(personalAddress, fallbackPersonalAddress);
        } else {
            relevantAddress = personalAddress;
            otherAddress = copyFirstNonNull(getPendingBillingAddress(), getBillingOnlyAddress());
        }

        if (null != flightStorage) {
            AddressValue addressToMerge = (askPersonalAddress)
                    ? flightStorage.getSecondaryAddress()
                    : flightStorage.getPrimaryAddress();
            otherAddress = mergeAddresses(otherAddress, addressToMerge);
        }

        int mode;
        // An offer that fails validation is dropped. For example, an invalid or null
        // personalAddress while billing is needed gives mode 2 with no offer.
        if (getValidator().isValid(relevantAddress)) {
            mode = (askPersonalAddress) ? 3 : 4;
        } else {
            relevantAddress = null;
            mode = (askPersonalAddress) ? 1 : 2;
        }

        singleState = new SingleAddressState(mode, relevantAddress, otherAddress);
        return singleState;
    }

    /**
     * Returns the billing address only while it is invalid and the card is not read-only, so it
     * can fill the billing form; getPendingBillingAddress covers the valid case.
     */
    private AddressValue getBillingOnlyAddress() {
        AddressValue result;

        if (billingAddressValid || billingAddressDisabled) {
            result = null;
        } else {
            result = billingAddress;
        }

        return result;
    }

    /**
     * Returns the billing address only when it passed validation and the card is not read-only.
     */
    private AddressValue getPendingBillingAddress() {
        return (!billingAddressValid || billingAddressDisabled) ? null : billingAddress;
    }

    private AddressComponentValidationHelper getValidator() {
        AddressComponentValidationHelper v = this.validator;
        if (null == v) {
            this.validator = v = new AddressComponentValidationHelper();
        }
        return v;
    }

    /**
     * Fills gaps in mergedAddress in place from otherAddress without mixing parts of two different
     * places. An empty target takes everything. Otherwise country and state are filled only when
     * the country codes are equal or the target has no country. Street lines, city and postal code
     * are copied only when all four are blank in the target and its state was blank or equal to
     * the other's. Both state tests use values from before this call.
     */
    private void mergeFields(AddressValue mergedAddress, AddressValue otherAddress) {
        if (mergedAddress.isEmpty()) {
            mergedAddress.copyFrom(otherAddress);
        } else {
            CountryValue mergedCountry = mergedAddress.getCountry();
            String mergedState = mergedAddress.getStateProvinceCode();
            CountryValue otherCountry = otherAddress.getCountry();
            String otherState = otherAddress.getStateProvinceCode();

            boolean mergedCountryEmpty = mergedCountry.isEmpty();
            boolean sameCountry = com.utils.common.utils.StringUtils.equalsNullable(mergedCountry.getCountryCode(), otherCountry.getCountryCode());
            boolean mergedStateEmpty = StringUtils.isBlank(mergedState);
            boolean sameState = com.utils.common.utils.StringUtils.equalsNullable(mergedState, otherState);
            // Example: target country FR and other country DE have different codes and the target
            // country is not empty, so nothing changes.
            if (sameCountry || mergedCountryEmpty) {
                if (mergedCountryEmpty) {
                    if (mergedStateEmpty || sameState) {
                        // No country here: take country and missing state from the other address
                        if (!otherCountry.isEmpty()) {
                            mergedAddress.setCountry(otherCountry);
                        }
                        if (mergedStateEmpty && StringUtils.isNotBlank(otherState)) {
                            mergedAddress.setStateProvinceCode(otherState);
                        }
                    } else {
                        // if state code does not match, do not merge
                    }
                } else {
                    // If this country has no name but the other one has, use the other one
                    if (StringUtils.isBlank(mergedCountry.getCountryName()) && StringUtils.isNotBlank(otherCountry.getCountryName())) {
                        mergedAddress.setCountry(otherCountry);
                    }

                    if (mergedStateEmpty && StringUtils.isNotBlank(otherState)) {
                        mergedAddress.setStateProvinceCode(otherState);
                    }
                }

                // Example: target with country US, no state and blank street fields, and other
                // with US, CA and "1 Main St": the block above sets the state to CA, and because
                // the state was blank before, the street line is copied too.
                if (sameState || mergedStateEmpty) {
                    if (StringUtils.isBlank(mergedAddress.getAddressLine1()) &&
                            StringUtils.isBlank(mergedAddress.getAddressLine2()) &&
                            StringUtils.isBlank(mergedAddress.getCity()) &&
                            StringUtils.isBlank(mergedAddress.getPostalCode())) {

                        String l1 = otherAddress.getAddressLine1();
                        String l2 = otherAddress.getAddressLine2();
                        String c = otherAddress.getCity();
                        String pc = otherAddress.getPostalCode();

                        if (StringUtils.isNotBlank(l1)) {
                            mergedAddress.setAddressLine1(l1);
                        }
                        if (StringUtils.isNotBlank(l2)) {
                            mergedAddress.setAddressLine2(l2);
                        }
                        if (StringUtils.isNotBlank(c)) {
                            mergedAddress.setCity(c);

                        }
                        if (StringUtils.isNotBlank(pc)) {
                            mergedAddress.setPostalCode(pc);
                        }
                    }
                } else {
                    // state codes do not match, do not mix the rest of the address
                }

            } else {
                // incompatible country code; avoid merge
            }
        }
    }

    /**
     * Never changes primaryAddress, because it merges into a copy. With a null primary the
     * secondary object itself is returned without copying, and with both null the result is null.
     */
    private AddressValue mergeAddresses(AddressValue primaryAddress,
                                                                 AddressValue secondaryAddress) {
        AddressValue newAddress;

        if (null == primaryAddress) {
            newAddress = secondaryAddress;
        } else {
            newAddress = primaryAddress.copy();

            if (null != secondaryAddress) {
                mergeFields(newAddress, secondaryAddress);
            }
        }

        return newAddress;
    }

    /**
     * Builds and initializes a state in one step; internalize is the other path that fills a bare
     * instance.
     */
    public static FlightPaymentMissingAddressState create(Context context,
                                                          PaymentControllerCreditCard creditCard,
                                                          DorroVikFlight flight1,
                                                          DorroVikFlight flight2,
                                                          ExtTravelerInfo extTravelerInfo,
                                                          AddressValue preferredAddress) {
        FlightPaymentMissingAddressState state = new FlightPaymentMissingAddressState();
        state.initialize(context, creditCard, flight1, flight2, extTravelerInfo, preferredAddress);
        return state;
    }

    /**
     * Personal address priority is a valid preferredAddress, then a valid converted traveler
     * address; an invalid traveler address is kept only as fallbackPersonalAddress. Billing
     * validity is decided here once and stored, and later reads use that stored flag.
     */
    private void initialize(Context context,
                            PaymentControllerCreditCard creditCard,
                            DorroVikFlight flight1,
                            DorroVikFlight flight2,
                            ExtTravelerInfo extTravelerInfo,
                            AddressValue preferredAddress) {

        ExtTravelerPersonalIds personalIds = BookingRequests.getPersonalIds(extTravelerInfo);
        ExtTravelerAddress travelerAddress;
        CountryNameResolver countryNameResolver = null;

        cardholderName = creditCard.sourceName;
        cardLabel = creditCard.cardNumber;

        personalAddressNeeded = null != personalIds && personalIds.needsAddress;
        travelerAddress = (null == personalIds) ? null : personalIds.address;

        // An invalid preferredAddress is dropped completely rather than kept as a fallback.
        if (null != preferredAddress && getValidator().isValid(preferredAddress)) {
            personalAddress = preferredAddress.copy();
            fallbackPersonalAddress = null;
        } else if (null != travelerAddress) {

            countryNameResolver = orNewConverter(context, countryNameResolver);

            AddressValue traveler = AddressValue.fromTravelerAddress(countryNameResolver, travelerAddress);

            if (getValidator().isValid(traveler)) {
                personalAddress = traveler;
                fallbackPersonalAddress = null;
            } else {
                personalAddress = null;
                fallbackPersonalAddress = traveler;
            }

        } else {
            personalAddress = null;
            fallbackPersonalAddress = null;
        }

        billingAddressDisabled = creditCard.readOnly;

        BookingBillingAddress ba = creditCard.billingAddress;
        if (null == ba) {
            billingAddress = null;
            billingAddressValid = false;
        } else {
            countryNameResolver = orNewConverter(context, countryNameResolver);

            AddressValue billing = AddressValue.fromBookingAddress(countryNameResolver, ba);
            billingAddress = billing;
            billingAddressValid = getValidator().isValid(billing);
        }

        flightNeedsAddress = BookingRequests.isLowCostPaymentEligible(creditCard, flight1, flight2);
    }

    /**
     * Writes the fields in a fixed order that internalize reads back one for one; adding or
     * reordering a field means changing both methods, or stored states are read into the wrong
     * fields. The validator is not written.
     */
    @Override
    public void externalize(DataOutput dataOutput) throws IOException {
        DataStreams.writeNullableString(dataOutput, cardholderName);
        DataStreams.writeNullableString(dataOutput, cardLabel);
        DataStreams.writeBoolean(dataOutput, personalAddressNeeded);
        DataStreams.writeExternalizable(dataOutput, personalAddress);
        DataStreams.writeExternalizable(dataOutput, fallbackPersonalAddress);
        DataStreams.writeBoolean(dataOutput, flightNeedsAddress);
        DataStreams.writeBoolean(dataOutput, billingAddressValid);
        DataStreams.writeBoolean(dataOutput, billingAddressDisabled);
        DataStreams.writeExternalizable(dataOutput, billingAddress);
    }

    @Override
    public void internalize(DataInput dataInput) throws IOException {

        cardholderName = DataStreams.readNullableString(dataInput);
        cardLabel = DataStreams.readNullableString(dataInput);
        personalAddressNeeded = DataStreams.readBoolean(dataInput);
        personalAddress = (AddressValue) DataStreams.readNullableInstance(AddressValue.class, dataInput);
        fallbackPersonalAddress = (AddressValue) DataStreams.readNullableInstance(AddressValue.class, dataInput);
        flightNeedsAddress = DataStreams.readBoolean(dataInput);
        billingAddressValid = DataStreams.readBoolean(dataInput);
        billingAddressDisabled = DataStreams.readBoolean(dataInput);
        billingAddress = (AddressValue) DataStreams.readNullableInstance(AddressValue.class, dataInput);
    }

    // 0 = no address needed, 1 = one address needed, 2 = both addresses needed
    public int getMode() {

        // Example: a needed personal address with a valid billing address on an eligible flight
        // gives mode 1; both missing gives mode 2.
        boolean needsBillingAddress = needsBillingAddress();
        boolean needsPersonalAddress = needsPersonalAddress();
        int mode;

        if (needsBillingAddress && needsPersonalAddress) {
            mode = 2;
        } else if (!needsBillingAddress && !needsPersonalAddress) {
            mode = 0;
        } else {
            mode = 1;
        }

        return mode;
    }

    public boolean needsAddress() {
        return needsPersonalAddress() || needsBillingAddress();
    }

    /**
     * Returns null unless the traveler's ids require an address and a validated one is stored,
     * which may be the preferred address rather than the traveler's own.
     */
    public ExtTravelerAddress getTravelerAddress() {

        AddressValue pa = personalAddress;
        ExtTravelerAddress travelerAddress;

        if (null == pa || !personalAddressNeeded) {
            travelerAddress = null;
        } else {
            travelerAddress = pa.toTravelerAddress();
        }

        return travelerAddress;
    }

    /**
     * A billing address is needed only for an eligible flight, and then only when the stored one
     * is missing or failed validation; billingAddressDisabled is not read here.
     */
    public boolean needsBillingAddress() {
        return flightNeedsAddress && (!billingAddressValid || null == billingAddress);
    }

    /**
     * fallbackPersonalAddress does not count, since it failed validation.
     */
    public boolean needsPersonalAddress() {
        return personalAddressNeeded && null == personalAddress;
    }

    /**
     * Callers check that getMode returns 2 first; each call builds a new DualAddressState from the
     * current fields.
     */
    public DualAddressState getDualState(FlightDataStorage flightStorage) {

        int mode = getMode();

        if (mode != 2) {
            throw new IllegalStateException("Wrong mode: " + mode);
        }

        return resolveDualAddresses(flightStorage);
    }

    /**
     * Callers check that getMode returns 1 first; each call builds a new SingleAddressState and
     * runs the validator again on the offer.
     */
    public SingleAddressState getSingleState(FlightDataStorage flightStorage) {

        int mode = getMode();

        if (mode != 1) {
            throw new IllegalStateException("Wrong mode: " + mode);
        }

        return resolveSingleState(flightStorage);
    }
}

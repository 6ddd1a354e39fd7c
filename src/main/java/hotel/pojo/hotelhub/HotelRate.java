/*
 * Holds one hotel's rate offer: identifiers, a list of rate plans, display and localized prices,
 * currency, cap-rate values and tax display data. Reference fields treat null as "unset", and the
 * isSet, unset and setIsSet helpers all check or clear that null. The copy constructor backs
 * deepCopy: it rebuilds the rate-plan list from copies of each plan but shares the tax display
 * object. externalize and internalize persist every field through DataStreams in one fixed order,
 * so the two methods must always change together. isExceededCapRate can report true whatever the
 * stored flag says, depending on StubHelper and MockFlags.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.app.MockFlags;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import welderel.mocks.StubHelper;

/**
 * Reference fields use null to mean unset, while primitive fields have no unset state and simply
 * default to 0, 0.0 or false.
 */
public class HotelRate implements KeepPersistable, Cloneable {

    private String hotelId;
    private String name;
    private String channelId;
    /**
     * May be null (unset) or an empty list; getRatesPlaneSize returns 0 in both cases, while
     * isSetRatesPlane tells them apart.
     */
    private List<HotelRatePlan> ratesPlane;
    private double displayPrice;
    private String displayCurrency;
    private boolean exceededCapRate;
    private String channelsTypeNames;
    private boolean scoresEnabled;
    private boolean cpEnabled;
    private double capRate;

    private boolean taxIncluded;
    private boolean taxesDataReliable;

    /**
     * Nullable; it is persisted with writeExternalizable and read back with readNullableInstance,
     * and copies of this rate share the same instance.
     */
    private PropertyAvailabilityTaxDisplayData taxDisplayData;
    private double taxDisplayDisplayPrice;

    /**
     * capRate is a primitive double with no unset state, so whether it was supplied is tracked
     * separately here; only setCapRateSet, the copy constructor and internalize assign it, and the
     * field constructor leaves it false even when it receives a capRate.
     */
    private boolean isCapRateSet;
    private boolean loyaltyPointsExist;
    /**
     * No setter exists, so in this class the value comes only from the copy constructor or
     * internalize; until then it stays 0.0.
     */
    private double localizedPrice;

    /**
     * The Keep annotation stops code shrinking from removing or renaming this no-arg constructor,
     * which internalize-based reading starts from.
     */
    @Keep
    public HotelRate() {
    }

    /**
     * Leaves scoresEnabled, cpEnabled, isCapRateSet, loyaltyPointsExist, the tax display fields
     * and localizedPrice at their defaults.
     */
    public HotelRate(String hotelId, String name, String channelId, List<HotelRatePlan> ratesPlane,
                     double displayPrice, String displayCurrency, boolean exceededCapRate, 
                     String channelsTypeNames, boolean taxIncluded, boolean taxesDataReliable, double capRate) {
        this();
        this.hotelId = hotelId;
        this.name = name;
        this.channelId = channelId;
        this.ratesPlane = ratesPlane;
        this.displayPrice = displayPrice;
        this.displayCurrency = displayCurrency;
        this.exceededCapRate = exceededCapRate;
        this.channelsTypeNames = channelsTypeNames;
        this.taxIncluded = taxIncluded;
        this.taxesDataReliable = taxesDataReliable;
        this.capRate = capRate;
    }

    public String getHotelId() {
        return this.hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void unsetHotelId() {
        this.hotelId = null;
    }

    public boolean isSetHotelId() {
        return this.hotelId != null;
    }

    /**
     * Passing true has no effect; only false clears the field, because "set" here just means
     * non-null.
     */
    public void setHotelIdIsSet(boolean value) {
        if (!value) {
            this.hotelId = null;
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void unsetName() {
        this.name = null;
    }

    public boolean isSetName() {
        return this.name != null;
    }

    public void setNameIsSet(boolean value) {
        if (!value) {
            this.name = null;
        }
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void unsetChannelId() {
        this.channelId = null;
    }

    public boolean isSetChannelId() {
        return this.channelId != null;
    }

    public void setChannelIdIsSet(boolean value) {
        if (!value) {
            this.channelId = null;
        }
    }

    public List<HotelRatePlan> getRatesPlane() {
        return this.ratesPlane;
    }

    /**
     * Returns null rather than an empty iterator when the list is unset, so callers must check for
     * null before iterating.
     */
    public Iterator<HotelRatePlan> getRatesPlaneIterator() {
        return this.ratesPlane == null ? null : this.ratesPlane.iterator();
    }

    public int getRatesPlaneSize() {
        return this.ratesPlane == null ? 0 : this.ratesPlane.size();
    }

    /**
     * Creates the list lazily on the first add, so an unset rate becomes set with one element;
     * duplicates and null elements are appended as given.
     */
    public void addToRatesPlane(HotelRatePlan elt) {
        if (this.ratesPlane == null) {
            this.ratesPlane = new ArrayList<HotelRatePlan>();
        }
        this.ratesPlane.add(elt);
    }

    /**
     * Stores the caller's list itself, so later addToRatesPlane calls change that same list.
     */
    public void setRatesPlane(List<HotelRatePlan> ratesPlane) {
        this.ratesPlane = ratesPlane;
    }

    public void unsetRatesPlane() {
        this.ratesPlane = null;
    }

    public boolean isSetRatesPlane() {
        return this.ratesPlane != null;
    }

    public void setRatesPlaneIsSet(boolean value) {
        if (!value) {
            this.ratesPlane = null;
        }
    }

    public double getDisplayPrice() {
        return this.displayPrice;
    }

    public void setDisplayPrice(double displayPrice) {  
        this.displayPrice = displayPrice;
    }

    public String getDisplayCurrency() {
        return this.displayCurrency;
    }

    public void setDisplayCurrency(String displayCurrency) {
        this.displayCurrency = displayCurrency;
    }

    public void unsetDisplayCurrency() {
        this.displayCurrency = null;
    }

    public boolean isSetDisplayCurrency() {
        return this.displayCurrency != null;
    }

    public void setDisplayCurrencyIsSet(boolean value) {
        if (!value) {
            this.displayCurrency = null;
        }
    }

    // In mock mode the cap rate counts as exceeded unless either flag is set
    public boolean isExceededCapRate() {
        // Only when StubHelper.isOnline() is true and neither MockFlags check reports disabled is
        // the result forced to true; in every other case the stored field is returned. equals, the
        // copy constructor and externalize all read the raw field, not this getter.
        if (StubHelper.isOnline()) {
            if (!MockFlags.isHotelBookingMockDisabled() && !MockFlags.isExceedsAllowanceMockDisabled()) {
                return true;
            } else{
                return exceededCapRate;
            }
        }else{
            return exceededCapRate;
        }
    }

    public void setExceededCapRate(boolean exceededCapRate) {
        this.exceededCapRate = exceededCapRate;
    }

    public boolean isScoresEnabled() {
        return scoresEnabled;
    }

    public boolean isCpEnabled() {
        return cpEnabled;
    }

    public String getChannelsTypeNames() {
        return channelsTypeNames;
    }

    public void setChannelsTypeNames(String channelsTypeNames) {
        this.channelsTypeNames = channelsTypeNames;
    }

    public double getCapRate() {
        return capRate;
    }

    public void setCapRate(double capRate) {
        this.capRate = capRate;
    }

    public boolean isCapRateSet() {
        return isCapRateSet;
    }

    public void setCapRateSet(boolean capRateSet) {
        isCapRateSet = capRateSet;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public boolean isTaxesDataReliable() {
        return taxesDataReliable;
    }

    public void setTaxesDataReliable(boolean isTaxesDataReliable) {
        this.taxesDataReliable = isTaxesDataReliable;
    }

    public PropertyAvailabilityTaxDisplayData getTaxDisplayData() {
        return taxDisplayData;
    }

    public void setTaxDisplayData(
            PropertyAvailabilityTaxDisplayData taxDisplayData) {
        this.taxDisplayData = taxDisplayData;
    }

    public double getTaxDisplayDisplayPrice() {
        return taxDisplayDisplayPrice;
    }

    public void setTaxDisplayDisplayPrice(double taxDisplayDisplayPrice) {
        this.taxDisplayDisplayPrice = taxDisplayDisplayPrice;
    }

    public boolean isLoyaltyPointsExist() {
        return loyaltyPointsExist;
    }

    public void setLoyaltyPointsExist(boolean loyaltyPointsExist) {
        this.loyaltyPointsExist = loyaltyPointsExist;
    }

    public double getLocalizedPrice() {
        return localizedPrice;
    }

    /**
     * Any HotelRate, including a subclass instance, goes to the typed overload; everything else is
     * unequal.
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof HotelRate)
            return this.equals((HotelRate) that);
        return false;
    }

    public boolean equals(HotelRate that) {
        if (that == null)
            return false;
        if (that == this)
            return true;

        // For each nullable field, two unset values count as equal and one set against one unset
        // does not; for example, hotelId null against "" is unequal, because an empty string
        // counts as set.
        boolean this_present_hotelId = true && this.isSetHotelId();
        boolean that_present_hotelId = true && that.isSetHotelId();
        if (this_present_hotelId || that_present_hotelId) {
            if (!(this_present_hotelId && that_present_hotelId))
                return false;
            if (!this.hotelId.equals(that.hotelId))
                return false;
        }

        boolean this_present_name = true && this.isSetName();
        boolean that_present_name = true && that.isSetName();
        if (this_present_name || that_present_name) {
            if (!(this_present_name && that_present_name))
                return false;
            if (!this.name.equals(that.name))
                return false;
        }

        boolean this_present_channelId = true && this.isSetChannelId();
        boolean that_present_channelId = true && that.isSetChannelId();
        if (this_present_channelId || that_present_channelId) {
            if (!(this_present_channelId && that_present_channelId))
                return false;
            if (!this.channelId.equals(that.channelId))
                return false;
        }

        boolean this_present_ratesPlane = true && this.isSetRatesPlane();
        boolean that_present_ratesPlane = true && that.isSetRatesPlane();
        if (this_present_ratesPlane || that_present_ratesPlane) {
            if (!(this_present_ratesPlane && that_present_ratesPlane))
                return false;
            if (!this.ratesPlane.equals(that.ratesPlane))
                return false;
        }

        // Doubles are compared with !=, so 0.0 and -0.0 count as equal, and a NaN price never
        // matches another object's NaN.
        if (this.displayPrice != that.displayPrice)
            return false;

        boolean this_present_displayCurrency = true && this.isSetDisplayCurrency();
        boolean that_present_displayCurrency = true && that.isSetDisplayCurrency();
        if (this_present_displayCurrency || that_present_displayCurrency) {
            if (!(this_present_displayCurrency && that_present_displayCurrency))
                return false;
            if (!this.displayCurrency.equals(that.displayCurrency))
                return false;
        }

        // Only hotelId, name, channelId, ratesPlane, displayPrice, displayCurrency,
        // exceededCapRate, taxDisplayDisplayPrice, taxDisplayData and localizedPrice take part in
        // equality; flags such as taxIncluded and the cap-rate values do not.
        if (this.exceededCapRate != that.exceededCapRate)
            return false;

        if (this.taxDisplayDisplayPrice != that.taxDisplayDisplayPrice) {
            return false;
        }

        if (this.taxDisplayData == null ? that.taxDisplayData != null
                : !this.taxDisplayData.equals(that.taxDisplayData)) {
            return false;
        }

        return this.localizedPrice == that.localizedPrice;
    }

    @Override
    public int hashCode() {
        // The constant result stays consistent with equals whatever fields differ, so every
        // instance falls into the same hash bucket.
        return 0;
    }

    /**
     * Unset reference fields in other stay at their null defaults here, so presence is preserved
     * field by field; other itself must not be null.
     */
    public HotelRate(HotelRate other) {
        if (other.isSetHotelId()) {
            this.hotelId = other.hotelId;
        }
        if (other.isSetName()) {
            this.name = other.name;
        }
        if (other.isSetChannelId()) {
            this.channelId = other.channelId;
        }
        if (other.isSetRatesPlane()) {
            // Builds a new list and a new HotelRatePlan for each element, so changes to the copy's
            // plans do not reach the source.
            List<HotelRatePlan> __this__ratesPlane = new ArrayList<HotelRatePlan>(other.ratesPlane.size());
            for (HotelRatePlan other_element : other.ratesPlane) {
                __this__ratesPlane.add(new HotelRatePlan(other_element));
            }
            this.ratesPlane = __this__ratesPlane;
        }
        this.displayPrice = other.displayPrice;
        if (other.isSetDisplayCurrency()) {
            this.displayCurrency = other.displayCurrency;
        }
        this.exceededCapRate = other.exceededCapRate;
        if (other.channelsTypeNames != null) {
            this.channelsTypeNames = other.channelsTypeNames;
        }
        this.taxIncluded = other.taxIncluded;
        this.taxesDataReliable = other.taxesDataReliable;
        this.capRate = other.capRate;
        this.taxDisplayDisplayPrice = other.taxDisplayDisplayPrice;
        // Unlike the rate plans, the tax display object is copied by reference and shared with the
        // source.
        this.taxDisplayData = other.taxDisplayData;
        this.isCapRateSet = other.isCapRateSet;
        this.loyaltyPointsExist = other.loyaltyPointsExist;
        this.scoresEnabled = other.scoresEnabled;
        this.cpEnabled = other.cpEnabled;
        this.localizedPrice = other.localizedPrice;
    }

    public HotelRate deepCopy() {
        return new HotelRate(this);
    }

    /**
     * Resets only the fields listed here; scoresEnabled, cpEnabled, capRate, isCapRateSet,
     * loyaltyPointsExist, the tax display fields and localizedPrice keep their values.
     */
    public void clear() {
        this.hotelId = null;
        this.name = null;
        this.channelId = null;
        this.ratesPlane = null;
        this.displayPrice = 0.0;
        this.displayCurrency = null;
        this.exceededCapRate = false;
        this.channelsTypeNames = null;
        this.taxIncluded = false;
        this.taxesDataReliable = false;
    }

    @Override
    public String toString() {
        // Covers a subset of the fields for logging; the rate plans are rendered through the
        // list's own toString.
        StringBuilder sb = new StringBuilder("HotelRate(");

        sb.append("hotelId:");
        if (this.hotelId == null) {
            sb.append("null");
        } else {
            sb.append(this.hotelId);
        }
        sb.append(", ");
        sb.append("name:");
        if (this.name == null) {
            sb.append("null");
        } else {
            sb.append(this.name);
        }
        sb.append(", ");
        sb.append("channelId:");
        if (this.channelId == null) {
            sb.append("null");
        } else {
            sb.append(this.channelId);
        }
        sb.append(", ");
        sb.append("ratesPlane:");
        if (this.ratesPlane == null) {
            sb.append("null");
        } else {
            sb.append(this.ratesPlane);
        }
        sb.append(", ");
        sb.append("displayPrice:");
        sb.append(this.displayPrice);
        sb.append(", ");
        sb.append("displayCurrency:");
        if (this.displayCurrency == null) {
            sb.append("null");
        } else {
            sb.append(this.displayCurrency);
        }
        sb.append(", ");
        sb.append("exceededCapRate:");
        sb.append(this.exceededCapRate);
        sb.append(", ");
        sb.append("taxIncluded:");
        sb.append(this.taxIncluded);
        sb.append("taxFlagReliable:");
        sb.append(this.taxesDataReliable);


        sb.append(", ");
        sb.append("channelsTypeName:");
        sb.append(this.channelsTypeNames);
        sb.append(", taxDisplayDisplayPrice");
        sb.append(this.taxDisplayDisplayPrice);


        sb.append(")");
        return sb.toString();
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        // Write order: hotelId, name, channelId, rate plans, displayPrice, displayCurrency,
        // exceededCapRate, channelsTypeNames, loyaltyPointsExist, taxIncluded, taxesDataReliable,
        // scoresEnabled, cpEnabled, isCapRateSet, capRate, taxDisplayDisplayPrice, taxDisplayData,
        // localizedPrice. internalize must read the same sequence, and a new field needs the same
        // position in both.
        DataStreams.writeNullableString(output, this.hotelId);
        DataStreams.writeNullableString(output, this.name);
        DataStreams.writeNullableString(output, this.channelId);
        DataStreams.writeExternalizableCollection(output, this.ratesPlane);
        output.writeDouble(this.displayPrice);
        DataStreams.writeNullableString(output, this.displayCurrency);
        output.writeBoolean(this.exceededCapRate);
        DataStreams.writeNullableString(output, this.channelsTypeNames);
        output.writeBoolean(this.loyaltyPointsExist);
        output.writeBoolean(this.taxIncluded);
        output.writeBoolean(this.taxesDataReliable);
        // These two use the nullable boolean encoding, unlike the plain writeBoolean calls around
        // them, so they must be read back with readNullableBoolean.
        DataStreams.writeNullableBoolean(output, this.scoresEnabled);
        DataStreams.writeNullableBoolean(output, this.cpEnabled);

        output.writeBoolean(isCapRateSet);
        output.writeDouble(capRate);
        output.writeDouble(taxDisplayDisplayPrice);

        DataStreams.writeExternalizable(output, taxDisplayData);

        output.writeDouble(localizedPrice);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        // Reads fields strictly in the order externalize writes them; any mismatch shifts every
        // later value onto the wrong field or fails with an IOException.
        this.hotelId = DataStreams.readNullableString(input);
        this.name = DataStreams.readNullableString(input);
        this.channelId = DataStreams.readNullableString(input);
        // Replaces any existing list with the one read from the stream rather than appending to
        // it.
        this.ratesPlane = DataStreams.readArrayList(HotelRatePlan.class, input, 0);
        this.displayPrice = input.readDouble();
        this.displayCurrency = DataStreams.readNullableString(input);
        this.exceededCapRate = input.readBoolean();
        this.channelsTypeNames = DataStreams.readNullableString(input);
        this.loyaltyPointsExist = input.readBoolean();
        this.taxIncluded = input.readBoolean();
        this.taxesDataReliable = input.readBoolean();
        this.scoresEnabled = DataStreams.readNullableBoolean(input);
        this.cpEnabled = DataStreams.readNullableBoolean(input);

        this.isCapRateSet = input.readBoolean();
        this.capRate = input.readDouble();
        this.taxDisplayDisplayPrice = input.readDouble();

        this.taxDisplayData = (PropertyAvailabilityTaxDisplayData) DataStreams.readNullableInstance(PropertyAvailabilityTaxDisplayData.class, input);

        this.localizedPrice = input.readDouble();
    }
}

/*
 * Holds one hotel search result as a mutable bean covering identity, location, star rating, price
 * range, preference scores, contact and chain codes, reviews and sustainability data. Instances
 * are filled by the full constructor or setters, copied field by field through the copy
 * constructor or deepCopy, and written to and read back from a binary stream by externalize and
 * internalize, which must visit the fields in the same order. Optional string fields use null as
 * their unset state, which the isSet, setIsSet and unset methods test or produce. equals compares
 * all 31 fields, while toString prints most of them, some only when present.
 */
package hotel.pojo.hotelhub;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class CwtHotelResult implements KeepPersistable, Cloneable{
	private String hotelId;
	private String name;
	private double latitude;
	private double longitude;
	private String imageUrl;
	private double starRating;
	private double minPrice;
	private double maxPrice;
	private String chainCode;
	private String policy;
	private String displayGroup;
	/**
	 * toString prints this only when it is greater than zero. The full constructor does not take
	 * it, so it stays 0 unless setWmHotelId or internalize assigns it.
	 */
	private long wmHotelId;
	private int companyPreferredScore;
	private int agencyPreferredScore;
	/**
	 * Kept as a float, but the full constructor accepts a long and getSortingScore truncates back
	 * to long. For example, setSortingScore(7.9f) makes getSortingScore return 7, while toString
	 * and equals still see 7.9.
	 */
	private float sortingScore;
	private boolean userPastHotels;
	private int companyPastHotels;
	private boolean companyPrferred;
	private boolean agencyPreferred;
	private boolean evChargingIncluded;
	private String phoneNumber;
	private String countryCode;
	private String minPriceCurrency;
	private String maxPriceCurrency;
	private String iataCode;
	private String harpChainCode;
	private String harpId;
	/**
	 * May be null. It is held by reference and shared by copies made through the copy constructor.
	 */
	private ArrayList<Review> reviews;
	private boolean enhancedHealthMeasures;
	private Sustainability sustainability;
	private String district;

	/**
	 * Assigns the same values Java already gives these fields by default. The full constructor
	 * runs this first through this().
	 */
	public CwtHotelResult() {
		this.companyPreferredScore = 0;
		this.agencyPreferredScore = 0;
		this.userPastHotels = false;
		this.companyPrferred = false;
		this.agencyPreferred = false;
		this.evChargingIncluded = false;
	}

	/**
	 * wmHotelId, minPriceCurrency, maxPriceCurrency, iataCode, harpChainCode and harpId are not
	 * parameters, so they keep 0 or null until a setter or internalize assigns them. The reviews
	 * list and sustainability object are stored as given, not copied.
	 */
	public CwtHotelResult(
			String hotelId,
			String name,
			double latitude,
			double longitude,
			String imageUrl,
			double starRating,
			double minPrice,
			double maxPrice,
			String chainCode,
			String policy,
			String displayGroup,
			int companyPreferredScore,
			int agencyPreferredScore,
			long sortingScore,
			boolean userPastHotels,
			int companyPastHotels,
			boolean companyPrferred,
			boolean agencyPreferred,
			String phoneNumber,
			String countryCode,
			String district,
			ArrayList<Review> reviews,
			boolean enhancedHealthMeasures,
			Sustainability sustainability,
			boolean evChargingIncluded) {

		this();
		this.hotelId = hotelId;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.imageUrl = imageUrl;
		this.starRating = starRating;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
		this.chainCode = chainCode;
		this.policy = policy;
		this.displayGroup = displayGroup;
		this.companyPreferredScore = companyPreferredScore;
		this.agencyPreferredScore = agencyPreferredScore;
		// The long argument widens implicitly to the float field. getSortingScore later narrows it
		// back with a cast.
		this.sortingScore = sortingScore;
		this.userPastHotels = userPastHotels;
		this.companyPastHotels = companyPastHotels;
		this.companyPrferred = companyPrferred;
		this.agencyPreferred = agencyPreferred;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.district = district;
		this.reviews = reviews;
		this.enhancedHealthMeasures = enhancedHealthMeasures;
		this.sustainability = sustainability;
		this.evChargingIncluded = evChargingIncluded;
	}


	/**
	 * Builds a field-by-field copy of other without calling this(); every primitive takes its
	 * value from other anyway. Passing null fails with a NullPointerException at the first
	 * isSetHotelId call.
	 */
	public CwtHotelResult(CwtHotelResult other) {
		// Each guard skips copying only when the source string is null. The target field is then
		// left at its own null default, so the outcome equals a plain assignment.
		if (other.isSetHotelId()) {
			this.hotelId = other.hotelId;
		}
		if (other.isSetName()) {
			this.name = other.name;
		}
		this.latitude = other.latitude;
		this.longitude = other.longitude;
		if (other.isSetImageUrl()) {
			this.imageUrl = other.imageUrl;
		}
		this.starRating = other.starRating;
		this.minPrice = other.minPrice;
		this.maxPrice = other.maxPrice;
		if (other.isSetChainCode()) {
			this.chainCode = other.chainCode;
		}
		if (other.isSetPolicy()) {
			this.policy = other.policy;
		}
		if (other.isSetDisplayGroup()) {
			this.displayGroup = other.displayGroup;
		}
		this.wmHotelId = other.wmHotelId;
		this.companyPreferredScore = other.companyPreferredScore;
		this.agencyPreferredScore = other.agencyPreferredScore;
		this.sortingScore = other.sortingScore;
		this.userPastHotels = other.userPastHotels;
		this.companyPastHotels = other.companyPastHotels;
		this.companyPrferred = other.companyPrferred;
		this.agencyPreferred = other.agencyPreferred;
		if (other.isSetPhoneNumber()) {
			this.phoneNumber = other.phoneNumber;
		}
		if (other.isSetCountryCode()) {
			this.countryCode = other.countryCode;
		}
		if (other.isSetMinPriceCurrency()) {
			this.minPriceCurrency = other.minPriceCurrency;
		}
		if (other.isSetMaxPriceCurrency()) {
			this.maxPriceCurrency = other.maxPriceCurrency;
		}
		if (other.isSetIataCode()) {
			this.iataCode = other.iataCode;
		}
		// district has no isSet method and is copied as is, null included.
		this.district = other.district;

		// The harp fields have no isSet methods, so the getters serve as their null checks.
		if(other.getHarpChainCode()!= null){
			harpChainCode = other.harpChainCode;
		}

		if(other.getHarpId()!= null){
			harpId = other.harpId;
		}

    	// reviews and sustainability are copied by reference. The copy and the source therefore
    	// share one list, and a review added through either one shows in both.
    	this.reviews = other.reviews;
    	
    	this.enhancedHealthMeasures = other.enhancedHealthMeasures;
    	this.sustainability = other.sustainability;
		
		this.evChargingIncluded =  other.evChargingIncluded;
    }
    

	/**
	 * Puts each field assigned below back to null, 0 or false. These are the values a new
	 * no-argument instance holds for them.
	 */
	public void clear() {
		this.hotelId = null;
		this.name = null;
		this.latitude = 0.0;
		this.longitude = 0.0;
		this.imageUrl = null;
		this.starRating = 0.0;
		this.minPrice = 0.0;
		this.maxPrice = 0.0;
		this.chainCode = null;
		this.policy = null;
		this.displayGroup = null;
		this.wmHotelId = 0;
		this.companyPreferredScore = 0;
		this.agencyPreferredScore = 0;
		this.sortingScore = 0;
		this.userPastHotels = false;
		this.companyPastHotels = 0;
		this.companyPrferred = false;
		this.agencyPreferred = false;
		this.phoneNumber = null;
		this.countryCode = null;
		this.minPriceCurrency = null;
		this.maxPriceCurrency = null;
		this.iataCode = null;
		this.harpChainCode = null;
		this.harpId = null;
		this.reviews = null;
		this.enhancedHealthMeasures = false;
		this.sustainability = null;
		this.evChargingIncluded = false;
	}

	/**
	 * A new top-level object comes from the copy constructor. The reviews list and sustainability
	 * object stay shared with this instance, as described there.
	 */
	public CwtHotelResult deepCopy() {
		return new CwtHotelResult(this);
	}

	/**
	 * Any instance that passes instanceof CwtHotelResult, a subclass included, is compared field
	 * by field. Doubles and the float use Double.compare and Float.compare, so NaN equals NaN but
	 * 0.0 and -0.0 differ. Strings, reviews and sustainability go through Objects.equals, where
	 * two nulls count as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}
		if (other instanceof CwtHotelResult) {
			CwtHotelResult that = (CwtHotelResult) other;
			return Objects.equals(hotelId, that.hotelId) && Objects.equals(name, that.name)
					&& Double.compare(latitude, that.latitude) == 0
					&& Double.compare(longitude, that.longitude) == 0
					&& Objects.equals(imageUrl, that.imageUrl)
					&& Double.compare(starRating, that.starRating) == 0
					&& Double.compare(minPrice, that.minPrice) == 0
					&& Double.compare(maxPrice, that.maxPrice) == 0
					&& Objects.equals(chainCode, that.chainCode) && Objects.equals(policy, that.policy)
					&& Objects.equals(displayGroup, that.displayGroup) && wmHotelId == that.wmHotelId
					&& companyPreferredScore == that.companyPreferredScore
					&& agencyPreferredScore == that.agencyPreferredScore
					&& Float.compare(sortingScore, that.sortingScore) == 0
					&& userPastHotels == that.userPastHotels
					&& companyPastHotels == that.companyPastHotels
					&& companyPrferred == that.companyPrferred
					&& agencyPreferred == that.agencyPreferred
					&& evChargingIncluded == that.evChargingIncluded
					&& Objects.equals(phoneNumber, that.phoneNumber) && Objects.equals(countryCode, that.countryCode)
					&& Objects.equals(minPriceCurrency, that.minPriceCurrency)
					&& Objects.equals(maxPriceCurrency, that.maxPriceCurrency)
					&& Objects.equals(iataCode, that.iataCode) && Objects.equals(harpChainCode, that.harpChainCode)
					&& Objects.equals(harpId, that.harpId) && Objects.equals(district, that.district)
					&& Objects.equals(reviews, that.reviews)
					&& enhancedHealthMeasures == that.enhancedHealthMeasures
					&& Objects.equals(sustainability, that.sustainability);
		}
		return false;
	}

	/**
	 * Every instance returns 0. Objects that equals treats as equal therefore always share a hash
	 * code, as the Object contract requires.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * The write order here is the binary layout. internalize reads the same sequence, so any field
	 * added, removed or moved must change both methods at the same position, or every later field
	 * is read from the wrong bytes.
	 */
	@Override
	public void externalize(DataOutput out) throws IOException {
		// writeNullableString lets a null string be written and later read back as null by
		// readNullableString.
		DataStreams.writeNullableString(out, hotelId);
		DataStreams.writeNullableString(out, name);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		DataStreams.writeNullableString(out, imageUrl);
		out.writeDouble(starRating);
		out.writeDouble(minPrice);
		out.writeDouble(maxPrice);
		DataStreams.writeNullableString(out, chainCode);
		DataStreams.writeNullableString(out, policy);
		DataStreams.writeNullableString(out, displayGroup);
		out.writeLong(wmHotelId);
		out.writeInt(companyPreferredScore);
		out.writeInt(agencyPreferredScore);
		out.writeFloat(sortingScore);
		out.writeBoolean(userPastHotels);
		out.writeInt(companyPastHotels);
		out.writeBoolean(companyPrferred);
		out.writeBoolean(agencyPreferred);
		DataStreams.writeNullableString(out, phoneNumber);
		DataStreams.writeNullableString(out, countryCode);
		DataStreams.writeNullableString(out, minPriceCurrency);
		DataStreams.writeNullableString(out, maxPriceCurrency);
		DataStreams.writeNullableString(out, iataCode);
		DataStreams.writeNullableString(out, harpChainCode);
		DataStreams.writeNullableString(out, harpId);
		DataStreams.writeNullableString(out, district);
		// Paired with DataStreams.readArrayList in internalize. The list may be null here, as the
		// field allows.
		DataStreams.writeList(out, reviews);
		out.writeBoolean(enhancedHealthMeasures);
		// Paired with DataStreams.readNullableInstance in internalize, which reads the object
		// written here back as a Sustainability.
		DataStreams.writeExternalizable(out, sustainability);
		out.writeBoolean(evChargingIncluded);
	}

	/**
	 * Overwrites every field in the order externalize wrote them. If an IOException stops the read
	 * partway, the fields already read hold new values and the rest keep their old ones.
	 */
	@Override
	public void internalize(DataInput in) throws IOException {
		hotelId = DataStreams.readNullableString(in);
		name = DataStreams.readNullableString(in);
		latitude = in.readDouble();
		longitude = in.readDouble();
		imageUrl = DataStreams.readNullableString(in);
		starRating = in.readDouble();
		minPrice = in.readDouble();
		maxPrice = in.readDouble();
		chainCode = DataStreams.readNullableString(in);
		policy = DataStreams.readNullableString(in);
		displayGroup = DataStreams.readNullableString(in);
		wmHotelId = in.readLong();
		companyPreferredScore = in.readInt();
		agencyPreferredScore = in.readInt();
		sortingScore = in.readFloat();
		userPastHotels = in.readBoolean();
		companyPastHotels = in.readInt();
		companyPrferred = in.readBoolean();
		agencyPreferred = in.readBoolean();
		phoneNumber = DataStreams.readNullableString(in);
		countryCode = DataStreams.readNullableString(in);
		minPriceCurrency = DataStreams.readNullableString(in);
		maxPriceCurrency = DataStreams.readNullableString(in);
		iataCode = DataStreams.readNullableString(in);
		harpChainCode = DataStreams.readNullableString(in);
		harpId = DataStreams.readNullableString(in);
		district = DataStreams.readNullableString(in);
		// Review.class tells DataStreams which type to build for each list element.
		reviews = DataStreams.readArrayList(Review.class, in, 50);
		enhancedHealthMeasures = in.readBoolean();
		// The cast narrows what readNullableInstance returns to the field's type.
		sustainability = (Sustainability) DataStreams.readNullableInstance(Sustainability.class, in);
		evChargingIncluded = in.readBoolean();
	}

	public int getAgencyPreferredScore() {
		return agencyPreferredScore;
	}

	public String getChainCode() {
		return chainCode;
	}

	public int getCompanyPastHotels() {
		return companyPastHotels;
	}

	public int getCompanyPreferredScore() {
		return companyPreferredScore;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getDisplayGroup() {
		return displayGroup;
	}

	public String getDistrict() {
		return district;
	}

	public String getHarpChainCode() {
		return harpChainCode;
	}

	public String getHarpId() {
		return harpId;
	}

	public String getHotelId() {
		return hotelId;
	}

	public String getIataCode() {
		return iataCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public String getMaxPriceCurrency() {
		return maxPriceCurrency;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public String getMinPriceCurrency() {
		return minPriceCurrency;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPolicy() {
		return policy;
	}

	public ArrayList<Review> getReviews() {
		return reviews;
	}

	/**
	 * The cast truncates toward zero: 7.9f gives 7 and -2.5f gives -2.
	 */
	public long getSortingScore() {
		return (long) sortingScore;
	}

	public double getStarRating() {
		return starRating;
	}

	public Sustainability getSustainability() {
		return sustainability;
	}

	public long getWmHotelId() {
		return wmHotelId;
	}

	public boolean isAgencyPreferred() {
		return agencyPreferred;
	}

	public boolean isCompanyPrferred() {
		return companyPrferred;
	}

	public boolean isEnhancedHealthMeasures() {
		return enhancedHealthMeasures;
	}

	public boolean isEvChargingIncluded() {
		return evChargingIncluded;
	}

	/**
	 * Here "set" means only non-null; an empty string counts as set. The copy constructor and
	 * toString use these checks to decide whether to copy or print a field.
	 */
	public boolean isSetChainCode() {
		return this.chainCode != null;
	}

	public boolean isSetCountryCode() {
		return this.countryCode != null;
	}

	public boolean isSetDisplayGroup() {
		return this.displayGroup != null;
	}

	public boolean isSetHotelId() {
		return this.hotelId != null;
	}

	public boolean isSetIataCode() {
		return this.iataCode != null;
	}

	public boolean isSetImageUrl() {
		return this.imageUrl != null;
	}

	public boolean isSetMaxPriceCurrency() {
		return this.maxPriceCurrency != null;
	}

	public boolean isSetMinPriceCurrency() {
		return this.minPriceCurrency != null;
	}

	public boolean isSetName() {
		return this.name != null;
	}

	public boolean isSetPhoneNumber() {
		return this.phoneNumber != null;
	}

	public boolean isSetPolicy() {
		return this.policy != null;
	}

	public boolean isUserPastHotels() {
		return userPastHotels;
	}

	public void setAgencyPreferred(boolean agencyPreferred) {
		this.agencyPreferred = agencyPreferred;
	}

	public void setAgencyPreferredScore(int agencyPreferredScore) {
		this.agencyPreferredScore = agencyPreferredScore;
	}

	public void setChainCode(String chainCode) {
		this.chainCode = chainCode;
	}

	/**
	 * Only false has an effect, clearing the field. Passing true leaves the current value
	 * unchanged and cannot create a value.
	 */
	public void setChainCodeIsSet(boolean set) {
		if(!set)
			this.chainCode = null;
	}

	public void setCompanyPastHotels(int companyPastHotels) {
		this.companyPastHotels = companyPastHotels;
	}

	public void setCompanyPreferredScore(int companyPreferredScore) {
		this.companyPreferredScore = companyPreferredScore;
	}

	public void setCompanyPrferred(boolean companyPrferred) {
		this.companyPrferred = companyPrferred;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCountryCodeIsSet(boolean set) {
		if(!set)
			this.countryCode = null;
	}

	public void setDisplayGroup(String displayGroup) {
		this.displayGroup = displayGroup;
	}

	public void setDisplayGroupIsSet(boolean set) {
		if (!set)
			this.displayGroup = null;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setEnhancedHealthMeasures(boolean enhancedHealthMeasures) {
		this.enhancedHealthMeasures = enhancedHealthMeasures;
	}

	public void setEvChargingIncluded(boolean evChargingIncluded) {
		this.evChargingIncluded = evChargingIncluded;
	}

	/**
	 * Stores the argument into harpChainCode whatever the parameter is called.
	 */
	public void setHarpChainCode(String harpChainId) {
		this.harpChainCode = harpChainId;
	}

	public void setHarpId(String harpId) {
		this.harpId = harpId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public void setHotelIdIsSet(boolean set) {
		if (!set)
			this.hotelId = null;
	}

	public void setIataCode(String iataCode) {
		this.iataCode = iataCode;
	}

	public void setIataCodeIsSet(boolean set) {
		if (!set)
			this.iataCode = null;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageUrlIsSet(boolean set) {
		if (!set)
			this.imageUrl = null;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMaxPriceCurrency(String maxPriceCurrency) {
		this.maxPriceCurrency = maxPriceCurrency;
	}

	public void setMaxPriceCurrencyIsSet(boolean set) {
		if (!set)
			this.maxPriceCurrency = null;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public void setMinPriceCurrency(String minPriceCurrency) {
		this.minPriceCurrency = minPriceCurrency;
	}

	public void setMinPriceCurrencyIsSet(boolean set) {
		if (!set)
			this.minPriceCurrency = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameIsSet(boolean set) {
		if (!set)
			this.name = null;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPhoneNumberIsSet(boolean set) {
		if (!set)
			this.phoneNumber = null;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public void setPolicyIsSet(boolean set) {
		if (!set)
			this.policy = null;
	}

	public void setReviews(ArrayList<Review> reviews) {
		this.reviews = reviews;
	}

	/**
	 * Takes a float, unlike the full constructor's long, so fractional scores can be kept here.
	 * getSortingScore still returns them truncated.
	 */
	public void setSortingScore(float sortingScore) {
		this.sortingScore = sortingScore;
	}

	public void setStarRating(double starRating) {
		this.starRating = starRating;
	}

	public void setSustainability(Sustainability sustainability) {
		this.sustainability = sustainability;
	}

	public void setUserPastHotels(boolean userPastHotels) {
		this.userPastHotels = userPastHotels;
	}

	public void setWmHotelId(long wmHotelId) {
		this.wmHotelId = wmHotelId;
	}

	/**
	 * Builds text of the form CwtHotelResult(hotelId:..., name:..., ...), with absent strings and
	 * a null reviews list written as null. wmHotelId, the two currencies and iataCode appear only
	 * when present, and enhancedHealthMeasures and sustainability are not printed. sortingScore
	 * shows the stored float, such as 7.9, rather than the truncated getter value.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder("CwtHotelResult(");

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
        sb.append("latitude:");
		sb.append(this.latitude);
		sb.append(", ");
        sb.append("longitude:");
		sb.append(this.longitude);        
		sb.append(", ");
        sb.append("imageUrl:");
        if (this.imageUrl == null) {
        	sb.append("null");
        } else {
        	sb.append(this.imageUrl);
        }
		sb.append(", ");
        sb.append("starRating:");
		sb.append(this.starRating);        
		sb.append(", ");
        sb.append("minPrice:");
		sb.append(this.minPrice);        
		sb.append(", ");
        sb.append("maxPrice:");
		sb.append(this.maxPrice);        
		sb.append(", ");
        sb.append("chainCode:");
        if (this.chainCode == null) {
        	sb.append("null");
        } else {
        	sb.append(this.chainCode);
        }
		sb.append(", ");
        sb.append("policy:");
        if (this.policy == null) {
        	sb.append("null");
        } else {
        	sb.append(this.policy);
        }
		sb.append(", ");
        sb.append("displayGroup:");
        if (this.displayGroup == null) {
        	sb.append("null");
        } else {
        	sb.append(this.displayGroup);
        }
		// A value of 0, the default, or a negative value drops both the label and its leading ", "
		// separator.
		if (wmHotelId > 0) {
			sb.append(", ");
	        sb.append("wmHotelId:");
			sb.append(this.wmHotelId);
		}
		sb.append(", ");
        sb.append("companyPreferredScore:");
		sb.append(this.companyPreferredScore);        
		sb.append(", ");
        sb.append("agencyPreferredScore:");
		sb.append(this.agencyPreferredScore);        
		sb.append(", ");
        sb.append("sortingScore:");
		sb.append(this.sortingScore);
		sb.append(", ");
        sb.append("userPastHotels:");
		sb.append(this.userPastHotels);        
		sb.append(", ");
        sb.append("companyPastHotels:");
		sb.append(this.companyPastHotels);        
		sb.append(", ");
        sb.append("companyPrferred:");
		sb.append(this.companyPrferred);        
		sb.append(", ");
        sb.append("agencyPreferred:");
		sb.append(this.agencyPreferred);
		sb.append(", ");
        sb.append("evChargingIncluded:");
		sb.append(this.evChargingIncluded);
		sb.append(", ");
        sb.append("phoneNumber:");
        if (this.phoneNumber == null) {
        	sb.append("null");
        } else {
        	sb.append(this.phoneNumber);
        }
		sb.append(", ");
        sb.append("countryCode:");
        if (this.countryCode == null) {
        	sb.append("null");
        } else {
        	sb.append(this.countryCode);
        }
		// When the currency is null, the whole entry, its separator included, is left out of the
		// text.
		if (isSetMinPriceCurrency()) {
			sb.append(", ");
	        sb.append("minPriceCurrency:");
	        if (this.minPriceCurrency == null) {
	        	sb.append("null");
	        } else {
	        	sb.append(this.minPriceCurrency);
	        }
		}
		if (isSetMaxPriceCurrency()) {
			sb.append(", ");
	        sb.append("maxPriceCurrency:");
	        if (this.maxPriceCurrency == null) {
	        	sb.append("null");
	        } else {
	        	sb.append(this.maxPriceCurrency);
	        }
		}
		if (isSetIataCode()) {
			sb.append(", ");
	        sb.append("iataCode:");
	        if (this.iataCode == null) {
	        	sb.append("null");
	        } else {
	        	sb.append(this.iataCode);
	        }
		}
		sb.append(", ");
        sb.append("harpChainCode:");
        if (this.harpChainCode == null) {
        	sb.append("null");
        } else {
        	sb.append(this.harpChainCode);
        }
		sb.append(", ");
		sb.append("harpId:");
		if (this.harpId == null) {
			sb.append("null");
		} else {
			sb.append(this.harpId);
		}
		sb.append(", ");
		sb.append("district:");
		if (this.district == null) {
			sb.append("null");
		} else {
			sb.append(this.district);
		}
		sb.append(", ");
		sb.append("reviews:");
		if (this.reviews == null) {
			sb.append("null");
		} else {
			// Uses ArrayList.toString, which renders each element through its own toString inside
			// square brackets.
			sb.append(this.reviews.toString());
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Same effect as setChainCodeIsSet(false). The other unset methods below clear their own
	 * fields in the same way.
	 */
	public void unsetChainCode() {
		this.chainCode = null;
	}

	public void unsetCountryCode() {
		this.countryCode = null;
	}

	public void unsetDisplayGroup() {
		this.displayGroup = null;
	}

	public void unsetHotelId() {
		this.hotelId = null;
	}

	public void unsetIataCode() {
		this.iataCode = null;
	}

	public void unsetImageUrl() {
		this.imageUrl = null;
	}

	public void unsetMaxPriceCurrency() {
		this.maxPriceCurrency = null;
	}

	public void unsetMinPriceCurrency() {
		this.minPriceCurrency = null;
	}

	public void unsetName() {
		this.name = null;
	}

	public void unsetPhoneNumber() {
		this.phoneNumber = null;
	}

	public void unsetPolicy() {
		this.policy = null;
	}
}

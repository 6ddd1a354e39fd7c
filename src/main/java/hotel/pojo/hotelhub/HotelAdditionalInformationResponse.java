/*
 * Holds extra detail for one hotel: a response header, amenity and paragraph lists, image strings,
 * address, email and rich-media strings, and loyalty information. Each nullable field has helpers
 * (isSet, set, setIsSet, unset, and for lists addTo, size and iterator) that treat null as not
 * set. The copy constructor builds new lists and new Amenity and ParagraphDescription elements,
 * while externalize and internalize stream all eight fields in one fixed order. equals and
 * toString cover every field except loyaltyInfo, and toString shows richMediaUrl only when it is
 * set.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.welderel.thrift.general.model.Header;

import hotel.pojo.LoyaltyInfo;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotelAdditionalInformationResponse implements KeepPersistable, Cloneable, ResponseWithHeader {
    /**
     * Declared here, unlike in CwtSearchHotelResults where it comes from the base class; getHeader
     * hands out this very object.
     */
    private Header header;
    private List<Amenity> hotelAmenities;
    private List<ParagraphDescription> paragraphDescription;
    /**
     * Image entries kept as plain strings and streamed with the string-list helpers rather than as
     * externalizable objects.
     */
    private List<String> hotelImages;
    private String hotelFullAddress;
    private String hotelEmailAddress;
    private String richMediaUrl;
    /**
     * Not part of equals or toString, but copied by the copy constructor and streamed last by
     * externalize and internalize.
     */
    private LoyaltyInfo loyaltyInfo;

    /**
     * Forwards to the typed overload only for instances of this class or a subclass; null and
     * other types give false.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof HotelAdditionalInformationResponse)
            return this.equals((HotelAdditionalInformationResponse) that);
        return false;
    }

    /**
     * Returns the stored reference itself, so the caller and this response share one Header
     * object.
     */
    @Override
    public Header getHeader() {
        return header;
    }

    /**
     * Applies one rule to each of the seven nullable fields from header to richMediaUrl: set on
     * neither side passes, set on exactly one side fails, set on both requires equal values. For
     * instance, two responses with equal amenity lists but hotelEmailAddress "a" on one and null
     * on the other are unequal. The result never depends on loyaltyInfo.
     */
    public boolean equals(HotelAdditionalInformationResponse that) {
        if (that == null)
            return false;
        if (that == this)
            return true;

        boolean this_present_responseHeader = this.isSetResponseHeader();
        boolean that_present_responseHeader = that.isSetResponseHeader();
        if (this_present_responseHeader || that_present_responseHeader) {
            if (!(this_present_responseHeader && that_present_responseHeader))
                return false;
            if (!this.header.equals(that.header))
                return false;
        }

        boolean this_present_hotelAmenities = this.isSetHotelAmenities();
        boolean that_present_hotelAmenities = that.isSetHotelAmenities();
        if (this_present_hotelAmenities || that_present_hotelAmenities) {
            if (!(this_present_hotelAmenities && that_present_hotelAmenities))
                return false;
            // Relies on Amenity equals for each element; List equality also needs the same length
            // and order.
            if (!this.hotelAmenities.equals(that.hotelAmenities))
                return false;
        }

        boolean this_present_paragraphDescription = this.isSetParagraphDescription();
        boolean that_present_paragraphDescription = that.isSetParagraphDescription();
        if (this_present_paragraphDescription || that_present_paragraphDescription) {
            if (!(this_present_paragraphDescription && that_present_paragraphDescription))
                return false;
            if (!this.paragraphDescription.equals(that.paragraphDescription))
                return false;
        }

        boolean this_present_hotelImages = this.isSetHotelImages();
        boolean that_present_hotelImages = that.isSetHotelImages();
        if (this_present_hotelImages || that_present_hotelImages) {
            if (!(this_present_hotelImages && that_present_hotelImages))
                return false;
            if (!this.hotelImages.equals(that.hotelImages))
                return false;
        }

        boolean this_present_hotelFullAddress = this.isSetHotelFullAddress();
        boolean that_present_hotelFullAddress = that.isSetHotelFullAddress();
        if (this_present_hotelFullAddress || that_present_hotelFullAddress) {
            if (!(this_present_hotelFullAddress && that_present_hotelFullAddress))
                return false;
            if (!this.hotelFullAddress.equals(that.hotelFullAddress))
                return false;
        }

        boolean this_present_hotelEmailAddress = this.isSetHotelEmailAddress();
        boolean that_present_hotelEmailAddress = that.isSetHotelEmailAddress();
        if (this_present_hotelEmailAddress || that_present_hotelEmailAddress) {
            if (!(this_present_hotelEmailAddress && that_present_hotelEmailAddress))
                return false;
            if (!this.hotelEmailAddress.equals(that.hotelEmailAddress))
                return false;
        }

        boolean this_present_richMediaUrl = this.isSetRichMediaUrl();
        boolean that_present_richMediaUrl = that.isSetRichMediaUrl();
        if (this_present_richMediaUrl || that_present_richMediaUrl) {
            if (!(this_present_richMediaUrl && that_present_richMediaUrl))
                return false;
            if (!this.richMediaUrl.equals(that.richMediaUrl))
                return false;
        }

        // Reached only when every set field matched on both sides.
        return true;
    }

    /**
     * The constant means equal instances always share a hash, whatever fields they hold.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Keep
    public HotelAdditionalInformationResponse() {

    }

    /**
     * Builds a copy with new lists: amenities and paragraphs get a new element from each element's
     * copy constructor, and images get a new list holding the same strings. The header and
     * loyaltyInfo objects are shared with other, not rebuilt. Unset lists stay null instead of
     * becoming empty, so isSet results match the source; other must not be null.
     */
    public HotelAdditionalInformationResponse(
            HotelAdditionalInformationResponse other) {
        if (other.isSetResponseHeader()) {
            this.header = other.header;
        }
        if (other.isSetHotelAmenities()) {
            // Sized to the source list so the loop fills it without the list growing.
            List<Amenity> __this__hotelAmenities = new ArrayList<>(other.hotelAmenities.size());
            for (Amenity other_element : other.hotelAmenities) {
                __this__hotelAmenities.add(new Amenity(other_element));
            }
            this.hotelAmenities = __this__hotelAmenities;
        }
        if (other.isSetParagraphDescription()) {
            List<ParagraphDescription> __this__paragraphDescription = new ArrayList<>(other.paragraphDescription.size());
            for (ParagraphDescription other_element : other.paragraphDescription) {
                __this__paragraphDescription.add(new ParagraphDescription(other_element));
            }
            this.paragraphDescription = __this__paragraphDescription;
        }
        if (other.isSetHotelImages()) {
            // Strings cannot change, so a new list of the same strings is enough to keep later
            // list edits apart.
            List<String> __this__hotelImages = new ArrayList<>(other.hotelImages);
            this.hotelImages = __this__hotelImages;
        }
        if (other.isSetHotelFullAddress()) {
            this.hotelFullAddress = other.hotelFullAddress;
        }
        if (other.isSetHotelEmailAddress()) {
            this.hotelEmailAddress = other.hotelEmailAddress;
        }
        if (other.isSetRichMediaUrl()) {
            this.richMediaUrl = other.richMediaUrl;
        }
        // Copied without a check, so a null loyaltyInfo simply stays null.
        this.loyaltyInfo = other.loyaltyInfo;
    }

    public HotelAdditionalInformationResponse deepCopy() {
        return new HotelAdditionalInformationResponse(this);
    }

    /**
     * Creates the list on first use, so adding to an unset field gives a one-element list and
     * makes isSetHotelAmenities true.
     */
    public void addToHotelAmenities(Amenity elem) {
        if (this.hotelAmenities == null) {
            this.hotelAmenities = new ArrayList<>();
        }
        this.hotelAmenities.add(elem);
    }

    /**
     * Same lazy creation as addToHotelAmenities; the list also accepts a null element.
     */
    public void addToHotelImages(String elem) {
        if (this.hotelImages == null) {
            this.hotelImages = new ArrayList<>();
        }
        this.hotelImages.add(elem);
    }

    public void addToParagraphDescription(ParagraphDescription elem) {
        if (this.paragraphDescription == null) {
            this.paragraphDescription = new ArrayList<>();
        }
        this.paragraphDescription.add(elem);
    }

    /**
     * Resets the header and the six other nullable fields to null, after which every isSet check
     * here returns false.
     */
    public void clear() {
        this.header = null;
        this.hotelAmenities = null;
        this.paragraphDescription = null;
        this.hotelImages = null;
        this.hotelFullAddress = null;
        this.hotelEmailAddress = null;
        this.richMediaUrl = null;
    }

    /**
     * Writes header, amenities, paragraphs, images, full address, email, rich-media URL and
     * loyaltyInfo in that order; internalize reads the same sequence, so any change must be made
     * to both.
     */
    @Override
    public void externalize(final DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, this.header);
        DataStreams.writeExternalizableCollection(out, this.hotelAmenities);
        DataStreams.writeExternalizableCollection(out, this.paragraphDescription);
        DataStreams.writeStringList(out, this.hotelImages);
        DataStreams.writeNullableString(out, this.hotelFullAddress);
        DataStreams.writeNullableString(out, this.hotelEmailAddress);
        DataStreams.writeNullableString(out, this.richMediaUrl);
        DataStreams.writeExternalizable(out, loyaltyInfo);
    }

    public List<Amenity> getHotelAmenities() {
        return this.hotelAmenities;
    }

    /**
     * Returns null, not an empty iterator, when the list is unset, so callers check before
     * looping.
     */
    public Iterator<Amenity> getHotelAmenitiesIterator() {
        return (this.hotelAmenities == null) ? null : this.hotelAmenities.iterator();
    }

    /**
     * Gives 0 for both an unset and an empty list; isSetHotelAmenities tells them apart.
     */
    public int getHotelAmenitiesSize() {
        return (this.hotelAmenities == null) ? 0 : this.hotelAmenities.size();
    }

    public String getHotelEmailAddress() {
        return this.hotelEmailAddress;
    }

    public String getHotelFullAddress() {
        return this.hotelFullAddress;
    }

    public List<String> getHotelImages() {
        return this.hotelImages;
    }

    public Iterator<String> getHotelImagesIterator() {
        // Same null-when-unset result as getHotelAmenitiesIterator.
        return (this.hotelImages == null) ? null : this.hotelImages.iterator();
    }

    public int getHotelImagesSize() {
        return (this.hotelImages == null) ? 0 : this.hotelImages.size();
    }

    public LoyaltyInfo getLoyaltyInfo() {
        return loyaltyInfo;
    }

    public List<ParagraphDescription> getParagraphDescription() {
        return this.paragraphDescription;
    }

    public Iterator<ParagraphDescription> getParagraphDescriptionIterator() {
        return (this.paragraphDescription == null) ? null : this.paragraphDescription.iterator();
    }

    public int getParagraphDescriptionSize() {
        return (this.paragraphDescription == null) ? 0 : this.paragraphDescription.size();
    }

    public String getRichMediaUrl() {
        return this.richMediaUrl;
    }

    public boolean isSetHotelAmenities() {
        return this.hotelAmenities != null;
    }

    public boolean isSetHotelEmailAddress() {
        return this.hotelEmailAddress != null;
    }

    public boolean isSetHotelFullAddress() {
        return this.hotelFullAddress != null;
    }

    public boolean isSetHotelImages() {
        return this.hotelImages != null;
    }

    public boolean isSetParagraphDescription() {
        return this.paragraphDescription != null;
    }

    public boolean isSetResponseHeader() {
        return this.header != null;
    }

    public boolean isSetRichMediaUrl() {
        return this.richMediaUrl != null;
    }

    /**
     * Reads fields back in the exact order externalize wrote them; a stream written with a
     * different field layout would misread every later field.
     */
    @Override
    public void internalize(final DataInput in) throws IOException {
        this.header = DataStreams.readNullableInstance(Header.class, in);
        this.hotelAmenities = DataStreams.readArrayList(Amenity.class, in, 0);
        this.paragraphDescription = DataStreams.readArrayList(ParagraphDescription.class, in, 0);
        this.hotelImages = DataStreams.readStringList(in);
        this.hotelFullAddress = DataStreams.readNullableString(in);
        this.hotelEmailAddress = DataStreams.readNullableString(in);
        this.richMediaUrl = DataStreams.readNullableString(in);
        this.loyaltyInfo = DataStreams.readNullableInstance(LoyaltyInfo.class, in);
    }

    /**
     * Stores the reference as given; null is accepted and leaves isSetResponseHeader false.
     */
    public void setHeader(final Header header) {
        this.header = header;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits through either reference
     * show up in both.
     */
    public void setHotelAmenities(
            List<Amenity> hotelAmenities) {
        this.hotelAmenities = hotelAmenities;
    }

    /**
     * True leaves the field as it is; false clears it, the same as unsetHotelAmenities.
     */
    public void setHotelAmenitiesIsSet(final boolean value) {
        if (!value) {
            this.hotelAmenities = null;
        }
    }

    public void setHotelEmailAddress(
            final String hotelEmailAddress) {
        this.hotelEmailAddress = hotelEmailAddress;
    }

    public void setHotelEmailAddressIsSet(final boolean value) {
        if (!value) {
            this.hotelEmailAddress = null;
        }
    }

    public void setHotelFullAddress(
            final String hotelFullAddress) {
        this.hotelFullAddress = hotelFullAddress;
    }

    public void setHotelFullAddressIsSet(final boolean value) {
        if (!value) {
            this.hotelFullAddress = null;
        }
    }

    public void setHotelImages(
            final List<String> hotelImages) {
        this.hotelImages = hotelImages;
    }

    public void setHotelImagesIsSet(final boolean value) {
        if (!value) {
            this.hotelImages = null;
        }
    }

    public void setLoyaltyInfo(LoyaltyInfo loyaltyInfo) {
        this.loyaltyInfo = loyaltyInfo;
    }

    public void setParagraphDescription(
            List<ParagraphDescription> paragraphDescription) {
        this.paragraphDescription = paragraphDescription;
    }

    public void setParagraphDescriptionIsSet(final boolean value) {
        if (!value) {
            this.paragraphDescription = null;
        }
    }

    /**
     * Same pattern as the other IsSet setters: only false has an effect, and it clears the header.
     */
    public void setResponseHeaderIsSet(final boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    public void setRichMediaUrl(
            final String richMediaUrl) {
        this.richMediaUrl = richMediaUrl;
    }

    public void setRichMediaUrlIsSet(final boolean value) {
        if (!value) {
            this.richMediaUrl = null;
        }
    }

    /**
     * Lists each field as name:value separated by commas, printing null for absent ones, except
     * that the richMediaUrl part is added only when that field is set and loyaltyInfo is never
     * shown. For example, a response with only an address prints responseHeader:null,
     * hotelAmenities:null, paragraphDescription:null, hotelImages:null,
     * hotelFullAddress:<address>, hotelEmailAddress:null inside the parentheses.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("HotelAdditionalInformationResponse(");
        buf.append("responseHeader:");
        if (this.header == null) {
            buf.append("null");
        } else {
            buf.append(this.header);
        }
        buf.append(", ");
        buf.append("hotelAmenities:");
        if (this.hotelAmenities == null) {
            buf.append("null");
        } else {
            buf.append(this.hotelAmenities);
        }
        buf.append(", ");
        buf.append("paragraphDescription:");
        if (this.paragraphDescription == null) {
            buf.append("null");
        } else {
            buf.append(this.paragraphDescription);
        }
        buf.append(", ");
        buf.append("hotelImages:");
        if (this.hotelImages == null) {
            buf.append("null");
        } else {
            buf.append(this.hotelImages);
        }
        buf.append(", ");
        buf.append("hotelFullAddress:");
        if (this.hotelFullAddress == null) {
            buf.append("null");
        } else {
            buf.append(this.hotelFullAddress);
        }
        buf.append(", ");
        buf.append("hotelEmailAddress:");
        if (this.hotelEmailAddress == null) {
            buf.append("null");
        } else {
            buf.append(this.hotelEmailAddress);
        }
        // The whole section is skipped when richMediaUrl is null, so the output then closes right
        // after hotelEmailAddress.
        if (this.isSetRichMediaUrl()) {
            buf.append(", ");
            buf.append("richMediaUrl:");
            if (this.richMediaUrl == null) {
                buf.append("null");
            } else {
                buf.append(this.richMediaUrl);
            }
        }
        buf.append(")");
        return buf.toString();
    }

    public void unsetHotelAmenities() {
        this.hotelAmenities = null;
    }

    public void unsetHotelEmailAddress() {
        this.hotelEmailAddress = null;
    }

    public void unsetHotelFullAddress() {
        this.hotelFullAddress = null;
    }

    public void unsetHotelImages() {
        this.hotelImages = null;
    }

    public void unsetParagraphDescription() {
        this.paragraphDescription = null;
    }

    public void unsetResponseHeader() {
        this.header = null;
    }

    public void unsetRichMediaUrl() {
        this.richMediaUrl = null;
    }
}

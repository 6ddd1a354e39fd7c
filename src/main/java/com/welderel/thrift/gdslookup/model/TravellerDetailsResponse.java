/*
 * Holds a response made of five fields: a header, a GDS list, traveller details, a list of
 * GdsCreditCard entries and a list of hotel-chain loyalties. Any field may be null, and null is
 * the single "unset" state checked by the isSet methods, equals and the copy constructor.
 * getHeader satisfies ResponseWithHeader. Each list field also has a size accessor that reports 0
 * when unset, an iterator accessor that returns null when unset, and an addTo method that creates
 * the list on first use. externalize and internalize handle the fields in one fixed order: header,
 * GDS list, traveller details, cards, loyalties. Both methods must keep that same order.
 */
package com.welderel.thrift.gdslookup.model;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.utils.common.utils.DataStreams;
import com.welderel.thrift.general.model.GDS;
import com.welderel.thrift.general.model.Header;
import com.welderel.thrift.general.model.HotelChainLoyalty;
import com.welderel.thrift.general.model.TravellerDetails;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TravellerDetailsResponse implements KeepPersistable, Cloneable, ResponseWithHeader {

    /**
     * Its presence methods are named isSetResponseHeader, setResponseHeaderIsSet and
     * unsetResponseHeader, not after the field.
     */
    private Header header;

    private List<GDS> gdsList;

    private TravellerDetails travellerDetails;

    private List<GdsCreditCard> creditCards;

    /**
     * The four-argument constructor leaves this null. It is filled only by setLoyalties,
     * addToLoyalties, the copy constructor or internalize.
     */
    private List<HotelChainLoyalty> loyalties;


    @Keep
    public TravellerDetailsResponse() {
    }

    /**
     * Stores the given list and object references directly. Later changes the caller makes to
     * those lists are therefore visible through this response. loyalties stays null.
     */
    public TravellerDetailsResponse(final Header header,
                                    final List<GDS> gdsList,
                                    final TravellerDetails travellerDetails,
                                    final List<GdsCreditCard> creditCards) {
        this();
        this.header = header;
        this.gdsList = gdsList;
        this.travellerDetails = travellerDetails;
        this.creditCards = creditCards;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof TravellerDetailsResponse) {
            return this.equals((TravellerDetailsResponse) that);
        }
        return false;
    }

    /**
     * Compares the five fields in turn and returns false at the first mismatch. A field set on
     * only one side is a mismatch. Lists are compared with List.equals, which checks size and then
     * the elements in order. Example: one response with gdsList null and another with an empty
     * gdsList are unequal. Both hold no GDS, but only one has the field set.
     */
    public boolean equals(TravellerDetailsResponse that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }

        boolean this_present_header = true && this.isSetResponseHeader();
        boolean that_present_header = true && that.isSetResponseHeader();
        if (this_present_header || that_present_header) {
            if (!(this_present_header && that_present_header))
                return false;
            if (!this.header.equals(that.header))
                return false;
        }

        boolean this_present_gdsList = true && this.isSetGdsList();
        boolean that_present_gdsList = true && that.isSetGdsList();
        if (this_present_gdsList || that_present_gdsList) {
            if (!(this_present_gdsList && that_present_gdsList))
                return false;
            if (!this.gdsList.equals(that.gdsList))
                return false;
        }

        boolean this_present_travellerDetails = true && this.isSetTravellerDetails();
        boolean that_present_travellerDetails = true && that.isSetTravellerDetails();
        if (this_present_travellerDetails || that_present_travellerDetails) {
            if (!(this_present_travellerDetails && that_present_travellerDetails))
                return false;
            if (!this.travellerDetails.equals(that.travellerDetails))
                return false;
        }

        boolean this_present_creditCards = true && this.isSetCreditCards();
        boolean that_present_creditCards = true && that.isSetCreditCards();
        if (this_present_creditCards || that_present_creditCards) {
            if (!(this_present_creditCards && that_present_creditCards))
                return false;
            if (!this.creditCards.equals(that.creditCards))
                return false;
        }

        boolean this_present_loyalties = true && this.isSetLoyalties();
        boolean that_present_loyalties = true && that.isSetLoyalties();
        if (this_present_loyalties || that_present_loyalties) {
            if (!(this_present_loyalties && that_present_loyalties))
                return false;
            if (!this.loyalties.equals(that.loyalties))
                return false;
        }

        return true;
    }

    /**
     * This is the default copy constructor.
     */
    public TravellerDetailsResponse(TravellerDetailsResponse other) {
        // other is dereferenced, so it must not be null. Each list is rebuilt as a new ArrayList
        // whose elements come from their types' copy constructors. An empty source list therefore
        // yields a new empty list and stays set. An unset field stays null.
        if (other.isSetResponseHeader()) {
            this.header = new Header(other.header);
        }
        if (other.isSetGdsList()) {
            // Sizing the new list to the source size avoids growing it while elements are copied.
            final List<GDS> __this__gdsList = new ArrayList<GDS>(other.gdsList.size());
            for (final GDS __other__element : other.gdsList) {
                __this__gdsList.add(new GDS(__other__element));
            }
            this.gdsList = __this__gdsList;
        }
        if (other.isSetTravellerDetails()) {
            this.travellerDetails = new TravellerDetails(other.travellerDetails);
        }
        if (other.isSetCreditCards()) {
            final List<GdsCreditCard> __this__creditCards = new ArrayList<GdsCreditCard>(other.creditCards.size());
            for (final GdsCreditCard __other__element : other.creditCards) {
                // GdsCreditCard's copy constructor dereferences its argument, so a null entry in
                // creditCards makes this copy throw.
                __this__creditCards.add(new GdsCreditCard(__other__element));
            }
            this.creditCards = __this__creditCards;
        }
        if (other.isSetLoyalties()) {
            final List<HotelChainLoyalty> __this__loyalties = new ArrayList<HotelChainLoyalty>(other.loyalties.size());
            for (final HotelChainLoyalty __other__element : other.loyalties) {
                __this__loyalties.add(new HotelChainLoyalty(__other__element));
            }
            this.loyalties = __this__loyalties;
        }
    }

    /**
     * @return a deep clone of this <code>TravellerDetailsResponse</code>
     */
    public TravellerDetailsResponse deepCopy() {
        return new TravellerDetailsResponse(this);
    }

    @Override
    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * @return if <code>header</code> is not null.
     */
    public boolean isSetResponseHeader() {
        return header != null;
    }

    /**
     * Only false has an effect. true cannot mark the header present without a value, because
     * presence means non-null.
     */
    public void setResponseHeaderIsSet(boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    public java.util.List<GDS> getGdsList() {
        return this.gdsList;
    }

    public int getGdsListSize() {
        // Returns 0 both when the list is unset and when it is empty, so the size alone cannot
        // tell those two states apart.
        return (this.gdsList == null) ? 0: this.gdsList.size();
    }

    public java.util.Iterator<GDS> getGdsListIterator() {
        // Unlike the size accessor, this returns null when the list is unset. Callers must check
        // for null before iterating.
        return (this.gdsList == null) ? null: this.gdsList.iterator();
    }

    public void setGdsList(List<GDS> gdsList) {
        this.gdsList = gdsList;
    }

    /**
     * @return if <code>gdsList</code> is not null.
     */
    public boolean isSetGdsList() {
        return gdsList != null;
    }

    public void setGdsListIsSet(boolean value) {
        if (!value) {
            this.gdsList = null;
        }
    }

    public TravellerDetails getTravellerDetails() {
        return this.travellerDetails;
    }

    public void setTravellerDetails(TravellerDetails travellerDetails) {
        this.travellerDetails = travellerDetails;
    }

    /**
     * @return if <code>travellerDetails</code> is not null.
     */
    public boolean isSetTravellerDetails() {
        return travellerDetails != null;
    }

    public void setTravellerDetailsIsSet(boolean value) {
        if (!value) {
            this.travellerDetails = null;
        }
    }

    public java.util.List<GdsCreditCard> getCreditCards() {
        return this.creditCards;
    }

    public int getCreditCardsSize() {
        return (this.creditCards == null) ? 0: this.creditCards.size();
    }

    public java.util.Iterator<GdsCreditCard> getCreditCardsIterator() {
        return (this.creditCards == null) ? null: this.creditCards.iterator();
    }

    public void setCreditCards(List<GdsCreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    /**
     * @return if <code>creditCards</code> is not null.
     */
    public boolean isSetCreditCards() {
        return creditCards != null;
    }

    public void setCreditCardsIsSet(boolean value) {
        if (!value) {
            this.creditCards = null;
        }
    }

    public java.util.List<HotelChainLoyalty> getLoyalties() {
        return this.loyalties;
    }

    public int getLoyaltiesSize() {
        return (this.loyalties == null) ? 0: this.loyalties.size();
    }

    public java.util.Iterator<HotelChainLoyalty> getLoyaltiesIterator() {
        return (this.loyalties == null) ? null: this.loyalties.iterator();
    }

    public void setLoyalties(List<HotelChainLoyalty> loyalties) {
        this.loyalties = loyalties;
    }

    /**
     * @return if <code>loyalties</code> is not null.
     */
    public boolean isSetLoyalties() {
        return loyalties != null;
    }

    public void setLoyaltiesIsSet(boolean value) {
        if (!value) {
            this.loyalties = null;
        }
    }


    /**
     * Also clears loyalties, which the four-argument constructor never sets.
     */
    public void clear() {
        this.header = null;
        this.gdsList = null;
        this.travellerDetails = null;
        this.creditCards = null;
        this.loyalties = null;
    }

    @Override
    public int hashCode() {
        // Constant for every instance, which keeps it consistent with equals.
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TravellerDetailsResponse(");
        sb.append("responseHeader:");
        if (this.header == null) {
            sb.append("null");
        } else {
            sb.append(this.header);
        }
        sb.append(", ");
        sb.append("gdsList:");
        if (this.gdsList == null) {
            sb.append("null");
        } else {
            sb.append(this.gdsList);
        }
        sb.append(", ");
        sb.append("travellerDetails:");
        if (this.travellerDetails == null) {
            sb.append("null");
        } else {
            sb.append(this.travellerDetails);
        }
        sb.append(", ");
        sb.append("creditCards:");
        if (this.creditCards == null) {
            sb.append("null");
        } else {
            sb.append(this.creditCards);
        }
        // Unset loyalties are left out of the text, while the other four fields print "null".
        // Example: an empty response prints "TravellerDetailsResponse(responseHeader:null,
        // gdsList:null, travellerDetails:null, creditCards:null)". The inner null check cannot be
        // reached, since this branch runs only when the list is set.
        if (isSetLoyalties()) {
            sb.append(", ");
            sb.append("loyalties:");
            if (this.loyalties == null) {
                sb.append("null");
            } else {
                sb.append(this.loyalties);
            }
        }
        sb.append(")");
        return sb.toString();
    }


    public void unsetResponseHeader() {
        this.header = null;
    }

    public void unsetGdsList() {
        this.gdsList = null;
    }

    public void unsetTravellerDetails() {
        this.travellerDetails = null;
    }

    public void unsetCreditCards() {
        this.creditCards = null;
    }

    public void unsetLoyalties() {
        this.loyalties = null;
    }


    /**
     * Creates the list on the first add, so this turns an unset field into a set one. After
     * unsetGdsList, the next add starts from a fresh empty list.
     */
    public void addToGdsList(final GDS gds) {
        if (this.gdsList == null) {
            this.gdsList = new ArrayList<GDS>();
        }
        this.gdsList.add(gds);
    }

    /**
     * Appends the given reference as is. Adding the same card twice stores it twice, and a null
     * card is stored too.
     */
    public void addToCreditCards(final GdsCreditCard creditCard) {
        if (this.creditCards == null) {
            this.creditCards = new ArrayList<GdsCreditCard>();
        }
        this.creditCards.add(creditCard);
    }

    public void addToLoyalties(final HotelChainLoyalty loyalty) {
        if (this.loyalties == null) {
            this.loyalties = new ArrayList<HotelChainLoyalty>();
        }
        this.loyalties.add(loyalty);
    }

    @Override
    public void externalize(final DataOutput dataOutput) throws IOException {
        // The write order here is the layout of the stream. Reordering, adding or removing a field
        // here without the same change in internalize would misread every field after it.
        DataStreams.writeExternalizable(dataOutput, header);
        DataStreams.writeExternalizableCollection(dataOutput, gdsList);
        DataStreams.writeExternalizable(dataOutput, travellerDetails);
        DataStreams.writeExternalizableCollection(dataOutput, creditCards);
        DataStreams.writeExternalizableCollection(dataOutput, loyalties);
    }

    @Override
    public void internalize(final DataInput dataInput) throws IOException {
        // Reads each field from the position that externalize wrote it to: header, GDS list,
        // traveller details, cards, then loyalties. Every field is replaced, including any value
        // set before this call.
        header = (Header) DataStreams.readNullableInstance(Header.class, dataInput);
        gdsList = DataStreams.readArrayList(GDS.class, dataInput, 0);
        travellerDetails = (TravellerDetails) DataStreams.readNullableInstance(TravellerDetails.class, dataInput);
        creditCards = DataStreams.readArrayList(GdsCreditCard.class, dataInput, 0);
        loyalties = DataStreams.readArrayList(HotelChainLoyalty.class, dataInput, 0);
    }


}

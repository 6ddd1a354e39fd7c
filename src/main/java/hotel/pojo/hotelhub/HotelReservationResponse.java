/*
 * Holds the result of a reservation call: a success flag, confirmationNumber, pnr,
 * providerItineraryId, an optional VirtualCard and two optional Header objects. It is persisted
 * through the KeepPersistable externalize/internalize pair. The isSet, unset and IsSet methods
 * treat a null field as absent, and equals, the copy constructor and toString rely on that
 * presence test for header, confirmationNumber and pnr. externalize and internalize must list the
 * fields in the same order, because the stream carries no field names.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.welderel.thrift.general.model.Header;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("all")
public class HotelReservationResponse implements KeepPersistable, Cloneable, ResponseWithHeader {
    /**
     * Returned by getHeader for ResponseWithHeader; the isSetResponseHeader, unsetResponseHeader
     * and setResponseHeaderIsSet methods and the copy constructor all act on this field.
     */
    private Header header;
    private boolean success;
    private String confirmationNumber;
    private String pnr;

    /**
     * Read only by getResponseHeader and hasResponseHeader, and filled only by internalize, since
     * this class has no setter for it.
     */
    private Header responseHeader;
    private VirtualCard virtualCard;
    private String providerItineraryId;

    @Keep
    public HotelReservationResponse() {
        // Do not set default header and response header. The members are used to know
        // if they exist. 
    }

    @Override
    public Header getHeader() {
    	return this.header;
    }

    /**
     * Copies header through Header's own copy constructor, plus success, confirmationNumber, pnr
     * and providerItineraryId; responseHeader and virtualCard stay null in the new instance.
     * Strings are immutable, so sharing their references is enough.
     */
    public HotelReservationResponse(HotelReservationResponse other) {
        if (other.isSetResponseHeader()) {
            this.header = new Header(other.header);
        }
        this.success = other.success;
        if (other.isSetConfirmationNumber()) {
            this.confirmationNumber = other.confirmationNumber;
        }
        if (other.isSetPnr()) {
            this.pnr = other.pnr;
        }
        if (other.isSetProviderItineraryId()) {
            this.providerItineraryId = other.providerItineraryId;
        }
    }

    /**
     * Delegates to the copy constructor, so it copies exactly the same fields.
     */
    public HotelReservationResponse deepCopy() {
        return new HotelReservationResponse(this);
    }

    /**
     * Resets these five fields to their defaults; responseHeader and virtualCard keep their
     * values.
     */
    public void clear() {
        this.header = null;
        this.success = false;
        this.confirmationNumber = null;
        this.pnr = null;
        this.providerItineraryId = null;
    }

    public Header getResponseHeader() {
        return this.responseHeader;
    }

    public void setHeader(Header header) {
    	this.header = header;
    }

    /**
     * Only false has an effect, clearing header; true changes nothing because presence is read
     * from a non-null value.
     */
    public void setResponseHeaderIsSet(boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

	public String getConfirmationNumber() {
        return this.confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public void setConfirmationNumberIsSet(boolean value) {
        if (!value) {
            this.confirmationNumber = null;
        }
    }

    public String getPnr() {
        return this.pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setPnrIsSet(boolean value) {
        if (!value) {
            this.pnr = null;
        }
    }


    /**
     * Presence is read from header, the same field that getHeader returns.
     */
    public boolean isSetResponseHeader() {
        return this.header != null;
    }

    public boolean isSetConfirmationNumber() {
        return this.confirmationNumber != null;
    }

    public boolean isSetPnr() {
        return this.pnr != null;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof HotelReservationResponse)
            return this.equals((HotelReservationResponse)that);
        return false;
    }

    /**
     * Compares header, success, confirmationNumber and pnr; responseHeader, virtualCard and
     * providerItineraryId take no part. A field present on one side and absent on the other makes
     * the objects unequal, and two absent fields count as equal. For example, two responses with
     * success true, both pnr values null and the same confirmationNumber are equal.
     */
    public boolean equals(HotelReservationResponse that) {
        if (that == null)
            return false;
        if (this == that)
            return true;

        boolean this_present_header = this.isSetResponseHeader();
        boolean that_present_header = that.isSetResponseHeader();
        if (this_present_header || that_present_header) {
            if (!(this_present_header && that_present_header))
                return false;
            // Reached only when both headers are non-null, so the call never runs on a null
            // receiver.
            if (!this.header.equals(that.header))
                return false;
        }

        if (this.success != that.success)
            return false;

        boolean this_present_confirmationNumber = this.isSetConfirmationNumber();
        boolean that_present_confirmationNumber = that.isSetConfirmationNumber();
        if (this_present_confirmationNumber || that_present_confirmationNumber) {
            if (!(this_present_confirmationNumber && that_present_confirmationNumber))
                return false;
            if (!this.confirmationNumber.equals(that.confirmationNumber))
                return false;
        }

        boolean this_present_pnr = this.isSetPnr();
        boolean that_present_pnr = that.isSetPnr();
        if (this_present_pnr || that_present_pnr) {
            if (!(this_present_pnr && that_present_pnr))
                return false;
            if (!this.pnr.equals(that.pnr))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A constant value meets the hashCode contract whatever equals decides, because equal
        // objects always share it.
        return 0;
    }

    @Override
    public String toString() {
        // The text labelled responseHeader shows the header field; providerItineraryId is not
        // printed.
        StringBuilder sb = new StringBuilder("HotelReservationResponse(");
        sb.append("responseHeader:");
        if (this.header == null) {
            sb.append("null");
        } else {
            sb.append(this.header);
        }
        sb.append(", ");
        sb.append("success:");
        sb.append(this.success);
        sb.append(", ");
        sb.append("confirmationNumber:");
        if (this.confirmationNumber == null) {
            sb.append("null");
        } else {
            sb.append(this.confirmationNumber);
        }
        sb.append(", ");
        sb.append("pnr:");
        if (this.pnr == null) {
            sb.append("null");
        } else {
            sb.append(this.pnr);
        }
        sb.append(", ");
        sb.append("virtual card:");
        if (this.virtualCard == null) {
            sb.append("null");
        } else {
            sb.append(this.virtualCard.toString());
        }
        sb.append(")");
        return sb.toString();
    }

    public void unsetResponseHeader() {
        this.header = null;
    }


    public void unsetConfirmationNumber() {
        this.confirmationNumber = null;
    }

    public void unsetPnr() {
        this.pnr = null;
    }

	/**
	 * Writes seven fields in a fixed order that internalize reads back one by one. Any added,
	 * removed or reordered field needs the same change in internalize, and data written in the old
	 * order would then be misread.
	 */
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeExternalizable(out, header);
		DataStreams.writeExternalizable(out, this.responseHeader);
		out.writeBoolean(success);
		DataStreams.writeNullableString(out, confirmationNumber);
		DataStreams.writeNullableString(out, pnr);
		DataStreams.writeExternalizable(out, this.virtualCard);
        DataStreams.writeNullableString(out, this.providerItineraryId);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// Mirrors externalize step for step: two Header values, the boolean, two strings, the
		// VirtualCard, then providerItineraryId.
		header = (Header)DataStreams.readNullableInstance(Header.class, in);
		this.responseHeader = (Header)DataStreams.readNullableInstance(Header.class, in);
		success = in.readBoolean();
		confirmationNumber = DataStreams.readNullableString(in);
		pnr = DataStreams.readNullableString(in);
		this.virtualCard = (VirtualCard)DataStreams.readNullableInstance(VirtualCard.class, in);
		providerItineraryId = DataStreams.readNullableString(in);
	}

    /**
     * Tests responseHeader, unlike isSetResponseHeader, which tests header.
     */
    public boolean hasResponseHeader() {
        return responseHeader != null;
    }

    public VirtualCard getVirtualCard() {
        return this.virtualCard;
    }

    public void setVirtualCard(VirtualCard virtualCard) {
        this.virtualCard = virtualCard;
    }

    public String getProviderItineraryId() {
        return this.providerItineraryId;
    }
    
    public void setProviderItineraryId(String providerItineraryId) {
        this.providerItineraryId = providerItineraryId;
    }

    /**
     * As with the other IsSet methods, only false has an effect.
     */
    public void setProviderItineraryIdIsSet(boolean value) {
        if (!value) {
            this.providerItineraryId = null;
        }
    }

    public boolean isSetProviderItineraryId() {
        return this.providerItineraryId != null;
    }

    public void unsetProviderItineraryId() {
        this.providerItineraryId = null;
    }

}

/*
 * Carries a hotel cancellation response: a header, cancellation id, type, a string held in
 * fakeBooking, a string-to-string map of subscriber parameters and a session id. It exposes the
 * header through ResponseWithHeader and persists itself with externalize and internalize, which
 * must keep the same field order. As with the other responses, "set" means non-null, and that rule
 * drives the copy constructor, equals and the clearing setters.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.utils.common.utils.DataStreams;
import com.welderel.thrift.general.model.Header;
import com.welderel.utils.Persistors;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HotelCancelResponse implements Cloneable, ResponseWithHeader, KeepPersistable {

    private Header header;
    private String cancellationId;
    private String type;
    private String fakeBooking;
    private Map<String, String> subscriberParameters;
    private String sessionId;

    /**
     * Keep preserves this constructor through code shrinking, so reflective creation followed by
     * internalize keeps working.
     */
    @Keep
    public HotelCancelResponse() {
    }

    /**
     * Stores every argument by reference; the subscriber map is shared with the caller, not
     * copied.
     */
    public HotelCancelResponse(Header responseHeader, String cancellationId, String type, String fakeBooking,
                               Map<String, String> subscriberParameters, String sessionId) {
        this();
        this.header = responseHeader;
        this.cancellationId = cancellationId;
        this.type = type;
        this.fakeBooking = fakeBooking;
        this.subscriberParameters = subscriberParameters;
        this.sessionId = sessionId;
    }

    /**
     * Satisfies ResponseWithHeader; the matching setter is setResponseHeader, and no setHeader
     * exists.
     */
    @Override
    public Header getHeader() {
        return header;
    }

    /**
     * The header is copied through the Header copy constructor and the map into a new HashMap, so
     * later edits to either map do not affect the other. The strings are shared because they are
     * immutable. Null fields in elem stay null.
     */
    public HotelCancelResponse(final HotelCancelResponse elem) {
        if (elem.isSetResponseHeader()) {
            this.header = new Header(elem.header);
        }
        if (elem.isSetCancellationId()) {
            this.cancellationId = elem.cancellationId;
        }
        if (elem.isSetType()) {
            this.type = elem.type;
        }
        if (elem.isSetFakeBooking()) {
            this.fakeBooking = elem.fakeBooking;
        }
        if (elem.isSetSubscriberParameters()) {
            this.subscriberParameters = new HashMap<String, String>(elem.subscriberParameters);
        }
        if (elem.isSetSessionId()) {
            this.sessionId = elem.sessionId;
        }
    }


    /**
     * Stream layout: header, cancellation id, type, fakeBooking, map, session id. internalize
     * depends on this exact order.
     */
    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeExternalizable(output, this.header);
        DataStreams.writeNullableString(output, this.cancellationId);
        DataStreams.writeNullableString(output, this.type);
        DataStreams.writeNullableString(output, this.fakeBooking);
        // The map is written with the map persistor from Persistors, and internalize reads it back
        // with the same persistor, so the two must stay paired.
        DataStreams.writePersistableMap(Persistors.getMapPersistor(), output, this.subscriberParameters);
        DataStreams.writeNullableString(output, this.sessionId);
    }

    public String getCancellationId() {
        return cancellationId;
    }

    public String getFakeBooking() {
        return fakeBooking;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Map<String, String> getSubscriberParameters() {
        return subscriberParameters;
    }

    /**
     * Returns 0 for both an unset map and an empty one.
     */
    public int getSubscriberParametersSize() {
        return (this.subscriberParameters == null) ? 0 : this.subscriberParameters.size();
    }

    public String getType() {
        return type;
    }


    @Override
    public void internalize(DataInput input) throws IOException {
        this.header = (Header) DataStreams.readNullableInstance(Header.class, input);
        this.cancellationId = DataStreams.readNullableString(input);
        this.type = DataStreams.readNullableString(input);
        this.fakeBooking = DataStreams.readNullableString(input);
        // The cast is unchecked; it relies on the stream holding the string map that externalize
        // wrote.
        this.subscriberParameters = (Map<String, String>) DataStreams.readMap(Persistors.getMapPersistor(), input);
        this.sessionId = DataStreams.readNullableString(input);
    }


    public boolean isSetCancellationId() {
        return cancellationId != null;
    }

    public boolean isSetFakeBooking() {
        return fakeBooking != null;
    }

    public boolean isSetResponseHeader() {
        return header != null;
    }

    public boolean isSetSessionId() {
        return sessionId != null;
    }

    public boolean isSetSubscriberParameters() {
        return subscriberParameters != null;
    }

    public boolean isSetType() {
        return type != null;
    }


    /**
     * Creates a HashMap on first use. A repeated key replaces the earlier value rather than adding
     * a second entry.
     */
    public void putToSubscriberParameters(String key, String val) {
        if (this.subscriberParameters == null) {
            this.subscriberParameters = new HashMap<String, String>();
        }
        this.subscriberParameters.put(key, val);
    }

    public void setCancellationId(String responseCode) {
        this.cancellationId = responseCode;
    }

    /**
     * Passing true is a no-op; only false clears the field.
     */
    public void setCancellationIdIsSet(boolean value) {
        if (!value) {
            this.cancellationId = null;
        }
    }

    public void setFakeBooking(String responseText) {
        this.fakeBooking = responseText;
    }

    public void setFakeBookingIsSet(boolean value) {
        if (!value) {
            this.fakeBooking = null;
        }
    }

    public void setResponseHeader(Header responseHeader) {
        this.header = responseHeader;
    }

    public void setResponseHeaderIsSet(boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionIdIsSet(boolean value) {
        if (!value) {
            this.sessionId = null;
        }
    }

    public void setSubscriberParameters(Map<String, String> subscriberParameters) {
        this.subscriberParameters = subscriberParameters;
    }

    /**
     * Only false has an effect, which is to drop the whole map.
     */
    public void setSubscriberParametersIsSet(boolean value) {
        if (!value) {
            this.subscriberParameters = null;
        }
    }

    public void setType(String transactionId) {
        this.type = transactionId;
    }

    public void setTypeIsSet(boolean value) {
        if (!value) {
            this.type = null;
        }
    }

    /**
     * Null fields print as "null", and the header is labelled responseHeader even though the field
     * is named header.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("HotelCancelResponse(");
        sb.append("responseHeader:");
        if (this.header == null) {
            sb.append("null");
        } else {
            sb.append(this.header);
        }
        sb.append(", ");
        sb.append("cancellationId:");
        if (this.cancellationId == null) {
            sb.append("null");
        } else {
            sb.append(this.cancellationId);
        }
        sb.append(", ");
        sb.append("type:");
        if (this.type == null) {
            sb.append("null");
        } else {
            sb.append(this.type);
        }
        sb.append(", ");
        sb.append("fakeBooking:");
        if (this.fakeBooking == null) {
            sb.append("null");
        } else {
            sb.append(this.fakeBooking);
        }
        sb.append(", ");
        sb.append("subscriberParameters:");
        if (this.subscriberParameters == null) {
            sb.append("null");
        } else {
            sb.append(this.subscriberParameters);
        }
        sb.append(", ");
        sb.append("sessionId:");
        if (this.sessionId == null) {
            sb.append("null");
        } else {
            sb.append(this.sessionId);
        }
        sb.append(")");
        return sb.toString();
    }

    public void unsetCancellationId() {
        this.cancellationId = null;
    }

    public void unsetFakeBooking() {
        this.fakeBooking = null;
    }

    public void unsetResponseHeader() {
        this.header = null;
    }

    public void unsetSessionId() {
        this.sessionId = null;
    }

    public void unsetSubscriberParameters() {
        this.subscriberParameters = null;
    }

    public void unsetType() {
        this.type = null;
    }

    public int hashCode() {
        return 0;
    }


    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof HotelCancelResponse) {
            return this.equals((HotelCancelResponse) that);
        }
        return false;
    }

    /**
     * Each reference field must be either null on both sides or equal on both sides. The map is
     * compared with Map.equals, so entry order does not matter, but a null map and an empty map
     * count as different.
     */
    public boolean equals(HotelCancelResponse that) {
        if (that == null) {
            return false;
        }

        if (that == this) {
            return true;
        }

        boolean this_present_responseHeader = this.isSetResponseHeader();
        boolean that_present_responseHeader = that.isSetResponseHeader();
        if (this_present_responseHeader || that_present_responseHeader) {
            if (!(this_present_responseHeader && that_present_responseHeader)) {
                return false;
            }
            if (!this.header.equals(that.header)) {
                return false;
            }
        }

        boolean this_present_cancellationId = this.isSetCancellationId();
        boolean that_present_cancellationId = that.isSetCancellationId();
        if (this_present_cancellationId || that_present_cancellationId) {
            if (!(this_present_cancellationId && that_present_cancellationId)) {
                return false;
            }
            if (!this.cancellationId.equals(that.cancellationId)) {
                return false;
            }
        }

        boolean this_present_type = this.isSetType();
        boolean that_present_type = that.isSetType();
        if (this_present_type || that_present_type) {
            if (!(this_present_type && that_present_type)) {
                return false;
            }
            if (!this.type.equals(that.type)) {
                return false;
            }
        }

        boolean this_present_fakeBooking = this.isSetFakeBooking();
        boolean that_present_fakeBooking = that.isSetFakeBooking();
        if (this_present_fakeBooking || that_present_fakeBooking) {
            if (!(this_present_fakeBooking && that_present_fakeBooking)) {
                return false;
            }
            if (!this.fakeBooking.equals(that.fakeBooking)) {
                return false;
            }
        }

        boolean this_present_subscriberParameters = this.isSetSubscriberParameters();
        boolean that_present_subscriberParameters = that.isSetSubscriberParameters();
        if (this_present_subscriberParameters || that_present_subscriberParameters) {
            if (!(this_present_subscriberParameters && that_present_subscriberParameters)) {
                return false;
            }
            if (!this.subscriberParameters.equals(that.subscriberParameters)) {
                return false;
            }
        }

        boolean this_present_sessionId = this.isSetSessionId();
        boolean that_present_sessionId = that.isSetSessionId();
        if (this_present_sessionId || that_present_sessionId) {
            if (!(this_present_sessionId && that_present_sessionId)) {
                return false;
            }
            if (!this.sessionId.equals(that.sessionId)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Uses the copy constructor, so the header and map of the copy are new objects.
     */
    public HotelCancelResponse deepCopy() {
        return new HotelCancelResponse(this);
    }


}

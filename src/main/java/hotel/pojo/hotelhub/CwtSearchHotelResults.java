/*
 * Holds one hotel search response, adding display data, a hotel list, session and paging strings,
 * an encouragement-message block and a preferred-hotel flag to the fields of BaseJsonResponse,
 * including its header field. externalize and internalize move these fields through a
 * DataOutput/DataInput stream in one fixed order after the base class's own fields, so the two
 * methods must change together. equals compares header, display data, hotels, session id,
 * next-item token and the flag, and counts a field absent on both sides as a match. The
 * encouragement block takes no part in equality or toString.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.welderel.thrift.general.model.Header;

import hotel.encouragmentmessages.network.response.EncouragementMessageResponse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class CwtSearchHotelResults extends BaseJsonResponse implements KeepPersistable, Cloneable, ResponseWithHeader {
    private CwtDisplayData displayData;
    private List<CwtHotelResult> hotels;
    private String sessionId;
    private String nextItemToken;
    /**
     * Plain boolean, so it is always compared and printed, unlike the nullable fields above it; a
     * new instance holds false.
     */
    private boolean enforcePreferredHotelLogic;
    private EncouragementMessageResponse encourageMessagesRS;

    /**
     * Accepts any Object and forwards to the typed overload only for instances of this class or a
     * subclass; null and other types give false.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof CwtSearchHotelResults)
            return this.equals((CwtSearchHotelResults) that);
        return false;
    }

    /**
     * Returns a new Header built from the inherited header field rather than the field itself,
     * unlike HotelAdditionalInformationResponse.getHeader.
     */
    @Override
    public Header getHeader() {
        return new Header(header);
    }

    /**
     * Walks the nullable fields in turn with one rule: if either side has the field set, both must
     * have it and the values must be equal; if neither has it, the field is skipped. For example,
     * two results whose sessionId is null on both sides and whose hotel lists are equal can still
     * match, while one with sessionId "a" and one with null never do.
     */
    public boolean equals(CwtSearchHotelResults that) {
        if (that == null)
            return false;
        if (that == this)
            return true;

        boolean this_present_header = this.isSetResponseHeader();
        boolean that_present_header = that.isSetResponseHeader();
        if (this_present_header || that_present_header) {
            if (!(this_present_header && that_present_header))
                return false;
            if (!this.header.equals(that.header))
                return false;
        }

        boolean this_present_displayData = this.isSetDisplayData();
        boolean that_present_displayData = that.isSetDisplayData();
        if (this_present_displayData || that_present_displayData) {
            if (!(this_present_displayData && that_present_displayData))
                return false;
            if (!this.displayData.equals(that.displayData))
                return false;
        }

        boolean this_present_hotels = this.isSetHotels();
        boolean that_present_hotels = that.isSetHotels();
        if (this_present_hotels || that_present_hotels) {
            if (!(this_present_hotels && that_present_hotels))
                return false;
            // List equality is element by element and in order, so the same hotels in a different
            // order are unequal.
            if (!this.hotels.equals(that.hotels))
                return false;
        }

        boolean this_present_sessionId = this.isSetSessionId();
        boolean that_present_sessionId = that.isSetSessionId();
        if (this_present_sessionId || that_present_sessionId) {
            if (!(this_present_sessionId && that_present_sessionId))
                return false;
            if (!this.sessionId.equals(that.sessionId))
                return false;
        }

        boolean this_present_nextItemToken = this.isSetNextItemToken();
        boolean that_present_nextItemToken = that.isSetNextItemToken();
        if (this_present_nextItemToken || that_present_nextItemToken) {
            if (!(this_present_nextItemToken && that_present_nextItemToken))
                return false;
            if (!this.nextItemToken.equals(that.nextItemToken))
                return false;
        }

        // Reached only when every nullable field matched, so the flag decides the final answer.
        return this.enforcePreferredHotelLogic == that.enforcePreferredHotelLogic;
    }

    /**
     * The constant means equal instances always share a hash, whatever fields they hold.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Keep
    public CwtSearchHotelResults() {

    }

    /**
     * Sets the header and the four nullable fields back to null, after which each isSet check here
     * returns false.
     */
    public void clear() {
        this.header = null;
        this.displayData = null;
        this.hotels = null;
        this.sessionId = null;
        this.nextItemToken = null;
    }

    /**
     * Writes the base class fields first, then the six fields here in the order internalize reads
     * them back; reordering or adding a field on one side only would misalign every later read.
     */
    @Override
    public void externalize(final DataOutput out) throws IOException {
        super.externalize(out);
        DataStreams.writeExternalizable(out, this.displayData);
        DataStreams.writeExternalizableCollection(out, this.hotels);
        DataStreams.writeNullableString(out, this.sessionId);
        DataStreams.writeNullableString(out, this.nextItemToken);
        DataStreams.writeExternalizable(out, this.encourageMessagesRS);
        DataStreams.writeNullableBoolean(out, this.enforcePreferredHotelLogic);
    }

    public CwtDisplayData getDisplayData() {
        return this.displayData;
    }

    public EncouragementMessageResponse getEncourageMessagesRS() {
        return this.encourageMessagesRS;
    }

    public List<CwtHotelResult> getHotels() {
        return this.hotels;
    }

    /**
     * Returns 0 both when the hotel list is absent and when it is empty; isSetHotels tells these
     * apart.
     */
    public int getHotelsSize() {
        return (this.hotels == null) ? 0 : this.hotels.size();
    }

    public String getNextItemToken() {
        return this.nextItemToken;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public boolean isEnforcePreferredHotelLogic() {
        return this.enforcePreferredHotelLogic;
    }

    public boolean isSetDisplayData() {
        return this.displayData != null;
    }

    public boolean isSetHotels() {
        return this.hotels != null;
    }

    public boolean isSetNextItemToken() {
        return this.nextItemToken != null;
    }

    /**
     * Checks the inherited header field; equals uses it to decide whether headers take part in the
     * comparison.
     */
    public boolean isSetResponseHeader() {
        return this.header != null;
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    /**
     * Mirror of externalize: base fields, then display data, hotels, session id, token,
     * encouragement block and flag, in that order.
     */
    @Override
    public void internalize(final DataInput in) throws IOException {
        super.internalize(in);
        this.displayData = DataStreams.readNullableInstance(CwtDisplayData.class, in);
        this.hotels = DataStreams.readArrayList(CwtHotelResult.class, in, 0);
        this.sessionId = DataStreams.readNullableString(in);
        this.nextItemToken = DataStreams.readNullableString(in);
        this.encourageMessagesRS = DataStreams.readNullableInstance(EncouragementMessageResponse.class, in);
        this.enforcePreferredHotelLogic = DataStreams.readNullableBoolean(in);
    }

    /**
     * Prints header, display data, hotels, session id, token and flag, writing null for absent
     * values; the encouragement block is not shown.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("CwtSearchHotelResults(");
        buf.append("responseHeader:");
        if (this.header == null) {
            buf.append("null");
        } else {
            buf.append(this.header);
        }
        buf.append(", displayData:");
        if (this.displayData == null) {
            buf.append("null");
        } else {
            buf.append(this.displayData);
        }
        buf.append(", hotels:");
        if (this.hotels == null) {
            buf.append("null");
        } else {
            buf.append(this.hotels);
        }
        buf.append(", sessionId:");
        if (this.sessionId == null) {
            buf.append("null");
        } else {
            buf.append(this.sessionId);
        }
        buf.append(", nextItemToken:");
        if (this.nextItemToken == null) {
            buf.append("null");
        } else {
            buf.append(this.nextItemToken);
        }
        buf.append(", enforcePreferredHotelLogic:").append(this.enforcePreferredHotelLogic);
        buf.append(")");
        return buf.toString();
    }
}

/*
 * Carries the result of a hotel availability query: a header, start and end dates held as longs,
 * guest and room counts, a list of hotel rates and a session id. The object persists itself
 * through externalize and internalize, which write and read the fields in one fixed order, so any
 * change to one must be mirrored in the other. For the nullable fields, "set" simply means
 * non-null, and the copy constructor, equals and the unset and IsSet setters all rely on that.
 * getRoomAnalysis counts the rate plans of the first hotel rate by booking channel.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.thrift.general.model.Header;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotelAvailabilityResponse implements KeepPersistable, Cloneable {
    private Header header;
    private long startDate;
    private long endDate;
    private short guestCount;
    private short roomCount;
    private List<HotelRate> hotelRates;
    private String sessionId;

    /**
     * Keep stops code shrinking from removing or renaming this no-argument constructor, so it can
     * still be instantiated reflectively before internalize fills it in.
     */
    @Keep
    public HotelAvailabilityResponse() {
    }

    /**
     * Stores every argument by reference; the rates list is not copied, so later changes to the
     * caller's list show up here.
     */
    public HotelAvailabilityResponse(Header header, long startDate, long endDate, short guestCount,
                                     short roomCount, List<HotelRate> hotelRates, String sessionId) {
        this();
        this.header = header;
        this.startDate = startDate;
        this.endDate = endDate;
        this.guestCount = guestCount;
        this.roomCount = roomCount;
        this.hotelRates = hotelRates;
        this.sessionId = sessionId;
    }

    /**
     * Deep copy: the header goes through the Header copy constructor and each rate through the
     * HotelRate copy constructor, while the session id string is shared because strings are
     * immutable. Fields that are null in elem stay null here. elem itself must not be null.
     */
    public HotelAvailabilityResponse(final HotelAvailabilityResponse elem) {
        if (elem.isSetResponseHeader()) {
            this.header = new Header(elem.header);
        }
        this.startDate = elem.startDate;
        this.endDate = elem.endDate;
        this.guestCount = elem.guestCount;
        this.roomCount = elem.roomCount;
        if (elem.isSetHotelRates()) {
            // The new list is presized to the source size, since exactly that many elements are
            // added.
            List<HotelRate> __this__hotelRates = new ArrayList<HotelRate>(elem.hotelRates.size());
            for (HotelRate other_element : elem.hotelRates) {
                __this__hotelRates.add(new HotelRate(other_element));
            }
            this.hotelRates = __this__hotelRates;
        }
        if (elem.isSetSessionId()) {
            this.sessionId = elem.sessionId;
        }
    }

    /**
     * The write order here (header, start, end, guests, rooms, rates, session id) is the stream
     * format; internalize reads the same order, and reordering either one corrupts previously
     * stored data.
     */
    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeExternalizable(output, header);
        output.writeLong(startDate);
        output.writeLong(endDate);
        output.writeShort(guestCount);
        output.writeShort(roomCount);
        DataStreams.writeExternalizableCollection(output, hotelRates);
        DataStreams.writeNullableString(output, sessionId);
    }

    public long getEndDate() {
        return endDate;
    }

    public short getGuestCount() {
        return guestCount;
    }

    public Header getHeader() {
        return header;
    }

    public List<HotelRate> getHotelRates() {
        return hotelRates;
    }

    /**
     * Returns null rather than an empty iterator when the rates are unset, so callers must check
     * for null before iterating.
     */
    public Iterator<HotelRate> getHotelRatesIterator() {
        return (this.hotelRates == null) ? null : this.hotelRates.iterator();
    }

    /**
     * Gives 0 both for an unset list and for an empty one, so callers cannot tell those two cases
     * apart from this value.
     */
    public int getHotelRatesSize() {
        return (this.hotelRates == null) ? 0 : this.hotelRates.size();
    }

    /**
     * Returns the total number of rate plans of the first hotel rate followed by
     * the counts of GDS, BookingCom and PremierIn plans.
     */
    public int[] getRoomAnalysis() {

        // Slot 0 holds the total number of plans, and slots 1 to 3 hold the GDS, BookingCom and
        // PremierIn counts. All four stay 0 when there is no first rate or it has no plans. For
        // example, plans with channels GDS, GDS, BookingCom and null give {4, 2, 1, 0}.
        int room[] = new int[4];

        // Only the first hotel rate is examined; plans in any later rates are ignored.
        if (hotelRates != null && !hotelRates.isEmpty()
                && hotelRates.get(0).getRatesPlane() != null
                && !hotelRates.get(0).getRatesPlane().isEmpty()) {

            // The total includes plans whose channel is null, empty or unrecognised, so slot 0 can
            // exceed the sum of slots 1 to 3.
            room[0] = hotelRates.get(0).getRatesPlane().size();
            for (HotelRatePlan ratePlan : hotelRates.get(0).getRatesPlane()) {

                // The null check is required because a switch on a null String throws
                // NullPointerException; empty names are skipped as well.
                if (ratePlan.getBookingChannelTypeName() != null && !ratePlan.getBookingChannelTypeName().isEmpty()) {

                    // Matching is exact and case-sensitive, and any other channel name changes no
                    // counter.
                    switch (ratePlan.getBookingChannelTypeName()) {
                        case "GDS":
                            room[1] += 1;
                            break;
                        case "BookingCom":
                            room[2] += 1;
                            break;
                        case "PremierIn":
                            room[3] += 1;
                            break;
                    }

                }
            }
        }
        return room;
    }

    public short getRoomCount() {
        return roomCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStartDate() {
        return startDate;
    }

    /**
     * Reads the fields in the same order externalize wrote them; a stream written in a different
     * order would misassign values.
     */
    @Override
    public void internalize(DataInput input) throws IOException {
        header = (Header) DataStreams.readNullableInstance(Header.class, input);
        startDate = input.readLong();
        endDate = input.readLong();
        guestCount = input.readShort();
        roomCount = input.readShort();
        hotelRates = DataStreams.readArrayList(HotelRate.class, input, 0);
        sessionId = DataStreams.readNullableString(input);
    }

    /**
     * Returns true if field hotelRates is set (has been assigned a value) and
     * false otherwise
     */
    public boolean isSetHotelRates() {
        return hotelRates != null;
    }

    /**
     * Returns true if field responseHeader is set (has been assigned a value)
     * and false otherwise
     */
    public boolean isSetResponseHeader() {
        return header != null;
    }

    /**
     * Returns true if field sessionId is set (has been assigned a value) and
     * false otherwise
     */
    public boolean isSetSessionId() {
        return sessionId != null;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setGuestCount(short guestCount) {
        this.guestCount = guestCount;
    }

    public void setHeader(Header header) {
        this.header = header;
    }


    public void setHotelRates(List<HotelRate> hotelRates) {
        this.hotelRates = hotelRates;
    }

    /**
     * Passing true does nothing; only false clears the list.
     */
    public void setHotelRatesIsSet(boolean value) {
        if (!value) {
            this.hotelRates = null;
        }
    }

    /**
     * Only false has an effect, which is to drop the header.
     */
    public void setResponseHeaderIsSet(boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    public void setRoomCount(short roomCount) {
        this.roomCount = roomCount;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Only false has an effect, which is to clear the session id.
     */
    public void setSessionIdIsSet(boolean value) {
        if (!value) {
            this.sessionId = null;
        }
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        return "HotelAvailabilityResponse{" +
                "header=" + header +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", guestCount=" + guestCount +
                ", roomCount=" + roomCount +
                ", hotelRates=" + hotelRates +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }

    public void unsetHotelRates() {
        this.hotelRates = null;
    }

    public void unsetResponseHeader() {
        this.header = null;
    }

    public void unsetSessionId() {
        this.sessionId = null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Non-instances and null give false; any instance goes to the typed overload below.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof HotelAvailabilityResponse) {
            return this.equals((HotelAvailabilityResponse) that);
        }
        return false;
    }

    /**
     * A reference field that is set on only one side makes the objects unequal, while null on both
     * sides counts as a match. The rates are compared with List.equals, so element order matters
     * and HotelRate.equals decides each pair.
     */
    public boolean equals(HotelAvailabilityResponse that) {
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

        if (this.startDate != that.startDate) {
            return false;
        }

        if (this.endDate != that.endDate) {
            return false;
        }

        if (this.guestCount != that.guestCount) {
            return false;
        }

        if (this.roomCount != that.roomCount) {
            return false;
        }

        boolean this_present_hotelRates = this.isSetHotelRates();
        boolean that_present_hotelRates = that.isSetHotelRates();
        if (this_present_hotelRates || that_present_hotelRates) {
            if (!(this_present_hotelRates && that_present_hotelRates)) {
                return false;
            }
            if (!this.hotelRates.equals(that.hotelRates)) {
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
     * Delegates to the copy constructor, so the copy shares no header or rate objects with this
     * one.
     */
    public HotelAvailabilityResponse deepCopy() {
        return new HotelAvailabilityResponse(this);
    }

    /**
     * Returns every field to the state the no-argument constructor leaves.
     */
    public void clear() {
        this.header = null;
        this.startDate = 0;
        this.endDate = 0;
        this.guestCount = (short) 0;
        this.roomCount = (short) 0;
        this.hotelRates = null;
        this.sessionId = null;
    }


    /**
     * Creates an ArrayList on first use. Otherwise it appends to the list already held, so a list
     * passed in through the constructor or setHotelRates is modified in place.
     */
    public void addToHotelRates(HotelRate elem) {
        if (this.hotelRates == null) {
            this.hotelRates = new ArrayList<HotelRate>();
        }
        this.hotelRates.add(elem);
    }

}

/*
 * Carries the values of one hotel availability request as public mutable fields and streams them:
 * four ints first, then four nullable strings, with internalize reading them back in the same
 * order.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HotelAvailabilityRequestBody implements KeepPersistable {
    /**
     * Public fields start at 0 or null, and nothing here checks their values.
     */
    public int version;
    public int rooms;
    public int guestCount;
    public int numberOfGuests;
    public String hotelCode;
    public String start;
    public String end;
    public String sessionId;

    @Keep
    public HotelAvailabilityRequestBody() {

    }

    /**
     * Write order must stay identical to the read order in internalize, since values are read back
     * by position.
     */
    @Override
    public void externalize(final DataOutput out) throws IOException {
        out.writeInt(this.version);
        out.writeInt(this.rooms);
        out.writeInt(this.guestCount);
        out.writeInt(this.numberOfGuests);
        DataStreams.writeNullableString(out, this.hotelCode);
        DataStreams.writeNullableString(out, this.start);
        DataStreams.writeNullableString(out, this.end);
        DataStreams.writeNullableString(out, this.sessionId);
    }

    @Override
    public void internalize(final DataInput in) throws IOException {
        this.version = in.readInt();
        this.rooms = in.readInt();
        this.guestCount = in.readInt();
        this.numberOfGuests = in.readInt();
        this.hotelCode = DataStreams.readNullableString(in);
        this.start = DataStreams.readNullableString(in);
        this.end = DataStreams.readNullableString(in);
        this.sessionId = DataStreams.readNullableString(in);
    }

}

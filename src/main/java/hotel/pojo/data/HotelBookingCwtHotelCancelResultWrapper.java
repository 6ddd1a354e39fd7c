/*
 * Specialises the persistable result wrapper to cancel responses by passing
 * HotelCancelResponse.class to the superclass in every constructor. It adds no fields, so writing
 * and reading defer entirely to the superclass. The empty doInternalizeSelf is called from both
 * the stream constructor and internalize.
 */
package hotel.pojo.data;

import androidx.annotation.Keep;

import com.utils.common.utils.download.ConstructorInternalizable;
import com.utils.common.utils.download.KeepPersistable;

import hotel.pojo.hotelhub.HotelCancelResponse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HotelBookingCwtHotelCancelResultWrapper extends HotelBookingCwtPersistableResultWrapper<HotelCancelResponse> implements KeepPersistable, ConstructorInternalizable {
    @Keep
    public HotelBookingCwtHotelCancelResultWrapper() {
        // Starts with no response. The cast to HotelCancelResponse makes Java pick the superclass
        // constructor that takes a response rather than the one taking a DataInput.
        super(HotelCancelResponse.class, (HotelCancelResponse) null);
    }

    @Keep
    public HotelBookingCwtHotelCancelResultWrapper(DataInput i) throws IOException {
        super(HotelCancelResponse.class, i);
        doInternalizeSelf(i);
    }

    public HotelBookingCwtHotelCancelResultWrapper(HotelCancelResponse bookingResponse) {
        super(HotelCancelResponse.class, bookingResponse);
    }

    private final void doInternalizeSelf(DataInput i) throws IOException {
    }

    @Override
    public void externalize(DataOutput o) throws IOException {
        super.externalize(o);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        super.internalize(in);
        doInternalizeSelf(in);
    }
}

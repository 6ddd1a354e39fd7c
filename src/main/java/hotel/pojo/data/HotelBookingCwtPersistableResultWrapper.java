/*
 * Wraps a response that can persist itself and adds stream round-tripping on top of the base
 * wrapper. The result is written first through DataStreams, then the shared common data, and
 * reading follows the same order. A stored Class token lets the reading side rebuild the result
 * instance.
 */
package hotel.pojo.data;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class HotelBookingCwtPersistableResultWrapper<R extends ResponseWithHeader & Persistable> extends HotelBookingCwtResultWrapper<R> {

  /**
   * Transient because it is only needed to rebuild the result while reading, so it is never part
   * of the stream.
   */
  private final transient Class<R> mResultClass;

  public HotelBookingCwtPersistableResultWrapper(
      final Class<R> resultClass,
      final R result
  ) {
    super(result);
    mResultClass = resultClass;
  }

  public HotelBookingCwtPersistableResultWrapper(
      final Class<R> resultClass,
          final DataInput dataInput
  ) throws IOException {
    // The class token is assigned before doInternalizeSelf runs because reading the result needs
    // it; mCommonData already exists from the super constructor.
    super(null);
    mResultClass = resultClass;
    doInternalizeSelf(dataInput);
  }

  private final void doInternalizeSelf(
          final DataInput dataInput
  ) throws IOException {
    mResult = DataStreams.readNullableInstance(mResultClass, dataInput);
    mCommonData.internalize(dataInput);
  }

  protected void externalize(DataOutput output) throws IOException {
    DataStreams.writeExternalizable(output, mResult);
    mCommonData.externalize(output);
  }

  protected void internalize(DataInput input) throws IOException {
    doInternalizeSelf(input);
  }

}

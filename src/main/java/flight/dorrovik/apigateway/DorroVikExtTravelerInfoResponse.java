/*
 * Response body for extended traveler information that can also be written to and read from a data
 * stream. externalize writes the superclass state, then extTravelerInfo, checkoutFields and
 * loyalties, and internalize reads them back in that same order, so the two methods must change
 * together. reasonCodes is not written or read by either method.
 */
package flight.dorrovik.apigateway;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import hotel.pojo.reasoncode.ReasonCode;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class DorroVikExtTravelerInfoResponse extends BaseJsonResponse implements KeepPersistable
{
    public List<CheckoutField> checkoutFields;
    public ExtTravelerInfo extTravelerInfo;
    public ReasonCode[] reasonCodes;

    public List<DorroVikLoyalty> loyalties;

    @Override
    public void externalize(DataOutput out) throws IOException
    {
        // Superclass state comes first, matching the super.internalize call that opens the read
        // side.
        super.externalize(out);
        DataStreams.writeExternalizable(out, extTravelerInfo);
        DataStreams.writeExternalizableCollection(out, checkoutFields);
        DataStreams.writeExternalizableCollection(out, loyalties);
    }

    @Override
    public void internalize(DataInput in) throws IOException
    {
        super.internalize(in);
        extTravelerInfo = DataStreams.readNullableInstance(ExtTravelerInfo.class, in);
        checkoutFields = DataStreams.readArrayList(CheckoutField.class, in, 0);
        loyalties = DataStreams.readArrayList(DorroVikLoyalty.class, in, 0);
    }
}

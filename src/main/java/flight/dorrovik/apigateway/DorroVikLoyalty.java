/*
 * Pairs a loyalty vendor code with a member number and persists both as nullable strings via
 * DataStreams.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DorroVikLoyalty implements KeepPersistable {

    public String vendorCode;
    public String loyaltyNumber;

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, vendorCode);
        DataStreams.writeNullableString(out, loyaltyNumber);
    }

    /**
     * Reads in the order externalize writes, vendor code first; either field may come back null.
     */
    @Override
    public void internalize(DataInput in) throws IOException {
        vendorCode = DataStreams.readNullableString(in);
        loyaltyNumber = DataStreams.readNullableString(in);
    }

}

/*
 * Price and duration ranges plus an experiment group code, persisted through KeepPersistable's
 * externalize and internalize over DataOutput and DataInput.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DorroVikSearchResultPersonalizationStatistics implements KeepPersistable {
    public double minPrice;
    public double maxPrice;
    public int minDuration;
    public int maxDuration;

    public String experimentGroupTypeCode;

    @Override
    public void externalize(DataOutput dataOutput) throws IOException {
        DataStreams.writeNullableDouble(dataOutput, minPrice);
        DataStreams.writeNullableDouble(dataOutput, maxPrice);
        DataStreams.writeNullableInt(dataOutput, minDuration);
        DataStreams.writeNullableInt(dataOutput, maxDuration);
        DataStreams.writeNullableString(dataOutput, experimentGroupTypeCode);
    }

    @Override
    public void internalize(DataInput dataInput) throws IOException {
        minPrice = DataStreams.readNullableDouble(dataInput);
        maxPrice = DataStreams.readNullableDouble(dataInput);
        minDuration = DataStreams.readNullableInt(dataInput);
        maxDuration = DataStreams.readNullableInt(dataInput);
        experimentGroupTypeCode = DataStreams.readNullableString(dataInput);
    }
}

/*
 * One selectable choice for a CheckoutField, with a numeric id, a display order and a Data
 * payload, persisted as two ints followed by the Data record.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Option implements KeepPersistable {

    public int id;
    public int displayOrder;
    public Data data;


    @Override
    public void externalize(DataOutput data) throws IOException {
        data.writeInt(id);
        data.writeInt(displayOrder);
        // this.data is needed because the parameter named data shadows the field.
        DataStreams.writeExternalizable(data, this.data);
    }

    @Override
    public void internalize(DataInput data) throws IOException {
        id = data.readInt();
        displayOrder = data.readInt();
        this.data = DataStreams.readNullableInstance(Data.class , data);
    }
}

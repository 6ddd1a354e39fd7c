/*
 * Describes one checkout input field (its identifiers, labels, input type, validation pattern,
 * length bounds, display flags and selectable options) and copies itself to and from a binary
 * stream. externalize writes the fields in a fixed order and internalize reads them back in that
 * same order, so the two methods together define one format. The nested Option list goes through
 * the same persistable mechanism, and each Option handles its own fields.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class CheckoutField implements KeepPersistable {

    public String type;
    public String id;
    public String cdrId;
    public String name;
    public String displayName;
    public String label;
    public String instructionalText;
    public String externalId;
    public String inputType;
    public String valueRegex;
    public boolean mandatory;
    public boolean shouldBeDisplayed;
    public boolean editable;
    public int valueMaxLength;
    public int valueMinLength;
    public List<Option> options;

    @Override
    public void externalize(DataOutput data) throws IOException {
        // Strings come first, then the three flags, then the two length ints, then the option
        // list. Adding or moving a field means changing internalize at the same position, or every
        // later value is read from the wrong bytes.
        DataStreams.writeNullableString(data, type);
        DataStreams.writeNullableString(data, id);
        DataStreams.writeNullableString(data, cdrId);
        DataStreams.writeNullableString(data, name);
        DataStreams.writeNullableString(data, displayName);
        DataStreams.writeNullableString(data, label);
        DataStreams.writeNullableString(data, instructionalText);
        DataStreams.writeNullableString(data, externalId);
        DataStreams.writeNullableString(data, inputType);
        DataStreams.writeNullableString(data, valueRegex);
        DataStreams.writeBoolean(data , mandatory);
        DataStreams.writeBoolean(data, shouldBeDisplayed);
        DataStreams.writeBoolean(data , editable);
        data.writeInt(valueMaxLength);
        data.writeInt(valueMinLength);
        DataStreams.writeExternalizableCollection(data, options);
    }

    @Override
    public void internalize(DataInput data) throws IOException {
        type = DataStreams.readNullableString(data);
        id = DataStreams.readNullableString(data);
        cdrId = DataStreams.readNullableString(data);
        name = DataStreams.readNullableString(data);
        displayName = DataStreams.readNullableString(data);
        label = DataStreams.readNullableString(data);
        instructionalText = DataStreams.readNullableString(data);
        externalId = DataStreams.readNullableString(data);
        inputType = DataStreams.readNullableString(data);
        valueRegex = DataStreams.readNullableString(data);
        mandatory = DataStreams.readBoolean(data);
        shouldBeDisplayed = DataStreams.readBoolean(data);
        editable = DataStreams.readBoolean(data);
        valueMaxLength = data.readInt();
        valueMinLength = data.readInt();
        // Options are rebuilt as Option instances, and each one consumes its own id, displayOrder
        // and nested Data from the stream.
        options = DataStreams.readArrayList(Option.class, data, 0);
    }
}

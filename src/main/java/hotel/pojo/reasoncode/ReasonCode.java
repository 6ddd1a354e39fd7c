/*
 * Holds one reason code (type, code, description and an optional item id) that can be written to
 * and read back from a binary stream. externalize and internalize must handle the four fields in
 * the same order, with nulls allowed for each, or saved data will be read into the wrong fields.
 * The item id has no getter or setter here; it is set only by the copy constructor or by
 * internalize.
 */
package hotel.pojo.reasoncode;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ReasonCode implements LoadedInRuntime, KeepPersistable {

    String reasonCode;
    String reasonCodeType;
    String reasonCodeDescription;
    Long reasonCodeItemId;

    /**
     * The type comes first here, although the code field is declared before it, so callers must
     * pass type, code, description in that order. The item id stays null.
     */
    public ReasonCode(String type, String reasonCode, String reasonCodeDescription)
    {
        this.reasonCode = reasonCode;
        this.reasonCodeDescription = reasonCodeDescription;
        this.reasonCodeType = type;

    }

    /**
     * Copies all four fields, including the item id that the three-argument constructor leaves
     * null.
     */
    public ReasonCode(ReasonCode reasonCode) {
        this.reasonCode = reasonCode.reasonCode;
        this.reasonCodeType = reasonCode.reasonCodeType;
        this.reasonCodeDescription = reasonCode.reasonCodeDescription;
        this.reasonCodeItemId = reasonCode.reasonCodeItemId;
    }

    public ReasonCode(){

    }


    /**
     * Writes type, code, description, then item id; internalize reads them back in exactly this
     * order.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {

        DataStreams.writeNullableString(out, reasonCodeType);
        DataStreams.writeNullableString(out, reasonCode);
        DataStreams.writeNullableString(out, reasonCodeDescription);
        DataStreams.writeNullableLong(out, reasonCodeItemId);


    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getReasonCodeDescription() {
        return reasonCodeDescription;
    }

    public String getReasonCodeType() {
        return reasonCodeType;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        this.reasonCodeType = DataStreams.readNullableString(in);
        this.reasonCode = DataStreams.readNullableString(in);
        this.reasonCodeDescription = DataStreams.readNullableString(in);
        this.reasonCodeItemId = DataStreams.readNullableLongValue(in);

    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setReasonCodeDescription(String reasonCodeDescription) {
        this.reasonCodeDescription = reasonCodeDescription;
    }

    public void setReasonCodeType(String type) {
        this.reasonCodeType = type;
    }
}

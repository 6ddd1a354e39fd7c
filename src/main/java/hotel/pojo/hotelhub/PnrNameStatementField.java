/*
 * Holds four optional strings: delimiter, typeCode, cdrId and displayName, where null means the
 * field is unset. The copy constructor, equals and toString use the isSet presence tests, and the
 * IsSet and unset methods can only clear fields. externalize and internalize persist the four
 * strings in declaration order. hashCode is constant, so equal objects always hash alike.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("all")
public class PnrNameStatementField implements KeepPersistable,Cloneable {
    /**
     * Each field is unset while null, which is also its default after the no-arg constructor or
     * clear.
     */
    private String delimiter;
    private String typeCode;
    private String cdrId;
    private String displayName;

    @Keep
    public PnrNameStatementField() {
    }

    /**
     * Chains to the empty no-arg constructor and stores each argument as given, null included.
     */
    public PnrNameStatementField(
            String delimiter,
            String typeCode,
            String cdrId,
            String displayName) {
        this();
        this.delimiter = delimiter;
        this.typeCode = typeCode;
        this.cdrId = cdrId;
        this.displayName = displayName;
    }

    /**
     * Copies only the set fields; since an unset field is already null in the new object, the
     * result matches a plain field-by-field copy.
     */
    public PnrNameStatementField(PnrNameStatementField other) {
        if (other.isSetDelimiter()) {
            this.delimiter = other.delimiter;
        }
        if (other.isSetTypeCode()) {
            this.typeCode = other.typeCode;
        }
        if (other.isSetCdrId()) {
            this.cdrId = other.cdrId;
        }
        if (other.isSetDisplayName()) {
            this.displayName = other.displayName;
        }
    }

    /**
     * Delegates to the copy constructor; the fields are immutable strings, so the copy is
     * independent.
     */
    public PnrNameStatementField deepCopy() {
        return new PnrNameStatementField(this);
    }

    public void clear() {
        this.delimiter = null;
        this.typeCode = null;
        this.cdrId = null;
        this.displayName = null;
    }

    public String getDelimiter() {
        return this.delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    /**
     * Only false has an effect, clearing delimiter; true leaves it unchanged.
     */
    public void setDelimiterIsSet(boolean value) {
        if (!value) {
            this.delimiter = null;
        }
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeCodeIsSet(boolean value) {
        if (!value) {
            this.typeCode = null;
        }
    }

    public String getCdrId() {
        return this.cdrId;
    }

    public void setCdrId(String cdrId) {
        this.cdrId = cdrId;
    }

    public void setCdrIdIsSet(boolean value) {
        if (!value) {
            this.cdrId = null;
        }
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameIsSet(boolean value) {
        if (!value) {
            this.displayName = null;
        }
    }

    /**
     * Presence means non-null, so an empty string still counts as set.
     */
    public boolean isSetDelimiter() {
        return this.delimiter != null;
    }

    public boolean isSetTypeCode() {
        return this.typeCode != null;
    }

    public boolean isSetCdrId() {
        return this.cdrId != null;
    }

    public boolean isSetDisplayName() {
        return this.displayName != null;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof PnrNameStatementField)
            return this.equals((PnrNameStatementField) that);
        return false;
    }

    /**
     * Compares the four fields in declaration order and returns at the first mismatch. A field set
     * on one side only means unequal, and both unset means equal. For example, delimiter "," on
     * both sides, with typeCode null on one and "X" on the other, returns false at the typeCode
     * check.
     */
    public boolean equals(PnrNameStatementField that) {
        if (that == null)
            return false;
        if (this == that)
            return true;

        boolean this_present_delimiter = this.isSetDelimiter();
        boolean that_present_delimiter = that.isSetDelimiter();
        if (this_present_delimiter || that_present_delimiter) {
            if (!(this_present_delimiter && that_present_delimiter))
                return false;
            // Reached only when both delimiters are non-null, so the call never runs on null.
            if (!this.delimiter.equals(that.delimiter))
                return false;
        }

        boolean this_present_typeCode = this.isSetTypeCode();
        boolean that_present_typeCode = that.isSetTypeCode();
        if (this_present_typeCode || that_present_typeCode) {
            if (!(this_present_typeCode && that_present_typeCode))
                return false;
            if (!this.typeCode.equals(that.typeCode))
                return false;
        }

        boolean this_present_cdrId = this.isSetCdrId();
        boolean that_present_cdrId = that.isSetCdrId();
        if (this_present_cdrId || that_present_cdrId) {
            if (!(this_present_cdrId && that_present_cdrId))
                return false;
            if (!this.cdrId.equals(that.cdrId))
                return false;
        }

        boolean this_present_displayName = this.isSetDisplayName();
        boolean that_present_displayName = that.isSetDisplayName();
        if (this_present_displayName || that_present_displayName) {
            if (!(this_present_displayName && that_present_displayName))
                return false;
            if (!this.displayName.equals(that.displayName))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash is consistent with any equals result, since equal objects always share
        // it.
        return 0;
    }

    @Override
    public String toString() {
        // Unset fields print as the word null, the same text a field holding that string would
        // print.
        StringBuilder sb = new StringBuilder("PnrNameStatementField(");
        sb.append("delimiter:");
        if (this.delimiter == null) {
            sb.append("null");
        } else {
            sb.append(this.delimiter);
        }
        sb.append(", ");
        sb.append("typeCode:");
        if (this.typeCode == null) {
            sb.append("null");
        } else {
            sb.append(this.typeCode);
        }
        sb.append(", ");
        sb.append("cdrId:");
        if (this.cdrId == null) {
            sb.append("null");
        } else {
            sb.append(this.cdrId);
        }
        sb.append(", ");
        sb.append("displayName:");
        if (this.displayName == null) {
            sb.append("null");
        } else {
            sb.append(this.displayName);
        }
        sb.append(")");
        return sb.toString();
    }

    public void unsetDelimiter() {
        this.delimiter = null;
    }

    public void unsetTypeCode() {
        this.typeCode = null;
    }

    public void unsetCdrId() {
        this.cdrId = null;
    }

    public void unsetDisplayName() {
        this.displayName = null;
    }

	/**
	 * Writes the four strings in declaration order; internalize must read them in this same order.
	 */
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, delimiter);
		DataStreams.writeNullableString(out, typeCode);
		DataStreams.writeNullableString(out, cdrId);
		DataStreams.writeNullableString(out, displayName);
	}

	/**
	 * Overwrites every field from the stream, so a previously used instance is fully replaced
	 * rather than merged.
	 */
	@Override
	public void internalize(DataInput in) throws IOException {
		delimiter = DataStreams.readNullableString(in);
		typeCode = DataStreams.readNullableString(in);
		cdrId = DataStreams.readNullableString(in);
		displayName = DataStreams.readNullableString(in);
	}
}

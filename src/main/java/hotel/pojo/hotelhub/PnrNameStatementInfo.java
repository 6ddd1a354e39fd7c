/*
 * Holds a GDS code, a GDS command prefix and a list of PnrNameStatementField entries, and any of
 * the three may be absent, which is represented by null. Each value has get, set, unset and is-set
 * accessors that treat null as "not set", and equals, the copy constructor and clear follow the
 * same rule. The copy constructor backs deepCopy and rebuilds the list element by element, while
 * the setters keep the references they are given. externalize and internalize write and read the
 * three values in one fixed order, so an instance can be persisted through DataStreams and
 * restored.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PnrNameStatementInfo implements KeepPersistable, Cloneable {
    private String gdsCode;
    private String gdsCommandPrefix;
    /**
     * Null means there is no list at all. An empty list is a separate, set state, so equals treats
     * a null list and an empty list as different.
     */
    private List<PnrNameStatementField> fields;


    @Keep
    public PnrNameStatementInfo() {
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public PnrNameStatementInfo(String gdsCode, String gdsCommandPrefix, List<PnrNameStatementField> fields) {
        this();
        this.gdsCode = gdsCode;
        this.gdsCommandPrefix = gdsCommandPrefix;
        this.fields = fields;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else if (that instanceof PnrNameStatementInfo) {
            return this.equals((PnrNameStatementInfo) that);
        } else {
            return false;
        }
    }

    /**
     * Two values match when both are null, or when both are non-null and equal. For example, a
     * gdsCode that is null on one side and set on the other returns false, while a gdsCode that is
     * null on both sides moves the check on to the next value.
     */
    public boolean equals(PnrNameStatementInfo that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }

        boolean this_present_gdsCode = this.isSetGdsCode();
        boolean that_present_gdsCode = that.isSetGdsCode();
        if (this_present_gdsCode || that_present_gdsCode) {
            if (!(this_present_gdsCode && that_present_gdsCode)) {
                return false;
            }
            if (!this.gdsCode.equals(that.gdsCode)) {
                return false;
            }
        }

        boolean this_present_gdsCommandPrefix = this.isSetGdsCommandPrefix();
        boolean that_present_gdsCommandPrefix = that.isSetGdsCommandPrefix();
        if (this_present_gdsCommandPrefix || that_present_gdsCommandPrefix) {
            if (!(this_present_gdsCommandPrefix && that_present_gdsCommandPrefix)) {
                return false;
            }
            if (!this.gdsCommandPrefix.equals(that.gdsCommandPrefix)) {
                return false;
            }
        }

        boolean this_present_fields = this.isSetFields();
        boolean that_present_fields = that.isSetFields();
        if (this_present_fields || that_present_fields) {
            if (!(this_present_fields && that_present_fields)) {
                return false;
            }
            // List equality compares elements pairwise in order through PnrNameStatementField's
            // equals, so the same entries in a different order do not match.
            if (!this.fields.equals(that.fields)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Throws NullPointerException if other is null. The strings are shared because they are
     * immutable, but the list is new and each element is rebuilt through PnrNameStatementField's
     * copy constructor instead of being shared.
     */
    public PnrNameStatementInfo(PnrNameStatementInfo other) {
        if (other.isSetGdsCode()) {
            this.gdsCode = other.gdsCode;
        }
        if (other.isSetGdsCommandPrefix()) {
            this.gdsCommandPrefix = other.gdsCommandPrefix;
        }
        if (other.isSetFields()) {
            // Sizing the new list to the source size avoids growth while copying. An empty source
            // list gives an empty list in the copy that still counts as set.
            List<PnrNameStatementField> __this__fields = new ArrayList<>(other.fields.size());
            for (PnrNameStatementField other_element : other.fields) {
                __this__fields.add(new PnrNameStatementField(other_element));
            }
            this.fields = __this__fields;
        }
    }

    public PnrNameStatementInfo deepCopy() {
        return new PnrNameStatementInfo(this);
    }

    public String getGdsCode() {
        return this.gdsCode;
    }

    public void setGdsCode(String gdsCode) {
        this.gdsCode = gdsCode;
    }

    public void unsetGdsCode() {
        this.gdsCode = null;
    }

    public boolean isSetGdsCode() {
        return this.gdsCode != null;
    }

    /**
     * Passing true changes nothing, because a value only becomes set when a non-null one is
     * assigned. Only false has an effect, and it clears the value.
     */
    public void setGdsCodeIsSet(boolean value) {
        if (!value) {
            this.gdsCode = null;
        }
    }

    public String getGdsCommandPrefix() {
        return this.gdsCommandPrefix;
    }

    public void setGdsCommandPrefix(String gdsCommandPrefix) {
        this.gdsCommandPrefix = gdsCommandPrefix;
    }

    public void unsetGdsCommandPrefix() {
        this.gdsCommandPrefix = null;
    }

    public boolean isSetGdsCommandPrefix() {
        return this.gdsCommandPrefix != null;
    }

    public void setGdsCommandPrefixIsSet(boolean value) {
        if (!value) {
            this.gdsCommandPrefix = null;
        }
    }

    /**
     * Returns 0 both for a null list and for an empty one, so it cannot tell the two apart;
     * isSetFields makes that distinction.
     */
    public int getFieldsSize() {
        return (this.fields == null) ? 0 : this.fields.size();
    }

    /**
     * Returns null rather than an empty iterator when no list is set, so callers must check before
     * iterating.
     */
    public Iterator<PnrNameStatementField> getFieldsIterator() {
        return (this.fields == null) ? null : this.fields.iterator();
    }

    /**
     * Creates the list on the first add. After one call on a fresh instance, isSetFields is true
     * and the size is 1.
     */
    public void addToFields(PnrNameStatementField elem) {
        if (this.fields == null) {
            this.fields = new ArrayList<>();
        }
        this.fields.add(elem);
    }

    /**
     * Returns the live list, so changes made through it alter this object.
     */
    public List<PnrNameStatementField> getFields() {
        return this.fields;
    }

    public void setFields(List<PnrNameStatementField> fields) {
        this.fields = fields;
    }

    public void unsetFields() {
        this.fields = null;
    }

    public boolean isSetFields() {
        return this.fields != null;
    }

    public void setFieldsIsSet(boolean value) {
        if (!value) {
            this.fields = null;
        }
    }

    public void clear() {
        this.gdsCode = null;
        this.gdsCommandPrefix = null;
        this.fields = null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PnrNameStatementInfo(");

        sb.append("gdsCode:");
        if (this.gdsCode == null) {
            sb.append("null");
        } else {
            sb.append(this.gdsCode);
        }
        sb.append(", ");
        sb.append("gdsCommandPrefix:");
        if (this.gdsCommandPrefix == null) {
            sb.append("null");
        } else {
            sb.append(this.gdsCommandPrefix);
        }
        sb.append(", ");
        sb.append("fields:");
        if (this.fields == null) {
            sb.append("null");
        } else {
            // Appends the list through its own toString, which in turn uses each element's
            // toString.
            sb.append(this.fields);
        }
        sb.append(")");
        return sb.toString();
    }


    /**
     * The write order gdsCode, gdsCommandPrefix, fields must match the read order in internalize.
     * Changing one method without the other misreads every later value.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, gdsCode);
        DataStreams.writeNullableString(out, gdsCommandPrefix);
        DataStreams.writeExternalizableCollection(out, fields);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        gdsCode = DataStreams.readNullableString(in);
        gdsCommandPrefix = DataStreams.readNullableString(in);
        fields = DataStreams.readArrayList(PnrNameStatementField.class, in, 0);
    }
}

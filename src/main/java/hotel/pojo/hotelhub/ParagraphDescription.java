/*
 * Holds one persistable paragraph of text: an integer order, a code, a title and a rows string.
 * compareTo sorts paragraphs by order alone. A null string field counts as absent, and equals, the
 * copy constructor and toString use the isSet tests to handle it. externalize writes and
 * internalize reads the four fields in the same fixed order. hashCode is constant, so equal
 * objects always hash alike.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("all")
public class ParagraphDescription implements KeepPersistable, Cloneable, Comparable<ParagraphDescription> {
    /**
     * The sort key used by compareTo, also compared in equals; it defaults to 0 and clear sets it
     * back to 0.
     */
    private int order;
    private String code;
    private String paragraphDescriptionTitle;
    private String paragraphDescriptionRows;

    @Keep
    public ParagraphDescription() {
    }

    /**
     * Chains to the empty no-arg constructor and stores each argument as given; a null string is
     * kept and later reads as unset.
     */
    public ParagraphDescription(
            int order,
            String code,
            String paragraphDescriptionTitle,
            String paragraphDescriptionRows) {
        this();
        this.order = order;
        this.code = code;
        this.paragraphDescriptionTitle = paragraphDescriptionTitle;
        this.paragraphDescriptionRows = paragraphDescriptionRows;
    }

    /**
     * Copying only the set fields gives the same result as direct assignment, because an unset
     * field is already null in the new object; shared String references are fine because strings
     * are immutable.
     */
    public ParagraphDescription(ParagraphDescription other) {
        this.order = other.order;
        if (other.isSetCode()) {
            this.code = other.code;
        }
        if (other.isSetParagraphDescriptionTitle()) {
            this.paragraphDescriptionTitle = other.paragraphDescriptionTitle;
        }
        if (other.isSetParagraphDescriptionRows()) {
            this.paragraphDescriptionRows = other.paragraphDescriptionRows;
        }
    }

    /**
     * Delegates to the copy constructor; all fields are a primitive or immutable strings, so the
     * copy is fully independent.
     */
    public ParagraphDescription deepCopy() {
        return new ParagraphDescription(this);
    }

    /**
     * Returns the object to the state of the no-arg constructor.
     */
    public void clear() {
        this.order = 0;
        this.code = null;
        this.paragraphDescriptionTitle = null;
        this.paragraphDescriptionRows = null;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Only false has an effect, clearing code; true leaves it unchanged.
     */
    public void setCodeIsSet(boolean value) {
        if (!value) {
            this.code = null;
        }
    }

    public String getParagraphDescriptionTitle() {
        return this.paragraphDescriptionTitle;
    }

    public void setParagraphDescriptionTitle(String paragraphDescriptionTitle) {
        this.paragraphDescriptionTitle = paragraphDescriptionTitle;
    }

    public void setParagraphDescriptionTitleIsSet(boolean value) {
        if (!value) {
            this.paragraphDescriptionTitle = null;
        }
    }

    public String getParagraphDescriptionRows() {
        return this.paragraphDescriptionRows;
    }

    public void setParagraphDescriptionRows(String paragraphDescriptionRows) {
        this.paragraphDescriptionRows = paragraphDescriptionRows;
    }

    public void setParagraphDescriptionRowsIsSet(boolean value) {
        if (!value) {
            this.paragraphDescriptionRows = null;
        }
    }

    /**
     * Presence means non-null; an empty string still counts as set.
     */
    public boolean isSetCode() {
        return this.code != null;
    }

    public boolean isSetParagraphDescriptionTitle() {
        return this.paragraphDescriptionTitle != null;
    }

    public boolean isSetParagraphDescriptionRows() {
        return this.paragraphDescriptionRows != null;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof ParagraphDescription)
            return this.equals((ParagraphDescription) that);
        return false;
    }

    /**
     * Checks order first, then each string with the same presence rule. A field set on one side
     * only means unequal, and both unset means equal. For example, order 1 with code "A" against
     * order 1 with code null returns false at the code check, before the titles are compared.
     */
    public boolean equals(ParagraphDescription that) {
        if (that == null)
            return false;
        if (this == that)
            return true;

        if (this.order != that.order)
            return false;

        boolean this_present_code = this.isSetCode();
        boolean that_present_code = that.isSetCode();
        if (this_present_code || that_present_code) {
            if (!(this_present_code && that_present_code))
                return false;
            // Reached only when both codes are non-null, so the call never runs on null.
            if (!this.code.equals(that.code))
                return false;
        }

        boolean this_present_paragraphDescriptionTitle = this.isSetParagraphDescriptionTitle();
        boolean that_present_paragraphDescriptionTitle = that.isSetParagraphDescriptionTitle();
        if (this_present_paragraphDescriptionTitle || that_present_paragraphDescriptionTitle) {
            if (!(this_present_paragraphDescriptionTitle && that_present_paragraphDescriptionTitle))
                return false;
            if (!this.paragraphDescriptionTitle.equals(that.paragraphDescriptionTitle))
                return false;
        }

        boolean this_present_paragraphDescriptionRows = this.isSetParagraphDescriptionRows();
        boolean that_present_paragraphDescriptionRows = that.isSetParagraphDescriptionRows();
        if (this_present_paragraphDescriptionRows || that_present_paragraphDescriptionRows) {
            if (!(this_present_paragraphDescriptionRows && that_present_paragraphDescriptionRows))
                return false;
            if (!this.paragraphDescriptionRows.equals(that.paragraphDescriptionRows))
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
        // Absent fields print as the word null, so an unset field and a field holding that text
        // look the same here.
        StringBuilder sb = new StringBuilder("ParagraphDescription(");
        sb.append("order:");
        sb.append(this.order);
        sb.append(", ");
        sb.append("code:");
        if (this.code == null) {
            sb.append("null");
        } else {
            sb.append(this.code);
        }
        sb.append(", ");
        sb.append("paragraphDescriptionTitle:");
        if (this.paragraphDescriptionTitle == null) {
            sb.append("null");
        } else {
            sb.append(this.paragraphDescriptionTitle);
        }
        sb.append(", ");
        sb.append("paragraphDescriptionRows:");
        if (this.paragraphDescriptionRows == null) {
            sb.append("null");
        } else {
            sb.append(this.paragraphDescriptionRows);
        }
        sb.append(")");
        return sb.toString();
    }

    public void unsetCode() {
        this.code = null;
    }


    public void unsetParagraphDescriptionTitle() {
        this.paragraphDescriptionTitle = null;
    }


    public void unsetParagraphDescriptionRows() {
        this.paragraphDescriptionRows = null;
    }

    /**
     * Writes the int order and then the three strings; internalize must read them in this same
     * order.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        out.writeInt(order);
        DataStreams.writeNullableString(out, code);
        DataStreams.writeNullableString(out, paragraphDescriptionTitle);
        DataStreams.writeNullableString(out, paragraphDescriptionRows);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        order = in.readInt();
        code = DataStreams.readNullableString(in);
        paragraphDescriptionTitle = DataStreams.readNullableString(in);
        paragraphDescriptionRows = DataStreams.readNullableString(in);
    }

    /**
     * Returns the difference of the orders, so a lower order sorts first: order 2 against order 5
     * gives -3. Only order is compared, so two paragraphs with equal orders compare as 0 even when
     * equals is false because of their other fields.
     */
    @Override
    public int compareTo(ParagraphDescription another) {
        return this.getOrder() - another.getOrder();
    }
}

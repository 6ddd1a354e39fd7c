/*
 * Holds six optional string fields and supports field-by-field equality, copying, text output and
 * binary stream persistence. A field counts as set when it is non-null, and the isSet, setXIsSet
 * and unset methods all read or clear that null state. equals and the copy constructor use the
 * same state to decide what to compare or copy. externalize and internalize handle the six strings
 * in one fixed order, and hashCode returns a constant, so it never disagrees with equals.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Cdr implements KeepPersistable {

  private String cdrId;
  private String name;
  private String value;
  private String backOffice;
  private String gdsRemarkPrefix;
  private String valuePopulatedFrom;

  /**
   * No-arg Ctor
   */
  @Keep
  public Cdr() {
  }

  /**
   * Accepts any Cdr, subclasses included, and casts it so that Java picks the typed equals(Cdr)
   * overload instead of calling this method again.
   */
  @Override
  public boolean equals(Object other) {
    if (other == null)
      return false;
    if (other instanceof Cdr)
      return this.equals((Cdr) other);
    return false;
  }

  /**
   * Calls the no-arg constructor first, which does nothing beyond the implicit super call, then
   * stores each argument as given, nulls included.
   */
  public Cdr(String cdrId, String name, String value, String backOffice, String gdsRemarkPrefix, String valuePopulatedFrom) {
    this();
    this.cdrId = cdrId;
    this.name = name;
    this.value = value;
    this.backOffice = backOffice;
    this.gdsRemarkPrefix = gdsRemarkPrefix;
    this.valuePopulatedFrom = valuePopulatedFrom;
  }

  /**
   * Compares the six fields in declaration order and returns at the first mismatch. For each
   * field, two nulls count as equal, one null against a value returns false, and two values are
   * compared with String.equals, which is case-sensitive. For example, a name of "A" against null
   * returns false, while null against null moves on to the next field.
   */
  public boolean equals(Cdr that) {
    if (that == null)
      return false;
    if (that == this)
      return true;

    boolean this_present_cdrId = true && this.isSetCdrId();
    boolean that_present_cdrId = true && that.isSetCdrId();
    if (this_present_cdrId || that_present_cdrId) {
      if (!(this_present_cdrId && that_present_cdrId))
        return false;
      if (!this.cdrId.equals(that.cdrId))
        return false;
    }

    boolean this_present_name = true && this.isSetName();
    boolean that_present_name = true && that.isSetName();
    if (this_present_name || that_present_name) {
      if (!(this_present_name && that_present_name))
        return false;
      if (!this.name.equals(that.name))
        return false;
    }

    boolean this_present_value = true && this.isSetValue();
    boolean that_present_value = true && that.isSetValue();
    if (this_present_value || that_present_value) {
      if (!(this_present_value && that_present_value))
        return false;
      if (!this.value.equals(that.value))
        return false;
    }

    boolean this_present_backOffice = true && this.isSetBackOffice();
    boolean that_present_backOffice = true && that.isSetBackOffice();
    if (this_present_backOffice || that_present_backOffice) {
      if (!(this_present_backOffice && that_present_backOffice))
        return false;
      if (!this.backOffice.equals(that.backOffice))
        return false;
    }

    boolean this_present_gdsRemarkPrefix = true && this.isSetGdsRemarkPrefix();
    boolean that_present_gdsRemarkPrefix = true && that.isSetGdsRemarkPrefix();
    if (this_present_gdsRemarkPrefix || that_present_gdsRemarkPrefix) {
      if (!(this_present_gdsRemarkPrefix && that_present_gdsRemarkPrefix))
        return false;
      if (!this.gdsRemarkPrefix.equals(that.gdsRemarkPrefix))
        return false;
    }

    boolean this_present_valuePopulatedFrom = true && this.isSetValuePopulatedFrom();
    boolean that_present_valuePopulatedFrom = true && that.isSetValuePopulatedFrom();
    if (this_present_valuePopulatedFrom || that_present_valuePopulatedFrom) {
      if (!(this_present_valuePopulatedFrom && that_present_valuePopulatedFrom))
        return false;
      if (!this.valuePopulatedFrom.equals(that.valuePopulatedFrom))
        return false;
    }

    return true;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public Cdr(Cdr other) {
    // Throws NullPointerException when other is null, since isSetCdrId is called on it. Strings
    // are immutable, so copying each reference is enough to keep the copy unaffected by later
    // setter calls on other.
    if (other.isSetCdrId()) {
      this.cdrId = other.cdrId;
    }
    if (other.isSetName()) {
      this.name = other.name;
    }
    if (other.isSetValue()) {
      this.value = other.value;
    }
    if (other.isSetBackOffice()) {
      this.backOffice = other.backOffice;
    }
    if (other.isSetGdsRemarkPrefix()) {
      this.gdsRemarkPrefix = other.gdsRemarkPrefix;
    }
    if (other.isSetValuePopulatedFrom()) {
      this.valuePopulatedFrom = other.valuePopulatedFrom;
    }
  }

  /**
   * Same as new Cdr(this); CdrsData calls that copy constructor directly when it copies its list.
   */
  public Cdr deepCopy() {
    return new Cdr(this);
  }

  @Override
  public void externalize(DataOutput result) throws IOException {
    // internalize reads the same six strings back in this same order, so adding, removing or
    // reordering a field here needs the same change there.
    DataStreams.writeNullableString(result, this.cdrId);
    DataStreams.writeNullableString(result, this.name);
    DataStreams.writeNullableString(result, this.value);
    DataStreams.writeNullableString(result, this.backOffice);
    DataStreams.writeNullableString(result, this.gdsRemarkPrefix);
    DataStreams.writeNullableString(result, this.valuePopulatedFrom);
  }

  public String getBackOffice() {
    return this.backOffice;
  }

  public String getCdrId() {
    return this.cdrId;
  }

  public String getGdsRemarkPrefix() {
    return this.gdsRemarkPrefix;
  }

  public String getName() {
    return this.name;
  }

  public String getValue() {
    return this.value;
  }

  public String getValuePopulatedFrom() {
    return this.valuePopulatedFrom;
  }

  /**
   * Returns 0 for every instance, which meets the equals contract because equal objects always get
   * equal hashes; the result does not depend on any field.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Replaces all six fields, in the order that externalize wrote them.
   */
  @Override
  public void internalize(DataInput in) throws IOException {
    this.cdrId = DataStreams.readNullableString(in);
    this.name = DataStreams.readNullableString(in);
    this.value = DataStreams.readNullableString(in);
    this.backOffice = DataStreams.readNullableString(in);
    this.gdsRemarkPrefix = DataStreams.readNullableString(in);
    this.valuePopulatedFrom = DataStreams.readNullableString(in);
  }

  public boolean isSetBackOffice() {
    return this.backOffice != null;
  }

  public boolean isSetCdrId() {
    return this.cdrId != null;
  }

  public boolean isSetGdsRemarkPrefix() {
    return this.gdsRemarkPrefix != null;
  }

  public boolean isSetName() {
    return this.name != null;
  }

  public boolean isSetValue() {
    return this.value != null;
  }

  public boolean isSetValuePopulatedFrom() {
    return this.valuePopulatedFrom != null;
  }

  public void setBackOffice(String backOffice) {
    this.backOffice = backOffice;
  }

  /**
   * Passing false clears the field to null. Passing true changes nothing, because being set here
   * only means holding a non-null value, and only setBackOffice can supply one. The other
   * setXIsSet methods follow the same rule.
   */
  public void setBackOfficeIsSet(boolean value) {
    if (!value) {
      this.backOffice = null;
    }
  }

  public void setCdrId(String cdrId) {
    this.cdrId = cdrId;
  }

  public void setCdrIdIsSet(boolean value) {
    if (!value) {
      this.cdrId = null;
    }
  }

  public void setGdsRemarkPrefix(String gdsRemarkPrefix) {
    this.gdsRemarkPrefix = gdsRemarkPrefix;
  }

  public void setGdsRemarkPrefixIsSet(boolean value) {
    if (!value) {
      this.gdsRemarkPrefix = null;
    }
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNameIsSet(boolean value) {
    if (!value) {
      this.name = null;
    }
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setValueIsSet(boolean value) {
    if (!value) {
      this.value = null;
    }
  }

  public void setValuePopulatedFrom(String valuePopulatedFrom) {
    this.valuePopulatedFrom = valuePopulatedFrom;
  }

  public void setValuePopulatedFromIsSet(boolean value) {
    if (!value) {
      this.valuePopulatedFrom = null;
    }
  }

  /**
   * Writes the word null for unset fields. For example, a Cdr with only name "X" set prints
   * Cdr(cdrId:null, name:X, value:null, backOffice:null, gdsRemarkPrefix:null,
   * valuePopulatedFrom:null).
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("Cdr(");

    sb.append("cdrId:");
    if (this.cdrId == null) {
      sb.append("null");
    }
    else {
      sb.append(this.cdrId);
    }
    sb.append(", ");
    sb.append("name:");
    if (this.name == null) {
      sb.append("null");
    }
    else {
      sb.append(this.name);
    }
    sb.append(", ");
    sb.append("value:");
    if (this.value == null) {
      sb.append("null");
    }
    else {
      sb.append(this.value);
    }
    sb.append(", ");
    sb.append("backOffice:");
    if (this.backOffice == null) {
      sb.append("null");
    }
    else {
      sb.append(this.backOffice);
    }
    sb.append(", ");
    sb.append("gdsRemarkPrefix:");
    if (this.gdsRemarkPrefix == null) {
      sb.append("null");
    }
    else {
      sb.append(this.gdsRemarkPrefix);
    }
    sb.append(", ");
    sb.append("valuePopulatedFrom:");
    if (this.valuePopulatedFrom == null) {
      sb.append("null");
    }
    else {
      sb.append(this.valuePopulatedFrom);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has the same effect as setBackOfficeIsSet(false) or setBackOffice(null): afterwards
   * isSetBackOffice returns false and equals treats the field as absent.
   */
  public void unsetBackOffice() {
    this.backOffice = null;
  }

  public void unsetCdrId() {
    this.cdrId = null;
  }

  public void unsetGdsRemarkPrefix() {
    this.gdsRemarkPrefix = null;
  }

  public void unsetName() {
    this.name = null;
  }

  public void unsetValue() {
    this.value = null;
  }

  public void unsetValuePopulatedFrom() {
    this.valuePopulatedFrom = null;
  }
}

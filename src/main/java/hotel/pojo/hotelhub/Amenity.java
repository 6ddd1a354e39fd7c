/*
 * Models one hotel amenity: a description, a code, and two flags saying whether it shows in room
 * information and in hotel properties. The string fields use null to mean unset, and the isSet,
 * unset and setIsSet helpers all work on that rule, as do equals, copying and toString.
 * externalize writes the two nullable strings and then the two booleans, and internalize reads
 * them back in that same order.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Amenity implements KeepPersistable, Cloneable, LoadedInRuntime {

  private String amenityDescription;

  private String amenitycode;

  private boolean showInRoomInformation;

  private boolean showInHotelProperties;

  @Keep
  public Amenity() {
  }

  public Amenity(
          String amenityDescription,
          String amenitycode,
          boolean showInRoomInformation,
          boolean showInHotelProperties
          ) {
    this();
    this.amenityDescription = amenityDescription;
    this.amenitycode = amenitycode;
    this.showInRoomInformation = showInRoomInformation;
    this.showInHotelProperties = showInHotelProperties;
  }

  /**
   * Copies field by field, sharing the immutable strings; a null source field leaves this one
   * null. A null argument throws NullPointerException on the first access.
   */
  public Amenity(Amenity other) {
    if (other.isSetAmenityDescription()) {
      this.amenityDescription = other.amenityDescription;
    }
    if (other.isSetAmenitycode()) {
      this.amenitycode = other.amenitycode;
    }
    this.showInRoomInformation = other.showInRoomInformation;
    this.showInHotelProperties = other.showInHotelProperties;
  }

  public Amenity deepCopy() {
    return new Amenity(this);
  }

  /**
   * Any non-Amenity argument, including null, is unequal; an Amenity goes to the typed overload.
   */
  @Override
  public boolean equals(final Object foreignObject) {
    if (foreignObject == null) {
      return false;
    }

    if (foreignObject instanceof Amenity) {
      return this.equals((Amenity) foreignObject);
    }

    return false;
  }

  public boolean equals(Amenity foreignObject) {
    if (foreignObject == null) {
      return false;
    }

    if (foreignObject == this) {
      return true;
    }

    // Two descriptions match when both are null, or both are non-null and equal by String.equals;
    // one null and one set returns false. The code below follows the same rule.
    final boolean carNameV = isSetAmenityDescription();
    final boolean foreignObjectCarNamePresentV = foreignObject.isSetAmenityDescription();
    if (carNameV || foreignObjectCarNamePresentV) {
      if (!carNameV || !foreignObjectCarNamePresentV) {
        return false;
      }

      if (!amenityDescription.equals(foreignObject.amenityDescription)) {
        return false;
      }
    }

    final boolean amenitycodeV = isSetAmenitycode();
    final boolean foreignObjectCodePresentV = foreignObject.isSetAmenitycode();
    if (amenitycodeV || foreignObjectCodePresentV) {
      if (!amenitycodeV || !foreignObjectCodePresentV) {
        return false;
      }

      if (!amenitycode.equals(foreignObject.amenitycode)) {
        return false;
      }
    }

    if (showInRoomInformation != foreignObject.showInRoomInformation) {
      return false;
    }

    // Both flags must match too; the negated inequality is true exactly when they are equal.
    return !(showInHotelProperties != foreignObject.showInHotelProperties);
  }

  @Override
  public int hashCode() {
    // A constant hash keeps hashCode consistent with equals whatever the fields hold, since equal
    // objects then always share a hash.
    return 0;
  }

  public String getAmenityDescription() {
    return amenityDescription;
  }

  public void setAmenityDescription(String amenityDescription) {
    this.amenityDescription = amenityDescription;
  }

  public void unsetAmenityDescription() {
    this.amenityDescription = null;
  }

  /** Returns true if field amenityDescription is set (has been assigned a value) and false otherwise */
  public boolean isSetAmenityDescription() {
    return this.amenityDescription != null;
  }

  /**
   * Passing false clears the description; passing true changes nothing, because being set is
   * defined as non-null.
   */
  public void setAmenityDescriptionIsSet(boolean value) {
    if (!value) {
      this.amenityDescription = null;
    }
  }

  public String getAmenitycode() {
    return amenitycode;
  }

  public void setAmenitycode(String amenitycode) {
    this.amenitycode = amenitycode;
  }

  public void unsetAmenitycode() {
    this.amenitycode = null;
  }

  /** Returns true if field amenitycode is set (has been assigned a value) and false otherwise */
  public boolean isSetAmenitycode() {
    return this.amenitycode != null;
  }

  /**
   * Same rule for the code: false nulls it, true is a no-op.
   */
  public void setAmenitycodeIsSet(boolean value) {
    if (!value) {
      this.amenitycode = null;
    }
  }

  public boolean isShowInRoomInformation() {
    return showInRoomInformation;
  }

  public void setShowInRoomInformation(boolean showInRoomInformation) {
    this.showInRoomInformation = showInRoomInformation;
  }

  public boolean isShowInHotelProperties() {
    return showInHotelProperties;
  }

  public void setShowInHotelProperties(boolean showInHotelProperties) {
    this.showInHotelProperties = showInHotelProperties;
  }

 
  @Override
  public String toString() {
    // Null strings print as the word null, for example Amenity(amenityDescription:Pool,
    // amenitycode:null, showInRoomInformation:true, showInHotelProperties:false).
    StringBuilder stringBuilder = new StringBuilder("Amenity(");
    stringBuilder.append("amenityDescription:");
    if (this.amenityDescription == null) {
      stringBuilder.append("null");
    } else {
      stringBuilder.append(this.amenityDescription);
    }
    stringBuilder.append(", ");
    stringBuilder.append("amenitycode:");
    if (this.amenitycode == null) {
      stringBuilder.append("null");
    } else {
      stringBuilder.append(this.amenitycode);
    }
    stringBuilder.append(", ");
    stringBuilder.append("showInRoomInformation:");
    stringBuilder.append(this.showInRoomInformation);
    stringBuilder.append(", ");
    stringBuilder.append("showInHotelProperties:");
    stringBuilder.append(this.showInHotelProperties);
    stringBuilder.append(")");
    return stringBuilder.toString();
  }


  @Override
  public void externalize(DataOutput output) throws IOException {
      DataStreams.writeNullableString(output, amenityDescription);
      DataStreams.writeNullableString(output, amenitycode);
      output.writeBoolean(showInRoomInformation);
      output.writeBoolean(showInHotelProperties);
  
  }

  @Override
  public void internalize(DataInput input) throws IOException {
    amenityDescription = DataStreams.readNullableString(input);
    amenitycode = DataStreams.readNullableString(input);
    showInRoomInformation = input.readBoolean();
    showInHotelProperties = input.readBoolean();
  }
}

/*
 * Extends the generic hotel booking data with the availability response, the location the search
 * was made from, the hotel's position in the search list, the origin it was opened from, the
 * payment method and the chosen rate sort. All of it is persisted after the superclass's fields in
 * one fixed order, and internalize reads the same sequence back, so writer and reader must change
 * together. The constructor fixes the selected-hotel type as CwtHotelResult, which is what lets
 * getSelectedHotel narrow its result with a cast.
 */
package hotel.pojo.data;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import hotel.booking.HotelBookingData;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.HotelAvailabilityResponse;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class HotelBookingDataCwt extends HotelBookingData implements KeepPersistable {

  private HotelAvailabilityResponse mHotelAvailabilityResponse;

  private double requestLongitude;
  private double requestLatitude;
  private boolean requestIsUserLocation;
  private boolean requestLocationValid;
  private int itemIndexAtSearchList;
  private int originalIndexAtSearchList;
  private String openFromOrigin;
  private String paymentMethod;
  /**
   * Starts as no_value rather than null, so a fresh instance serializes a real constant.
   */
  private RateSortSelectionKeys rateSortSelectedKey = RateSortSelectionKeys.no_value;

  @Keep
  public HotelBookingDataCwt() {
    // Passing CwtHotelResult.class tells the base class which hotel type it handles; @Keep retains
    // this no-arg constructor when unused code is stripped.
    super(CwtHotelResult.class);
  }

  @Override
  public CwtHotelResult getSelectedHotel() {
    // The narrowing relies on the selected hotel being a CwtHotelResult, the type handed to the
    // base constructor.
    return (CwtHotelResult) super.getSelectedHotel();
  }

  @Override
  public void externalize(DataOutput output) throws IOException {
    // The superclass writes first and internalize reads the superclass first, so the sequence of
    // writes below is the stream format.
    super.externalize(output);
    // super ends here
    DataStreams.writeExternalizable(output, mHotelAvailabilityResponse);
    output.writeDouble(requestLongitude);
    output.writeDouble(requestLatitude);
    output.writeBoolean(requestIsUserLocation);
    output.writeBoolean(requestLocationValid);
    output.writeInt(itemIndexAtSearchList);
    output.writeInt(originalIndexAtSearchList);
    DataStreams.writeNullableString(output, openFromOrigin);
    DataStreams.writeNullableString(output, paymentMethod);
    DataStreams.writeEnum(output, rateSortSelectedKey);
  }

  public HotelAvailabilityResponse getHotelAvailabilityResponse() {
    return mHotelAvailabilityResponse;
  }

  public int getItemIndexAtSearchList() {
    return itemIndexAtSearchList;
  }

  public String getOpenFromOrigin() {
    return openFromOrigin;
  }

  public int getOriginalIndexAtSearchList() {
    // Returns a one-based position: a stored value of 0 yields 1 and 4 yields 5. externalize keeps
    // the raw value, so a set followed by a get differs by one.
    return originalIndexAtSearchList + 1;
  }

  public String getPaymentMethod() {
    return paymentMethod;
  }

  public RateSortSelectionKeys getRateSortSelectedKey() {
    return rateSortSelectedKey;
  }

  public double getRequestLatitude() {
    return requestLatitude;
  }

  public double getRequestLongitude() {
    return requestLongitude;
  }


  @Override
  public void internalize(DataInput input) throws IOException {
    super.internalize(input);
    // super ends here
    mHotelAvailabilityResponse = DataStreams.readNullableInstance(HotelAvailabilityResponse.class, input);
    requestLongitude = input.readDouble();
    requestLatitude = input.readDouble();
    requestIsUserLocation = input.readBoolean();
    requestLocationValid = input.readBoolean();
    itemIndexAtSearchList = input.readInt();
    originalIndexAtSearchList = input.readInt();
    openFromOrigin = DataStreams.readNullableString(input);
    paymentMethod = DataStreams.readNullableString(input);
    // The cast narrows readEnum's result; the enum read here must match the writeEnum call in
    // externalize.
    rateSortSelectedKey = (RateSortSelectionKeys) DataStreams.readEnum(input, RateSortSelectionKeys.class);
  }

  public boolean isRequestLocationValid() {
    return requestLocationValid;
  }

  public boolean isRequestUserLocation() {
    return requestIsUserLocation;
  }

  public void setHotelAvailabilityResponse(
      final HotelAvailabilityResponse hotelAvailabilityResponse
  ) {
    mHotelAvailabilityResponse = hotelAvailabilityResponse;
  }

  public void setIsRequestUserLocation(
      final boolean requestIsUserLocation
  ) {
    this.requestIsUserLocation = requestIsUserLocation;
  }

  public void setItemIndexAtSearchList(
      final int index
  ) {
    itemIndexAtSearchList = index;
  }

  public void setOpenFromOrigin(
      final String openFromOrigin
  ) {
    this.openFromOrigin = openFromOrigin;
  }

  public void setOriginalIndexAtSearchList(
      final int originalIndex
  ) {
    originalIndexAtSearchList = originalIndex;
  }

  public void setPaymentMethod(
      final String paymentMethod
  ) {
    this.paymentMethod = paymentMethod;
  }

  public void setRateSortSelectedKey(
      final RateSortSelectionKeys rateSortSelectedKey
  ) {
    this.rateSortSelectedKey = rateSortSelectedKey;
  }

  /**
   * Sets all three location values at once and marks them valid; setRequestLocationValid(false)
   * can later withdraw that without clearing the coordinates.
   */
  public void setRequestLocation(
      final double requestLongitude,
      final double requestLatitude,
      final boolean requestIsUserLocation
  ) {
    this.requestLongitude = requestLongitude;
    this.requestLatitude = requestLatitude;
    this.requestIsUserLocation = requestIsUserLocation;
    requestLocationValid = true;
  }

  public void setRequestLocationValid(
      final boolean requestLocationValid
  ) {
    this.requestLocationValid = requestLocationValid;
  }

  /**
   * Each constant overrides toString with a display label, so printing price gives "Price" while
   * name() still returns "price". no_value stands for no selection and is the field default.
   */
  public enum RateSortSelectionKeys {
    price {
      @Override
      public String toString() {
        return "Price";
      }
    },

    recommended {
      @Override
      public String toString() {
        return "Recommended";
      }
    },

    company_preferred {
      @Override
      public String toString() {
        return "Company Preferred";
      }
    },

    no_value {
      @Override
      public String toString() {
        return "No Value";
      }
    }
  }

}

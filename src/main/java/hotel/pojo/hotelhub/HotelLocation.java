/*
 * Holds a hotel's city name, address line and country code, all nullable strings, and gives value
 * equality over those three fields. externalize and internalize persist the fields in the order
 * city, address, country, and that order must match in both methods.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class HotelLocation implements KeepPersistable, Cloneable {
    /**
     * Package-private, so other classes in this package can read and write these fields directly
     * without going through the setters.
     */
    String cityName;
    String addressLine;
    String countryCode;

    /**
     * Keep retains this constructor through shrinking so instances can be created reflectively and
     * then filled by internalize.
     */
    @Keep
    public HotelLocation() {
    }

    public HotelLocation(String cityName, String addressLine, String countryCode) {
        this.cityName = cityName;
        this.addressLine = addressLine;
        this.countryCode = countryCode;
    }

    /**
     * Fields are compared with Objects.equals, so null matches only null. Because the check is
     * instanceof, a subclass instance with the same three values also compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HotelLocation)) return false;

        HotelLocation that = (HotelLocation) o;

        if (!Objects.equals(getCityName(), that.getCityName())) return false;
        if (!Objects.equals(getAddressLine(), that.getAddressLine())) return false;
        return Objects.equals(getCountryCode(), that.getCountryCode());
    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        DataStreams.writeNullableString(output, cityName);
        DataStreams.writeNullableString(output, addressLine);
        DataStreams.writeNullableString(output, countryCode);
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Built from the same three fields as equals, so equal objects hash the same. Null contributes
     * 0, so an all-null location hashes to 0, since 31 * 0 + 0 stays 0 at each step.
     */
    @Override
    public int hashCode() {
        int result = Objects.hashCode(getCityName());
        result = 31 * result + Objects.hashCode(getAddressLine());
        result = 31 * result + Objects.hashCode(getCountryCode());
        return result;
    }

    /**
     * Reads back in the order externalize writes: city, then address line, then country code.
     */
    @Override
    public void internalize(DataInput input) throws IOException {
        cityName = DataStreams.readNullableString(input);
        addressLine = DataStreams.readNullableString(input);
        countryCode = DataStreams.readNullableString(input);
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return "HotelLocation{" +
                "cityName='" + cityName + '\'' +
                ", addressLine='" + addressLine + '\'' +
                ", countryCode='" + countryCode + '\'' +
                '}';
    }
}

/*
 * Models a trip segment that carries rental-car details and converts it to a byte stream and back.
 * CarSegment adds one nested CarSegmentInformation to what BaseSegment holds. externalize writes
 * the base fields first and then the car block, and internalize reads them back in that same
 * order, so the base class and this class share one stream position. CarSegmentInformation is a
 * flat record of nine nullable strings written and read one after another in a fixed order. Both
 * classes compare by value with null-aware field checks.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CarSegment extends BaseSegment implements KeepPersistable {
    /**
     * May be null: externalize writes it through writeExternalizable and internalize restores it
     * with readNullableInstance, so a missing car block comes back from a round trip as null.
     */
    public CarSegmentInformation car;

    @Override
    public int itemType() {
        // Every car segment returns this same constant, whatever its fields hold.
        return 4;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-segment fields must match before the car block is looked at, so two segments with
        // equal car data but different base fields are unequal.
        if (!super.equals(o)) return false;

        CarSegment that = (CarSegment) o;

        // Null-aware: two segments with no car block are equal, while one null and one non-null
        // block are not.
        return car != null ? car.equals(that.car) : that.car == null;

    }

    @Override
    public void externalize(DataOutput output) throws IOException {
        // Base fields go first, and internalize reads in the same order; swapping these two calls
        // on only one side would make each side misread the other's bytes.
        super.externalize(output);
        DataStreams.writeExternalizable(output, car);
    }

    @Override
    public void internalize(DataInput input) throws IOException {
        super.internalize(input);
        // Yields null when the stream marks the car block as absent, matching what was written for
        // a null car.
        car = DataStreams.readNullableInstance(CarSegmentInformation.class, input);
    }

    public static class CarSegmentInformation implements LoadedInRuntime, Persistable {
        public String allowanceDistanceDescription;
        public String allowanceDistanceType;
        public String carClassCode;
        public String carRateCode;
        public String carTypeCode;
        public String carTypeDescription;
        public String hourlyExtraChargeAmountDesc;
        public String dailyExtraAmountDescription;
        public String distanceChargeAmountDesc;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Because of the getClass check, a subclass instance never equals a plain
            // CarSegmentInformation, even with identical strings.
            if (o == null || getClass() != o.getClass()) return false;

            CarSegmentInformation that = (CarSegmentInformation) o;

            // Each field is compared the same way: both null counts as a match, otherwise
            // String.equals decides, and the first mismatch returns false.
            if (allowanceDistanceDescription != null ? !allowanceDistanceDescription.equals(that.allowanceDistanceDescription) : that.allowanceDistanceDescription != null)
                return false;
            if (allowanceDistanceType != null ? !allowanceDistanceType.equals(that.allowanceDistanceType) : that.allowanceDistanceType != null)
                return false;
            if (carClassCode != null ? !carClassCode.equals(that.carClassCode) : that.carClassCode != null)
                return false;
            if (carRateCode != null ? !carRateCode.equals(that.carRateCode) : that.carRateCode != null)
                return false;
            if (carTypeCode != null ? !carTypeCode.equals(that.carTypeCode) : that.carTypeCode != null)
                return false;
            if (carTypeDescription != null ? !carTypeDescription.equals(that.carTypeDescription) : that.carTypeDescription != null)
                return false;
            if (hourlyExtraChargeAmountDesc != null ? !hourlyExtraChargeAmountDesc.equals(that.hourlyExtraChargeAmountDesc) : that.hourlyExtraChargeAmountDesc != null)
                return false;
            if (dailyExtraAmountDescription != null ? !dailyExtraAmountDescription.equals(that.dailyExtraAmountDescription) : that.dailyExtraAmountDescription != null)
                return false;
            return distanceChargeAmountDesc != null ? distanceChargeAmountDesc.equals(that.distanceChargeAmountDesc) : that.distanceChargeAmountDesc == null;

        }

        @Override
        public int hashCode() {
            // The same hash for every instance stays consistent with equals whatever the fields
            // hold; hashed collections then tell entries apart through equals alone.
            return 0;
        }

        @Override
        public void externalize(DataOutput output) throws IOException {
            // The nine strings are written in declaration order and internalize reads them in
            // exactly this order, so adding or moving a field means changing both methods together
            // or stored bytes are misread.
            DataStreams.writeNullableString(output, allowanceDistanceDescription);
            DataStreams.writeNullableString(output, allowanceDistanceType);
            DataStreams.writeNullableString(output, carClassCode);
            DataStreams.writeNullableString(output, carRateCode);
            DataStreams.writeNullableString(output, carTypeCode);
            DataStreams.writeNullableString(output, carTypeDescription);
            DataStreams.writeNullableString(output, hourlyExtraChargeAmountDesc);
            DataStreams.writeNullableString(output, dailyExtraAmountDescription);
            DataStreams.writeNullableString(output, distanceChargeAmountDesc);
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            allowanceDistanceDescription = DataStreams.readNullableString(input);
            allowanceDistanceType = DataStreams.readNullableString(input);
            carClassCode = DataStreams.readNullableString(input);
            carRateCode = DataStreams.readNullableString(input);
            carTypeCode = DataStreams.readNullableString(input);
            carTypeDescription = DataStreams.readNullableString(input);
            hourlyExtraChargeAmountDesc = DataStreams.readNullableString(input);
            dailyExtraAmountDescription = DataStreams.readNullableString(input);
            distanceChargeAmountDesc = DataStreams.readNullableString(input);
        }
    }
}

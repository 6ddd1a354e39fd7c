/*
 * Describes one bookable room offer: display texts, a price, charges, and per-date rates, along
 * with the bed type and smoking preference options. externalize and internalize round-trip every
 * field in one fixed order. resolve fills the room detail fields from a different stream layout,
 * in which plain UTF strings and marker-prefixed sections of records are read into parallel
 * arrays. resolve leaves title, subtitle, breakfast, policy and price untouched.
 */
package hotel.booking;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.xml.impl.XmlDates;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;

public class RoomAvailability implements KeepPersistable {
    private String title;
    private String subtitle;
    private String breakfast;
    private String policy;
    private float price;
    private String roomUniqueKey;
    private long hotelId;
    private String cancellationPolicyDescription;
    private String typeCode;
    private String typeDescription;
    private String promoDescription;
    private String promoDeetailText;
    private float chargeRoomTaxesAndFees;
    private float chargeRoomTotal;
    /**
     * datesMillis, baseRates, promoRates and currencyCodes are parallel arrays, where index i
     * holds one date's values; resolve allocates all four with one length.
     */
    private long[] datesMillis;
    private float[] baseRates;
    private float[] promoRates;
    private String[] currencyCodes;
    /**
     * Smoking preference names and codes are likewise parallel by index, as are bed type
     * descriptions and ids.
     */
    private String[] smokingPreferenceName;
    private String[] smokingPreferenceCode;
    private String[] bedTypeDescription;
    private String[] bedTypeId;

    @Keep
    public RoomAvailability() {
    }

    /**
     * Sets only the display fields; every other field keeps its default of null or zero.
     */
    public RoomAvailability(String title, String subtitle, String breakfast, String policy, float price) {
        this.title = title;
        this.subtitle = subtitle;
        this.breakfast = breakfast;
        this.policy = policy;
        this.price = price;
    }

    /**
     * Writes the room detail fields and arrays first and the display fields last. internalize
     * reads in the same order, so both must change together.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, roomUniqueKey);
        out.writeLong(hotelId);
        DataStreams.writeNullableString(out, cancellationPolicyDescription);
        DataStreams.writeNullableString(out, typeCode);
        DataStreams.writeNullableString(out, typeDescription);
        DataStreams.writeNullableString(out, promoDescription);
        DataStreams.writeNullableString(out, promoDeetailText);
        out.writeFloat(chargeRoomTaxesAndFees);
        out.writeFloat(chargeRoomTotal);
        // Each array is written whole and on its own, so this format does not tie the parallel
        // arrays to a shared length.
        DataStreams.writeLongArray(out, datesMillis);
        DataStreams.writeFloatArray(out, baseRates);
        DataStreams.writeFloatArray(out, promoRates);
        DataStreams.writeStringArray(out, currencyCodes);
        DataStreams.writeStringArray(out, smokingPreferenceName);
        DataStreams.writeStringArray(out, smokingPreferenceCode);
        DataStreams.writeStringArray(out, bedTypeDescription);
        DataStreams.writeStringArray(out, bedTypeId);

        DataStreams.writeNullableString(out, title);
        DataStreams.writeNullableString(out, subtitle);
        DataStreams.writeNullableString(out, breakfast);
        DataStreams.writeNullableString(out, policy);
        out.writeFloat(price);
    }

    public float[] getBaseRates() {
        return baseRates;
    }

    public String[] getBedTypeDescription() {
        return bedTypeDescription;
    }

    public String[] getBedTypeId() {
        return bedTypeId;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public String getCancellationPolicyDescription() {
        return cancellationPolicyDescription;
    }

    public float getChargeRoomTaxesAndFees() {
        return chargeRoomTaxesAndFees;
    }

    public float getChargeRoomTotal() {
        return chargeRoomTotal;
    }

    public String[] getCurrencyCodes() {
        return currencyCodes;
    }

    public long[] getDates() {
        return datesMillis;
    }

    public long getHotelId() {
        return hotelId;
    }

    public String getPolicy() {
        return policy;
    }

    public float getPrice() {
        return price;
    }

    public String getPromoDeetailText() {
        return promoDeetailText;
    }

    public String getPromoDescription() {
        return promoDescription;
    }

    public float[] getPromoRates() {
        return promoRates;
    }

    public String getRoomUniqueKey() {
        return roomUniqueKey;
    }

    public String[] getSmokingPreferenceCode() {
        return smokingPreferenceCode;
    }

    public String[] getSmokingPreferenceName() {
        return smokingPreferenceName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    /**
     * Mirrors externalize field by field; all eight array reads pass the same 16384 argument to
     * DataStreams.
     */
    @Override
    public void internalize(DataInput in) throws IOException {
        roomUniqueKey = DataStreams.readNullableString(in);
        hotelId = in.readLong();
        cancellationPolicyDescription = DataStreams.readNullableString(in);
        typeCode = DataStreams.readNullableString(in);
        typeDescription = DataStreams.readNullableString(in);
        promoDescription = DataStreams.readNullableString(in);
        promoDeetailText = DataStreams.readNullableString(in);
        chargeRoomTaxesAndFees = in.readFloat();
        chargeRoomTotal = in.readFloat();
        datesMillis = DataStreams.readLongArray(in, 16384);
        baseRates = DataStreams.readFloatArray(in, 16384);
        promoRates = DataStreams.readFloatArray(in, 16384);
        currencyCodes = DataStreams.readStringArray(in, 16384);
        smokingPreferenceName = DataStreams.readStringArray(in, 16384);
        smokingPreferenceCode = DataStreams.readStringArray(in, 16384);
        bedTypeDescription = DataStreams.readStringArray(in, 16384);
        bedTypeId = DataStreams.readStringArray(in, 16384);

        title = DataStreams.readNullableString(in);
        subtitle = DataStreams.readNullableString(in);
        breakfast = DataStreams.readNullableString(in);
        policy = DataStreams.readNullableString(in);
        price = in.readFloat();
    }

    /**
     * Reads a second layout: the fixed fields as readUTF and primitive reads, then three sections,
     * each opened by a short marker. A section's count and records are read only when its marker
     * matches; otherwise reading moves on to the next marker.
     */
    public void resolve(DataInputStream dis) throws IOException {
        roomUniqueKey = dis.readUTF();
        hotelId = dis.readLong();
        cancellationPolicyDescription = dis.readUTF();
        typeCode= dis.readUTF();
        typeDescription=dis.readUTF();
        promoDescription=dis.readUTF();
        promoDeetailText=dis.readUTF();

        chargeRoomTaxesAndFees=dis.readFloat();
        chargeRoomTotal=dis.readFloat();
        int splitter0;
        // The first section requires marker 204; any other value skips straight to reading the
        // next marker.
        splitter0 = dis.readShort();
        if (splitter0 == 204) {
            // The count is a signed short, so it tops out at 32767. A zero or negative count
            // leaves all four arrays as they were.
            int numberOfRecords = (int) dis.readShort();
            if (numberOfRecords > 0) {
                datesMillis = new long[numberOfRecords];
                baseRates = new float[numberOfRecords];
                promoRates = new float[numberOfRecords];
                currencyCodes = new String[numberOfRecords];
                // Each record holds a date string, a base rate, a promo rate and a currency code,
                // read in that order.
                for (int i = 0; i < numberOfRecords; i++) {
                    String dateText;
                    dateText = dis.readUTF();
                    // A date that fails to parse is logged and its slot stays 0, but the loop
                    // still reads the rates and currency, which keeps the stream aligned for the
                    // next record. For example, a bad first date gives datesMillis[0] == 0 while
                    // baseRates[0] is still filled.
                    try {
                        datesMillis[i] = XmlDates.parseDate(dateText).getTime();
                    } catch (ParseException e) {
                        AppLog.log("hotelBooking", "wrong date fromat", e);
                        e.printStackTrace();
                    }
                    baseRates[i]=dis.readFloat();
                    promoRates[i]=dis.readFloat();
                    currencyCodes[i]=dis.readUTF();
                }
            }
        }
        // readind Array
        splitter0 = dis.readShort();
        // Smoking preferences use marker 205, and each record holds the code first and then the
        // name.
        if (splitter0 == 205) {
            int numberOfRecords = (int) dis.readShort();
            if (numberOfRecords > 0) {
                smokingPreferenceName = new String[numberOfRecords];
                smokingPreferenceCode = new String[numberOfRecords];

                for (int i = 0; i < numberOfRecords; i++) {
                    smokingPreferenceCode[i]=dis.readUTF();
                    smokingPreferenceName[i]= dis.readUTF();
                }
            }
        }
        splitter0 = dis.readShort();
        // Bed types also use marker 205. Each record holds the description before the id, the
        // reverse of the smoking record's code-then-name order.
        if(splitter0 == 205){
            int numberOfRecords = (int) dis.readShort();
            if (numberOfRecords > 0) {
                bedTypeDescription = new String[numberOfRecords];
                bedTypeId = new String[numberOfRecords];

                for (int i = 0; i < numberOfRecords; i++) {
                    bedTypeDescription[i]=dis.readUTF();
                    bedTypeId[i]= dis.readUTF();
                }
            }
        }
    }
}

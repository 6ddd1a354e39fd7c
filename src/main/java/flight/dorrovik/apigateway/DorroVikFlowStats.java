/*
 * Holds price and duration bounds for a result flow, its flow id and test group, and
 * personalization scores with policy orders. It supports two separate encodings, each pair sharing
 * one field order: Parcel, through the constructor and writeToParcel, and persistence, through
 * externalize and internalize with DataStreams. updateFrom refreshes only the eight
 * personalization fields from a DorroVikPersonalizationFields. The bounds, flowId and testGroup
 * keep their values.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Container for flow-related information.
 */
public class DorroVikFlowStats implements KeepPersistable, Parcelable {

    public double minPrice;
    public double maxPrice;
    public int minDuration;
    public int maxDuration;

    public String flowId;
    public String testGroup;
    public double apScore;
    public double cpScore;

    public double tpScore;
    public double personalizedScore;
    public int apOriginalPolicyOrder;
    public int apPolicyOrder;

    public int cpOriginalPolicyOrder;
    public int cpPolicyOrder;

    public DorroVikFlowStats() {
        // default-constructible
    }

    /**
     * Reads in writeToParcel order: four bounds, two strings, four scores, then four orders.
     */
    protected DorroVikFlowStats(Parcel in) {
        minPrice = in.readDouble();
        maxPrice = in.readDouble();
        minDuration = in.readInt();
        maxDuration = in.readInt();
        flowId = in.readString();
        testGroup = in.readString();
        apScore = in.readDouble();
        cpScore = in.readDouble();
        tpScore = in.readDouble();
        personalizedScore = in.readDouble();
        apOriginalPolicyOrder = in.readInt();
        apPolicyOrder = in.readInt();
        cpOriginalPolicyOrder = in.readInt();
        cpPolicyOrder = in.readInt();
    }

    /**
     * Must read exactly what externalize writes. The first ten fields go through the DataStreams
     * nullable helpers while the four policy orders are plain ints, so persisted data is a
     * different format from the Parcel form.
     */
    @Override
    public void internalize(DataInput in) throws IOException {
        minPrice = DataStreams.readNullableDouble(in);
        maxPrice = DataStreams.readNullableDouble(in);
        minDuration = DataStreams.readNullableInt(in);
        maxDuration = DataStreams.readNullableInt(in);
        flowId = DataStreams.readNullableString(in);
        testGroup = DataStreams.readNullableString(in);
        apScore = DataStreams.readNullableDouble(in);
        cpScore = DataStreams.readNullableDouble(in);
        tpScore = DataStreams.readNullableDouble(in);
        personalizedScore = DataStreams.readNullableDouble(in);
        apOriginalPolicyOrder = in.readInt();
        apPolicyOrder = in.readInt();
        cpOriginalPolicyOrder = in.readInt();
        cpPolicyOrder = in.readInt();
    }

    /**
     * The field order and the helper used for each field define the persisted format. Reordering
     * fields or switching a helper makes data written earlier unreadable by internalize.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableDouble(out, minPrice);
        DataStreams.writeNullableDouble(out, maxPrice);
        DataStreams.writeNullableInt(out, minDuration);
        DataStreams.writeNullableInt(out, maxDuration);
        DataStreams.writeNullableString(out, flowId);
        DataStreams.writeNullableString(out, testGroup);
        DataStreams.writeNullableDouble(out, apScore);
        DataStreams.writeNullableDouble(out, cpScore);
        DataStreams.writeNullableDouble(out, tpScore);
        DataStreams.writeNullableDouble(out, personalizedScore);
        out.writeInt(apOriginalPolicyOrder);
        out.writeInt(apPolicyOrder);
        out.writeInt(cpOriginalPolicyOrder);
        out.writeInt(cpPolicyOrder);
    }

    public static final Creator<DorroVikFlowStats> CREATOR = new Creator<DorroVikFlowStats>() {
        @Override
        public DorroVikFlowStats createFromParcel(Parcel in) {
            return new DorroVikFlowStats(in);
        }

        @Override
        public DorroVikFlowStats[] newArray(int size) {
            return new DorroVikFlowStats[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(minPrice);
        dest.writeDouble(maxPrice);
        dest.writeInt(minDuration);
        dest.writeInt(maxDuration);
        dest.writeString(flowId);
        dest.writeString(testGroup);
        dest.writeDouble(apScore);
        dest.writeDouble(cpScore);
        dest.writeDouble(tpScore);
        dest.writeDouble(personalizedScore);
        dest.writeInt(apOriginalPolicyOrder);
        dest.writeInt(apPolicyOrder);
        dest.writeInt(cpOriginalPolicyOrder);
        dest.writeInt(cpPolicyOrder);
    }

    /**
     * A null source resets all eight fields to zero, so scores from an earlier flow do not carry
     * over. Otherwise each field is copied from abpf.
     */
    public void updateFrom(DorroVikPersonalizationFields abpf) {
        if (abpf == null) {
            apScore = 0;
            cpScore = 0;
            tpScore = 0;
            personalizedScore = 0;
            apOriginalPolicyOrder = 0;
            apPolicyOrder = 0;
            cpOriginalPolicyOrder = 0;
            cpPolicyOrder = 0;
        }
        else {
            apScore = abpf.apScore;
            cpScore = abpf.cpScore;
            tpScore = abpf.tpScore;
            personalizedScore = abpf.personalizedScore;
            apOriginalPolicyOrder = abpf.apOriginalPolicyOrder;
            apPolicyOrder = abpf.apPolicyOrder;
            cpOriginalPolicyOrder = abpf.cpOriginalPolicyOrder;
            cpPolicyOrder = abpf.cpPolicyOrder;
        }
    }
}

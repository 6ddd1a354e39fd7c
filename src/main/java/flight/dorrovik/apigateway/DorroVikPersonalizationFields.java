/*
 * Carries four personalization scores and four policy orders, passed between components as a
 * Parcelable and copied into DorroVikFlowStats by its updateFrom. The only declared constructor
 * reads from a Parcel, so instances come from CREATOR or from a subclass.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

/**
 * Container for personalization scores and policy orders.
 */
public class DorroVikPersonalizationFields implements LoadedInRuntime, Parcelable{

    public double apScore;
    public double cpScore;

    public double tpScore;
    public double personalizedScore;
    public int apOriginalPolicyOrder;
    public int apPolicyOrder;

    public int cpOriginalPolicyOrder;
    public int cpPolicyOrder;

    /**
     * Reads in the same order as writeToParcel. These are the eight fields that
     * DorroVikFlowStats.updateFrom copies.
     */
    protected DorroVikPersonalizationFields(Parcel in) {
        apScore = in.readDouble();
        cpScore = in.readDouble();
        tpScore = in.readDouble();
        personalizedScore = in.readDouble();
        apOriginalPolicyOrder = in.readInt();
        apPolicyOrder = in.readInt();
        cpOriginalPolicyOrder = in.readInt();
        cpPolicyOrder = in.readInt();
    }

    public static final Creator<DorroVikPersonalizationFields> CREATOR = new Creator<DorroVikPersonalizationFields>() {
        @Override
        public DorroVikPersonalizationFields createFromParcel(Parcel in) {
            return new DorroVikPersonalizationFields(in);
        }

        @Override
        public DorroVikPersonalizationFields[] newArray(int size) {
            return new DorroVikPersonalizationFields[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Doubles go first, then ints, and the constructor relies on this exact order. A new field
        // must be added at the same position in both.
        dest.writeDouble(apScore);
        dest.writeDouble(cpScore);
        dest.writeDouble(tpScore);
        dest.writeDouble(personalizedScore);
        dest.writeInt(apOriginalPolicyOrder);
        dest.writeInt(apPolicyOrder);
        dest.writeInt(cpOriginalPolicyOrder);
        dest.writeInt(cpPolicyOrder);
    }

}

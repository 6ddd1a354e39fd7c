/*
 * Carries the price of a flight offer: currency, a total split into base and tax with per-tax
 * entries, fare, total and tax differences, mcoResidualValue, penalty, a company-fare flag, the
 * search-time price and a flag for warning about a price increase. It travels either as a Parcel
 * or through Java serialization. Parcel reads and writes follow one fixed field order.
 */
package flight.dorrovik.apigateway;

import android.os.Parcel;
import android.os.Parcelable;

import com.utils.common.utils.download.LoadedInRuntime;

import java.io.Serializable;
import java.util.ArrayList;

public class DorroVikPrice implements LoadedInRuntime, Parcelable, Serializable {
    public static final Creator<DorroVikPrice> CREATOR = new Creator<DorroVikPrice>() {
        @Override
        public DorroVikPrice createFromParcel(Parcel in) {
            return new DorroVikPrice(in);
        }

        @Override
        public DorroVikPrice[] newArray(int size) {
            return new DorroVikPrice[size];
        }
    };
    public String currency;
    public double amount;
    public double baseAmount;
    public double taxAmount;
    public ArrayList<DorroVikPriceTaxes> taxes;
    public double fareDifference;
    public double totalDifference;
    public double mcoResidualValue;
    public double totalAdditionalColl;
    public double penalty;
    public boolean isCompanyFare;
    public double taxDifference;
    public double searchPrice;
    public boolean shouldWarnAboutPriceIncreased;

    protected DorroVikPrice(Parcel in) {
        currency = in.readString();
        amount = in.readDouble();
        baseAmount = in.readDouble();
        taxAmount = in.readDouble();
        // The taxes list is rebuilt element by element through DorroVikPriceTaxes.CREATOR,
        // matching writeTypedList on the write side. A null list written there comes back as null,
        // not as an empty list.
        taxes = in.createTypedArrayList(DorroVikPriceTaxes.CREATOR);
        fareDifference = in.readDouble();
        totalDifference = in.readDouble();
        mcoResidualValue = in.readDouble();
        totalAdditionalColl = in.readDouble();
        penalty = in.readDouble();
        // isCompanyFare and shouldWarnAboutPriceIncreased each travel as one byte between the
        // doubles, at fixed positions. Moving either one breaks every read after it.
        isCompanyFare = in.readByte() != 0;
        taxDifference = in.readDouble();
        searchPrice = in.readDouble();
        shouldWarnAboutPriceIncreased = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeDouble(amount);
        dest.writeDouble(baseAmount);
        dest.writeDouble(taxAmount);
        dest.writeTypedList(taxes);
        dest.writeDouble(fareDifference);
        dest.writeDouble(totalDifference);
        dest.writeDouble(mcoResidualValue);
        dest.writeDouble(totalAdditionalColl);
        dest.writeDouble(penalty);
        dest.writeByte((byte) (isCompanyFare ? 1 : 0));
        dest.writeDouble(taxDifference);
        dest.writeDouble(searchPrice);
        dest.writeByte((byte) (shouldWarnAboutPriceIncreased ? 1 : 0));
    }
}

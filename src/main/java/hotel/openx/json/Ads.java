/*
 * Wraps the array of Ad objects that an OpenXResponse carries and gives it the same two transport
 * paths as Ad: Parcel via CREATOR and writeToParcel, and stream via externalize and internalize.
 */
package hotel.openx.json;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Ads implements KeepPersistable, Parcelable{
	Ad[] ad;
	@Keep  
	public Ads() {

	}

	/*
	to parcel
 */
	public static final Creator<Ads> CREATOR = new Creator<Ads>() {
		@Override
		public Ads createFromParcel(Parcel in) {
        	return new Ads(in);
		}

		@Override
		public Ads[] newArray(int size) {
			return new Ads[size];
		}
	};

	protected Ads(Parcel in){
		// Pairs with writeTypedArray in writeToParcel and uses Ad.CREATOR so that each element is
		// rebuilt as an Ad.
		ad=in.createTypedArray(Ad.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedArray(ad,flags);
	}
	@Override
	public int describeContents() {
		return 0;
	}
// end of parcel	
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeExternalizableArray(out, this.ad);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// Reads the array in the form that writeExternalizableArray wrote in externalize, so the
		// two must stay in step.
		this.ad = (Ad[]) DataStreams.readObjectArray(Ad.class, in, 16384);
	}

	public Ad[] getAd (){
		return ad;
	}

	public void setAd (Ad[] ad ) {
		this.ad = ad;
	}
}

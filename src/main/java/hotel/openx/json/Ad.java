/*
 * Holds one ad as an array of Creative objects and moves it two ways: through an Android Parcel,
 * via CREATOR and writeToParcel, and through a DataOutput/DataInput stream, via externalize and
 * internalize. Ads nests an array of these, and each Creative carries its own fields.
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

public class Ad implements KeepPersistable, Parcelable{
	Creative[] creative;

	@Keep
	public Ad() {

	}

	/*
	to parcel
 */
	public static final Creator<Ad> CREATOR = new Creator<Ad>() {
		@Override
		public Ad createFromParcel(Parcel in) {
        	return new Ad(in);
		}

		@Override
		public Ad[] newArray(int size) {
			return new Ad[size];
		}
	};

	protected Ad(Parcel in){
		// Reads back the array that writeToParcel wrote with writeTypedArray, and rebuilds each
		// element through Creative.CREATOR.
		creative =in.createTypedArray(Creative.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedArray(creative,flags);
	}
	@Override
	public int describeContents() {
		return 0;
	}
// end of parcel
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeExternalizableArray(out, this.creative);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		this.creative = (Creative[]) DataStreams.readObjectArray(Creative.class, in, 16384);
	}

	public Creative[] getCreative (){
		return creative;
	}

	public void setCreative (Creative[] creative ) {
		this.creative = creative;
	}
}

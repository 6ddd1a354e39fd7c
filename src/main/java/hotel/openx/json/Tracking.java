/*
 * Holds the click string of a Creative and carries it through a Parcel via CREATOR and
 * writeToParcel, or through a data stream via externalize and internalize.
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

public class Tracking implements KeepPersistable, Parcelable{
	String  click;
	@Keep  
	public Tracking() {

	}

	/*
	to parcel
 */
	public static final Creator<Tracking> CREATOR = new Creator<Tracking>() {
		@Override
		public Tracking createFromParcel(Parcel in) {
        	return new Tracking(in);
		}

		@Override
		public Tracking[] newArray(int size) {
			return new Tracking[size];
		}
	};

	protected Tracking(Parcel in){
		// Reads the one string that writeToParcel wrote; a null click written with writeString is
		// read back as null.
		click= in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(click);
	}
	@Override
	public int describeContents() {
		return 0;
	}
// end of parcel	
	@Override
	public void externalize(DataOutput out) throws IOException {		
		DataStreams.writeNullableString(out, this.click);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		// Pairs with writeNullableString in externalize, so a null click survives the round trip.
		this.click = DataStreams.readNullableString(in);
	}

	public String  getClick (){
		return click;
	}

	public void setClick (String  click ) {
		this.click = click;
	}
}

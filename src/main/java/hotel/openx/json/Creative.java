/*
 * Pairs a media string with a nested Tracking object and carries both through a Parcel or a data
 * stream; Ad holds an array of these. Both paths write media first and tracking second, and each
 * reader must take them in that order.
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

public class Creative implements KeepPersistable, Parcelable{
	String  media;
	Tracking  tracking;
	@Keep  
	public Creative() {

	}

	/*
	to parcel
 */
	public static final Creator<Creative> CREATOR = new Creator<Creative>() {
		@Override
		public Creative createFromParcel(Parcel in) {
        	return new Creative(in);
		}

		@Override
		public Creative[] newArray(int size) {
			return new Creative[size];
		}
	};

	protected Creative(Parcel in){
		media= in.readString();
		// Passes Tracking's class loader so that readParcelable can resolve the class name that
		// writeParcelable recorded; a null tracking written there comes back as null.
		tracking=in.readParcelable(Tracking.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(media);
		dest.writeParcelable(tracking,flags);
	}
	@Override
	public int describeContents() {
		return 0;
	}
// end of parcel	
	@Override
	public void externalize(DataOutput out) throws IOException {		
		DataStreams.writeNullableString(out, this.media);
		DataStreams.writeExternalizable(out, this.tracking);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		this.media = DataStreams.readNullableString(in);
		// Reads tracking through readNullableInstance, which matches the writeExternalizable call
		// that follows the media string in externalize.
		this.tracking = (Tracking )DataStreams.readNullableInstance(Tracking .class, in);
	}

	public String  getMedia (){
		return media;
	}

	public void setMedia (String  media ) {
		this.media = media;
	}

	public Tracking  getTracking (){
		return tracking;
	}

	public void setTracking (Tracking  tracking ) {
		this.tracking = tracking;
	}
}

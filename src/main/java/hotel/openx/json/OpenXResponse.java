/*
 * Sits at the top of the ad tree: this JSON response holds one Ads, which holds Ad arrays, which
 * hold Creative arrays with Tracking. For stream persistence BaseJsonResponse first writes or
 * reads its own part, and then ads is handled; the Parcel path writes only ads.
 */
package hotel.openx.json;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class OpenXResponse extends BaseJsonResponse implements KeepPersistable, Parcelable{
	Ads  ads;
	@Keep  
	public OpenXResponse() {

	}

	/*
	to parcel
 */
	public static final Creator<OpenXResponse> CREATOR = new Creator<OpenXResponse>() {
		@Override
		public OpenXResponse createFromParcel(Parcel in) {
        	return new OpenXResponse(in);
		}

		@Override
		public OpenXResponse[] newArray(int size) {
			return new OpenXResponse[size];
		}
	};

	protected OpenXResponse(Parcel in){
		// Pairs with writeParcelable in writeToParcel; the class loader of Ads resolves the class
		// name that was recorded there.
		ads=in.readParcelable(Ads.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(ads,flags);
	}
	@Override
	public int describeContents() {
		return 0;
	}
// end of parcel	
	@Override
	public void externalize(DataOutput out) throws IOException {
		// The superclass part goes first here and is also read first in internalize; swapping the
		// order in either method would misalign the stream.
		super.externalize(out);
		DataStreams.writeExternalizable(out, this.ads);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		super.internalize(in);
		this.ads = (Ads  )DataStreams.readNullableInstance(Ads .class, in);
	}

	public Ads  getAds (){
		return ads;
	}

	public void setAds (Ads  ads ) {
		this.ads = ads;
	}
}

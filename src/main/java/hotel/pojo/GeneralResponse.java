/*
 * Wraps an optional Header and gives it stream persistence, value equality, copying and a readable
 * toString. Whether a header is present is the only state: isSetResponseHeader tests it, and both
 * setResponseHeaderIsSet(false) and unsetResponseHeader clear it.
 */
package hotel.pojo;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.thrift.general.model.Header;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class GeneralResponse implements KeepPersistable, Cloneable{
	private Header  header;
	@Keep  
	public GeneralResponse() {

	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// The cast makes the call resolve to the equals(GeneralResponse) overload, so this method
		// does not recurse into itself.
		if (obj instanceof GeneralResponse)
			return this.equals((GeneralResponse)obj);
		return false;
	}

	@Override
	public int hashCode() {
		// Every instance returns 0, which keeps hashCode consistent with equals whatever the
		// header holds.
		return 0;
	}
	public GeneralResponse(Header  header) {
		this();
		this.header = header;
	}

	public boolean equals(GeneralResponse genralResponse) {
		if (genralResponse == null)
			return false;
		if (genralResponse == this)
			return true;

		boolean this_present_header = true && this.isSetResponseHeader();
		boolean that_present_header = true && genralResponse.isSetResponseHeader();
		// Two responses without a header are equal, and one with a header and one without are not;
		// when both have a header the result is Header.equals.
		if (this_present_header || that_present_header) {
			if (!(this_present_header && that_present_header))
				return false;
			if (!this.header.equals(genralResponse.header))
				return false;
		}

		return true;
	}

	public GeneralResponse(GeneralResponse other) {
		// A null header in other stays null here, and a null other throws NullPointerException.
		// The header is rebuilt with Header's own constructor rather than shared.
		if (other.isSetResponseHeader()) {
			this.header = new Header(other.header);
		}
	}

  	public GeneralResponse deepCopy() {
		return new GeneralResponse(this);
	}
	@Override
	public void externalize(DataOutput out) throws IOException {		
		DataStreams.writeExternalizable(out, this.header);
	}

	public Header  getHeader (){
		return header;
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		this.header = (Header )DataStreams.readNullableInstance(Header .class, in);
	}

	public boolean isSetResponseHeader() {
		return this.header != null;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public void setResponseHeaderIsSet(boolean value) {
		if (!value) {
			this.header = null;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("GeneralResponse("  );
		sb.append("responseHeader:"  );
		if (this.header == null) {
			sb.append("null"  );
		} else {
			sb.append(this.header  );
		}
		sb.append(")"  )  ;
		return sb.toString()  ;
	}

	public void unsetResponseHeader() {
		this.header = null;
	}
}

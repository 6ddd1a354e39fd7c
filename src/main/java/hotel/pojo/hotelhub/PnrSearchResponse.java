/*
 * Carries a response Header together with a PNR string, and each is optional and null when not
 * set. It implements ResponseWithHeader, and getHeader returns the stored header. Equality,
 * copying and clearing follow the same null-means-unset rule. externalize and internalize persist
 * the header and then the PNR, in that order.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.utils.common.utils.DataStreams;
import com.welderel.thrift.general.model.Header;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class PnrSearchResponse implements KeepPersistable, Cloneable, ResponseWithHeader {
    private Header header;
    private String pnr;


    @Keep
    public PnrSearchResponse() {
    }

    /**
     * Keeps the given Header reference rather than a copy.
     */
    public PnrSearchResponse(Header header, String pnr) {
        this();
        this.header = header;
        this.pnr = pnr;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else if (that instanceof PnrSearchResponse) {
            return this.equals((PnrSearchResponse) that);
        } else {
            return false;
        }
    }

    /**
     * The header is compared first through Header.equals, then the PNR as text. If one side is
     * null and the other is set, the responses are unequal; if both are null, that value counts as
     * a match.
     */
    public boolean equals(PnrSearchResponse that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }

        boolean this_present_header = this.isSetResponseHeader();
        boolean that_present_header = that.isSetResponseHeader();
        if (this_present_header || that_present_header) {
            if (!(this_present_header && that_present_header)) {
                return false;
            }
            if (!this.header.equals(that.header)) {
                return false;
            }
        }

        boolean this_present_pnr = this.isSetPnr();
        boolean that_present_pnr = that.isSetPnr();
        if (this_present_pnr || that_present_pnr) {
            if (!(this_present_pnr && that_present_pnr)) {
                return false;
            }
            if (!this.pnr.equals(that.pnr)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Gives the copy its own Header through Header's copy constructor, so changes to one
     * response's header do not reach the other; the PNR string is shared. A null other throws
     * NullPointerException.
     */
    public PnrSearchResponse(PnrSearchResponse other) {
        if (other.isSetResponseHeader()) {
            this.header = new Header(other.header);
        }
        if (other.isSetPnr()) {
            this.pnr = other.pnr;
        }
    }

    public PnrSearchResponse deepCopy() {
        return new PnrSearchResponse(this);
    }


    /**
     * Satisfies ResponseWithHeader. Returns null when no header is set.
     */
    @Override
    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }


    /**
     * The unset, is-set and set-is-set methods are named ResponseHeader while the getter and
     * setter are named Header, but all of them act on the same header value.
     */
    public void unsetResponseHeader() {
        this.header = null;
    }

    public boolean isSetResponseHeader() {
        return this.header != null;
    }

    public void setResponseHeaderIsSet(boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    public String getPnr() {
        return this.pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void unsetPnr() {
        this.pnr = null;
    }

    public boolean isSetPnr() {
        return this.pnr != null;
    }

    public void setPnrIsSet(boolean value) {
        if (!value) {
            this.pnr = null;
        }
    }

    public void clear() {
        this.header = null;
        this.pnr = null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PnrSearchResponse(");

        // The label reads responseHeader even though the value comes from the header field, so log
        // output uses that name.
        sb.append("responseHeader:");
        if (this.header == null) {
            sb.append("null");
        } else {
            sb.append(this.header);
        }
        sb.append(", ");
        sb.append("pnr:");
        if (this.pnr == null) {
            sb.append("null");
        } else {
            sb.append(this.pnr);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * The header is written before the PNR, and internalize must read them in the same order.
     */
    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, header);
        DataStreams.writeNullableString(out, pnr);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        header = (Header) DataStreams.readNullableInstance(Header.class, in);
        pnr = DataStreams.readNullableString(in);
    }
}

/*
 * Holds one HTTP status code and writes it to a data stream as a single four-byte int, which
 * internalize reads back the same way.
 */
package telnetia.network;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Http implements KeepPersistable {

    public int statusCode;

    @Keep
    public Http() {}

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        out.writeInt(statusCode);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // Reads exactly four bytes, so any int round-trips unchanged, negative values included.
        statusCode = in.readInt();
    }

}

/*
 * Top-level parsed response. The BaseJsonResponse part supplies isSuccess, which the manager
 * checks, and this class adds the nested message data.
 */
package hotel.encouragmentmessages.network.response;

import androidx.annotation.Keep;

import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EncouragementMessageResponseWrapper extends BaseJsonResponse implements KeepPersistable {

    public EncouragementMessageResponse encourageMessagesRS;

    @Keep
    public EncouragementMessageResponseWrapper(){}

    @Override
    public void externalize(DataOutput out) throws IOException {
        // Base fields are written before the nested response, and internalize reads them in the
        // same order. writeExternalizable and readNullableInstance must stay paired.
        super.externalize(out);
        DataStreams.writeExternalizable(out, encourageMessagesRS);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        super.internalize(in);
        encourageMessagesRS = DataStreams.readNullableInstance(EncouragementMessageResponse.class, in);
    }

}

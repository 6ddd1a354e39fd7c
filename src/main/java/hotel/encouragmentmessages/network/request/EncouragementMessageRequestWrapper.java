/*
 * Outer request object nesting EncouragementMessageRequest under encourageMessageDataRQ. The
 * manager posts it and also hands it to the response parser.
 */
package hotel.encouragmentmessages.network.request;

import com.utils.common.utils.download.LoadedInRuntime;

public class EncouragementMessageRequestWrapper implements LoadedInRuntime {

    public EncouragementMessageRequest encourageMessageDataRQ;

	public EncouragementMessageRequestWrapper(EncouragementMessageRequest encourageMessageData) {
        this.encourageMessageDataRQ = encourageMessageData;
	}

}

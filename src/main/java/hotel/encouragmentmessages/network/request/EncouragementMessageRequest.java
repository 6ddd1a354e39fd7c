/*
 * Inner request body pairing the language code with a map from message type name to that type's
 * request settings.
 */
package hotel.encouragmentmessages.network.request;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.Map;

public class EncouragementMessageRequest implements LoadedInRuntime {

    public String languageCode;
    public Map<String, EncouragementMessageTypeRequest> messageTypes;


    public EncouragementMessageRequest(
            String languageCode,
            Map<String, EncouragementMessageTypeRequest> messageTypes) {

        this.languageCode = languageCode;
        this.messageTypes = messageTypes;
    }

}

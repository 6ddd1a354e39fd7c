/*
 * Per-type request settings: a string parameter map and how many items to return per position.
 */
package hotel.encouragmentmessages.network.request;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.Map;

public class EncouragementMessageTypeRequest implements LoadedInRuntime {

    public static final int MAX_ITEMS_PER_POSITION_DEFAULT = 1;

    public Map<String, String> paramsMap;
    public int maxItemsPerPosition;

    /**
     * Defaults the item count to 1. buildRequestWrapper creates every type request through this
     * constructor.
     */
    public EncouragementMessageTypeRequest(Map<String, String> paramsMap) {
        this(MAX_ITEMS_PER_POSITION_DEFAULT, paramsMap);
    }

    public EncouragementMessageTypeRequest(
            int maxItemsPerPosition,
            Map<String, String> paramsMap) {

        this.maxItemsPerPosition = maxItemsPerPosition;
        this.paramsMap = paramsMap;
    }

}

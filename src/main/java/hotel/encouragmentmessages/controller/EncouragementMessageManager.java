/*
 * Builds a JSON POST that asks the search server for encouragement message types, runs it on a
 * pool thread, and passes a successful parsed body to an optional callback before copying selected
 * types into a static map shared by all instances. requestMessageType and
 * requestDefaultMessageTypes only build a list of names and delegate to requestMessageTypes. That
 * method calls buildRequestWrapper, parses the stream into EncouragementMessageResponseWrapper,
 * and routes the result through handleWrapper. The class object is the lock for cacheMessageTypes
 * writes and getCachedMessageType reads.
 */
package hotel.encouragmentmessages.controller;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;

import hotel.encouragmentmessages.network.request.EncouragementMessageRequest;
import hotel.encouragmentmessages.network.request.EncouragementMessageRequestWrapper;
import hotel.encouragmentmessages.network.request.EncouragementMessageTypeRequest;
import hotel.encouragmentmessages.network.response.EncouragementMessageResponse;
import hotel.encouragmentmessages.network.response.EncouragementMessageResponseWrapper;
import hotel.encouragmentmessages.network.response.EncouragementMessageTypeResponse;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EncouragementMessageManager {

    private final String subGuid;
    private final String topGuid;
    private final String languageCode;
    /**
     * Set only by the four-argument constructor. With the three-argument one it stays null, so
     * requests still run and successful responses still reach the cache, but nothing is notified.
     */
    private EncouragementMessageCallback callback;

    // Message types received so far, keyed by type name
    private static volatile Map typeCache;

    //region Public methods

    public interface EncouragementMessageCallback {
        void onSuccess(EncouragementMessageResponse result);
        void onError();
    }

    /**
     * Does not create typeCache, so getCachedMessageType returns null until another instance or
     * cacheMessageTypes has created the map.
     */
    public EncouragementMessageManager(String subCompanyGuid, String topCompanyGuid, String languageCode) {
        this.subGuid = subCompanyGuid;
        this.topGuid = topCompanyGuid;
        this.languageCode = languageCode;
    }

    public EncouragementMessageManager(String subCompanyGuid, String topCompanyGuid, String languageCode, EncouragementMessageCallback callback) {
        this.callback = callback;
        this.subGuid = subCompanyGuid;
        this.topGuid = topCompanyGuid;
        this.languageCode = languageCode;

        // Double-checked creation of the shared cache. The field is volatile, so other threads see
        // the finished map once it is assigned. cacheMessageTypes also creates it when missing.
        if(typeCache == null) {
            synchronized (EncouragementMessageManager.class) {
                if(typeCache == null) {
                    typeCache = new HashMap();
                }
            }
        }
    }

    /**
     * Holds the same class lock that cacheMessageTypes takes, so a lookup never overlaps a put.
     * The key scan with equals gives the same result as a direct get. A null name throws
     * NullPointerException once the cache holds at least one key, because equals is called on the
     * argument.
     */
    public static synchronized EncouragementMessageTypeResponse getCachedMessageType(String encouragementMessageTypeRQ) {
        if(typeCache != null){
            Iterator<String> iterator = typeCache.keySet().iterator();
            while (iterator.hasNext()) {
                String messageType = iterator.next();
                if (encouragementMessageTypeRQ.equals(messageType)) {
                    return (EncouragementMessageTypeResponse) typeCache.get(messageType);
                }
            }
        }

        return null;
    }

    /**
     * Returns 0 for any unlisted type, which callers can treat as no icon. Both free variants map
     * to one drawable. A null messageType throws NullPointerException because of the string
     * switch.
     */
    public static int getIconResId(String messageType) {
        switch (messageType) {
            case "ENC_Colleagues":
                return R.drawable.encouragement_message_icon_colleagues;

            case "ENC_ColleaguesRooms":
                return R.drawable.encouragement_message_icon_colleagues_rooms;

            case "ENC_FREE":
            case "ENC_FREE_MAcard":
                return R.drawable.encouragement_message_icon_free;

            case "ENC_Colleagues_home":
                return R.drawable.encouragement_message_icon_colleagues_home;

            default:
                return 0;
        }
    }

    /**
     * Reads the key set before taking the lock. A null response or null messageTypesRS throws
     * before the cache is touched. Existing entries under the same key are replaced, not merged.
     */
    public void cacheMessageTypes(EncouragementMessageResponse encourageMessageData) {
        Set<String> encouragementRS = encourageMessageData.messageTypesRS.keySet();

        synchronized (EncouragementMessageManager.class) {
            if (typeCache == null) {
                typeCache = new HashMap();
            }
            // Only the six listed names are stored. For example, a response with keys
            // "high_demand" and "other" adds just "high_demand".
            for (String key : encouragementRS) {
                switch (key) {
                    case "hotel_result_top":
                    case "CTG_booking_total":
                    case "free_to_book":
                    case "high_demand":
                    case "room_select_popup":
                    case "view_room_popup":
                        typeCache.put(key, encourageMessageData.messageTypesRS.get(key));
                        break;
                }
            }
        }
    }

    /**
     * Every requested name gets its own EncouragementMessageTypeRequest with maxItemsPerPosition
     * 1, but all of them share the single paramsMap instance. Duplicate names collapse into one
     * entry, and an empty list yields an empty messageTypes map. For ["free_to_book",
     * "high_demand"], both keys map to {channel: mobile, subGuid, topGuid}.
     */
    public EncouragementMessageRequestWrapper buildRequestWrapper(List<String> messageTypesRQ) {
        Map paramsMap = new HashMap();
        Map messageTypesMap = new HashMap();

        paramsMap.put("channel", "mobile");
        paramsMap.put("subGuid", subGuid);
        paramsMap.put("topGuid", topGuid);

        EncouragementMessageTypeRequest messageType;

        for (String item : messageTypesRQ) {
            messageType = new EncouragementMessageTypeRequest(paramsMap);
            messageTypesMap.put(item, messageType);
        }

        EncouragementMessageRequest messages = new EncouragementMessageRequest(
                languageCode,
                messageTypesMap
        );

        return new EncouragementMessageRequestWrapper(messages);
    }

    //endregion

    //region Requested messages methods

    public void requestMessageType(String encouragementMessageTypeRQ) {
        // Wraps the single name in a one-element list so it follows the same path as a batch
        // request.
        List list = new ArrayList();
        list.add(encouragementMessageTypeRQ);
        requestMessageTypes(list);
    }

    public void requestMessageTypes(List encouragementMessageTypeRQ) {
        // The endpoint is the search base URL from the ServerEnvironments singleton. Requests
        // carry no path of their own.
        String url = ServerEnvironments.getInstance().getSearchBaseUrl();
        RequestConfig config = null;
        try {
            EncouragementMessageRequestWrapper requestWrapper = buildRequestWrapper(encouragementMessageTypeRQ);
            config = DownloadRequestFactory.forJsonPost(url, requestWrapper,
                    new StreamBodyHandler(new StreamParser() {
                        private EncouragementMessageResponseWrapper parseStream(InputStream stream) {
                            // The parser receives the request object as well as the target class,
                            // and its result is cast to the response wrapper type.
                            GenericJsonParser parser = new GenericJsonParser<>(requestWrapper, EncouragementMessageResponseWrapper.class);
                            parser.parseResponse(stream);
                            return (EncouragementMessageResponseWrapper) parser.getResponse();
                        }

                        @Override
                        public EncouragementMessageResponseWrapper parse(DownloadFuture downloadFuture, ResponseInfo responseInfo, InputStream stream) {
                            return parseStream(stream);
                        }
                    }), null);

            // Accepting every status lets non-2xx bodies reach the parser as well, leaving the
            // success decision to handleWrapper's isSuccess check.
            config.setAcceptAllStatuses(true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestDownload.RequestTask uploadTask = new RequestDownload.RequestTask(
                config,
                new RequestListener() {
                    @Override
                    public void onStart(DownloadFuture future) {

                    }

                    @Override
                    public void onSuccess(DownloadFuture future, Object response) {
                        // The listener receives an Object, which is cast to the type the stream
                        // parser above returns.
                        handleWrapper(future, (EncouragementMessageResponseWrapper) response);
                    }

                    void handleWrapper(DownloadFuture future, EncouragementMessageResponseWrapper wrapper) {
                        // A null or unsuccessful body calls onError. The
                        // callback runs before the cache is updated, so getCachedMessageType
                        // called inside onSuccess does not yet see this response's types.
                        if(wrapper != null && wrapper.isSuccess()){
                            if(callback != null){
                                callback.onSuccess(wrapper.encourageMessagesRS);
                            }
                            cacheMessageTypes(wrapper.encourageMessagesRS);
                        } else if(callback != null){
                            callback.onError();
                        }
                    }

                    @Override
                    public void onError(DownloadFuture future, Throwable e, int errorCode, DownloadCallbackErrors.DownloadError error) {
                        if(callback != null){
                            callback.onError();
                        }
                    }

                    @Override
                    public void onFinish(DownloadFuture future) {

                    }
                }
        );
        // Returns at once. All results arrive later through the listener on whatever thread the
        // pool uses.
        uploadTask.executeOnPool();

    }

    /**
     * Requests exactly the six names that cacheMessageTypes keeps, so every type a successful
     * default response returns can be cached.
     */
    public void requestDefaultMessageTypes(){
        List typesRequest = new ArrayList();
        typesRequest.add("CTG_booking_total");
        typesRequest.add("free_to_book");
        typesRequest.add("room_select_popup");
        typesRequest.add("view_room_popup");
        typesRequest.add("high_demand");
        typesRequest.add("hotel_result_top");
        requestMessageTypes(typesRequest);
    }

    //endregion
}

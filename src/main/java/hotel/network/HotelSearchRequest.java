/*
 * Sends hotel availability searches in two ways. The static search and loadNextPage path posts a
 * JSON HotelBookingSearchRequest body and parses the reply with SearchResponseParser. It keeps the
 * last body and URL in static fields so that a later page load can resend them. The instance path
 * instead encodes the availability parameters, paging reference, session id and user ids into a
 * GET query string in buildUrl. Both paths yield a HotelBookingCwtResultWrapper around
 * CwtSearchHotelResults.
 */
package hotel.network;

import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.welderel.common.utils.StringUtils;

import hotel.encouragmentmessages.controller.EncouragementMessageManager;
import hotel.pojo.RequestParams;
import hotel.pojo.data.HotelBookingCwtResultWrapper;
import hotel.pojo.hotelhub.CwtSearchHotelResults;
import hotel.pojo.hotelhub.HotelBookingSearchRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class HotelSearchRequest extends HotelDefaultRequest
{
    /**
     * Shared across every caller in the process: each download overwrites both, and loadNextPage
     * reads them back.
     */
    private static HotelBookingSearchRequest lastRequest;
    private static String lastRequestUrl;

    /**
     * Source of every query value in buildUrl; it must be non-null by the time the URL is built.
     */
    private HotelAvailabilityRequestParams searchParams;
    private String sessionId;
    private String nextItemReference;
    private RequestParams params;
    /**
     * Thumbnail size is fixed per instance and sent unchanged in the query.
     */
    private final int thumbnailWidth;
    private final int thumbnailHeight;
    private String travelerGuid;

    public HotelSearchRequest(String baseUrl, HotelAvailabilityRequestParams params, int thumbnailWidth, int thumbnailHeight)
    {
        // No RequestParams are passed because the query is built from searchParams instead;
        // hotel-booking settings and the auth header are both on.
        super(CwtSearchHotelResults.class, baseUrl, null, true, true);

        setAddAuthHeader(true);

        this.searchParams = params;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
    }

    /**
     * The parser is bound to the same body object that is posted, so it can hand that request to
     * the JSON parser.
     */
    private static void download(String url, HotelBookingSearchRequest hbcwt, RequestListener requestListener)
    {
        SearchResponseParser responseParser = new SearchResponseParser(hbcwt);

        try
        {
            RequestConfig requestConfig = DownloadRequestFactory.forJsonPost(url, hbcwt, new StreamBodyHandler(responseParser), null);
            requestConfig.setAcceptAllStatuses(true);

            // Saved only after the config builds; if encoding fails, the previous search stays as
            // the last request, nothing is sent and the listener gets no callback.
            lastRequest = hbcwt;
            lastRequestUrl = url;

            // Runs on a pool, so search returns before the listener hears back.
            new RequestDownload.RequestTask(requestConfig, requestListener).executeOnPool();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    public static void search(String subGuid, String topGuid, String defaultLang, HotelAvailabilityRequestParams params, int thumbnailWidth, int thumbnailHeight, String dataRQ, RequestListener requestListener,
            String cacheKey, String cacheLocation, String url)
    {
        // These pop-over types select which encouragement messages are requested along with the
        // search.
        List<String> popOverTypes = new ArrayList<>();
        popOverTypes.add("hotel_booking_daily");
        popOverTypes.add("hotel_booking_total");
        popOverTypes.add("hotel_booking_total2");

        EncouragementMessageManager peo = new EncouragementMessageManager(subGuid, topGuid, defaultLang);
        HotelBookingSearchRequest hbcwt;
        // Dates go out as ISO dates and the room count is always 1; the argument order must match
        // the HotelBookingSearchRequest constructor.
        hbcwt = new HotelBookingSearchRequest(DateUtils.formatIsoDate(params.getCheckIn().getTime()),
                DateUtils.formatIsoDate(params.getCheckOut().getTime()),
                params.getNumOfGuests(),
                1,
                params.getLongitude(),
                params.getLatitude(),
                thumbnailWidth,
                thumbnailHeight,
                params.getRadius(),
                peo.buildRequestWrapper(popOverTypes).encourageMessageDataRQ,
                dataRQ,
                cacheKey,
                cacheLocation,
                params.getRadiusUnit());

        download(url, hbcwt, requestListener);
    }

    /**
     * Does nothing until a search has run. Otherwise it clears nextItemReference on the stored
     * body, which is the same object reused each time, and posts it again to the stored URL with
     * the new listener.
     */
    public static void loadNextPage(RequestListener requestListener)
    {
        if (lastRequest != null && lastRequestUrl != null)
        {
            lastRequest.setNextItemReference(null);

            download(lastRequestUrl, lastRequest, requestListener);
        }
    }

    /**
     * Builds the GET URL from searchParams; both searchParams and the base URL must be set, or
     * IllegalStateException is thrown.
     */
    @Override
    public String buildUrl()
    {
        StringBuilder result = new StringBuilder();
        String baseUrl = getBaseUrl();
        HotelAvailabilityRequestParams params = searchParams;

        if (baseUrl == null || params == null)
        {
            throw new IllegalStateException();
        }

        result.append(baseUrl);
        // version=1 is appended directly after baseUrl with no separator, so baseUrl must already
        // end where the first query parameter can begin, for example with "?".
        result.append("version=1");

        result.append("&longitude=");
        result.append(Double.toString(params.getLongitude()));

        result.append("&latitude=");
        result.append(Double.toString(params.getLatitude()));

        // One formatter is created per call and reused for both dates.
        DateFormatter dateFormatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
        result.append("&checkInDate=");
        result.append(dateFormatter.format(params.getCheckIn().getTime()));
        result.append("&checkOutDate=");
        result.append(dateFormatter.format(params.getCheckOut().getTime()));

        result.append("&numOfGuests=");
        result.append(Integer.toString(params.getNumOfGuests()));

        // The guest count is sent under two names, numOfGuests and numberOfGuests, with the same
        // value.
        result.append("&numberOfGuests=");
        result.append(Integer.toString(params.getNumOfGuests()));


        result.append("&numOfRooms=");
        result.append("1");

        result.append("&numOfResults=");
        result.append(Integer.toString(params.getNumOfResults()));

        result.append("&thumbnailWidth=");
        result.append(thumbnailWidth);

        result.append("&thumbnailHeight=");
        result.append(thumbnailHeight);

        // Optional values are added only when not blank, and each is URL-encoded.
        if (StringUtils.isNotBlank(params.gethotelId()))
        {
            result.append("&hotelId=");
            result.append(UrlEncoder.encode(params.gethotelId()));
        }

        if (StringUtils.isNotBlank(params.getCacheKey()))
        {
            result.append("&cacheKey=");
            result.append(UrlEncoder.encode(params.getCacheKey()));
        }

        if (StringUtils.isNotBlank(params.getCacheLocation()))
        {
            result.append("&cacheLocation=");
            result.append(UrlEncoder.encode(params.getCacheLocation()));
        }

        // Paging reference and session id come from this instance's setters, so they must be set
        // before the URL is built to be included.
        String nextItemReference = getNextItemReference();

        if (StringUtils.isNotBlank(nextItemReference))
        {
            result.append("&nextItemReference=");
            result.append(UrlEncoder.encode(nextItemReference));
        }

        String sessionId = getSessionId();

        if (StringUtils.isNotBlank(sessionId))
        {
            result.append("&sessionId=");
            result.append(UrlEncoder.encode(sessionId));
        }


        String topGuid = params.getTopGuid();
        if (StringUtils.isNotBlank(topGuid))
        {
            result.append("&userTop=");
            result.append(UrlEncoder.encode(topGuid));
        }
        String subGuid = params.getSubGuid();
        if (StringUtils.isNotBlank(subGuid))
        {
            result.append("&userSub=");
            result.append(UrlEncoder.encode(subGuid));
        }
        // The traveler id is appended as given, without URL encoding.
        if (StringUtils.isNotBlank(travelerGuid))
        {
            result.append("&travelerExternalGuid=");
            result.append(travelerGuid);
        }
        // A null or zero radius leaves the parameter out; a radius of 5 adds "&radius=" followed
        // by String.valueOf of that value.
        String radius = null;
        if (params.getRadius() != null && params.getRadius() != 0)
        {
            radius = String.valueOf(params.getRadius());
        }

        if (StringUtils.isNotBlank(radius))
        {
            result.append("&radius=");
            result.append(radius);
        }

        return result.toString();
    }

    @Override
    public RequestParams getRequestParams()
    {
        return params;
    }

    public String getNextItemReference()
    {
        return nextItemReference;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * Rebuilds the URL on each call, so it reflects the current paging reference and session id.
     */
    public String getUrl()
    {
        return buildUrl();
    }

    public void setNextItemReference(String nextItemReference)
    {
        this.nextItemReference = nextItemReference;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    /**
     * @param mTravelerGuid the travelerExternalGuid to set
     */
    public void setTravelerGuid(String mTravelerGuid)
    {
        this.travelerGuid = mTravelerGuid;
    }

    /**
     * Parses a search reply as JSON into CwtSearchHotelResults, using the request object that was
     * posted.
     */
    static class SearchResponseParser implements StreamParser
    {

        private HotelBookingSearchRequest request;

        public SearchResponseParser(HotelBookingSearchRequest request)
        {
            this.request = request;
        }

        @Override
        public HotelBookingCwtResultWrapper parse(DownloadFuture future, ResponseInfo responseInfo, InputStream content)
        {
            GenericJsonParser<HotelBookingSearchRequest, CwtSearchHotelResults> jsonParser =
                    new GenericJsonParser<HotelBookingSearchRequest, CwtSearchHotelResults>(request, CwtSearchHotelResults.class);
            // Whatever getResponse returns is wrapped; unlike HotelBaseRequest's wrapper there is
            // no null check and no session cookie step.
            jsonParser.parseResponse(content);
            CwtSearchHotelResults response = jsonParser.getResponse();
            return new HotelBookingCwtResultWrapper<>(response);
        }
    }
}

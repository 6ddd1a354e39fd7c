/*
 * Builds and starts the network requests for CDR accounts, CDR values, auto-complete suggestions
 * and hotel PNR searches, passing each result to the caller's listener. The account and CDR
 * downloads first check mock mode: when it is on and that mock is not disabled, a stub response is
 * handed to the listener after a 2000 ms delay on the main thread, and no request is made.
 * Otherwise each call builds a GET URL from a server-environment base, adds the shared headers
 * from buildHeaders, and hands a JSON parser for the matching response class to
 * SimpleJsonDownloader. The PNR search instead runs through a DownloadRetryController. Every
 * method is static and no state is kept between calls.
 */
package beldezo.cdr;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import beldezo.cdr.request.AccountsRequest;
import beldezo.cdr.request.AutoCompleteRequest;
import beldezo.cdr.request.CdrRequest;
import beldezo.cdr.request.thrift.PnrRequestBuilder;
import beldezo.cdr.response.AccountsResponse;
import beldezo.cdr.response.AutoCompleteResponse;
import beldezo.cdr.response.CdrResponse;
import beldezo.cdr.response.json.Account;
import beldezo.cdr.response.json.DrivingFactor;

import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.app.MockFlags;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloader.SimpleJsonDownloaderListener;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.http.HeaderEntry;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.ServerEnvironments;
import com.welderel.common.utils.StringUtils;
import com.welderel.thrift.general.model.Address;
import com.welderel.utils.DownloadRetryController;

import hotel.pojo.data.HotelBookingDataCwt;
import hotel.pojo.hotelhub.CwtHotelResult;
import hotel.pojo.hotelhub.PnrSearchRequest;

import welderel.mocks.StubHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public abstract class CdrDownloader
{
    /**
     * Requests the account list from the host base URL, adding only the filters that are present.
     * The listener gets an AccountsResponse, either from the server or from the mock stub.
     */
    public static void downloadAccounts(SimpleJsonDownloaderListener listener, String subUnitGuid, String product)
    {
        String url;
        Context context = AppContext.getContext();

        if (StubHelper.isMockMode() && !MockFlags.isAccountsMockDisabled()) {
            // A Handler bound to the main Looper means the stub reaches the listener on the UI
            // thread, as a real download's callback would.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> deliverMockAccounts(listener), 2000);
        } else {
            Uri.Builder uriBuilder = Uri.parse(ServerEnvironments.getInstance().getHostBaseUrl()).buildUpon();

            // Only null is checked here, so an empty subUnitGuid still adds an empty
            // clientSubUnitGuid parameter, while an empty or null product adds nothing. For
            // example, subUnitGuid "" with product "air" gives ...?clientSubUnitGuid=&product=air.
            if (subUnitGuid != null) {
                uriBuilder.appendQueryParameter("clientSubUnitGuid", subUnitGuid);
            }

            if (!StringUtils.isEmpty(product)) {
                uriBuilder.appendQueryParameter("product", product);
            }

            url = uriBuilder.build().toString();

            ArrayList<NamedValue> headers = buildHeaders(url);

            // The parser pairs an empty AccountsRequest with AccountsResponse.class, so the JSON
            // body is read into that type. The request is a GET with a null body.
            SimpleJsonDownloaderPrefs downloaderPrefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(
                    url,
                    headers,
                    new GenericJsonParser<>(
                            new AccountsRequest(),
                            AccountsResponse.class),
                    null,
                    "GET");

            //noinspection ConstantConditions
            SimpleJsonDownloader.doDownload(downloaderPrefs, context, listener, false);
        }
    }

    /**
     * Requests the CDR values for one account from the registration base URL. The query always
     * holds clientAccountId, and also holds the other filters when their values are present. The
     * listener gets a CdrResponse, from the server or from the mock stub chosen by the CDR mock
     * option.
     */
    public static void downloadCdrs(SimpleJsonDownloaderListener listener, Account account, String travellersGuid, String subUnitGuid, String products)
    {
        String url;
        Context context = AppContext.getContext();

        if (StubHelper.isMockMode() && !MockFlags.isCdrMockDisabled()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Object objectInstance;
                    objectInstance = StubHelper.obtainIndexedResponse(CdrResponse.class, MockFlags.getCdrMockOption());
                    listener.onJsonResult((CdrResponse) objectInstance, false);
                }
            }, 2000);
        } else {

            Uri.Builder uriBuilder = Uri.parse(ServerEnvironments.getInstance().getRegistrationBaseUrl()).buildUpon();

            // sourceSystemCode is added only when it is non-null, so the nullToEmpty call never
            // changes the value that is sent.
            if (account.getSourceSystemCode() != null) {
                uriBuilder.appendQueryParameter("sourceSystemCode", StringUtils.nullToEmpty(account.getSourceSystemCode()));
            }

            // account must not be null, because its id is read here without a check.
            uriBuilder.appendQueryParameter("clientAccountId", account.getAccountId());

            // The traveller and sub-unit guids are sent only as a pair. If travellersGuid is "abc"
            // but subUnitGuid is empty, neither parameter is added.
            if (!StringUtils.isEmpty(travellersGuid) && !StringUtils.isEmpty(subUnitGuid)) {
                uriBuilder.appendQueryParameter("travellerGuid", travellersGuid);
                uriBuilder.appendQueryParameter("clientSubUnitGuid", subUnitGuid);
            }

            DrivingFactor drivingFactor = account.getDrivingFactor();

            // drivingFactorName and drivingFactorValue are likewise added only together, and only
            // when the driving factor, its name and its value are all non-null.
            if (drivingFactor != null) {
                String drivingFactorName = drivingFactor.getName();
                if (drivingFactorName != null) {
                    String drivingFactorValue = drivingFactor.getValue();
                    if (drivingFactorValue != null) {
                        uriBuilder.appendQueryParameter("drivingFactorName", drivingFactorName);
                        uriBuilder.appendQueryParameter("drivingFactorValue", drivingFactorValue);
                    }
                }
            }

            if (!StringUtils.isEmpty(products)) {
                uriBuilder.appendQueryParameter("products", products);
            }

            url = uriBuilder.build().toString();

            ArrayList<NamedValue> headers = buildHeaders(url);

            SimpleJsonDownloaderPrefs downloaderPrefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(
                    url, headers, new GenericJsonParser<>(new CdrRequest(), CdrResponse.class),
                    null,
                    "GET");
            //noinspection ConstantConditions
            SimpleJsonDownloader.doDownload(downloaderPrefs, context, listener, false);
        }
    }

    /**
     * Builds the header set shared by every GET here: JSON Accept and Content-Type, plus
     * VARIANT_ID carrying the app's schema version. The url argument is not read. The list is
     * returned raw, so callers can assign it to their NamedValue-typed lists without a cast.
     */
    private static ArrayList buildHeaders(String url)
    {
        ArrayList<HeaderEntry> headers = new ArrayList<>();
        headers.add(new HeaderEntry("Accept", "application/json"));
        headers.add(new HeaderEntry("Content-Type", "application/json"));
        String schemaVerId = AppConfig.getSchemaVersion();
        headers.add(new HeaderEntry("VARIANT_ID", schemaVerId));
        return headers;
    }

    /**
     * Hands the listener the stubbed AccountsResponse whose index is the accounts mock option. The
     * second argument, false, is the same flag that the real downloads pass.
     */
    private static void deliverMockAccounts(SimpleJsonDownloaderListener listener)
    {
        Object objectInstance;
        objectInstance = StubHelper.obtainIndexedInstance(AccountsResponse.class, MockFlags.getAccountsMockOption());
        listener.onJsonResult((AccountsResponse) objectInstance, false);
    }

    /**
     * Requests auto-complete suggestions by appending the encoded partial value and supplier code
     * directly to the search base URL. Unlike the other downloads, this one has no mock branch.
     */
    public static void downloadAutoComplete(SimpleJsonDownloaderListener listener, String partialValue, String supplierCode)
    {
        Context context = AppContext.getContext();

        String baseUrl = ServerEnvironments.getInstance().getSearchUrlBase();
        String url = null;
        try {
            // The base URL must already end where the partial value belongs. For example,
            // partialValue "new york" with supplierCode "AB" appends new+york&value=AB. A null
            // supplierCode becomes the text "null" through String.valueOf.
            url = baseUrl + URLEncoder.encode(partialValue, "UTF-8") + "&value="
                    + URLEncoder.encode(String.valueOf(supplierCode), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ArrayList<NamedValue> headers = buildHeaders(url);

        SimpleJsonDownloaderPrefs downloaderPrefs = SimpleJsonDownloaderPrefs.generateSimplePrefs(
                url, headers,
                new GenericJsonParser<>(
                        new AutoCompleteRequest(),
                        AutoCompleteResponse.class),
                null,
                "GET");
        SimpleJsonDownloader.doDownload(downloaderPrefs, context, listener, false);
    }

    /**
     * Builds the PNR search body from the booking: check-in and check-out are formatted as ISO
     * dates with a US-pattern formatter, and the selected hotel's country code, longitude and
     * latitude are placed in an Address. The selected hotel must be a CwtHotelResult, or each cast
     * throws ClassCastException.
     */
    private static PnrSearchRequest buildPnrSearchRequest(HotelBookingDataCwt hotelBookingData)
    {
        DateFormatter dateFormat = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
        Address address = new Address();
        address.setCountry(((CwtHotelResult) hotelBookingData.getSelectedHotel()).getCountryCode());
        address.setLon(((CwtHotelResult) hotelBookingData.getSelectedHotel()).getLongitude());
        address.setLat(((CwtHotelResult) hotelBookingData.getSelectedHotel()).getLatitude());
        PnrSearchRequest searchRequest = new PnrSearchRequest();
        searchRequest.setStartDate(dateFormat.format(hotelBookingData.getCheckIn().getTime()));
        searchRequest.setEndDate(dateFormat.format(hotelBookingData.getCheckOut().getTime()));
        searchRequest.setAddress(address);
        return searchRequest;
    }

    /**
     * Sends the hotel PNR search as a JSON request with an auth header, run by a
     * DownloadRetryController that reports to the listener. Any exception thrown while starting it
     * is turned into a bare onError call, after which the controller's session is cleared.
     */
    public static void sendPnrSearch(Context context, Handler handler, RequestListener listener, HotelBookingDataCwt hotelBookingData,
                                     String travelerExternalId)
    {
        PnrRequestBuilder builder = null;

        boolean addAuthHeader = true;

        PnrSearchRequest searchRequest = buildPnrSearchRequest(hotelBookingData);

        String baseUrl = ServerEnvironments.getInstance().getPreferenceBaseUrl();

        // travelerExternalId is appended as a query parameter exactly as given, with no URL
        // encoding. When it is null, the bare preference base URL is used.
        if (travelerExternalId != null) {
            baseUrl = String.format("%s?travelerExternalGuid=%s", baseUrl, travelerExternalId);
        }
        builder = new PnrRequestBuilder(true, baseUrl, addAuthHeader);

        // The request is marked non-repeatable before the payload is attached and before the
        // controller takes over the builder.
        builder.setRepeatable(false);
        builder.setPayload(searchRequest);

        final DownloadRetryController downloadRetryController = new DownloadRetryController(listener, builder, handler, context);

        try {
            downloadRetryController.execute();
        }
        catch (Exception e) {
            try {
                e.printStackTrace();
            }
            catch (Exception ex) {
            }
            // The listener gets onError with null and 0 arguments because no response exists at
            // this point. The session is cleared after the listener has been told.
            listener.onError(null, null, 0, null);

            downloadRetryController.clearSession();
        }
    }
}

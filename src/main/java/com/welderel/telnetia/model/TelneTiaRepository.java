/*
 * Fetches arrangee lists from the arrangees endpoint and routes each response by whether a search
 * filter was given. Without a filter, it asks for the monitored-first list and saves it to
 * "travel_arranger.txt". It then stamps the call time, makes the response current in trips data
 * and dispatches ON_NEW_TA_RESPONSE. With a filter, it asks for all arrangees and only posts the
 * sorted result through ArrangerLogic. The "ARRANGEE_SEARCH" network activity is announced as 1
 * when a search starts, then as 200 or the error code when it ends. Errors also post
 * ARRANGEES_SEARCH_ERROR. deleteCacheFile removes the saved file.
 */
package com.welderel.telnetia.model;

import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.debug.ErrorMockUtils;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.HappyOkRequest;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.utils.FileStore;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Collections;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public class TelneTiaRepository {
  private static final String logTag = "b";

  public static void deleteCacheFile() {
    try {
      // A failed deletion is logged and reported to the crash reporter but never thrown to the
      // caller.
      FileStore.deleteEncrypted("travel_arranger.txt");
    } catch (IOException e) {
      if (AppLog.isLoggingEnabled()) {
        AppLog.warnWithThrowable(logTag, "Auth token file deletion failed: ", e);
      }
      MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(e, null);
    }
  }

  /**
   * Writes the response with Java object serialization through DataStreams; any exception is
   * logged at debug level and swallowed, so the caller never learns that the write failed.
   */
  private static FileStore.StreamWriter createResponseWriter(final TAResponse responseToBeWritten) {
    return new FileStore.StreamWriter() {
      @Override
      public void write(OutputStream os) {
        try {
          ObjectOutputStream outputStream = new ObjectOutputStream(os);
          DataStreams.writeObject(outputStream, responseToBeWritten);
        } catch (Exception e) {
          if (AppLog.isLoggingEnabled()) {
            AppLog.debugWithThrowable(logTag, "Write data failed", e);
          }
        }
      }
    };
  }

  private static void saveResponseToFile(TAResponse response) {
    FileStore.StreamWriter responseWriter = createResponseWriter(response);
    FileStore.saveObject(responseWriter, "travel_arranger.txt", null, AppContext.getContext());
  }

  /**
   * Both the network activity tracker and the ArrangerLogic listeners hear of the failure; the
   * logic action carries no payload.
   */
  private void reportSearchError(int errorCode) {
    ModelsHub.getInstance().announceNetworkActivity("ARRANGEE_SEARCH", errorCode);
    ArrangerLogic.postLogicAction("ARRANGEES_SEARCH_ERROR", 0, 0, null);
  }

  public void searchArrangees(final String filter) {
    // HttpUrl.parse returns null for a malformed URL, so the configured arrangees URL must be a
    // valid http or https address.
    HttpUrl.Builder urlBuilder = HttpUrl.parse(ServerEnvironments.getInstance().getArrangeesUrl()).newBuilder();

    int maxMonitored = TelneTiaModel.getInstance().getDefaultMaxMonitored();
    urlBuilder.addQueryParameter("limit", String.valueOf(maxMonitored));

    String listType;

    // Null means the default list, and any non-null filter, even an empty one, means a search. For
    // example, filter "ann" adds listType=ALL and filter=ann after limit, while null adds only
    // listType=MONITORED_FIRST.
    if (filter == null) {
      listType = "MONITORED_FIRST";
    } else {
      listType = "ALL";
    }
    urlBuilder.addQueryParameter("listType", listType);

    if (filter != null) {
      urlBuilder.addQueryParameter("filter", filter);
    }

    final HttpUrl url = urlBuilder.build();

    HappyOkRequest httpRequest = new OkBodyRequest()
        .setUrl(url.url().toString())
        .method(HappyDownloadHelper.RequestMethod.GET)
        .build();

    ModelsHub.getInstance().removeNetworkActivity("GET_TRIPS");
    ModelsHub.getInstance().removeNetworkActivity("ARRANGEE_MONITOR");
    // The callback announces the same key again with 200 on success or with the error code on
    // failure.
    ModelsHub.getInstance().announceNetworkActivity("ARRANGEE_SEARCH", 1);

    // When logging is enabled and this error is mocked, it reports code 445 and returns before any
    // callback is attached, so no response is ever handled.
    if (AppLog.isLoggingEnabled() && ErrorMockUtils.isErrorMocked("TRAVEL_ARRANGER_SEARCH")) {
      reportSearchError(445);
      return;
    }

    httpRequest.setJsonCallback(new ObjectCallback() {
      @Override
      public void onObject(Object obj) {
        onValidResponse((TAResponse) obj);
      }

      @Override
      public void onError(Throwable e, HappyBaseError error, String errorDescription, ResponseBody data) {
        if (AppLog.isLoggingEnabled()) {
          AppLog.errorWithThrowable(logTag, "@@ onError " + errorDescription, e);
        }
        // Assumes the library always passes a non-null error object.
        reportSearchError(error.getErrorCode());
      }

      public void onValidResponse(final TAResponse taResponse) {
        if (AppLog.isLoggingEnabled()) {
          AppLog.info(logTag, "@@ onValidResponse " + taResponse.getArrangees().size() + " filter=" + filter);
        }
        if (filter == null) {
          // Only the unfiltered list is cached and timestamped, so a filtered search never
          // overwrites the saved file.
          saveResponseToFile(taResponse);
          ModelsHub.getInstance().getStatusTracker().putLong("TS_TRAVEL_ARRANGER_CALL", System.currentTimeMillis());
        }
        // Sorts in place by Arrangee.compareTo, with monitored travelers first and then by name,
        // so both the trips data and the posted result see the sorted order.
        Collections.sort(taResponse.getArrangees());
        if (filter == null) {
          TripsData tripsData = TelneTiaModel.getInstance().getTripsData();
          // Replaces the current trips data response; a filtered result in the else branch leaves
          // trips data untouched.
          tripsData.setResponse(taResponse);
          ArrangerLogic.dispatchEvent("ON_NEW_TA_RESPONSE", 0, 0, null);
        } else {
          ArrangerLogic.postTAResponse(taResponse);
        }
        ModelsHub.getInstance().announceNetworkActivity("ARRANGEE_SEARCH", 200);
      }
    }, TAResponse.class);
  }
}

/*
 * Downloads a rate file from the server, checks that the configured parser accepts it, and only
 * then overwrites the local rate file. The outcome goes to the caller's callback. It reports false
 * on a download error, failed validation or failed write, and true after the bytes are written.
 */
package com.galletix.currency;

import com.galletix.utils.AppContext;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.AppFile;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadRequest;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.interfaces.ByteArrayCallback;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Map;

import okhttp3.ResponseBody;

public class CurrencyRateDownloader implements CurrencyRateSource {

    private RatesParser parser;

    public CurrencyRateDownloader(RatesParser parser) {
        this.parser = parser;
    }

    /**
     * Parses an in-memory copy of the bytes. A thrown exception or a null map counts as invalid;
     * RatesCsvParser returns null when USD or EUR is missing.
     */
    private boolean isValidRates(byte[] ratesBytes) {
        boolean result = false;
        try {
            InputStream stream = new ByteArrayInputStream(ratesBytes);
            Map<String, BigDecimal> rates;
            try {
                rates = parser.parse(stream);
            } finally {
                stream.close();
            }

            result = rates != null;
        } catch (Exception e) {}

        return result;
    }

    @Override
    public void fetchRates(final RateUpdateCallback callback) {
        String url = ServerEnvironments.getInstance().getCurrencyDataUrl();
        HappyDownloadRequest request = new OkBodyRequest()
                .setUrl(url);
        CurrencyRateUpdater.logDebug("CurrencyRateUpdateEngine start");
        request.setListener(new ByteArrayCallback() {
            @Override
            public void onError(Throwable e, HappyBaseError error, String responseString, ResponseBody responseBody) {
                CurrencyRateUpdater.logDebug("CurrencyRateUpdateEngine error");
                callback.onComplete(false);
            }

            @Override
            public void onBytes(byte[] data) {
                // Validating before opening the file keeps a rejected download from replacing the
                // existing rate file.
                if (isValidRates(data)) {
                    // The whole payload is written into the app file with this name, so code
                    // reading rates must use the same name.
                    AppFile localFile = new AppFile(AppContext.getContext(), "currency2008.dat");
                    try {
                        OutputStream out = localFile.openOutputStream();
                        try {
                            out.write(data);
                        } finally {
                            out.close();
                        }
                        CurrencyRateUpdater.logDebug("CurrencyRateUpdateEngine success");
                        callback.onComplete(true);
                    } catch (Exception e) {
                        // A failed write reports false and prints the stack trace, and the
                        // validated data is not kept.
                        callback.onComplete(false);
                        e.printStackTrace();
                        CurrencyRateUpdater.logDebug("CurrencyRateUpdateEngine failed file update");
                    }
                } else {
                    CurrencyRateUpdater.logDebug("CurrencyRateUpdateEngine failed validation");
                    callback.onComplete(false);
                }
            }
        });
    }
}

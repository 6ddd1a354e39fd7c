/*
 * Overrides the parent's URL building so that the query value is URL-encoded as UTF-8 before it is
 * appended after the API key and an equals sign.
 */
package flight.dorrovik.controller;

import dorrovik.conroller.AirportAutoCompleteController;
import com.utils.common.utils.log.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the request URL with the query value URL-encoded.
 */

public class EncodedQueryParam extends AirportAutoCompleteController {

    public EncodedQueryParam(String baseUrl, String apiKey) {
        super(baseUrl, apiKey);
    }

    @Override
    protected String buildUrl(String coreCountryCode) {
        String encodedCoreCode = coreCountryCode;
        try {
            encodedCoreCode = URLEncoder.encode(coreCountryCode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the error is logged and the value set before the try is used, so
            // the raw text goes into the URL.
            AppLog.error(getClass().getSimpleName(), e.toString());
        }
        return baseUrl + apiKey + "=" + encodedCoreCode;
    }
}

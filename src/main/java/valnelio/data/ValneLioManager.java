/*
 * Sends self-registration and password-reset requests as POSTs to the current server environment
 * and routes each reply to a caller's ObjectCallback. It can also open an in-app web view for a
 * resume or change-password page. Each request method builds a URL from getBaseUrl plus an adapter
 * id taken from ServerEnvironments. It then attaches an anonymous ObjectCallback that casts a
 * parsed reply to its response class and sends failures through handleResponse. handleResponse
 * lets a failed call still deliver a typed reply when its error body parses, so callers must check
 * the status strings on both paths. The class holds no state.
 */
package valnelio.data;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppConfig;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;
import com.utils.common.utils.download.happydownload.impl.ok.OkBodyRequest;
import com.utils.common.utils.download.happydownload.impl.ok.parcer.JsonConverter;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import valnelio.ui.PingWebViewFragment;

public abstract class ValneLioManager {
    
    /**
     * Status strings the server returns. ValneLioForgotPasswordResponse,
     * ValneLioRegistrationResponse and ValneLioSendEmailResponse compare their result or status
     * field against these with equals, so each value must match the server's text exactly,
     * including case.
     */
    protected static final String LINK_SENT_RESPONSE_VALUE = "LinkSent";
    protected static final String USER_NOT_FOUND = "UserNotFound";
    protected static final String SECURITY_LINK_SENT = "SecurityLinkSent";
    protected static final String SUCCESS = "Success";
    protected static final String LINK_INVALID = "LinkInvalid";
    protected static final String USERNAME_INVALID = "UsernameInvalid";
    protected static final String USERNAME_NOT_UNIQUE = "UsernameNotUnique";
    protected static final String PASSWORD_INVALID = "PasswordInvalid";
    /**
     * Tag for the error log in handleResponse; the debug logs use the fixed tag "ValneLio"
     * instead.
     */
    private static final String TAG = AppLog.getTag(ValneLioManager.class);
    
    /**
     * Bundle key under which showValneLioWebView passes the page URL to PingWebViewFragment; the
     * key's value is its own name.
     */
    private static final String PING_AUTH_WEB_VIEW_BASE_URL = "PING_AUTH_WEB_VIEW_BASE_URL";
    
    /**
     * Completes registration through the security link from the verification email. newPassword is
     * sent twice, as newPassword and confirmPassword, so the two always match. The reply is parsed
     * as ValneLioRegistrationResponse, and callback may be null, in which case the reply is
     * dropped.
     */
    public static void registerUser(final String newUsername, final String newPassword, String link, final ObjectCallback callback) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("ValneLio", "registerUser");
        }
        
        // With base B, link L and registration adapter id R this gives
        // B/ext/reg/SecurityLink?a=L&adapterId=R; link is inserted as given.
        String url = String.format("%s/ext/reg/SecurityLink?a=%s&adapterId=%s", getBaseUrl(), link, getRegistrationAdapterId());

        HashMap<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/x-www-form-urlencoded");
        params.put("Accept", "application/json");

        HashMap<String, String> body = new HashMap<>();
        body.put("newUsername", newUsername);
        body.put("newPassword", newPassword);
        body.put("confirmPassword", newPassword);

        OkBodyRequest request = new OkBodyRequest()
                .setUrl(url)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .headers(body)
                .formParams(params)
                .build();

        // The class argument tells the request which type to parse a successful body into, which
        // is what makes the cast in onObject hold.
        request.setJsonCallback(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                onValidResponse((ValneLioRegistrationResponse) object);
            }

            @Override
            public void onError(Throwable error, HappyBaseError httpError, String errorValue, ResponseBody body) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("ValneLio", String.format("registerUser onError: %s", errorValue == null ? error.getMessage() : errorValue));
                }
                // A failed call may still carry a registration reply such as UsernameInvalid in
                // its body; handleResponse delivers that as an object and otherwise forwards the
                // error.
                handleResponse(body, ValneLioRegistrationResponse.class, error, httpError, errorValue, callback);
            }

            public void onValidResponse(final ValneLioRegistrationResponse result) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("ValneLio", "registerUser onValidResponse");
                }
                // With a null callback the parsed reply is dropped silently.
                if (callback != null) {
                    callback.onObject(result);
                }
            }
        }, ValneLioRegistrationResponse.class);
    }
    
    /**
     * Asks the server to mail a password-reset link for username, sending a JSON body built from
     * ValneLioForgotPasswordRequest. Unlike the two registration calls, it uses the adapter id
     * from getAdapterId.
     */
    public static void sendForgotPasswordEmail(final String username, final ObjectCallback callback) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("ValneLio", "sendForgotPasswordEmail");
        }
        
        String url = String.format("%s/profile-management/v1/Users/Password?adapterId=%s", getBaseUrl(), getAdapterId());

        HashMap<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        params.put("Accept", "application/json");

        ValneLioForgotPasswordRequest body = new ValneLioForgotPasswordRequest(username);

        OkBodyRequest request = new OkBodyRequest()
                .setUrl(url)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .body(body)
                .formParams(params).configure(true,null,null,null)
                .build();

        request.setJsonCallback(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                onValidResponse((ValneLioForgotPasswordResponse) object);
            }

            @Override
            public void onError(Throwable error, HappyBaseError httpError, String errorValue, ResponseBody body) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("ValneLio", "sendForgotPasswordEmail wrapError");
                }
                // Error bodies are parsed as ValneLioForgotPasswordResponse, so a UserNotFound
                // reply reaches the caller through onObject rather than onError.
                handleResponse(body, ValneLioForgotPasswordResponse.class, error, httpError, errorValue, callback);
            }

            public void onValidResponse(final ValneLioForgotPasswordResponse result) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("ValneLio", "sendForgotPasswordEmail onValidResponse");
                }
                if (callback != null) {
                    callback.onObject(result);
                }
            }
        }, ValneLioForgotPasswordResponse.class);
    }
    
    /**
     * Starts self-registration by asking the server to mail a security link to email. The address
     * goes into the URL query and is also put in the email map.
     */
    public static void sendVerificationEmail(String email, final ObjectCallback callback) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("ValneLio", "sendVerificationEmail");
        }
        
        // Uri.encode with "@" as an allowed character keeps '@' as is but percent-encodes other
        // reserved characters, so a '+' in the address becomes %2B in the query.
        String url = String.format("%s/ext/reg/Registration?adapterId=%s&email=%s", getBaseUrl(), getRegistrationAdapterId(), Uri.encode(email, "@"));

        HashMap<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/x-www-form-urlencoded");
        params.put("Accept", "application/json");

        HashMap<String, String> body = new HashMap<>();
        body.put("email", email);

        OkBodyRequest request = new OkBodyRequest()
                .setUrl(url)
                .method(HappyDownloadHelper.RequestMethod.POST)
                .headers(body)
                .formParams(params).configure(true,null,null,null)
                .build();

        request.setJsonCallback(new ObjectCallback() {
            @Override
            public void onObject(Object object) {
                onValidResponse((ValneLioSendEmailResponse) object);
            }

            @Override
            public void onError(Throwable error, HappyBaseError httpError, String errorValue, ResponseBody body) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("ValneLio", "sendVerificationEmail wrapError");
                }
                // As in the other calls, an error body that parses as ValneLioSendEmailResponse is
                // delivered through onObject.
                handleResponse(body, ValneLioSendEmailResponse.class, error, httpError, errorValue, callback);
            }

            public void onValidResponse(final ValneLioSendEmailResponse result) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("ValneLio", "sendVerificationEmail onValidResponse");
                }
                if (callback != null) {
                    callback.onObject(result);
                }
            }
        }, ValneLioSendEmailResponse.class);
    }

    /**
     * Shows PingWebViewFragment in R.id.content_frame only when baseUrl is non-blank and contains
     * either the server's resume path or the change-password page. For any other URL the
     * transaction is begun but never committed, so nothing is shown.
     */
    public static void showValneLioWebView(FragmentManager fragmentManager, String baseUrl) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (StringUtils.isNotBlank(baseUrl) && (baseUrl.contains(ServerEnvironments.getResumePath()) || baseUrl.contains(AppConfig.getChangePasswordPage()))) {
            Bundle args = new Bundle();
            args.putString(ValneLioManager.PING_AUTH_WEB_VIEW_BASE_URL, baseUrl);
            PingWebViewFragment pingWebViewFragment = PingWebViewFragment.newInstance(args);
            // Adding rather than replacing keeps the current fragment underneath, and the
            // back-stack entry lets Back remove the web view. commitAllowingStateLoss lets the
            // commit go through even after the activity has saved its state, but then the change
            // is not restored with that state.
            transaction.add(R.id.content_frame, pingWebViewFragment, PingWebViewFragment.class.getSimpleName())
                    .addToBackStack(PingWebViewFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    // Tries to parse the error body as the expected response type; falls back to reporting the error.
    private static Object handleResponse(ResponseBody body, Class someClass, 
                                         Throwable error, HappyBaseError httpError, String errorValue, ObjectCallback callback) {
        // Stays null when there is no body or parsing fails. In that case the callback gets
        // onError with the original arguments; otherwise it gets onObject with the parsed reply,
        // even though the HTTP call failed.
        Object result = null;
        
        if (body != null) {
            try {
                JsonConverter converter = new JsonConverter(someClass, 
                        null, null, false);
                result = converter.parseResponse(body);
            } catch (Exception e) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.errorWithThrowable(TAG, "Error in ping auth. error wrapping", e);
                }
                MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(e,null);
            }
        }
        
        if (callback != null) {
            if (result != null) {
                callback.onObject(result);
            } else {
                callback.onError(error, httpError, errorValue, body);
            }
        }

        // The parsed reply, or null when onError was sent or there was no callback to notify.
        return result;
    }

    /**
     * Adapter id for the SecurityLink and Registration endpoints, read from the environment's
     * optional URL setting on every call.
     */
    private static String getRegistrationAdapterId() {
        return ServerEnvironments.getInstance().getOptionalUrl();
    }
    /**
     * Adapter id for the password-reset endpoint, read from the environment's optional path
     * setting.
     */
    private static String getAdapterId() {
        return ServerEnvironments.getInstance().getOptionalPath();
    }

    /**
     * Read on every request, so a change of server environment applies to the next call. A null
     * base URL is formatted by String.format as the text null.
     */
    private static String getBaseUrl() {
        return ServerEnvironments.getInstance().getNullableBaseUrl();
    }
}

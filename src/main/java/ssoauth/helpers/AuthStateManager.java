/*
 * Keeps one process-wide AppAuth AuthState, mirrored between an AtomicReference and the file
 * "AuthStateSharedPreferences.txt" handled through FileStore. getAuthState loads the file lazily
 * on first use. updateAuthState, which both updateAfter methods call, writes the file first, then
 * swaps the in-memory reference and posts the new access token to ModelsHub. getJwtUser decodes
 * the access token's payload into a JwtUser and caches it until clearCurrentAuthState resets it.
 * revokeRefreshToken sends a revocation request and clears local state without waiting for the
 * reply.
 */
package ssoauth.helpers;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galletix.model.ModelsHub;
import com.galletix.schemas.itinerary.JwtUser;
import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.download.happydownload.interfaces.ResponseCallback;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.utils.FileStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

import ssoauth.helpers.authrequest.AuthRequestFactory;
import ssoauth.models.RevocationRequestFactory;
import ssoauth.models.TokenType;
import ssoauth.models.UserStateResponse;

public class AuthStateManager {

    /**
     * Created lazily by getInstance, whose synchronized modifier keeps concurrent first calls from
     * creating two instances.
     */
    private static AuthStateManager sInstance;
    /**
     * Serializes file reads and writes; the in-memory reference is guarded by compare-and-set,
     * and updates also hold this lock so the file and memory change together.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Null until the first getAuthState call loads the file; after that, reads return the held
     * object without touching the file.
     */
    private final AtomicReference<AuthState> authStateRef = new AtomicReference<>();
    /**
     * Decoded claims of the current access token; getJwtUser sets it, and only
     * clearCurrentAuthState resets it, so updateAuthState leaves an old user in place.
     */
    private JwtUser cachedUser;

    private AuthStateManager() {

    }

    public static synchronized AuthStateManager getInstance() {
        if (sInstance == null) {
            sInstance = new AuthStateManager();
        }
        return sInstance;
    }

    /**
     * Returns a new empty AuthState when the reader yields null or the stored JSON fails to parse,
     * so this method never returns null.
     */
    private AuthState loadAuthState() {
        lock.lock();
        try {
            String currentState = (String) FileStore.loadObject(new FileStore.StreamReader() {
                @Override
                public String read(InputStream in) {
                    String retVal = null;
                    DataInputStream is = new DataInputStream(in);
                    try {
                        // Any read error is logged and reported here, so loadObject receives null
                        // rather than the exception.
                        retVal = DataStreams.readNullableString(is);
                    } catch (Exception e) {
                        if (AppLog.isLoggingEnabled()) {
                            AppLog.errorWithThrowable("AuthStateManager", "restoreFromPersistence.readData failed", e);
                        }
                        MainVariantProvider.getInstance().getThirdPartyToolsManager().reportExceptionToCrashReporter(e, null);
                    }
                    return retVal;
                }
            }, "AuthStateSharedPreferences.txt", null, AppContext.getContext());

            AuthState state = new AuthState();
            if (currentState != null) {
                try {
                    state = AuthState.jsonDeserialize(currentState);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MainVariantProvider.getInstance().getThirdPartyToolsManager().reportExceptionToCrashReporter(e, null);
                }
            }
            return state;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores the state's JSON form as one nullable string. Errors inside the writer are caught and
     * reported there, so the outer catch only sees failures raised by FileStore itself, and the
     * info log runs in both cases.
     */
    private void persistAuthState(final AuthState authState) {
        lock.lock();
        try {
            FileStore.saveObject(new FileStore.StreamWriter() {
                @Override
                public void write(OutputStream out) {
                    try {
                        DataOutputStream os = new DataOutputStream(out);
                        DataStreams.writeNullableString(os, authState.jsonSerializeString());
                    } catch (Exception e) {
                        if (AppLog.isLoggingEnabled()) {
                            AppLog.errorWithThrowable("AuthStateManager", "PersistStreamEncryptedWriter failed", e);
                        }
                        MainVariantProvider.getInstance().getThirdPartyToolsManager().reportExceptionToCrashReporter(e, null);
                    }
                }
            }, "AuthStateSharedPreferences.txt", null, AppContext.getContext());
            AppLog.info("AuthStateManager", "Auth token persistence over");
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.warnWithThrowable("AuthStateManager", "Auth token persist failed: ", e);
            }
            MainVariantProvider.getInstance().getThirdPartyToolsManager().reportExceptionToCrashReporter(e, null);
        } finally {
            lock.unlock();
        }
    }

    public void clearCurrentAuthState() {
        AuthState exState = getAuthState();
        if (exState != null) {
            // Rebuild from exState.getAuthorizationServiceConfiguration() and exState.getLastRegistrationResponse() only. updateAuthState writes this state to
            // the file, and the next line then deletes that file.
            AuthState state = new AuthState(exState.getAuthorizationServiceConfiguration());
            state.update(exState.getLastRegistrationResponse());
            updateAuthState(state);
            deleteAuthStateFile();
            // Makes the next getJwtUser call decode the current access token instead of returning
            // the previous user.
            cachedUser = null;
            if (AppLog.isLoggingEnabled()) {
                AppLog.info("AuthStateManager", "clearCurrentAuthState");
            }
        }
    }

    /**
     * Removes only the stored file; the in-memory reference and cachedUser stay as they are, and a
     * failed delete is logged and reported, not thrown.
     */
    public void deleteAuthStateFile() {
        try {
            FileStore.deleteEncrypted("AuthStateSharedPreferences.txt");
        } catch (IOException e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.warnWithThrowable("AuthStateManager", "Auth token file deletion failed: ", e);
            }
            MainVariantProvider.getInstance().getThirdPartyToolsManager().reportExceptionToCrashReporter(e, null);
        }

    }

    public AuthState getAuthState() {
        // Fast path: once a state is held, no lock or file access is needed.
        if (authStateRef.get() != null) {
            return authStateRef.get();
        }

        // Two threads can both reach this load; compareAndSet lets only the first install its
        // result, and the other returns the installed object, so all callers share one instance.
        AuthState state = loadAuthState();
        if (authStateRef.compareAndSet(null, state)) {
            return state;
        } else {
            return authStateRef.get();
        }
    }

    public JwtUser getJwtUser() {
        // A null result, from an empty token or an unparsable payload, is not cached, so the next
        // call decodes again.
        if (cachedUser == null) {
            AuthState authState = getAuthState();
            String token = authState.getAccessToken();
            cachedUser = getJwtUserFromToken(token);
        }
        return cachedUser;
    }

    /**
     * Returns null for a null or empty token; only JSON syntax errors are caught, and they are
     * reported and yield null.
     */
    JwtUser getJwtUserFromToken(String jwt) {
        if (TextUtils.isEmpty(jwt))
            return null;

        // split takes a regex, so the dot is escaped to split on literal dots.
        String[] split = jwt.split("\\.");
        JwtUser user = null;
        try {
            // the payload is the second, base64url-encoded segment of the token
            byte[] data = Base64.decode(split[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            String text = new String(data, StandardCharsets.UTF_8);
            user = new Gson().fromJson(text, JwtUser.class);
        } catch (JsonSyntaxException er) {
            AppLog.log("JsonSyntaxException", "getJwtUserFromToken - " + er.getMessage());
            MainVariantProvider.getInstance().getThirdPartyToolsManager().reportExceptionToCrashReporter(er, null);
        }

        return user;
    }

    /**
     * Holds the lock across the file write and the reference swap so concurrent updates cannot
     * interleave. persistAuthState, and loadAuthState inside getAuthState, take the same lock
     * again, which works because ReentrantLock is reentrant.
     */
    public AuthState updateAuthState(final AuthState state) {
        lock.lock();
        try {
            persistAuthState(state); // save state in file
            // The expected value is the reference just read. If memory was empty, it is loaded
            // from the file written a line earlier, so the swap replaces whatever is current with
            // state.
            authStateRef.compareAndSet(getAuthState(), state);
            // Publishes the access token of the held state; AppAuth returns null here when the
            // state has no token, as after clearCurrentAuthState.
            ModelsHub.getInstance().postCwtJwt(authStateRef.get().getAccessToken());
        } finally {
            lock.unlock();
        }
        // Returns the argument itself, not the value read back from authStateRef.
        return state;
    }

    public void revokeRefreshToken(final ObjectCallback listener) {
        AuthState state = getAuthState();
        // With no configuration or last token response there is no refresh token to revoke, so
        // only local state is cleared and listener is not called on this path.
        if (state == null || state.getAuthorizationServiceConfiguration() == null || state.getLastTokenResponse() == null) {
            clearCurrentAuthState();
            return;
        }
        UserStateResponse userStateResponse = AuthenticationManager.getInstance().getCachedUserState(AppContext.getContext());

        // Mobile SSO users revoke with the chosen SSO user's mobile client id; all others use the
        // client name from AppConfig.
        String clientId = AuthRequestFactory.isMobileSso(userStateResponse)
                ? userStateResponse.chosenSSOUser.mobileOAuthClientId
                : AppConfig.getOauthClientName();

        // Both callbacks only log and forward to listener, and only when it is non-null; neither
        // touches the stored state.
        RevocationRequestFactory.buildRevocationRequest(state.getLastTokenResponse().refreshToken, TokenType.REFRESH_TOKEN, clientId).setOkCallback(new ResponseCallback() {
            @Override
            public void onError(Throwable throwable, HappyBaseError happyBaseError, String translatedMessage, ResponseBody responseBodyRaw) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("AuthStateManager", "RevokeRefreshTokenRequest : onError");
                }
                if (listener != null) {
                    listener.onError(throwable, happyBaseError, translatedMessage, responseBodyRaw);
                }
            }

            @Override
            public void onResponse(Response response) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debug("AuthStateManager", "RevokeRefreshTokenRequest : onValidResponse: logged out successfully");
                }
                if (listener != null) {
                    listener.onObject(response);
                }
            }
        });

        // Runs right after enqueueing, without waiting for the response. The request already holds
        // the value read from state.getLastTokenResponse().
        clearCurrentAuthState();
    }

    /**
     * Merges the authorization result into the held AuthState object in place, then persists and
     * republishes it through updateAuthState; a non-null ex is reported with device info and the
     * state is still saved.
     */
    public AuthState updateAfterAuthorization(AuthorizationResponse response, AuthorizationException ex) {
        AuthState authState = getAuthState();
        authState.update(response, ex);
        if (ex != null) {
            ErrorReportHelper.reportExceptionWithDeviceInfo(ex, "updateAfterAuthorization");
        }
        return updateAuthState(authState);
    }

    public AuthState updateAfterTokenResponse(TokenResponse response,
                                              AuthorizationException ex) {

        // Same in-place merge and save as updateAfterAuthorization, but for a token exchange or
        // refresh result.
        AuthState authState = getAuthState();
        authState.update(response, ex);
        if (ex != null) {
            ErrorReportHelper.reportExceptionWithDeviceInfo(ex, "updateAfterTokenResponse");
        }
        return updateAuthState(authState);
    }
}

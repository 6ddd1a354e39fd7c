/*
 * Hands AuthorizationFlow.performAuthorization intents built with AppAuth's
 * AuthorizationException, or a bare intent, and logs each callback into a Recorder string, so one
 * equality checks both order and count. A cancel given twice yields one start and one cancel. An
 * access_denied redirect becomes a refresh failure or a plain failure by its description, and an
 * intent with no result gets no callback.
 */
package ssoauth.helpers.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.utils.common.utils.network.RequestError;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The redirect that comes back to onboarding after the browser sign-in: each AppAuth outcome
 * reaches the flow's callback once, sorted by the handler's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthorizationFlowTest {

    /**
     * Appends the callback's name and a semicolon for each call; error keeps the RequestError of
     * the latest failure.
     */
    private static class Recorder implements AuthFlowCallback {
        final StringBuilder calls = new StringBuilder();
        RequestError error;

        @Override
        public void onTokenReceived(TokenResponse tokenResponse, AuthorizationResponse authResponse) {
            calls.append("token;");
        }

        @Override
        public void onCancel() {
            calls.append("cancel;");
        }

        @Override
        public void onStart() {
            calls.append("start;");
        }

        @Override
        public void onFailure(RequestError error) {
            calls.append("failure;");
            this.error = error;
        }

        @Override
        public void onRefreshFailure(RequestError error) {
            calls.append("refreshFailure;");
            this.error = error;
        }
    }

    private static Intent redirectError(String query) {
        // Parses the redirect's query into an AppAuth error and packs it into an intent.
        return AuthorizationException.fromOAuthRedirect(Uri.parse("com.galletix.cwttogo:/oauth2redirect?" + query)).toIntent();
    }

    @Test
    public void cancelledSignInIsHandledOnce() {
        Intent intent = AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent();
        Recorder recorder = new Recorder();
        AuthorizationFlow flow = AuthorizationFlow.createDefault();

        flow.performAuthorization(intent, null, recorder);
        // The second call gets the same intent; the expected string shows it fires no callback,
        // not even start.
        flow.performAuthorization(intent, null, recorder);

        assertEquals("start;cancel;", recorder.calls.toString());
        assertNull(recorder.error);
    }

    @Test
    public void suspendedAccountIsARefreshFailureAndDeniedAccessAFailure() {
        Recorder suspended = new Recorder();
        AuthorizationFlow.createDefault().performAuthorization(
                redirectError("error=access_denied&error_description=account%20suspended"), null, suspended);
        assertEquals("start;refreshFailure;", suspended.calls.toString());
        // account%20suspended reads as account suspended and is sorted as a refresh failure, whose
        // error carries the code access_denied as its tag.
        assertEquals("access_denied", suspended.error.requestTag);
        assertEquals("token", suspended.error.message);

        Recorder denied = new Recorder();
        AuthorizationFlow.createDefault().performAuthorization(
                redirectError("error=access_denied&error_description=not%20allowed"), null, denied);
        assertEquals("start;failure;", denied.calls.toString());
        // Any other description stays a plain failure, with the decoded text: not%20allowed
        // becomes not allowed.
        assertEquals("not allowed", denied.error.description);
    }

    @Test
    public void intentWithoutAResultIsIgnored() {
        Recorder recorder = new Recorder();
        AuthorizationFlow.createDefault().performAuthorization(new Intent(), null, recorder);
        // Not even start: a blank intent is dropped before the flow begins.
        assertEquals("", recorder.calls.toString());
    }
}

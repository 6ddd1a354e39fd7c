/*
 * Checks the chat entry point from the home screen, with a mock server and a logged-in session in
 * place. The test turns the chat flag on in the feature-flag client, builds the home activity,
 * then allows chat in the shared data and posts a client config. It polls the main looper until
 * the chat sticker exists, taps it, and follows the recorded intents from the home to the chat
 * splash and on to the conversation screen.
 */
package com.welderel.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galletix.cwttogo.LocalHttpsServer;
import com.galletix.cwttogo.LoggedInSession;
import com.galletix.cwttogo.R;
import com.galletix.model.ClientConfigImmutableData;
import com.galletix.model.ModelsHub;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.LDClient;
import com.welderel.config.LaunchDarklyFeatureFlagManager;
import com.welderel.im.view.ChatSplashActivity;
import com.welderel.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import io.smooch.ui.ConversationActivity;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A user whose chat flag is on and whose company's client config allows chat sees the chat sticker
 * on the home; its tap opens the chat screen, which opens the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChatStartTest {

    /**
     * Started and stopped by this test alone. The tear-down stops it after every run.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalHttpsServer.stop(server);
    }

    @Test
    public void chatEnabledUserOpensConversationFromSticker() throws Exception {
        LocalHttpsServer.start(server);
        LoggedInSession.start();
        ((LDClient) LaunchDarklyFeatureFlagManager.getInstance().getClient()).setFlagValue("im-chat-enabled", LDValue.of(true));

        // The flag is already on when the home is built.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // The company's client config allows chat, as ModelsHub.updateClientConfig posts it from a
        // served client config (the home fetches it once the session holds the user's anonymised id).
        ModelsHub.getInstance().getSharedData().setChatPolicyEnabled(true);
        // This is posted after chat is allowed in the shared data, so the shared data already
        // allows chat when observers run. postValue delivers on the main looper, which the loop
        // below runs.
        ModelsHub.getInstance().getClientConfigLiveData().postValue(new ClientConfigImmutableData());
        View sticker = null;
        // The loop polls for up to 10 seconds, running 200 ms of main-looper work on each pass,
        // until the sticker view is found. It only checks that the view exists; the next assertion
        // checks that it is shown.
        long end = System.currentTimeMillis() + 10000;
        while (sticker == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sticker = home.findViewById(R.id.chat_tag);
            Thread.sleep(50);
        }
        assertNotNull("no chat sticker", sticker);
        assertTrue(sticker.isShown());

        sticker.performClick();
        // Robolectric records started activities instead of launching them. That is why the splash
        // is built by hand from the recorded intent, and its own next recorded intent must name
        // the conversation activity.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatSplashActivity.class.getName(), chat.getComponent().getClassName());
        ChatSplashActivity splash = Robolectric.buildActivity(ChatSplashActivity.class, chat).setup().get();
        assertEquals(ConversationActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

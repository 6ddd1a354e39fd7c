package com.welderel.im.view;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.galletix.model.ModelsHub;

import io.smooch.ui.ConversationActivity;

/**
 * The chat screen that NAV_CHAT opens: a loading view while the chat SDK opens the conversation.
 * A user to whom chat is not available gets no screen.
 */
public class ChatSplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ModelsHub.getInstance().getChatStateHolder().isChatAvailable()) {
            finish();
            return;
        }
        setContentView(new ProgressBar(this));
        // The chat SDK shows the conversation; the splash is done once it is open.
        ConversationActivity.show(this);
        finish();
    }
}

// Stand-in for the conversation screen of the Smooch (Sunshine Conversations) chat SDK UI
// (io.smooch.ui), which no registry here serves. It talks to no chat service: it is a plain screen
// titled as the conversation, holding no messages.
package io.smooch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    /** Opens the conversation screen. */
    public static void show(Context context) {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView conversation = new TextView(this);
        conversation.setText("Conversation");
        setContentView(conversation);
    }
}

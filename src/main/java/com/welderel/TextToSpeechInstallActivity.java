/*
 * Shows a two-button screen: one starts the platform action for installing text-to-speech data,
 * the other switches off flight alert speaking through SettingsManager, and each then finishes
 * this activity.
 */
package com.welderel;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.welderel.ui.activities.RootActivity;

public class TextToSpeechInstallActivity extends RootActivity {

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.trips.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.textToSpeechInstall.toString();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestFeature must come before setContentView or the platform throws, so it sits after
        // super.onCreate but before the layout is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_to_speech_notoification);
        View.OnClickListener onInstallClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The installer is started only when the activity has an intent; otherwise the
                // click does nothing and the screen stays open.
                if (null != getIntent()) {
                    Intent marketIntent = new Intent();
                    marketIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // --- allow start outside of live activity
                    // Together with NEW_TASK, an installer screen already open is reused instead
                    // of stacking a second one.
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // start single instance of activity, in case one is already opened
                    startActivity(marketIntent);
                    finish();
                }
            }
        };

        com.appdynamics.eumagent.runtime.c.B(ViewHelper.requireActivityViewOfType(this, View.class, R.id.btn_tts_install), onInstallClickListener);
        View.OnClickListener dtClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns flight alert speaking off, then closes without offering the installer.
                SettingsManager.getInstance(getBaseContext()).setFlightAlertSpeaking(false);
                finish();
            }
        };
        // Both buttons are found by id through requireActivityViewOfType, the disable button as a
        // TextView.
        com.appdynamics.eumagent.runtime.c.B(ViewHelper.requireActivityViewOfType(this, TextView.class, R.id.btn_tts_disable), dtClickListener);
    }

}

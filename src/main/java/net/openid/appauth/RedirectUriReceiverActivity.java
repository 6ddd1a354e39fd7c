/*
 * Handles the authorization redirect in one onCreate pass: it reads the URI from the launching
 * intent, hands it to AuthorizationManagementActivity.createResponseHandlingIntent, starts the
 * result and then finishes itself. Each overridden lifecycle and touch callback first passes the
 * activity, and any argument, to a matching c_2 method before running the superclass behavior.
 */
package net.openid.appauth;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Receives the redirection callback from the authorization server and forwards the received URI
 * to {@link AuthorizationManagementActivity}, then finishes.
 */
public class RedirectUriReceiverActivity extends Activity {

    static {
        // Runs once when the class loads, and any Throwable is swallowed, so loading the activity
        // does not fail on this step.
        try {
            if (!com.appdynamics.eumagent.runtime.a_2.a) { com.appdynamics.eumagent.runtime.a_2.a = true; }
        } catch (Throwable t) {}
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        com.appdynamics.eumagent.runtime.c_2.a(this, motionEvent); return super.dispatchTouchEvent(motionEvent);
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        com.appdynamics.eumagent.runtime.c_2.f(this, configuration); super.onConfigurationChanged(configuration);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.appdynamics.eumagent.runtime.c_2.g(this, savedInstanceState); super.onCreate(savedInstanceState);

        // The URI is null if the intent carries no data, and it is passed on without a check.
        Uri data = getIntent().getData();
        startActivity(AuthorizationManagementActivity.createResponseHandlingIntent(this, data));
        // Finishing right after forwarding removes this activity, so the user does not come back
        // to it.
        finish();

    }

    @Override
    protected void onDestroy() { com.appdynamics.eumagent.runtime.c_2.h(this);super.onDestroy();
    }
    @Override
    protected void onPause() { com.appdynamics.eumagent.runtime.c_2.j(this);super.onPause();
    }
    @Override
    protected void onRestart() { com.appdynamics.eumagent.runtime.c_2.k(this);super.onRestart();
    }
    @Override
    protected void onResume() { com.appdynamics.eumagent.runtime.c_2.l(this);super.onResume();
    }
    @Override
    protected void onStart() { com.appdynamics.eumagent.runtime.c_2.m(this);super.onStart();
    }
    @Override
    protected void onStop() { com.appdynamics.eumagent.runtime.c_2.o(this);super.onStop();
    }
}

// Stand-in for the AppDynamics Android agent runtime (com.appdynamics.eumagent.runtime), which no
// registry here serves: the instrumented listener setter does what the call it replaced did.
package com.appdynamics.eumagent.runtime;

import android.view.View;

public final class InstrumentationCallbacks {

    private InstrumentationCallbacks() {
    }

    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}

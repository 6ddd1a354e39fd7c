/*
 * Arranges one-time Hilt injection for this activity. The constructor registers a listener that
 * calls inject() once a context becomes available. inject() passes this activity, cast to
 * DorroVikFlowActivity, to the generated component's onActivityAttached, and a flag makes every
 * later call do nothing.
 */
package flight.dorrovik.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity;

abstract class DorroVikInjectableActivity extends DorroVikOneWayFlightsListActivity {

    /**
     * Set to true before the component call, so a repeated inject() returns at once.
     */
    private boolean flowActivityInjected = false;

    DorroVikInjectableActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context contextAware) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!flowActivityInjected) {
            // The cast requires that this activity is an DorroVikFlowActivity at runtime.
            flowActivityInjected = true;
            ((FlowActivityListener) ((dagger.hilt.internal.GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).onActivityAttached((DorroVikFlowActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}

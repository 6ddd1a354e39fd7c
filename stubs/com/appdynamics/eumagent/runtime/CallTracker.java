// Stand-in for the AppDynamics Android agent runtime (com.appdynamics.eumagent.runtime), which no
// registry here serves: a begun call, whose end is dropped.
package com.appdynamics.eumagent.runtime;

public final class CallTracker {

    CallTracker() {
    }

    public void reportCallEnded() {
    }
}

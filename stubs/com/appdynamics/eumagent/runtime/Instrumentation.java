// Stand-in for the AppDynamics Android agent runtime (com.appdynamics.eumagent.runtime), which no
// registry here serves. Nothing is sent anywhere: the agent is only marked started, and user data,
// errors, breadcrumbs and calls are dropped.
package com.appdynamics.eumagent.runtime;

public final class Instrumentation {

    private static volatile AgentConfiguration configuration;

    private Instrumentation() {
    }

    public static void start(AgentConfiguration agentConfiguration) {
        configuration = agentConfiguration;
    }

    public static void setUserData(String key, String value) {
    }

    public static void reportError(Throwable throwable, int severity) {
    }

    public static void leaveBreadcrumb(String breadcrumb) {
    }

    public static CallTracker beginCall(String className, String methodName) {
        return new CallTracker();
    }
}

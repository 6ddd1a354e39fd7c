// Stand-in for the AppDynamics Android agent runtime (com.appdynamics.eumagent.runtime), which no
// registry here serves: the start settings, kept as given.
package com.appdynamics.eumagent.runtime;

import android.content.Context;

public final class AgentConfiguration {

    public final String appKey;
    public final Context context;
    public final boolean jsAgentAjaxEnabled;
    public final boolean jsAgentInjectionEnabled;
    public final boolean screenshotsEnabled;

    private AgentConfiguration(Builder builder) {
        appKey = builder.appKey;
        context = builder.context;
        jsAgentAjaxEnabled = builder.jsAgentAjaxEnabled;
        jsAgentInjectionEnabled = builder.jsAgentInjectionEnabled;
        screenshotsEnabled = builder.screenshotsEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String appKey;
        private Context context;
        private boolean jsAgentAjaxEnabled = true;
        private boolean jsAgentInjectionEnabled = true;
        private boolean screenshotsEnabled = true;

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withJSAgentAjaxEnabled(boolean enabled) {
            jsAgentAjaxEnabled = enabled;
            return this;
        }

        public Builder withJSAgentInjectionEnabled(boolean enabled) {
            jsAgentInjectionEnabled = enabled;
            return this;
        }

        public Builder withScreenshotsEnabled(boolean enabled) {
            screenshotsEnabled = enabled;
            return this;
        }

        public AgentConfiguration build() {
            return new AgentConfiguration(this);
        }
    }
}

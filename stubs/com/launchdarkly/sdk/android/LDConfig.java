// Stand-in for the LaunchDarkly Android client SDK (com.launchdarkly.sdk.android), which no
// registry here serves: the client settings, kept as given.
package com.launchdarkly.sdk.android;

public final class LDConfig {

    public final String mobileKey;
    public final Builder.AutoEnvAttributes autoEnvAttributes;

    private LDConfig(Builder builder) {
        mobileKey = builder.mobileKey;
        autoEnvAttributes = builder.autoEnvAttributes;
    }

    public static final class Builder {

        public enum AutoEnvAttributes { Enabled, Disabled }

        private final AutoEnvAttributes autoEnvAttributes;
        private String mobileKey;

        public Builder(AutoEnvAttributes autoEnvAttributes) {
            this.autoEnvAttributes = autoEnvAttributes;
        }

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(this);
        }
    }
}

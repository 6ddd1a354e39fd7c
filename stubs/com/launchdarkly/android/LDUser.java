// Stand-in for the older LaunchDarkly Android client SDK (com.launchdarkly.android), which no
// registry here serves: the user whose key and attributes flags are evaluated for.
package com.launchdarkly.android;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK's user, which exposes getters such as getKey, this stub keeps key, country and
 * custom attributes with no way to read them back.
 */
public final class LDUser {

    private final String key;
    private final String country;
    private final Map<String, Object> custom;

    private LDUser(Builder builder) {
        key = builder.key;
        country = builder.country;
        custom = Collections.unmodifiableMap(new HashMap<>(builder.custom));
    }

    public static final class Builder {
        private final String key;
        private String country;
        private final Map<String, Object> custom = new HashMap<>();

        public Builder(String key) {
            this.key = key;
        }

        public Builder custom(String name, String value) {
            custom.put(name, value);
            return this;
        }

        public Builder custom(String name, Number value) {
            custom.put(name, value);
            return this;
        }

        public Builder custom(String name, Boolean value) {
            custom.put(name, value);
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public LDUser build() {
            return new LDUser(this);
        }
    }
}

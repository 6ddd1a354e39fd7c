/*
 * Defines a reporting interface and a nested holder, ThirdPartyReport, that keeps two maps:
 * explicit properties and default-value properties. Callers fill either map. getProperties then
 * copies each default into the explicit map wherever that key is missing or null, and returns the
 * explicit map itself. Because the merge writes into that map, merged defaults stay there even
 * after clearDefaultProperties. Every method that touches the maps is synchronized on the holder,
 * so writers and the merge do not interleave.
 */
package com.utils.common.reporting.mixpanel;

import com.utils.common.utils.download.LoadedInRuntime;
import com.welderel.common.utils.StringUtils;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import java.util.HashMap;
import java.util.Map;

public interface ThirdPartyReportable {

    void addProperty(String key, Object value);

    void trackLastChanceReport();

    class ThirdPartyReport implements LoadedInRuntime {

        private Map<String, Object> mBIScreenProperties = new HashMap<String, Object>();

        private Map<String, Object> mBIScreenDefaultValueProperties = new HashMap<String, Object>();

        public void addBooleanProperty(String key, Boolean value) {
            // The boxed and primitive overloads both route through addProperty, so a blank key or
            // a null converted value is dropped rather than stored.
            addProperty(key, ReportingHelper.toYesNo(value));
        }

        public void addBooleanProperty(String key, boolean value) {
            addProperty(key, ReportingHelper.toYesNo(value));
        }

        /**
         * Null or empty input is ignored; unlike addDefaultValueProperty, entries are copied
         * without checking for blank keys or null values, and existing defaults with the same keys
         * are replaced.
         */
        public synchronized void addDefaultValueProperties(Map<String, Object> properties) {

            if (properties != null && properties.size() > 0) {
                mBIScreenDefaultValueProperties.putAll(properties);
            }
        }

        public synchronized void addDefaultValueProperty(String key, Object value) {

            if (StringUtils.isNotBlank(key) && value != null) {
                mBIScreenDefaultValueProperties.put(key, value);
            }
        }

        /**
         * No per-entry filtering: blank keys and null values from the map are stored as given, and
         * a HashMap accepts both.
         */
        public synchronized void addProperties(Map<String, Object> properties) {

            if (properties != null) {
                mBIScreenProperties.putAll(properties);
            }
        }

        public synchronized void addProperty(String key, Object value) {

            // A blank key or null value is ignored, so passing null never removes or overwrites an
            // existing value.
            if (StringUtils.isNotBlank(key) && value != null) {
                mBIScreenProperties.put(key, value);
            }
        }

        public synchronized void clearDefaultProperties() {
            mBIScreenDefaultValueProperties.clear();
        }

        public synchronized void clearProperties() {
            mBIScreenProperties.clear();
        }

        /**
         * Example: properties {a=1, c=null} and defaults {a=0, b=2} give {a=1, b=2, c=2}? No: c
         * has no default, so the result is {a=1, b=2, c=null}; a keeps 1 because only missing or
         * null entries are filled. The returned map is the internal one, not a copy, so later
         * changes through it or through addProperty are seen by every holder of the reference.
         */
        public synchronized Map<String, Object> getProperties() {

            // Combine Default Properties with Regular Properties
            if (mBIScreenDefaultValueProperties.size() > 0) {
                for (Map.Entry<String, Object> entry : mBIScreenDefaultValueProperties.entrySet()) {
                    if (mBIScreenProperties.get(entry.getKey()) == null) {
                        mBIScreenProperties.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            return mBIScreenProperties;
        }

        /**
         * Only the explicit map is checked, so a default not yet merged by getProperties reports
         * false; a blank key always gives false.
         */
        public synchronized boolean hasProperty(String key) {
            boolean ret = false;
            if (StringUtils.isNotBlank(key)) {
                ret = mBIScreenProperties.containsKey(key);
            }
            return ret;
        }
    }
}

package com.utils.common.app;

/**
 * Process-wide static flags with no synchronization. They start at the defaults below on every
 * process start, and nothing here persists them.
 */
public abstract class FeatureFlags2 {

    private static boolean coreFeatureEnabled = true;
    private static boolean extraFeatureEnabled = true;
    private static boolean sizedFeatureEnabled = true;
    private static boolean limitedFeatureEnabled = true;
    private static boolean groupPrimaryEnabled = true;
    private static boolean optionalFeatureEnabled = true;
    private static boolean groupSecondaryEnabled = true;
    private static boolean auxiliaryFeatureEnabled = true;
    private static boolean additionalFeatureEnabled = true;
    private static boolean supplementaryFeatureEnabled = true;
    /**
     * Override and mode are the only flags that start disabled.
     */
    private static boolean overrideEnabled = false;
    private static boolean modeEnabled = false;
    private static boolean flightResultsMockDisabled = true;
    private static boolean flightReservationMockDisabled = true;
    private static boolean groupEnabled = true;
    private static boolean groupExtraEnabled = true;
    private static int groupPrimaryValue = 0;
    private static int groupSecondaryValue = 0;
    private static int overrideValue = 0;
    private static int modeValue = 0;
    private static int sizedFeatureValue = 5;
    private static int limitedFeatureValue = 0;

    /**
     * Always true, independent of every flag here.
     */
    public static boolean isAlwaysTrue() {
        return true;
    }

    public static boolean isCoreFeatureEnabled() {
        return coreFeatureEnabled;
    }

    public static void setCoreFeatureEnabled(boolean coreFeatureEnabled) {
        FeatureFlags2.coreFeatureEnabled = coreFeatureEnabled;
    }

    public static boolean isExtraFeatureEnabled() {
        return extraFeatureEnabled;
    }

    public static void setExtraFeatureEnabled(boolean extraFeatureEnabled) {
        FeatureFlags2.extraFeatureEnabled = extraFeatureEnabled;
    }

    public static boolean isSizedFeatureEnabled() {
        return sizedFeatureEnabled;
    }

    /**
     * The parameter is inverted: disabled=true turns the flag off. The value is stored either way.
     */
    public static void setSizedFeature(int value, boolean disabled) {
        FeatureFlags2.sizedFeatureEnabled = !disabled;
        FeatureFlags2.sizedFeatureValue = value;
    }

    public static boolean isLimitedFeatureEnabled() {
        return limitedFeatureEnabled;
    }

    public static boolean isGroupPrimaryEnabled() {
        return groupPrimaryEnabled;
    }

    /**
     * Inverted like setSizedFeature. The value is stored even when the feature is disabled.
     */
    public static void setLimitedFeature(int value, boolean disabled) {
        FeatureFlags2.limitedFeatureEnabled = !disabled;
        FeatureFlags2.limitedFeatureValue = value;
    }

    public static boolean isOptionalFeatureEnabled() {
        return optionalFeatureEnabled;
    }

    public static void setOptionalFeatureEnabled(boolean optionalFeatureEnabled) {
        FeatureFlags2.optionalFeatureEnabled = optionalFeatureEnabled;
    }

    public static boolean isGroupSecondaryEnabled() {
        return groupSecondaryEnabled;
    }

    public static boolean isAuxiliaryFeatureEnabled() {
        return auxiliaryFeatureEnabled;
    }

    public static boolean isAdditionalFeatureEnabled() {
        return additionalFeatureEnabled;
    }

    public static boolean isSupplementaryFeatureEnabled() {
        return supplementaryFeatureEnabled;
    }

    public static boolean isOverrideEnabled() {
        return overrideEnabled;
    }

    public static boolean isModeEnabled() {
        return modeEnabled;
    }

    public static boolean isGroupEnabled() {
        return groupEnabled;
    }

    public static boolean isGroupExtraEnabled() {
        return groupExtraEnabled;
    }

    public static int getGroupPrimaryValue() {
        return groupPrimaryValue;
    }

    public static int getGroupSecondaryValue() {
        return groupSecondaryValue;
    }

    public static int getOverrideValue() {
        return overrideValue;
    }

    public static int getModeValue() {
        return modeValue;
    }

    public static int getSizedFeatureValue() {
        return sizedFeatureValue;
    }

    public static int getLimitedFeatureValue() {
        return limitedFeatureValue;
    }

    public static boolean isFlightResultsMockDisabled() {
        return flightResultsMockDisabled;
    }

    public static void setFlightResultsMockDisabled(boolean disabled) {
        FeatureFlags2.flightResultsMockDisabled = disabled;
    }

    public static boolean isFlightReservationMockDisabled() {
        return flightReservationMockDisabled;
    }

    public static void setFlightReservationMockDisabled(boolean disabled) {
        FeatureFlags2.flightReservationMockDisabled = disabled;
    }

    public static void setAuxiliaryFeatureEnabled(boolean auxiliaryFeatureEnabled) {
        FeatureFlags2.auxiliaryFeatureEnabled = auxiliaryFeatureEnabled;
    }

    public static void setAdditionalFeatureEnabled(boolean additionalFeatureEnabled) {
        FeatureFlags2.additionalFeatureEnabled = additionalFeatureEnabled;
    }

    public static void setSupplementaryFeatureEnabled(boolean supplementaryFeatureEnabled) {
        FeatureFlags2.supplementaryFeatureEnabled = supplementaryFeatureEnabled;
    }

    /**
     * The argument order is enabled first, then value, unlike setSizedFeature and
     * setLimitedFeature.
     */
    public static void setOverride(boolean enabled, int value) {
        FeatureFlags2.overrideEnabled = enabled;
        FeatureFlags2.overrideValue = value;
    }

    /**
     * Only "enabled" is positive; the other booleans mean disabled and are inverted. Example:
     * setGroup(true, false, 3, true, false, 7) leaves primary on with 3, extra off, and secondary
     * on with 7.
     */
    public static void setGroup(boolean enabled, boolean primaryDisabled, int primaryValue, boolean extraDisabled, boolean secondaryDisabled, int secondaryValue) {
        FeatureFlags2.groupEnabled = enabled;

        FeatureFlags2.groupPrimaryEnabled = !primaryDisabled;
        FeatureFlags2.groupPrimaryValue = primaryValue;

        FeatureFlags2.groupExtraEnabled = !extraDisabled;
        FeatureFlags2.groupSecondaryEnabled = !secondaryDisabled;
        FeatureFlags2.groupSecondaryValue = secondaryValue;
    }

    /**
     * Positions 1 to 5 map to themselves and 6 maps to 41. Any other position leaves modeValue
     * unchanged, while modeEnabled is still updated.
     */
    public static void setMode(boolean enabled, int position) {
        FeatureFlags2.modeEnabled = enabled;
        switch (position) {
            case 1:
                modeValue = 1;
                break;
            case 2:
                modeValue = 2;
                break;
            case 3:
                modeValue = 3;
                break;
            case 4:
                modeValue = 4;
                break;
            case 5:
                modeValue = 5;
                break;
            case 6:
                modeValue = 41;
                break;
        }
    }
}

package com.utils.common.app;

/**
 * Process-wide static flags with no synchronization. They start at the defaults below on every
 * process start, and nothing here persists them.
 */
public abstract class MockFlags {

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

    public static boolean isFlightResultsMockDisabled() {
        return coreFeatureEnabled;
    }

    public static void setFlightResultsMockDisabled(boolean coreFeatureEnabled) {
        MockFlags.coreFeatureEnabled = coreFeatureEnabled;
    }

    public static boolean isFlightReservationMockDisabled() {
        return extraFeatureEnabled;
    }

    public static void setFlightReservationMockDisabled(boolean extraFeatureEnabled) {
        MockFlags.extraFeatureEnabled = extraFeatureEnabled;
    }

    public static boolean isFlightFopMockDisabled() {
        return sizedFeatureEnabled;
    }

    /**
     * The flag stores "mock disabled", so enabled=true clears it. The value is stored either way.
     */
    public static void setFlightFopMock(int value, boolean enabled) {
        MockFlags.sizedFeatureEnabled = !enabled;
        MockFlags.sizedFeatureValue = value;
    }

    public static boolean isBookingApiMockDisabled() {
        return limitedFeatureEnabled;
    }

    public static boolean isAccountsMockDisabled() {
        return groupPrimaryEnabled;
    }

    /**
     * Inverted like setFlightFopMock. The value is stored even when the feature is disabled.
     */
    public static void setBookingApiMock(int value, boolean enabled) {
        MockFlags.limitedFeatureEnabled = !enabled;
        MockFlags.limitedFeatureValue = value;
    }

    public static boolean isHotelBookingMockDisabled() {
        return optionalFeatureEnabled;
    }

    public static void setHotelBookingMockDisabled(boolean optionalFeatureEnabled) {
        MockFlags.optionalFeatureEnabled = optionalFeatureEnabled;
    }

    public static boolean isCdrMockDisabled() {
        return groupSecondaryEnabled;
    }

    public static boolean isExceedsAllowanceMockDisabled() {
        return auxiliaryFeatureEnabled;
    }

    public static boolean isCreditCardMockDisabled() {
        return additionalFeatureEnabled;
    }

    public static boolean isBookingDotComMockDisabled() {
        return supplementaryFeatureEnabled;
    }

    public static boolean isAuthErrorMockEnabled() {
        return overrideEnabled;
    }

    public static boolean isCreditCardErrorMockEnabled() {
        return modeEnabled;
    }

    public static boolean isCdrAutocompleteFromServerDisabled() {
        return groupEnabled;
    }

    public static boolean isSavedCdrsUsed() {
        return groupExtraEnabled;
    }

    public static int getAccountsMockOption() {
        return groupPrimaryValue;
    }

    public static int getCdrMockOption() {
        return groupSecondaryValue;
    }

    public static int getAuthErrorMockOption() {
        return overrideValue;
    }

    public static int getCreditCardErrorMockOption() {
        return modeValue;
    }

    public static int getFlightFopMockOption() {
        return sizedFeatureValue;
    }

    public static int getBookingApiMockOption() {
        return limitedFeatureValue;
    }

    public static void setExceedsAllowanceMockDisabled(boolean auxiliaryFeatureEnabled) {
        MockFlags.auxiliaryFeatureEnabled = auxiliaryFeatureEnabled;
    }

    public static void setCreditCardMockDisabled(boolean additionalFeatureEnabled) {
        MockFlags.additionalFeatureEnabled = additionalFeatureEnabled;
    }

    public static void setBookingDotComMockDisabled(boolean supplementaryFeatureEnabled) {
        MockFlags.supplementaryFeatureEnabled = supplementaryFeatureEnabled;
    }

    /**
     * The argument order is enabled first, then value, unlike setFlightFopMock and
     * setBookingApiMock.
     */
    public static void setAuthErrorMock(boolean enabled, int value) {
        MockFlags.overrideEnabled = enabled;
        MockFlags.overrideValue = value;
    }

    /**
     * The first boolean is stored as given; the others are inverted into the "disabled" (and
     * "saved cdrs used") flags. Example: setCdrMocks(true, true, 3, false, true, 7) turns server
     * autocomplete off, the accounts mock on with 3, keeps saved cdrs, and the cdr mock on with 7.
     */
    public static void setCdrMocks(boolean autocompleteDisabled, boolean accountsMockEnabled, int accountsOption, boolean savedCdrsUnused, boolean cdrMockEnabled, int cdrOption) {
        MockFlags.groupEnabled = autocompleteDisabled;

        MockFlags.groupPrimaryEnabled = !accountsMockEnabled;
        MockFlags.groupPrimaryValue = accountsOption;

        MockFlags.groupExtraEnabled = !savedCdrsUnused;
        MockFlags.groupSecondaryEnabled = !cdrMockEnabled;
        MockFlags.groupSecondaryValue = cdrOption;
    }

    /**
     * Positions 1 to 5 map to themselves and 6 maps to 41. Any other position leaves modeValue
     * unchanged, while modeEnabled is still updated.
     */
    public static void setCreditCardErrorMock(boolean enabled, int position) {
        MockFlags.modeEnabled = enabled;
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

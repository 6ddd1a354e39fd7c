/*
 * Holds static on/off switches and integer option values named for mocks of app features, read
 * through getters and changed through setters. Most switches are stored in the "mock disabled"
 * sense and start true. The grouped setters take an "enabled" argument and store its negation. Six
 * switches pair with an int option. Because every member is static, one set of values is shared
 * across the whole process.
 */
package com.utils.common.app;

public abstract class MockFlags {

    /**
     * Each *Disabled flag reads true while that mock is off.
     */
    private static boolean flightResultsMockDisabled = true;
    private static boolean flightReservationMockDisabled = true;
    private static boolean flightFopMockDisabled = true;
    private static boolean bookingApiMockDisabled = true;
    private static boolean accountsMockDisabled = true;
    private static boolean hotelBookingMockDisabled = true;
    private static boolean cdrMockDisabled = true;
    private static boolean exceedsAllowanceMockDisabled = true;
    private static boolean creditCardMockDisabled = true;
    private static boolean bookingDotComMockDisabled = true;
    /**
     * These two are the only flags that start false.
     */
    private static boolean authErrorMockEnabled = false;
    private static boolean creditCardErrorMockEnabled = false;
    /**
     * Both of these start true and change only through setCdrMocks.
     */
    private static boolean cdrAutocompleteFromServerDisabled = true;
    private static boolean savedCdrsUsed = true;
    /**
     * Options start at 0 except flightFopMockOption, so getFlightFopMockOption returns 5 until
     * setFlightFopMock is called.
     */
    private static int accountsMockOption = 0;
    private static int cdrMockOption = 0;
    private static int authErrorMockOption = 0;
    private static int creditCardErrorMockOption = 0;
    private static int flightFopMockOption = 5;
    private static int bookingApiMockOption = 0;

    /**
     * Returns true regardless of any flag.
     */
    public static boolean isAlwaysTrue() {
        return true;
    }

    public static boolean isFlightResultsMockDisabled() {
        return flightResultsMockDisabled;
    }

    public static void setFlightResultsMockDisabled(boolean flightResultsMockDisabled) {
        MockFlags.flightResultsMockDisabled = flightResultsMockDisabled;
    }

    public static boolean isFlightReservationMockDisabled() {
        return flightReservationMockDisabled;
    }

    public static void setFlightReservationMockDisabled(boolean flightReservationMockDisabled) {
        MockFlags.flightReservationMockDisabled = flightReservationMockDisabled;
    }

    public static boolean isFlightFopMockDisabled() {
        return flightFopMockDisabled;
    }

    /**
     * The flag stores "mock disabled", so enabled=true clears it. The value is stored either way.
     */
    public static void setFlightFopMock(int value, boolean enabled) {
        MockFlags.flightFopMockDisabled = !enabled;
        MockFlags.flightFopMockOption = value;
    }

    public static boolean isBookingApiMockDisabled() {
        return bookingApiMockDisabled;
    }

    /**
     * Set only through setCdrMocks, as is the accounts option.
     */
    public static boolean isAccountsMockDisabled() {
        return accountsMockDisabled;
    }

    /**
     * Inverted like setFlightFopMock. The value is stored even when the feature is disabled.
     */
    public static void setBookingApiMock(int value, boolean enabled) {
        MockFlags.bookingApiMockDisabled = !enabled;
        MockFlags.bookingApiMockOption = value;
    }

    public static boolean isHotelBookingMockDisabled() {
        return hotelBookingMockDisabled;
    }

    public static void setHotelBookingMockDisabled(boolean hotelBookingMockDisabled) {
        MockFlags.hotelBookingMockDisabled = hotelBookingMockDisabled;
    }

    /**
     * Set only through setCdrMocks, together with cdrMockOption.
     */
    public static boolean isCdrMockDisabled() {
        return cdrMockDisabled;
    }

    public static boolean isExceedsAllowanceMockDisabled() {
        return exceedsAllowanceMockDisabled;
    }

    public static boolean isCreditCardMockDisabled() {
        return creditCardMockDisabled;
    }

    public static boolean isBookingDotComMockDisabled() {
        return bookingDotComMockDisabled;
    }

    /**
     * Read in the enabled sense, unlike the *Disabled flags.
     */
    public static boolean isAuthErrorMockEnabled() {
        return authErrorMockEnabled;
    }

    public static boolean isCreditCardErrorMockEnabled() {
        return creditCardErrorMockEnabled;
    }

    public static boolean isCdrAutocompleteFromServerDisabled() {
        return cdrAutocompleteFromServerDisabled;
    }

    public static boolean isSavedCdrsUsed() {
        return savedCdrsUsed;
    }

    public static int getAccountsMockOption() {
        return accountsMockOption;
    }

    public static int getCdrMockOption() {
        return cdrMockOption;
    }

    public static int getAuthErrorMockOption() {
        return authErrorMockOption;
    }

    /**
     * Holds 0 until set, and afterwards 1 to 5 or 41, the only values setCreditCardErrorMock
     * stores.
     */
    public static int getCreditCardErrorMockOption() {
        return creditCardErrorMockOption;
    }

    public static int getFlightFopMockOption() {
        return flightFopMockOption;
    }

    public static int getBookingApiMockOption() {
        return bookingApiMockOption;
    }

    public static void setExceedsAllowanceMockDisabled(boolean exceedsAllowanceMockDisabled) {
        MockFlags.exceedsAllowanceMockDisabled = exceedsAllowanceMockDisabled;
    }

    public static void setCreditCardMockDisabled(boolean creditCardMockDisabled) {
        MockFlags.creditCardMockDisabled = creditCardMockDisabled;
    }

    public static void setBookingDotComMockDisabled(boolean bookingDotComMockDisabled) {
        MockFlags.bookingDotComMockDisabled = bookingDotComMockDisabled;
    }

    /**
     * The argument order is enabled first, then value, unlike setFlightFopMock and
     * setBookingApiMock.
     */
    public static void setAuthErrorMock(boolean enabled, int value) {
        MockFlags.authErrorMockEnabled = enabled;
        MockFlags.authErrorMockOption = value;
    }

    /**
     * The first boolean is stored as given; the others are inverted into the "disabled" (and
     * "saved cdrs used") flags. Example: setCdrMocks(true, true, 3, false, true, 7) turns server
     * autocomplete off, the accounts mock on with 3, keeps saved cdrs, and the cdr mock on with 7.
     */
    public static void setCdrMocks(boolean autocompleteDisabled, boolean accountsMockEnabled, int accountsOption, boolean savedCdrsUnused, boolean cdrMockEnabled, int cdrOption) {
        MockFlags.cdrAutocompleteFromServerDisabled = autocompleteDisabled;

        MockFlags.accountsMockDisabled = !accountsMockEnabled;
        MockFlags.accountsMockOption = accountsOption;

        MockFlags.savedCdrsUsed = !savedCdrsUnused;
        MockFlags.cdrMockDisabled = !cdrMockEnabled;
        MockFlags.cdrMockOption = cdrOption;
    }

    /**
     * Positions 1 to 5 map to themselves and 6 maps to 41. Any other position leaves creditCardErrorMockOption
     * unchanged, while creditCardErrorMockEnabled is still updated.
     */
    public static void setCreditCardErrorMock(boolean enabled, int position) {
        MockFlags.creditCardErrorMockEnabled = enabled;
        // Example: setCreditCardErrorMock(true, 6) stores 41. A later
        // setCreditCardErrorMock(false, 9) disables the mock but leaves the option at 41.
        switch (position) {
            case 1:
                creditCardErrorMockOption = 1;
                break;
            case 2:
                creditCardErrorMockOption = 2;
                break;
            case 3:
                creditCardErrorMockOption = 3;
                break;
            case 4:
                creditCardErrorMockOption = 4;
                break;
            case 5:
                creditCardErrorMockOption = 5;
                break;
            case 6:
                creditCardErrorMockOption = 41;
                break;
        }
    }
}

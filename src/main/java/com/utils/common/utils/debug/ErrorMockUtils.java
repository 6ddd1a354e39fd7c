/*
 * Reports whether a simulated server error should be returned for the given server key, and logs
 * the decision; when logging is disabled it always returns false without looking at the key. With
 * logging on, only the N_A key returns true, and every other key, including the two named ones,
 * logs "NOT MOCKING" and returns false.
 */
package com.utils.common.utils.debug;

import com.utils.common.utils.log.AppLog;

public abstract class ErrorMockUtils
{
    private static final String TAG = "a";

    private static final String TRIPS_API = "TRIPS_API";
    private static final String TRAVEL_ARRANGER_SEARCH = "TRAVEL_ARRANGER_SEARCH";
    private static final String N_A = "n/a";

    public static boolean isErrorMocked( String mockedErrorServer )
    {
        // The key must be non-null once logging is enabled, because a switch on a null String
        // throws NullPointerException.
        if ( AppLog.isLoggingEnabled() )
        {
            switch ( mockedErrorServer )
            {
                case TRIPS_API:
                case TRAVEL_ARRANGER_SEARCH:
                    break;

                case N_A:
                    AppLog.info( TAG, "@@ isErrorMocked: " + mockedErrorServer + " returns error!" );
                    return true;

                default:
                    break;
            }
            AppLog.info( TAG, "@@ isErrorMocked - NOT MOCKING " + mockedErrorServer );
        }
        return false;
    }
}

/*
 * Maps links and URLs to integer activity types by matching them against path keys from the server
 * environment and app config. getLinkKeyForType supplies the key for each type. The two resolver
 * methods test those keys by equality, prefix or substring in a fixed order, and the first match
 * wins. When nothing matches, a check against the flight check-in path yields 18, otherwise 0.
 * parseUri and getQueryParam return null instead of throwing.
 */
package com.galletix.logic;

import android.net.Uri;

import com.galletix.utils.AppConfig;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.log.AppLog;

public abstract class ActivityTypeResolver {
    /**
     * Order decides the result. Types 1 and 6 share the trips index URL as their key. A link equal
     * to it gets 1, while a longer link that starts with it gets 6, unless an earlier prefix check
     * for 4, 5 or 3 matches first.
     */
    public static int getActivityTypeForLink(String link) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@", "getActivityTypeForTheLink: " + link);
        }

        int activityType;
        if (link.equals(getLinkKeyForType(1))) {
            activityType = 1;
        } else if (link.equals(getLinkKeyForType(2))) {
            activityType = 2;
        } else if (link.equals(getLinkKeyForType(13))) {
            activityType = 13;
        } else if (link.startsWith(getLinkKeyForType(4))) {
            activityType = 4;
        } else if (link.equals(getLinkKeyForType(14))) {
            activityType = 14;
        } else if (link.startsWith(getLinkKeyForType(5))) {
            activityType = 5;
        } else if (link.startsWith(getLinkKeyForType(3))) {
            activityType = 3;
        } else if (link.startsWith(getLinkKeyForType(6))) {
            activityType = 6;
        } else if (link.contains(getLinkKeyForType(16))) {
            activityType = 16;
        } else if (link.contains("confirmEmail")) {
            activityType = 7;
        } else if (link.contains(getLinkKeyForType(15))) {
            activityType = 15;
        } else if (link.contains(getLinkKeyForType(17))) {
            activityType = 17;
        } else if (link.contains(getLinkKeyForType(19))) {
            activityType = 19;
        } else {
            activityType = resolveSpecialLink(link, 0);
        }
        return activityType;
    }

    /**
     * Matching here uses only substring and suffix tests, in a different order from
     * getActivityTypeForLink. For example, a URL containing the change-password page key resolves
     * to 11 here, but a link resolves to 16 in getActivityTypeForLink.
     */
    public static int getActivityTypeForUrl(String url) {
        int activityType;
        if (url.contains(getLinkKeyForType(17))) {
            activityType = 17;
        } else if (url.contains(getLinkKeyForType(7))) {
            activityType = 7;
        } else if (url.contains(getLinkKeyForType(9))) {
            activityType = 9;
        } else if (url.contains(getLinkKeyForType(10))) {
            activityType = 10;
        } else if (url.contains(getLinkKeyForType(11)) ||
                url.contains(getLinkKeyForType(16))) {
            activityType = 11;
        } else if (url.contains(getLinkKeyForType(13))) {
            activityType = 13;
        } else if (url.contains(getLinkKeyForType(14))) {
            activityType = 14;
        } else if (url.contains(getLinkKeyForType(3))) {
            activityType = 3;
        } else if (url.contains(getLinkKeyForType(4))) {
            activityType = 4;
        } else if (url.endsWith("forgotPassword")) {
            activityType = 7;
        } else if (url.contains(getLinkKeyForType(12))) {
            activityType = 12;
        } else if (url.contains(ServerEnvironments.getInstance().getPartnerBaseUrl())) {
            activityType = 15;
        } else if (url.contains(getLinkKeyForType(19))) {
            activityType = 19;
        } else if (url.contains(getLinkKeyForType(20))) {
            activityType = 20;
        } else {
            activityType = resolveSpecialLink(url, 0);
        }

        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@", "getActivityTypeForUrl(" + url + ") returns activityType=" + activityType);
        }

        return activityType;
    }


    /**
     * Returns the flight check-in type for links whose path starts with the flight check-in path,
     * otherwise the fallback type.
     */
    private static int resolveSpecialLink(String path, int fallbackActivityType) {
        // Example: a link whose path is the flight check-in path followed by more segments returns
        // 18. An unparseable link, a missing path or a missing prefix returns the fallback.
        int activityType = fallbackActivityType;

        String linkPath = getPathFromLink(path);
        if (linkPath != null) {
            String pathPrefix = ServerEnvironments.getInstance().getFlightCheckInPath();
            if (pathPrefix != null && linkPath.startsWith(pathPrefix)) {
                activityType = 18;
            }
        }

        return activityType;
    }

    /**
     * Types 1 and 6 return the same trips index URL. Type 8 returns a fixed constant, and any type
     * not listed returns "UNKNOWN".
     */
    public static final String getLinkKeyForType(int actType) {
        switch (actType) {
            case 1:
                return ServerEnvironments.getInstance().getTripsIndexUrl();
            case 2:
                return ServerEnvironments.getInstance().getMyTripsUrl();
            case 3:
                return ServerEnvironments.getInstance().getTripUrl();
            case 4:
                return ServerEnvironments.getInstance().getHotelSearchingUrl();
            case 8:
                return "OPEN_GO_GOLD";
            case 5:
                return ServerEnvironments.getInstance().getRoomUrl();
            case 6:
                return ServerEnvironments.getInstance().getTripsIndexUrl();
            case 7:
                return ServerEnvironments.getInstance().getAuthorizeUrl();
            case 9:
                return AppConfig.getRegistrationPath();
            case 10:
                return ServerEnvironments.getSecurityLinkPath();
            case 11:
                return ServerEnvironments.getResumePath();
            case 12:
                return AppConfig.getSearchPathSuffix();
            case 13:
                return ServerEnvironments.getInstance().getImportSuccessPath();
            case 14:
                return ServerEnvironments.getInstance().getMissingAccommodationsPath();
            case 15:
                return ServerEnvironments.getInstance().getPartnerBaseUrl();
            case 16:
                return AppConfig.getChangePasswordPage();
            case 17:
                return ServerEnvironments.getInstance().getFlightCardAuthPath();
            case 18:
                return ServerEnvironments.getInstance().getFlightCheckInPath();
            case 19:
                return ServerEnvironments.getInstance().getApproverPagePath();
            case 20:
                return ServerEnvironments.getInstance().getScaPagePath();
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Returns null when the link cannot be parsed or the parsed Uri has no path.
     */
    private static String getPathFromLink(String link) {
        String path = null;

        Uri uri = parseUri(link);
        if (uri != null) {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * Returns null when the parameter can't be read from the uri.
     */
    public static String getQueryParam(Uri uri, String paramName) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@", "getQueryParameter: " + uri);
        }
        // A null uri or name returns null. Exceptions from getQueryParameter, such as the one
        // thrown for opaque URIs, are swallowed and also return null.
        if (uri != null && paramName != null) {
            try {
                return uri.getQueryParameter(paramName);
            } catch (Exception e) {
                //return null
            }
        }
        return null;
    }

    public static Uri parseUri(String uriStr) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug("@@@", "getUriFromLink: " + uriStr);
        }
        // Null input returns null; Uri.parse is lenient, so most non-null strings yield a Uri.
        if (uriStr != null) {
            try {
                return Uri.parse(uriStr);
            } catch (Exception e) {
            }
        }
        return null;
    }
}

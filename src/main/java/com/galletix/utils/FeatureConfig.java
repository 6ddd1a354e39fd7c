package com.galletix.utils;

import com.utils.common.ServerEnvironments;

/**
 * The features this build carries, fixed when it is built, and the environment class that
 * AppConfig and the server dialog make for a server.
 */
public final class FeatureConfig {

    private FeatureConfig() {
    }

    /** Every trip-message action that names one is handled by this build. */
    public static boolean isActionAllowed(String action) {
        return action != null;
    }

    public static boolean isHotelFlowEnabled() {
        return true;
    }

    public static boolean isCarFlowEnabled() {
        return true;
    }

    public static boolean isExperimental() {
        return false;
    }

    public static boolean isLegacyMode() {
        return false;
    }

    public static boolean isBetaMode() {
        return false;
    }

    public static boolean isTokenPreservedOnReset() {
        return false;
    }

    /** Null: the server's value stands. */
    public static Boolean getCorporateNumberEligibilityOverride() {
        return null;
    }

    public static boolean isCorporateNumberEligibleByDefault() {
        return false;
    }

    /** Null: the server's value stands. */
    public static Boolean getIsosEligibilityOverride() {
        return null;
    }

    public static boolean isIsosEligibleByDefault() {
        return false;
    }

    /**
     * One environment, every service on the given server (web pages, sign-in and trips) or API
     * host. Each base URL is a path of its own on the server, so that links can be told apart by
     * their base.
     */
    public static class CustomEnv extends ServerEnvironments.EnvironmentConfig {

        public CustomEnv(String environmentName, String regionCode, String serverUrl, String apiUrl) {
            super(environmentName, regionCode, serverUrl, serverUrl, apiUrl, serverUrl, serverUrl, serverUrl);
        }

        private String onServer(String path) {
            return serverUrl + path;
        }

        @Override public String getDefaultSuffix() { return ""; }
        @Override public String getUrlBaseUrl() { return onServer("/mobile-web/booking/rules?"); }
        @Override public String getVersionBaseUrl() { return onServer("/mobile-web/booking/hotels?"); }
        @Override public String getAuthorizeBaseUrl() { return onServer("/as"); }
        @Override public String getPreferenceBaseUrl() { return onServer("/preferences"); }
        @Override public String getLocalizedUrlPrefix() { return onServer("/mobile-web/registration?locale="); }
        @Override public String getBookingsBaseUrl() { return apiUrl + "/identity-store"; }
        @Override public String getConfigBaseUrl() { return onServer("/config/"); }
        @Override public String getTermsBaseUrl() { return onServer("/terms?"); }
        @Override public String getSafetyBaseUrl() { return onServer("/safety"); }
        @Override public String getAcceptanceBaseUrl() { return onServer("/acceptance"); }
        @Override public String getCancellationBaseUrl() { return onServer("/cancellation"); }
        @Override public String getDocBaseUrl() { return onServer("/docs"); }
        @Override public String getRebookBaseUrl() { return onServer("/rebook"); }
        @Override public String getPropertyBaseUrl() { return onServer("/property"); }
        @Override public String getHostBaseUrl() { return onServer("/host"); }
        @Override public String getItineraryBaseUrl() { return onServer("/itinerary?"); }
        @Override public String getMobileSetupBaseUrl() { return onServer("/mobile-setup"); }
        @Override public String getRegistrationBaseUrl() { return onServer("/registration"); }
        @Override public String getCarBaseUrl() { return onServer("/car"); }
        @Override public String getSearchBaseUrl() { return onServer("/search?"); }
        @Override public String getEnvBaseUrl() { return onServer("/env"); }
        @Override public String getSelectionBaseUrl() { return onServer("/selection"); }
        @Override public String getFlightBaseUrl() { return onServer("/flight"); }
        @Override public String getRailBaseUrl() { return onServer("/rail?"); }
        @Override public String getTrainBaseUrl() { return onServer("/train/"); }
        @Override public String getRailShoppingBaseUrl() { return onServer("/rail-shopping"); }
        @Override public String getPartnerBaseUrl() { return onServer("/partner"); }
        @Override public String getHotelBaseUrl() { return onServer("/hotel"); }
        /** The environment's name as it is shown and compared ("Stage", "Production"). */
        @Override public String getAccountsBaseUrl() { return getEnvironmentName(); }
        @Override public String getWebBaseUrl() { return serverUrl; }
        @Override public String getShareRootUrl() { return onServer("/share"); }
        @Override public String getShareItemUrlBase() { return onServer("/share/item"); }
        @Override public boolean isEnvironmentFlagSet() { return false; }
        /** The sign-in server (authorization, token, revoke, registration) is the environment's server. */
        @Override public String getNullableBaseUrl() { return serverUrl; }
    }
}

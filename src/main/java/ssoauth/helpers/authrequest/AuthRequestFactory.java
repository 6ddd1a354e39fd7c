/*
 * Assembles the parameters of an OAuth authorization-code request and turns them into an
 * AuthorizationRequest. createParams reads the user-state response and app configuration to fill
 * an AuthRequestParams. It chooses between a per-user mobile SSO setup and the app-wide adapter
 * and client. buildRequest then parses the URLs into a service configuration and attaches the
 * scope and the extra query parameters from toQueryMap. The username stored on the user-state
 * response decides the autofill name and the redirect URI, and whether the parameters are reported
 * as an event.
 */
package ssoauth.helpers.authrequest;

import android.net.Uri;

import com.galletix.utils.AppConfig;
import com.galletix.utils.AppContext;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.StringUtils;
import com.welderel.config.LaunchDarklyFeatureFlagManager;

import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationServiceConfiguration;

import ssoauth.models.UserStateResponse;

/**
 * This class contains the responsibility to generate an
 * AuthorizationRequest
 */

public class AuthRequestFactory implements AuthRequestBuilder{

    /**
     * Builds the extra query parameters sent with the request: the plugin locale, one adapter
     * entry whose key depends on the mode, and the username only when StringUtils.isNotBlank
     * accepts it. Example: locale zh_CN with mobile SSO and a blank username gives
     * pluginLocale=zh-cn and idp=<the IdP id>.
     */
    public static Map toQueryMap(AuthRequestParams params){
        HashMap queryMap = new HashMap();
        // Only zh_CN is rewritten and every other locale passes as given; a null locale throws
        // here because equals is called on it.
        String locale = params.locale.equals("zh_CN")? "zh-cn" : params.locale;
        queryMap.put("pluginLocale", locale);
        queryMap.put(params.adapterKey, params.adapterValue);

        if(StringUtils.isNotBlank(params.username)){
            queryMap.put("pf.username", params.username);
        }

        return queryMap;
    }

    /**
     * Fills every field from the server URL, the locale and the user-state response. A null
     * response takes the non-mobile branch, yields no autofill name and skips the reporting step.
     */
    public static AuthRequestParams createParams(String locale, String authServerUrl, UserStateResponse userStateResponse){
        AuthRequestParams params = new AuthRequestParams();
        // Both endpoints hang off the same server URL: for a server URL S the results are
        // S/as/authorization.oauth2? and S/as/token.oauth2, and the first keeps its trailing
        // question mark.
        params.authUrl = authServerUrl + "/as/authorization.oauth2?";
        params.tokenUrl = authServerUrl + "/as/token.oauth2";
        params.locale = locale;
        params.username = getAutoFillUsername(userStateResponse);
        params.authScope = AppConfig.getOauthScope();
        params.redirectUri = AppConfig.getConfigValue(userStateResponse == null ? null : userStateResponse.username);
        // The mobile branch dereferences chosenSSOUser, which isMobileSso has already checked for
        // null and for non-blank client and IdP ids.
        if(isMobileSso(userStateResponse)){
            params.adapterKey = "idp";
            params.adapterValue = userStateResponse.chosenSSOUser.pingFederateIdpId;
            params.clientId = userStateResponse.chosenSSOUser.mobileOAuthClientId;
        }else{
            params.adapterKey = AppConfig.getOauthAdapterName();
            params.adapterValue = AppConfig.getAppName();
            params.clientId = AppConfig.getOauthClientName();
        }
        // report the request parameters for users whose SSO login is tracked
        if (userStateResponse != null && LaunchDarklyFeatureFlagManager.isDedicatedDomainEmail(userStateResponse.username)) {
            HashMap<String, Object> eventParamsMap = new HashMap<>();
            eventParamsMap.put("sso_pingDomainAuth", params.authUrl);
            eventParamsMap.put("sso_pingDomainToken", params.tokenUrl);
            eventParamsMap.put("sso_locale", params.locale);
            eventParamsMap.put("sso_prepopulateUserName", params.username);
            eventParamsMap.put("sso_authScope", params.authScope);
            eventParamsMap.put("sso_redirectUrl", params.redirectUri);
            eventParamsMap.put("sso_mobileAdapterKey", params.adapterKey);
            eventParamsMap.put("sso_mobileAdapterValue", params.adapterValue);
            eventParamsMap.put("sso_clientId", params.clientId);
            MainVariantProvider.getMainVariant().getThirdPartyReportingManager(AppContext.getContext().getApplicationContext()).trackMap("SSO_SAAB_LOGIN", eventParamsMap);
        }
        return params;
    }

    /**
     * True only when a chosen SSO user exists, has its mobileSSO flag set and carries both a
     * non-blank mobile client id and a non-blank IdP id; any missing piece falls back to the
     * app-wide adapter and client.
     */
    public static boolean isMobileSso(UserStateResponse userStateResponse ){
        if(userStateResponse == null || userStateResponse.chosenSSOUser == null
                || !userStateResponse.chosenSSOUser.mobileSSO
                || !StringUtils.isNotBlank(userStateResponse.chosenSSOUser.mobileOAuthClientId)
                || !StringUtils.isNotBlank(userStateResponse.chosenSSOUser.pingFederateIdpId)) return false;

        return true;
    }

    /**
     * When a chosen SSO user is present, its autoFill flag decides; otherwise the response's own
     * flag does. Either way the username must be non-blank, or null is returned.
     */
    public static String getAutoFillUsername(UserStateResponse userStateResponse ){
        if(userStateResponse == null) return null;

        if(userStateResponse.chosenSSOUser != null){
            if(userStateResponse.chosenSSOUser.autoFill && StringUtils.isNotBlank(userStateResponse.username)){
               return userStateResponse.username;
            }
        }else if(userStateResponse.autoFill && StringUtils.isNotBlank(userStateResponse.username)){
            return userStateResponse.username;
        }

        return null;
    }

    /**
     * authUrl, locale and the adapter pair are package-private, so code outside this package can
     * only get them set through createParams.
     */
    public static class AuthRequestParams {
        String authUrl;
        public String tokenUrl;
        String locale;
        String adapterKey, adapterValue;
        public String clientId;
        public String authScope;
        public String redirectUri;
        public String username;
    }

    @Override
    public AuthorizationRequest buildRequest(AuthRequestParams authRequestParams) {
        // The request uses the authorization-code response type, the client id and redirect URI
        // from the params, and the endpoints parsed from authUrl and tokenUrl.
        Uri redirectUri = Uri.parse(authRequestParams.redirectUri);
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                Uri.parse(authRequestParams.authUrl),
                Uri.parse(authRequestParams.tokenUrl)
        );

        AuthorizationRequest.Builder authRequestBuilder =
                new AuthorizationRequest.Builder(
                        config,
                        authRequestParams.clientId,
                        "code",
                        redirectUri
                );

       authRequestBuilder.setScope(authRequestParams.authScope);
       // The adapter, locale and optional username entries are sent along as additional request
       // parameters.
       authRequestBuilder.setAdditionalParameters(toQueryMap(authRequestParams));

        return authRequestBuilder.build();
    }
}

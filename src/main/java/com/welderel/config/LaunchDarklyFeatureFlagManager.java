/*
 * Wraps one shared LaunchDarkly client and evaluates boolean, string and JSON flags against a
 * context built from the signed-in traveler, or an anonymous context when no traveler id exists
 * yet. getInstance lazily creates the singleton, whose constructor builds the starting context and
 * initializes the client with a key from app resources. updateUser and resetToAnonymousUser later
 * switch the client's context, and lastUserKey suppresses repeated identify calls. Flag change
 * events flow from one static listener into a static LiveData. Two static helpers derive SSO
 * answers from a learner email.
 */
package com.welderel.config;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.launchdarkly.sdk.ContextBuilder;
import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.android.FeatureFlagChangeListener;
import com.launchdarkly.sdk.android.LDClient;
import com.launchdarkly.sdk.android.LDClientInterface;
import com.launchdarkly.sdk.android.LDConfig;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.model.users.telnetia.pojo.AnonymizedUserData;
import com.galletix.model.users.telnetia.pojo.User;
import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;
import com.welderel.ItineraryCityUtils;
import com.welderel.featureflags.FeatureFlagManagerBase;
import com.welderel.featureflags.IFeatureFlagManager;
import com.welderel.featureflags.LDContextAndKey;

import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public class LaunchDarklyFeatureFlagManager implements IFeatureFlagManager {

    /**
     * Shared by every instance: each change posts the changed flag key here, so observers receive
     * keys, not values, and must evaluate the flag again themselves.
     */
    private static final MutableLiveData<String> flagChangeLiveData = new MutableLiveData<>();
    /**
     * Keys that already have the listener, which lets enableFlagChangeEvents register each key at
     * most once per process.
     */
    private static final HashSet<String> observedFlagKeys = new HashSet<>();
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LaunchDarklyFeatureFlagManager instance;
    /**
     * postValue may be called from any thread and LiveData delivers on the main thread, so several
     * posts made before delivery can collapse into the last key.
     */
    private static final FeatureFlagChangeListener flagChangeListener =  new FeatureFlagChangeListener() {
        @Override
        public void onFeatureFlagChange(String flagKey) {
            flagChangeLiveData.postValue(flagKey);
        }
    };

    private final static String logTag = LaunchDarklyFeatureFlagManager.class.getSimpleName();
    private LDClientInterface client;
    /**
     * Key of the context last identified through updateUser. The empty value means none has been
     * identified, so the next updateUser always identifies.
     */
    private String lastUserKey = "";

    /**
     * Runs once through getInstance, so the client starts with whatever user state
     * TelneTiaController holds at that moment.
     */
    private LaunchDarklyFeatureFlagManager(){
        initClient(AppContext.getApplication().getString(R.string.keys_launch_darkly_key));
        if (AppLog.isLoggingEnabled()) AppLog.warn(logTag, "@@@@@@ Note that you're using LaunchDarkly "+
                 AppContext.getApplication().getString(R.string.keys_launch_darkly_flavor_name)+" environment! @@@@@@");
    }

    public static LaunchDarklyFeatureFlagManager getInstance(){
        if (instance == null) {
            synchronized (LaunchDarklyFeatureFlagManager.class) {
                if (instance == null) {
                    instance = new LaunchDarklyFeatureFlagManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the client's raw map, unlike the typed variations, which take a default.
     */
    public Map getAllFlags(){
        return getClient().allFlags();
    }

    @Override
    public boolean boolVariation(final String key, final boolean defaultValue){
        return getClient().boolVariation(key, defaultValue);
    }

    public LDClientInterface getClient() {
        return client;
    }

    @Override
    public void enableFlagChangeEvents(String flagKey){
        if (!observedFlagKeys.contains(flagKey)) {
            getClient().registerFeatureFlagListener(flagKey, flagChangeListener);
            observedFlagKeys.add(flagKey);
        }
    }
    @Override
    public LDContextAndKey getLdTravelerUser(){

        User currentUser = TelneTiaController.getInstance().getCurrentUser();
        AnonymizedUserData user = currentUser.anonimized;

        final String topGuid = user.topUnit;
        final String subGuid = user.subUnit;
        final String travelerId = user.travellerGuid;

        final boolean hotelEligible = ModelsHub.getInstance().getSharedData().isHotelBookingEnabled();
        final boolean flightEligible = ModelsHub.getInstance().getSharedData().isFlightBookingEnabled();
        final boolean carEligible = ModelsHub.getInstance().getSharedData().isCarBookingEnabled();
        final boolean railEligible = ModelsHub.getInstance().getSharedData().isRailBookingEnabled();
        final boolean chatEligible = ModelsHub.getInstance().getSharedData().isChatPolicyEnabled();
        // Arranger status is true when the user's roles contain "telneTia".
        final boolean isArranger = currentUser.roles.contains("telneTia");

        //If no country code was sent, generic key will be sent to LD
        String country = "No country";
        
        // A null anywhere in the chain from company to unit to countryCode keeps the "No country"
        // placeholder.
        if (currentUser.company != null && currentUser.company.unit != null && currentUser.company.unit.countryCode != null)
            country = currentUser.company.unit.countryCode;

        ContextBuilder ldUserBuilder = LDContext.builder(travelerId)
                .set("topGuid", topGuid)
                .set("subGuid", subGuid)
                .set("androidAppVersion", 24006)
                .set("hotelEligible", hotelEligible)
                .set("flightEligible", flightEligible)
                .set("carEligible", carEligible)
                .set("railEligible", railEligible)
                .set("chatEligible", chatEligible)
                .set("isArranger", isArranger)
                .set("country", country);

        return new LDContextAndKey(ldUserBuilder.build(), travelerId);
    }

    public static String getSsoRedirectUrl(final String learnerEmail){
        try {
            if (learnerEmail != null && LDClient.get().isInitialized()) {
                // Get string LD flag as val
                final String keyName = "SSORedirectURL";
                LDValue flagString = LDClient.get().jsonValueVariation(keyName, LDValue.ofNull());

                // If we get a non-null LDValue for the flag => parse it as JSON and determine learner's redirect URL
                if (!flagString.equals(LDValue.ofNull())) {
                    JSONObject ssoFlags = new JSONObject(flagString.toJsonString());
                    // Takes the text after the first '@'. An email with no '@' gives indexOf -1,
                    // so substring starts at 0 and the whole string is used as the domain.
                    String domain = learnerEmail.substring(learnerEmail.indexOf('@') + 1);
                    // getString("default") is evaluated before optString runs, so a flag without a
                    // "default" entry throws and falls back even when the domain key exists.
                    String redirectUrl = ssoFlags.optString(domain, ssoFlags.getString("default"));
                    return redirectUrl;
                }
            }
        }
        catch(Exception e) {}
        return "exampleappOauth2Callback:/";
    }

    /**
     * Chooses the traveler context when a traveler guid is present and the anonymous one
     * otherwise.
     */
    private LDContextAndKey buildContextForUser(){
        if (hasTravelerId())
            return getLdTravelerUser();
        else
            return buildAnonymousContext();
    }

    /**
     * True only for emails whose domain is "sso-domain.example", compared case-insensitively, so
     * "a@SSO-Domain.example" is true. False when the email is null, the global client is not
     * initialized, or an exception occurs.
     */
    public static boolean isDedicatedDomainEmail(final String learnerEmail)
    {
        try {
            if (learnerEmail != null && LDClient.get().isInitialized()) {
                String domain = learnerEmail.substring(learnerEmail.indexOf('@') + 1);
                return domain.equalsIgnoreCase("sso-domain.example");
            }
        } catch(Exception e)
        {

        }
        return false;
    }

    @Override
    public boolean hasTravelerId() {
        User currentUser = TelneTiaController.getInstance().getCurrentUser();

        // If user object has no anonymized object yet, sending anonymous flag
        if(currentUser == null || currentUser.anonimized == null || !ItineraryCityUtils.notBlank(currentUser.anonimized.travellerGuid)){
            return false;
        }
        return true;
    }

    private LDContextAndKey buildAnonymousContext(){
        // Keyed by the stable anonymous id, which is also returned as the key used for lastUserKey
        // comparisons.
        String userStableId = FeatureFlagManagerBase.getAnonymousUserId();
        LDContext anonUser = LDContext.builder(userStableId).anonymous(true).build();
        return new LDContextAndKey(anonUser, userStableId);
    }

    public static MutableLiveData<String> getFlagChangeLiveData() {
            return flagChangeLiveData;
    }

    /**
     * Overwrites client with a newly initialized client built for the current user context.
     */
    public void initClient(String accessKey){
        LDContextAndKey contextAndKey = buildContextForUser();

        final LDConfig ldConfig = new LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
                .mobileKey(accessKey)
                .build();

        // The final 0 is the start wait in seconds, so init returns without waiting for flags to
        // load, and variations read before loading finishes may get their defaults.
        client = LDClient.init(AppContext.getApplication(), ldConfig, contextAndKey.getLdContext(), 0);
    }

    @Override
    public Object jsonVariation(final String key, final Class type, LDValue defaultValue){
        try {
            LDValue flagValueStr = getClient().jsonValueVariation(key, defaultValue);
            return new Gson().fromJson(flagValueStr.toJsonString(), type);
        }
        catch (Exception e){

        }
        return null;
    }

    public void resetToAnonymousUser(){
        LDContextAndKey contextAndKey = buildAnonymousContext();
        getClient().identify(contextAndKey.getLdContext());
        // Clearing the key makes the next updateUser identify again, even if it builds the same
        // traveler as before.
        lastUserKey = "";
    }

    @Override
    public String stringVariation(final String key, final String defaultValue){
        return getClient().stringVariation(key, defaultValue);
    }

    @Override
    public void updateUser(){
        LDContextAndKey contextAndKey = buildContextForUser();

        if (!contextAndKey.getKey().equals(lastUserKey)) {
            getClient().identify(contextAndKey.getLdContext());
            lastUserKey = contextAndKey.getKey();
        }

    }
}

/*
 * Keeps the client's booking configuration in memory: product switches, whether booking and
 * profile run in the app or in an outside tool, the tool name and data, the dialed number and the
 * OBT id. BookingToolRules.applyBookingState writes these through change-reporting setters, each
 * of which returns true only when the stored value differs. The is and get methods, several of
 * them plain aliases, read the values back. toString renders the whole state as HTML with colored
 * flags.
 */
package com.galletix.model;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.galletix.model.modellogic.BookingToolRules;
import com.galletix.model.provider.ClientDialedNumber;
import com.galletix.model.shared.BookingToolData;
import com.galletix.schemas.itinerary.JwtUser;
import com.utils.common.app.ServerDialogs;
import com.utils.common.utils.log.AppLog;
import ssoauth.helpers.AuthStateManager;

import java.util.HashMap;
import java.util.Objects;

/**
 * Holds booking and session flags in memory only.
 */
public class SharedData {
    private static final String TAG = "n";

    /**
     * Created once and never replaced; its getter returns this same live map, so a caller's edits
     * change the cache.
     */
    private final HashMap biReviewsProperties = new HashMap();
    /**
     * The boxed switches start at FALSE rather than null, so the unboxing comparisons in their
     * setters cannot throw.
     */
    private Boolean flightBookingEnabled = Boolean.FALSE;
    private Boolean railBookingEnabled = Boolean.FALSE;
    private Boolean hotelBookingEnabled = Boolean.FALSE;
    private Boolean carBookingEnabled = Boolean.FALSE;
    private Boolean chatPolicyEnabled = Boolean.FALSE;
    /**
     * These three start true, so booking and profile count as in-app until applyBookingState
     * writes otherwise.
     */
    private boolean isBookingToolCwt = true;
    private boolean isProfileToolCwt = true;
    private boolean aTripEnabled = true;
    private ClientDialedNumber clientDialedNumber;
    private String openObtIn = "";
    private HashMap networkActivityHash = null;
    /**
     * Volatile so that a value written on one thread is seen by reads on another.
     */
    private volatile boolean fresh = false;

    private String bookingTool;
    private BookingToolData bookingInfo;
    private String pushToken;

    private static boolean initialized;

    /**
     * A null tool name counts as default, and "DEFAULT" matches as well as "default".
     */
    private static boolean isDefaultBookingTool(String bookingTool) {
        return bookingTool == null || bookingTool.equalsIgnoreCase("default");
    }

    /**
     * Reads the id from the current JWT user and returns null when no user is held.
     */
    public static String getJwtUserId() {
        JwtUser jwt = AuthStateManager.getInstance().getJwtUser();
        if (jwt == null) {
            return null;
        }
        return jwt.id;
    }

    public static void markInitialized() {
        initialized = true;
    }

    /**
     * Each boolean setter compares before storing and returns true only on a real change;
     * applyBookingState ORs these results.
     */
    public boolean setFlightBookingEnabled(boolean flightBookingEnabled) {
        boolean result = flightBookingEnabled != this.flightBookingEnabled;
        this.flightBookingEnabled = flightBookingEnabled;
        return result;
    }

    public boolean setHotelBookingEnabled(boolean hotelBookingEnabled) {
        boolean result = hotelBookingEnabled != this.hotelBookingEnabled;
        this.hotelBookingEnabled = hotelBookingEnabled;
        return result;
    }

    public boolean setBookingToolCwt(boolean bookingToolCwt) {
        boolean result = bookingToolCwt != isBookingToolCwt;
        isBookingToolCwt = bookingToolCwt;
        return result;
    }

    public boolean setProfileToolCwt(boolean profileToolCwt) {
        boolean result = isProfileToolCwt != profileToolCwt;
        isProfileToolCwt = profileToolCwt;
        return result;
    }

    /**
     * obtId must not be null. The comparison ignores case, so changing only the case returns false
     * but still stores the new string.
     */
    public boolean setOpenObtIn(String obtId) {
        boolean result = !obtId.equalsIgnoreCase(openObtIn);
        openObtIn = obtId;
        return result;
    }

    /**
     * Writes the rail switch that both isRailBookingEnabled and isPushEnabled read; the parameter
     * holds the rail value.
     */
    public boolean setRailBookingEnabled(boolean carBookingEnabled) {
        boolean result = carBookingEnabled != railBookingEnabled;
        railBookingEnabled = carBookingEnabled;
        return result;
    }

    public void cacheBIReviewsProperties(HashMap properties) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ cacheBIReviewsProperties " + properties);
        }
        // Clearing before putAll replaces the old contents. Passing the map returned by
        // getBIReviewsProperties clears it first, so the cache ends up empty.
        biReviewsProperties.clear();
        biReviewsProperties.putAll(properties);
    }

    public HashMap getBIReviewsProperties() {
        if (AppLog.isLoggingEnabled()) {
            AppLog.info(TAG, "@@ getBIReviewsProperties returning " + biReviewsProperties);
        }
        return biReviewsProperties;
    }

    public String getBookingTool() {
        return bookingTool;
    }

    ClientDialedNumber getClientDialedNumber() {
        return clientDialedNumber;
    }

    public HashMap getNetworkActivityHash() {
        // The map is created on first access, so this getter never returns null.
        if (networkActivityHash == null) {
            networkActivityHash = new HashMap();
        }

        return networkActivityHash;
    }

    public String getOpenObtIn() {
        return openObtIn;
    }

    public boolean isYeeGoBookingTool() {
        // True only when the stored flag says booking is outside the app and the tool is named
        // YeeGo; a YeeGo tool whose flag was forced in-app gives false.
        return !isBookingToolCwt && BookingToolRules.isYeeGoTool(bookingTool);
    }

    public boolean isExternalBookingTool(Context context) {
        // With no tool stored yet, the answer falls back to the app's defaultBookingToolType
        // string resource.
        if (bookingTool == null) {
            String defaultBookingTool = context.getResources().getString(R.string.defaultBookingToolType);
            // Any name that passes isYeeGoTool is also non-null, not "default" and not "cwt", so
            // this is true only when the resource equals YeeGo, ignoring case.
            return !isDefaultBookingTool(defaultBookingTool) && !BookingToolRules.isCwtTool(defaultBookingTool) && BookingToolRules.isYeeGoTool(defaultBookingTool);
        }

        return isYeeGoBookingTool();
    }

    /** Trips may be added by forwarding their e-mails to the app's address. */
    public boolean isEmailForwardingEnabled() {
        return aTripEnabled;
    }

    public boolean isBookingToolCwt() {
        return isBookingToolCwt;
    }

    public boolean isCarBookingEnabled() {
        return carBookingEnabled;
    }

    public boolean isChatPolicyEnabled() {
        return chatPolicyEnabled;
    }

    public boolean isFresh() {
        return fresh;
    }

    public boolean isFlightBookingEnabled() {
        return flightBookingEnabled;
    }

    public boolean isHotelBookingEnabled() {
        return hotelBookingEnabled;
    }

    public boolean isKdsBookingTool() {
        // Unlike the other tool checks, this match is case-sensitive, so "kds" returns false.
        return "KDS".equals(bookingTool);
    }

    public boolean isProfileToolCwt() {
        return isProfileToolCwt;
    }

    public boolean isRailBookingEnabled() {
        return railBookingEnabled;
    }

    /** Booking happens in the app, not in an outside booking tool. */
    public boolean isBookingEnabled() {
        return isBookingToolCwt;
    }

    public boolean isFlightEnabled() {
        return isFlightBookingEnabled();
    }

    public boolean isHotelEnabled() {
        return isHotelBookingEnabled();
    }

    public boolean isChatEnabled() {
        return isChatPolicyEnabled();
    }

    /** Trips are booked in an outside online booking tool. */
    public boolean isObtMode() {
        return !isBookingToolCwt;
    }

    @Override
    public String toString() {
        // The tags and colored flags make the output meant for an HTML view. Building it also
        // queries AuthStateManager for the JWT user id.
        return "<b>SharedData</b>{" +
                "<br>mBIReviewsProperties=" + biReviewsProperties +
                "<br>mFlightBookingEnabled=" + ServerDialogs.toColoredHtml(flightBookingEnabled) +
                "<br>mRailBookingEnabled=" + ServerDialogs.toColoredHtml(railBookingEnabled) +
                "<br>mHotelBookingEnabled=" + ServerDialogs.toColoredHtml(hotelBookingEnabled) +
                "<br>mCarBookingEnabled=" + ServerDialogs.toColoredHtml(carBookingEnabled) +
                "<br>mChatPolicyEnabled=" + ServerDialogs.toColoredHtml(chatPolicyEnabled) +
                "<br>mIsBookingToolCwt=" + ServerDialogs.toColoredHtml(isBookingToolCwt) +
                "<br>isProfileToolCwt=" + ServerDialogs.toColoredHtml(isProfileToolCwt) +
                "<br>aTripEnabled=" + ServerDialogs.toColoredHtml(aTripEnabled) +
                "<br>mClientDialedNumber=" + clientDialedNumber +
                "<br>openObtIn='" + openObtIn + '\'' +
                "<br>mNetworkActivityHash=" + networkActivityHash +
                "<br>mFresh=" + ServerDialogs.toColoredHtml(fresh) +
                "<br>mBookingTool='" + bookingTool + '\'' +
                "<br>" + bookingInfo +
                "<br>JWTUserId=" + getJwtUserId() +
                "<br>mPushToken='" + pushToken + '\'' +
                '}';
    }

    public boolean setBookingTool(String bookingTool) {
        // Objects.equals makes the comparison null-safe, so going from null to a name, or back,
        // both count as a change.
        boolean result = !Objects.equals(this.bookingTool, bookingTool);
        this.bookingTool = bookingTool;
        return result;
    }

    public boolean setBookingInfo(BookingToolData bookingInfo) {
        // Change detection relies on BookingToolData's equals.
        boolean result = !Objects.equals(this.bookingInfo, bookingInfo);
        this.bookingInfo = bookingInfo;
        return result;
    }

    public boolean setCarBookingEnabled(boolean carBookingEnabled) {
        boolean result = carBookingEnabled != this.carBookingEnabled;
        this.carBookingEnabled = carBookingEnabled;
        return result;
    }

    public boolean setChatPolicyEnabled(boolean chatPolicyEnabled) {
        boolean result = chatPolicyEnabled != this.chatPolicyEnabled;
        this.chatPolicyEnabled = chatPolicyEnabled;
        return result;
    }

    public boolean setClientDialedNumber(ClientDialedNumber clientDialedNumber) {
        // ClientDialedNumber.equals compares all of its fields, so a difference in any one of them
        // counts as a change.
        boolean result = !Objects.equals(clientDialedNumber, this.clientDialedNumber);
        this.clientDialedNumber = clientDialedNumber;
        return result;
    }

    public void setFresh(boolean fresh) {
        this.fresh = fresh;
    }

    /**
     * The rail booking switch: its readers (SettingsManager.isCalendarEnabled and, through it, the
     * lobby's train cell and the ready-to-book rail row) gate rail booking on it.
     */
    public boolean isPushEnabled() {
        return railBookingEnabled;
    }

    public boolean isCwtDefault() {
        return isBookingToolCwt();
    }

    public boolean isProfileTool() {
        return isProfileToolCwt();
    }

    public String getDefaultBookingTool() {
        return getBookingTool();
    }
}

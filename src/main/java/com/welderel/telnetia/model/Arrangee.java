/*
 * Holds one arranged traveler as Gson maps it from JSON and exposes it through UserInfo, with
 * static helpers that read and replace the current arrangee held by the TelneTiaController
 * singleton. Identity is the traveler GUID compared without regard to case, so equals, hashCode
 * and list removal all ignore every other field. Natural order puts monitored travelers before
 * unmonitored ones and then orders by first and last name. A search screen records a match
 * position with setMatchAt, and getHighlightedName colors that range of the full name.
 */
package com.welderel.telnetia.model;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galletix.cwttogo.R;
import com.galletix.model.UserInfo;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.galletix.utils.AppContext;
import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class Arrangee extends androidx.databinding.BaseObservable implements Comparable<Arrangee>, Serializable, LoadedInRuntime, UserInfo, KeepPersistable {
    /**
     * Holds the same limit as defaultTravelersLimit, in string form.
     */
    public static final String defaultMaxMonitored = "200";
    public static final int defaultTravelersLimit = 200;

    private static final String TAG = Arrangee.class.getSimpleName();

    /**
     * Sole key of equals and hashCode, and also what getExternalId, getIdentifier and the fallback
     * of getTravelerId return; equals needs it non-null on the receiver.
     */
    @Expose
    @SerializedName("travelerGuid")
    private String travelerGuid;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("middleName")
    private String middleName;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("myCWTBookingTool")
    private String myCWTBookingTool;
    /**
     * Its getter turns null into an empty string; EmplId below behaves the same way.
     */
    @Expose
    @SerializedName("CWTTravelerID")
    private String CWTTravelerID;
    @Expose
    @SerializedName("EmplId")
    private String EmplId;
    @Expose
    @SerializedName("isVIP")
    private boolean isVIP;
    @Expose
    @SerializedName("hotelBookingEnabled")
    private boolean hotelBookingEnabled;
    @Expose
    @SerializedName("webDorroVikEnabled")
    private boolean webDorroVikEnabled;
    @Expose
    @SerializedName("dorroVikEnabled")
    private boolean dorroVikEnabled;
    @Expose
    @SerializedName("carBookingEnabled")
    private boolean carBookingEnabled;
    @Expose
    @SerializedName("trainBookingEnabled")
    private boolean trainBookingEnabled;
    @Expose
    @SerializedName("topId")
    private String topId;
    @Expose
    @SerializedName("subId")
    private String subId;
    /**
     * Null marks a traveler with no account yet: updateUnregisteredTravelerWithAccountId acts only
     * then, and getTravelerId falls back to the GUID.
     */
    @Expose
    @SerializedName("accountId")
    private Integer accountId;
    /**
     * Sorts monitored travelers first through getMonitoredPrefixForSort.
     */
    @Expose
    @SerializedName("monitored")
    private boolean monitored;

    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("disabledCabinClasses")
    private ArrayList<String> disabledCabinClasses;
    @SerializedName("passengerType")
    private String passengerType;
    @SerializedName("phones")
    private ArrayList<String> phones;

    /**
     * Start of the search match within getFullName(). It starts at 0, so with no setMatchAt call
     * getHighlightedName adds an empty span at 0; any negative start skips the span.
     */
    private int mIndexOfMatch;
    private int mMatchLength;

    @SerializedName("newAirPlatform")
    private boolean newAirPlatform;

    @SerializedName("travelerTypeGuid")
    private String travelerTypeGuid;

    @Expose
    @SerializedName("preventHotelBookingsOverCapRate")
    private boolean preventHotelBookingsOverCapRate;

    public Arrangee() {
    }

    /**
     * Leaves every name null, so compareTo and the name getters of such an instance work with the
     * text "null".
     */
    public Arrangee(String travelerGuid, Integer accountId, boolean monitored) {
        this.travelerGuid = travelerGuid;
        this.accountId = accountId;
        this.monitored = monitored;
    }

    /**
     * Uses the first format resource with the current arrangee's "first last" name as its
     * argument, for example "Ann Lee". Outside arranger mode, it returns the plain string resource
     * instead.
     */
    public static String appendTextWithArrangerName(int stringResId, int stringWithoutArrangerNameResId) {
        String result;
        Arrangee currentArrange = getCurrentArrange();
        if (currentArrange != null) {
            String arrangerName = currentArrange.getFirstName() + " " + currentArrange.getLastName();
            result = AppContext.getFormattedString(stringResId, arrangerName);
        } else {
            result = AppContext.getString(stringWithoutArrangerNameResId);
        }
        return result;
    }

    private static TelneTiaController getArrangerController() {
        return TelneTiaController.getInstance();
    }

    public static Arrangee getCurrentArrange() {
        return getArrangerController().getArrangee();
    }

    /**
     * Arranger mode means only that the controller holds a current arrangee; clearing it with
     * setCurrentArrange(null) leaves the mode.
     */
    public static boolean isArrangerMode() {
        return getArrangerController().getArrangee() != null;
    }

    public static void setCurrentArrange(Arrangee arrangee) {
        getArrangerController().setArrangee(arrangee);
    }

    /**
     * Acts only in arranger mode and only when the current arrangee has no account id. The same
     * instance is taken out of the last response's arrangees before its account id changes, then set as
     * current and put back.
     */
    public static void updateUnregisteredTravelerWithAccountId(Integer accountId) {
        if (Arrangee.isArrangerMode()) {
            Arrangee arrangee = Arrangee.getCurrentArrange();
            if (arrangee.getAccountId() == null) {
                Arrangee arrangeeToChange = arrangee;
                // Because equals compares only the GUID, remove drops the first entry with this
                // GUID, whichever instance it is. If none matches, nothing is removed, yet the add
                // below still appends the current arrangee, which always ends up last in the list.
                TelneTiaModel.getInstance().getTripsData().getResponse().getArrangees().remove(arrangeeToChange);
                arrangeeToChange.setAccountId(accountId);
                Arrangee.setCurrentArrange(arrangeeToChange);
                TelneTiaModel.getInstance().getTripsData().getResponse().getArrangees().add(arrangeeToChange);
            }
        }
    }

    @Override
    public int compareTo(Arrangee arrangee) {
        // Keys start with "0" when monitored and "1" otherwise, so a monitored "0Zoe Ray" precedes
        // an unmonitored "1Ann Lee"; a null name appears as "null" inside the key.
        String sortKey = getMonitoredPrefixForSort() + firstName + " " + lastName;
        String otherSortKey = arrangee.getMonitoredPrefixForSort() + arrangee.firstName + " " + arrangee.lastName;
        return ObjectUtils.compareIgnoreCase(sortKey, otherSortKey);
    }

    private String getMonitoredPrefixForSort() {
        return monitored ? "0" : "1";
    }

    @Override
    public boolean equals(Object obj) {
        // Throws NullPointerException when this GUID is null; a null GUID on the other side just
        // gives false.
        return (obj instanceof Arrangee) && travelerGuid.equalsIgnoreCase(((Arrangee) obj).getTravelerGuid());
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT lets GUIDs that differ only in case hash alike, matching
        // equals, and keeps the hash independent of the device locale.
        return travelerGuid != null ? travelerGuid.toLowerCase(Locale.ROOT).hashCode() : 0;
    }

    @Override
    public void externalize(DataOutput out) throws IOException {

    }

    public String getA11yContentDescription() {
        // Any null field is printed as the text "null".
        return String.format("%1$s %2$s %3$s, swipe down for actions", firstName, lastName, email);
    }

    public Integer getAccountId() {
        return accountId;
    }

    public boolean getDorroVikEnabled() {
        return dorroVikEnabled;
    }

    public String getAnonymiseTopId() {
        if (AppLog.isLoggingEnabled()) {
            throw new RuntimeException("@@ " + "getAnonymiseTopId is not implemented! ");
        }
        return null;
    }

    public String getAnonymisedSubId() {
        if (AppLog.isLoggingEnabled()) {
            throw new RuntimeException("@@ " + "getAnonymisedSubId is not implemented! ");
        }
        return null;
    }

    @Override
    public String getAnonymisedUid() {
        if (AppLog.isLoggingEnabled()) {
            throw new RuntimeException("@@ " + "getAnonymisedUid is not implemented! ");
        }
        return null;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCWTTravelerID() {
        return CWTTravelerID != null ? CWTTravelerID : "";
    }

    public boolean getCarBookingEnabled() {
        return carBookingEnabled;
    }

    @Override
    public String getCompanyCountryCode() {
        return countryCode;
    }

    @Override
    public String getCompanyName() {
        if (AppLog.isLoggingEnabled()) {
            throw new RuntimeException("@@ " + "getCompanyName is not implemented! ");
        }
        return null;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ArrayList<String> getDisabledCabinClasses() {
        return disabledCabinClasses;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public String getEmplId() {
        return EmplId != null ? EmplId : "";
    }

    @Override
    public String getExternalId() {
        return travelerGuid;
    }

    public String getFirstLastName() {
        return String.format("%s %s", firstName, lastName);
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    /**
     * For example, a blank middle name gives "Ann Lee", while middle name "Marie" gives "Ann Marie
     * Lee"; StringUtils.isBlank decides which form applies.
     */
    public String getFullName() {
        String format;
        if (StringUtils.isBlank(middleName)) {
            format = String.format("%s %s", firstName, lastName);
        } else {
            format = String.format("%s %s %s", firstName, middleName, lastName);
        }
        return format;
    }

    /**
     * Colors the characters from mIndexOfMatch up to mIndexOfMatch + mMatchLength. For "Ann Lee"
     * with a match at 4 and length 3, "Lee" is colored. The range must lie within the full name,
     * or setSpan throws IndexOutOfBoundsException.
     */
    public Spannable getHighlightedName() {
        Spannable wordToSpan = Spannable.Factory.getInstance().newSpannable(getFullName());
        if (mIndexOfMatch >= 0) {
            int end = mIndexOfMatch + mMatchLength;
            wordToSpan.setSpan(new ForegroundColorSpan(AppContext.getColor(R.color.wtc14)), mIndexOfMatch, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return wordToSpan;
    }

    public boolean getHotelBookingEnabled() {
        return hotelBookingEnabled;
    }

    public String getIdentifier() {
        return travelerGuid;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getMembershipVendors() {
        if (AppLog.isLoggingEnabled()) {
            AppLog.error(TAG, "@@ " + "getMembershipVendors is not implemented");
        }
        return "";
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getMyCWTBookingTool() {
        return myCWTBookingTool;
    }

    public boolean getNewAirPlatform() {
        return newAirPlatform;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public ArrayList<String> getPhones() {
        // Never returns null. A non-empty stored list is returned itself, so changes to it reach
        // this object, while an empty or missing list yields a fresh, detached empty list.
        return phones != null && !phones.isEmpty() ? phones : new ArrayList<String>();
    }

    @Override
    public String getSubGuid() {
        return subId;
    }

    public String getTopId() {
        return topId;
    }

    public boolean getTrainBookingEnabled() {
        return trainBookingEnabled;
    }

    public String getTravelerGuid() {
        return travelerGuid;
    }

    public String getTravelerId() {
        // Account id 42 gives "42"; a null account id gives the traveler GUID instead.
        return null == accountId ? getTravelerGuid() : getAccountId().toString();
    }

    public String getTravelerTypeGuid() {
        return travelerTypeGuid;
    }

    public String getUserProfileAccountId() {
        if (AppLog.isLoggingEnabled()) {
            throw new RuntimeException("@@ " + "getUserProfileAccountId is not implemented! ");
        }
        return null;
    }

    public boolean getWebDorroVikEnabled() {
        return webDorroVikEnabled;
    }

    @Override
    public void internalize(DataInput in) throws IOException {

    }

    public boolean isHotelBookingEnabled() {
        return hotelBookingEnabled;
    }

    public boolean isMonitored() {
        return monitored;
    }

    public boolean isNewAirPlatform() {
        return newAirPlatform;
    }

    @Override
    public boolean isPreventBookingsOverCapRate() {
        return preventHotelBookingsOverCapRate;
    }

    public boolean isVIP() {
        return isVIP;
    }

    @Override
    public boolean onSettingsChangedUpdateUserIfNeeded(String base64NewPassword, String firstName, String middleName, String lastName, String birthDate, String gender, String internalCompanyId, String companyTmpId, String email, boolean isUpdateOnServer) {
        if (AppLog.isLoggingEnabled()) {
            throw new RuntimeException("@@ " + "onSettingsChangedUpdateUserIfNeeded is not implemented! ");
        }
        return false;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDisabledCabinClasses(ArrayList<String> disabledCabinClasses) {
        this.disabledCabinClasses = disabledCabinClasses;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Unlike setMonitored, this does not call notifyChange, so bound views are not told about the
     * new match.
     */
    public void setMatchAt(int start, int length) {
        mIndexOfMatch = start;
        mMatchLength = length;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException; notifyChange then
     * refreshes every bound property.
     */
    public void setMonitored(Boolean monitor) {
        monitored = monitor;
        notifyChange();
    }

    public void setMyCWTBookingTool(String myCWTBookingTool) {
        this.myCWTBookingTool = myCWTBookingTool;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public void setTravelerGuid(String travelerGuid) {
        this.travelerGuid = travelerGuid;
    }

    @Override
    public String toString() {
        // The identity hash tells instances with the same GUID apart in logs.
        return firstName + " (" + travelerGuid + ")" + " " + System.identityHashCode(this);
    }
}

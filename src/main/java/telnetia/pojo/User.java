/*
 * Holds one user's identity, contact, company, permission and profile data, and derives
 * identifiers, company codes and membership summaries from those nested objects. externalize and
 * internalize write and read every persisted field through DataStreams in one fixed sequence, so
 * the two methods must always change together. Some getters guard each step of a nested chain
 * against null, while others dereference permissions directly and so need it set first. compareTo
 * orders users by first and last name joined together.
 */
package telnetia.pojo;

import com.galletix.model.f;
import com.galletix.model.g;
import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;
import com.welderel.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Public fields and setters both write the same state, so values may arrive either through direct
 * assignment or through the setters below.
 */
public class User implements LoadedInRuntime, Comparable<User>, Persistable, g, f {
    private static final String TAG = User.class.getSimpleName();
    public HomeLocation homeLocation;
    public String gender;
    public String externalId;
    public String id;
    public String status;
    public List<String> roles;
    public String firstName;
    public String liEmailAddress;
    public String lastName;
    public String emailAddress;
    public String title;
    public CWTTravelAgent travelAgent;
    public String variantId;
    public Permissions permissions;
    /**
     * Stored as a plain int, so it defaults to 0 and is persisted without a null marker.
     */
    public int ProfileCompleteness;
    public Profiles profiles;
    public Company company;
    public AnonymizedUserData anonimized;
	public ServicesSetup servicesSetup;
    public String birthDate;
    public String phoneNumber;

    public String passengerType;

    private static final String USER_UNREGISTERED_TO_CWT_TO_GO = "ACCOUNT_UNREGISTERED_CWT_TO_GO";

    public User() {
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String getEmail() {
        // Always returns the main email address, never liEmailAddress.
        return getEmailAddress();
    }

    public String getGender() {
        return this.gender;
    }

    @Override
    public String getExternalId() {
        return this.externalId;
    }

    public String getId() {
        return id;
    }

    /**
     * Shares the id-then-externalId fallback of getUserId rather than returning id alone.
     */
    public String getIdentifier() {
        return getUserId();
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLiEmailAddress(String liEmailAddress) {
        this.liEmailAddress = liEmailAddress;
    }

    public String getLiEmailAddress() {
        return this.liEmailAddress;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getVariantId() {
        return variantId;
    }

    /**
     * Does the user have Hotel booking permission
     *
     * @return boolean
     */
    @Deprecated
    public boolean isHotelBookingEnabled() {
        // Each link is checked, so a missing permissions or hotel entry yields false instead of an
        // exception.
        return this.permissions!=null && permissions.hotel!=null && permissions.hotel.isBooking();
    }

    public boolean isNewAirPlatform(){

        // Callers must ensure permissions and permissions.flight are non-null, since both are
        // dereferenced with no guard.
        return permissions.flight.isNewAirPlatform();
    }

    public String getUserId(){
        // Prefers id and falls back to externalId: with id null and externalId "E1" the result is
        // "E1"; with both null it is null.
        return id != null ? id : externalId;
    }

    /**
     * Returns id alone with no fallback, so it can be null where getUserId is not.
     */
    public String getUserProfileAccountId() {
        return id;
    }

    public boolean isTestTraveler() {
        return emailAddress.endsWith("@s.mycwt.com") || emailAddress.endsWith("@p.mycwt.com")
                || emailAddress.endsWith("@p.cwtsato.com") || emailAddress.endsWith("@yopmail.com")
                || emailAddress.endsWith("@mailinator.com");
    }

    @Override
    public String getSubGuid() {
        // Yields null when either the company or its unit is absent, rather than failing.
        return company != null && company.unit != null ? company.unit.id : null;
    }

    @Override
    public String getTopGuid() {
        return company == null?null:company.id;
    }

    public String getAnonymisedSubId() {
        return anonimized != null?anonimized.subUnit:null;
    }

    public String getAnonymiseTopId() {
        return anonimized != null?anonimized.topUnit:null;
    }

    @Override
    public String getAnonymisedUid() {
        return anonimized != null?anonimized.travellerGuid:null;
    }

    @Override
    public String getCompanyCountryCode() {
        // Returns an empty string, not null, whenever the company, its unit or the unit's country
        // code is missing.
        return getCompany()!=null && company.unit!=null && company.unit.countryCode!=null?company.unit.countryCode:"";
    }

    /**
     * Comma-terminated list of the vendor codes of the profile memberships.
     */
    @Override
    public String getMembershipVendors() {
        String vendors = "";
        // Any missing link in the profile chain leaves the result as the empty string.
        if (profiles != null && profiles.portrait != null && profiles.portrait.profile != null
                && profiles.portrait.profile.memberships != null) {
            ArrayList<Membership> memberships = profiles.portrait.profile.memberships;
            for (int i = 0; i < memberships.size(); i++) {
                String vendorCode = memberships.get(i).vendorCode;
                // Entries with a null vendor code are skipped without a comma, so codes "X", null,
                // "Y" produce "X,Y,".
                vendors = vendors + (vendorCode != null ? vendorCode + "," : "");
            }
        }
        return vendors;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getCompanyName() {
        // Null when no company is set; otherwise the company supplies its own name.
        return company == null ? null : company.getName();
    }

    public Permissions getPermissions() {
        return permissions;
    }

    @Override
    public boolean isPreventBookingsOverCapRate() {
        // Dereferences permissions.hotel without checks, so both must be present before calling.
        return permissions.hotel.isPreventBookingsOverCapRate();
    }

	public ServicesSetup getServicesSetup() {
		return servicesSetup;
    }

    public int getProfileCompleteness() {
        return ProfileCompleteness;
    }

    public Profiles getProfiles() {
        return profiles;
    }

    public void setProfileCompleteness(final int profileCompleteness) {
        ProfileCompleteness = profileCompleteness;
    }

    public void setProfiles(final Profiles profiles) {
        this.profiles = profiles;
    }

    public void setEmailAddress(final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    @Override
    public void externalize(final DataOutput stream) throws IOException {
        // The write sequence here is the read sequence in internalize; inserting, removing or
        // reordering a field on one side only would misalign every later value when reading.
        DataStreams.writeNullableString(stream, id);
        DataStreams.writeNullableString(stream, externalId);
        DataStreams.writeNullableString(stream, emailAddress);
        DataStreams.writeNullableString(stream, liEmailAddress);
        DataStreams.writeNullableString(stream, status);
        // Roles go through the string-list writer, matching readStringList on the read side.
        DataStreams.writeStringList(stream, roles);
        DataStreams.writeNullableString(stream, firstName);
        DataStreams.writeNullableString(stream, lastName);
        DataStreams.writeNullableString(stream, title);
        DataStreams.writeNullableString(stream, gender);
        DataStreams.writeNullableString(stream, variantId);
        DataStreams.writeExternalizable(stream, permissions);
        // Written as a bare int between permissions and profiles; internalize reads it back with
        // readInt at the same point.
        stream.writeInt(ProfileCompleteness);
        DataStreams.writeExternalizable(stream, profiles);
        DataStreams.writeExternalizable(stream, company);
        DataStreams.writeExternalizable(stream, travelAgent);
        DataStreams.writeExternalizable(stream, anonimized);
        DataStreams.writeExternalizable(stream, homeLocation);
		// Written after homeLocation, then the three trailing strings birthDate, phoneNumber and
		// passengerType follow.
		DataStreams.writeExternalizable(stream, servicesSetup);
        DataStreams.writeNullableString(stream, birthDate);
        DataStreams.writeNullableString(stream, phoneNumber);
        DataStreams.writeNullableString(stream, passengerType);
    }

    @Override
    public void internalize(final DataInput stream) throws IOException {
        // Each read mirrors one write in externalize, in the same order, so the stream is consumed
        // field by field from the start.
        id = DataStreams.readNullableString(stream);
        externalId = DataStreams.readNullableString(stream);
        emailAddress = DataStreams.readNullableString(stream);
        liEmailAddress = DataStreams.readNullableString(stream);
        status = DataStreams.readNullableString(stream);
        roles = DataStreams.readStringList(stream);
        firstName = DataStreams.readNullableString(stream);
        lastName = DataStreams.readNullableString(stream);
        title = DataStreams.readNullableString(stream);
        gender = DataStreams.readNullableString(stream);
        variantId = DataStreams.readNullableString(stream);
        // Nested objects are read as nullable instances of their concrete class, pairing with
        // writeExternalizable.
        permissions = DataStreams.readNullableInstance(Permissions.class, stream);
        ProfileCompleteness = stream.readInt();
        profiles = DataStreams.readNullableInstance(Profiles.class, stream);
        company = DataStreams.readNullableInstance(Company.class, stream);
        travelAgent = DataStreams.readNullableInstance(CWTTravelAgent.class, stream);
        anonimized = DataStreams.readNullableInstance(AnonymizedUserData.class, stream);
        homeLocation = DataStreams.readNullableInstance(HomeLocation.class, stream);
		servicesSetup = DataStreams.readNullableInstance(ServicesSetup.class, stream);
        birthDate = DataStreams.readNullableString(stream);
        phoneNumber = DataStreams.readNullableString(stream);
        passengerType = DataStreams.readNullableString(stream);
    }

    @Override
    public int compareTo(final User user) {
        // Names are concatenated with no separator, and a null name becomes the text "null", so
        // "Ann"+"aBell" and "Anna"+"Bell" both give "AnnaBell" and compare as equal.
        return StringUtils.compareNullable(firstName + lastName, user.firstName + user.lastName);
    }

    @Override
    public String toString() {
        // Builds an HTML-style summary with bold and line-break tags, using travelAgent's and
        // permissions' own string forms; only the listed fields appear.
        return "<b>User</b>{" +
                "<br>emailAddress=<b>'" + emailAddress + '\'' +
                "</b><br>id='" + id + '\'' +
                "<br>externalId='" + externalId + '\'' +
                "<br>firstName='" + firstName + '\'' +
                "<br>lastName='" + lastName + '\'' +
                "<br>travelAgent=" + travelAgent +
                "<br>" + permissions +
                '}';
    }

    public AnonymizedUserData getAnonimized() {
        return anonimized;
    }

    public void setAnonimized(AnonymizedUserData anonimized) {
        this.anonimized = anonimized;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setServicesSetup(ServicesSetup servicesSetup) {
        this.servicesSetup = servicesSetup;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * On settings changed; this implementation never updates the user.
     *
     * @return false, no model updated
     */
    @SuppressWarnings("ArgumentCount")
    @Override
    public boolean onSettingsChangedUpdateUserIfNeeded(
            String currentEmail,
            String newEmail,
            String firstName, String lastName,
            String birthDate,
            String newPassengerType,
            String phoneNumber,
            String emailNotification,
            String pushNotification,
            boolean isAutoActivateCheckin) {
        // All arguments are ignored and false is returned for every call.
        return false;
    }
}

/*
 * Collects the state of one hotel booking flow and persists it as one ordered binary record. That
 * state runs from the search location and stay dates, through the hotel details and room list, to
 * the chosen room, bed type, smoking preference and agreement flag. Subclasses call externalize
 * and internalize, which write and read the same fields in the same sequence, so a new field must
 * go in at the matching spot in both. The selected hotel is stored as a generic Persistable, and
 * the concrete class passed to the constructor is what internalize instantiates when reading it
 * back.
 */
package hotel.booking;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;
import com.welderel.utils.Persistors;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public abstract class HotelBookingData {

    // location name to search for
    private String requestLocationName;

    /**
     * Parts of the searched location, each stored and persisted as a nullable string.
     */
    private String city;
    private String stateCode;
    private String countryCode;
    /**
     * Check-in and check-out are kept as the caller's Calendar instances. The getters and setters
     * pass the same objects, so mutating a returned Calendar changes the stored date.
     */
    private Calendar checkIn;
    private Calendar checkOut;
    /**
     * The guest count is written as a plain int, so it has no null state and defaults to 0.
     */
    private int numOfGuests;
    private String partnerName;
    private String partnerPhoneNumber;
    private String partnerDisplayName;
    private String faqLink;

    /**
     * Hotel detail texts, each persisted as a nullable string; numberOfRooms is held as text
     * rather than as a number.
     */
    private String hotelAddress;
    private String postalCode;
    private String phoneNumber;
    private String locationDescription;
    private String drivingDirections;
    private String checkInTime;
    private String checkOutTime;
    private String numberOfRooms;
    private String propertyDescription;
    private String hotelRoomInformation;
    private String hotelPolicy;
    /**
     * The amenity and room lists are persisted element by element as records of their own element
     * types.
     */
    private List<Amenity> amenities;
    private List<String> imageUrls;

    private List<RoomAvailability> rooms;

    /**
     * Choices made for the booking. selectedRoom is held as its own object rather than as an index
     * into rooms, so it is persisted separately from the list.
     */
    private String selectedBedTypeId;
    private RoomAvailability selectedRoom;
    private String selectedSmokingPreferenceCode;
    /**
     * Starts false and is persisted as a single boolean.
     */
    private boolean agreementCheck = false;
    /**
     * Typed only as Persistable here; the concrete class used when reading it back comes from
     * selectedHotelClass.
     */
    private Persistable selectedHotel;
    private String sessionCookie;

    /**
     * Transient and final, so externalize never writes it. It is fixed at construction and tells
     * internalize which class to instantiate for selectedHotel.
     */
    private final transient Class<Persistable> selectedHotelClass;


    /**
     * Rejects a null class up front, since internalize would otherwise have no type for
     * selectedHotel. The raw Class parameter is cast unchecked to Class<Persistable>, so callers
     * must pass a class whose instances are Persistable.
     */
    @SuppressWarnings("unchecked")
    protected HotelBookingData(Class selectedHotelClass) {
        if (selectedHotelClass == null) {
            throw new IllegalArgumentException();
        }
        this.selectedHotelClass = selectedHotelClass;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }

    public Calendar getCheckIn() {
        return checkIn;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public Calendar getCheckOut() {
        return checkOut;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDrivingDirections() {
        return drivingDirections;
    }

    public String getFaqLink() {
        return faqLink;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getHotelPolicy() {
        return hotelPolicy;
    }

    public String getHotelRoomInformation() {
        return hotelRoomInformation;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public int getNumOfGuests() {
        return numOfGuests;
    }

    public String getNumberOfRooms() {
        return numberOfRooms;
    }

    public String getPartnerDisplayName() {
        return partnerDisplayName;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getPartnerPhoneNumber() {
        return partnerPhoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPropertyDescription() {
        return propertyDescription;
    }

    public String getRequestLocationName() {
        return requestLocationName;
    }

    public List<RoomAvailability> getRooms() {
        return rooms;
    }

    public String getSelectedBedTypeId() {
        return selectedBedTypeId;
    }

    public Persistable getSelectedHotel() {
        return selectedHotel;
    }

    public RoomAvailability getSelectedRoom() {
        return selectedRoom;
    }

    public String getSelectedSmokingPreferenceCode() {
        return selectedSmokingPreferenceCode;
    }

    public String getSessionCookie() {
        return sessionCookie;
    }

    public String getStateCode() {
        return stateCode;
    }

    public boolean isAgreementCheck() {
        return agreementCheck;
    }

    public void setAgreementCheck(boolean agreementCheck) {
        this.agreementCheck = agreementCheck;
    }

    public void setAmenities(List<Amenity> amenities) {
        this.amenities = amenities;
    }

    public void setCheckIn(Calendar checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOut(Calendar checkOut) {
        this.checkOut = checkOut;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDrivingDirections(String drivingDirections) {
        this.drivingDirections = drivingDirections;
    }

    public void setFaqLink(String faqLink) {
        this.faqLink = faqLink;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public void setHotelPolicy(String hotelPolicy) {
        this.hotelPolicy = hotelPolicy;
    }

    public void setHotelRoomInformation(String hotelRoomInformation) {
        this.hotelRoomInformation = hotelRoomInformation;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public void setNumOfGuests(int numOfGuests) {
        this.numOfGuests = numOfGuests;
    }

    public void setNumberOfRooms(String numberOfRooms) {
        this.numberOfRooms = numberOfRooms;
    }

    public void setPartnerDisplayName(String partnerDisplayName) {
        this.partnerDisplayName = partnerDisplayName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPartnerPhoneNumber(String partnerPhoneNumber) {
        this.partnerPhoneNumber = partnerPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPropertyDescription(String propertyDescription) {
        this.propertyDescription = propertyDescription;
    }

    public void setRequestLocationName(String requestLocationName) {
        this.requestLocationName = requestLocationName;
    }

    public void setRooms(List<RoomAvailability> rooms) {
        this.rooms = rooms;
    }

    public void setSelectedBedTypeId(String selectedBedTypeId) {
        this.selectedBedTypeId = selectedBedTypeId;
    }

    /**
     * Accepts any Persistable, but reading the record back creates an instance of
     * selectedHotelClass. A hotel of another class therefore does not come back as the same type.
     */
    public void setSelectedHotel(Persistable selectedHotel) {
        this.selectedHotel = selectedHotel;
    }

    public void setSelectedRoom(RoomAvailability selectedRoom) {
        this.selectedRoom = selectedRoom;
    }

    public void setSelectedSmokingPreferenceCode(String selectedSmokingPreferenceCode) {
        this.selectedSmokingPreferenceCode = selectedSmokingPreferenceCode;
    }

    public void setSessionCookie(String sessionCookie) {
        this.sessionCookie = sessionCookie;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * Writes the search fields, then the partner and session fields, the hotel details, the
     * amenity and image lists, the selection and finally the room list. This sequence is the
     * record format, and internalize reads it back step for step.
     */
    protected void externalize(DataOutput out) throws IOException {
        DataStreams.writeNullableString(out, requestLocationName);
        DataStreams.writeNullableString(out, city);
        DataStreams.writeNullableString(out, stateCode);
        DataStreams.writeNullableString(out, countryCode);
        // Dates go through the shared Calendar serializer, which internalize pairs with
        // readCalendar.
        Persistors.CalendarSerializer.writeCalendar(out, checkIn);
        Persistors.CalendarSerializer.writeCalendar(out, checkOut);

        out.writeInt(numOfGuests);
        DataStreams.writeNullableString(out, partnerName);
        DataStreams.writeNullableString(out, partnerPhoneNumber);
        DataStreams.writeNullableString(out, partnerDisplayName);
        DataStreams.writeNullableString(out, faqLink);
        // The selected hotel sits between faqLink and sessionCookie in the record. Its position
        // must match the readNullableInstance call in internalize.
        DataStreams.writeExternalizable(out, selectedHotel);
        DataStreams.writeNullableString(out, sessionCookie);

        DataStreams.writeNullableString(out, hotelAddress);
        DataStreams.writeNullableString(out, postalCode);
        DataStreams.writeNullableString(out, phoneNumber);
        DataStreams.writeNullableString(out, locationDescription);
        DataStreams.writeNullableString(out, drivingDirections);
        DataStreams.writeNullableString(out, checkInTime);
        DataStreams.writeNullableString(out, checkOutTime);
        DataStreams.writeNullableString(out, numberOfRooms);
        DataStreams.writeNullableString(out, propertyDescription);
        DataStreams.writeNullableString(out, hotelRoomInformation);
        DataStreams.writeNullableString(out, hotelPolicy);

        // Amenities are written as a collection of their own records, and the image URLs as a
        // string list.
        DataStreams.writeExternalizableCollection(out, amenities);
        DataStreams.writeStringList(out, imageUrls);

        DataStreams.writeExternalizable(out, selectedRoom);
        DataStreams.writeNullableString(out, selectedSmokingPreferenceCode);
        DataStreams.writeNullableString(out, selectedBedTypeId);
        // agreementCheck comes just before the room list; moving it would shift every later read.
        out.writeBoolean(agreementCheck);
        DataStreams.writeExternalizableCollection(out, rooms);
    }

    /**
     * Restores every field in the order externalize wrote them. A reader and writer that disagree
     * on order or field count will misread every value after the point where they differ.
     */
    protected void internalize(DataInput in) throws IOException {
        requestLocationName = DataStreams.readNullableString(in);
        city = DataStreams.readNullableString(in);
        stateCode = DataStreams.readNullableString(in);
        countryCode = DataStreams.readNullableString(in);
        checkIn = Persistors.CalendarSerializer.readCalendar(in);
        checkOut = Persistors.CalendarSerializer.readCalendar(in);

        numOfGuests = in.readInt();
        partnerName = DataStreams.readNullableString(in);
        partnerPhoneNumber = DataStreams.readNullableString(in);
        partnerDisplayName = DataStreams.readNullableString(in);
        faqLink = DataStreams.readNullableString(in);
        // Uses the class given to the constructor to create the selected hotel before it is filled
        // from the stream.
        selectedHotel = DataStreams.readNullableInstance(selectedHotelClass, in);
        sessionCookie = DataStreams.readNullableString(in);

        hotelAddress = DataStreams.readNullableString(in);
        postalCode = DataStreams.readNullableString(in);
        phoneNumber = DataStreams.readNullableString(in);
        locationDescription = DataStreams.readNullableString(in);
        drivingDirections = DataStreams.readNullableString(in);
        checkInTime = DataStreams.readNullableString(in);
        checkOutTime = DataStreams.readNullableString(in);
        numberOfRooms = DataStreams.readNullableString(in);
        propertyDescription = DataStreams.readNullableString(in);
        hotelRoomInformation = DataStreams.readNullableString(in);
        hotelPolicy = DataStreams.readNullableString(in);

        // Rebuilds the amenities as Amenity objects; the element type is fixed here, not taken
        // from the stream.
        amenities = DataStreams.readArrayList(Amenity.class, in, 0);
        imageUrls = DataStreams.readStringList(in);

        // The selected room is read from its own record, not looked up in the rooms list.
        selectedRoom = DataStreams.readNullableInstance(RoomAvailability.class, in);
        selectedSmokingPreferenceCode = DataStreams.readNullableString(in);
        selectedBedTypeId = DataStreams.readNullableString(in);
        agreementCheck = in.readBoolean();

        // The room list is the last item in the record and is read back as RoomAvailability
        // objects.
        rooms = DataStreams.readArrayList(RoomAvailability.class, in, 0);
    }
}

/*
 * Gathers what is known about one traveler for an external site: ids, contact info, personal
 * details, sub-site location, a guid set, birth date, email and phone lists, names, passenger type
 * and a booking-specific traveler record. externalize walks the fields in declaration order and
 * hands each nested object to its own persistence, and internalize mirrors that walk. As a result,
 * the ContactInfo, ExtPersonalDetails, TravelerGuids and ForTravelerInfoBooking encodings are all
 * part of this record's byte layout.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.telnetia.model.TravelerGuids;

import flight.dorrovik.apigateway.airhub.ForTravelerInfoBooking;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class ExtTravelerInfo implements KeepPersistable {
    public String extSiteId;
    public String extTravelerId;
    public ContactInfo contactInfo;
    public ExtPersonalDetails extPersonalDetails;
    public String subCountryCode;
    public String subSite;
    public TravelerGuids travelerGuids;
    public String birthDate;
    /**
     * These emails and phones sit beside the lists in contactInfo; both sets are persisted
     * independently, and nothing here keeps them in step.
     */
    public ArrayList<String> emails;
    public ArrayList<String> phones;
    public String lastName;
    public String firstName;
    public String passengerType;
    public ForTravelerInfoBooking forTravelerInfo;

    @Override
    public void externalize(DataOutput data) throws IOException {
        DataStreams.writeNullableString(data, extSiteId);
        DataStreams.writeNullableString(data, extTravelerId);
        DataStreams.writeExternalizable(data, contactInfo);
        DataStreams.writeExternalizable(data, extPersonalDetails);
        DataStreams.writeNullableString(data, subCountryCode);
        DataStreams.writeNullableString(data, subSite);
        // The TravelerGuids encoding is embedded here, so birthDate and everything after it are
        // read starting wherever that object's read stops.
        DataStreams.writeExternalizable(data, travelerGuids);
        DataStreams.writeNullableString(data, birthDate);
        DataStreams.writeStringList(data, emails);
        DataStreams.writeStringList(data, phones);
        DataStreams.writeNullableString(data, lastName);
        DataStreams.writeNullableString(data, firstName);
        DataStreams.writeNullableString(data, passengerType);
        DataStreams.writeExternalizable(data, forTravelerInfo);
    }

    @Override
    public void internalize(DataInput data) throws IOException {
        extSiteId = DataStreams.readNullableString(data);
        extTravelerId = DataStreams.readNullableString(data);
        contactInfo = DataStreams.readNullableInstance(ContactInfo.class , data);
        extPersonalDetails = DataStreams.readNullableInstance(ExtPersonalDetails.class , data);
        subCountryCode = DataStreams.readNullableString(data);
        subSite = DataStreams.readNullableString(data);
        travelerGuids = DataStreams.readNullableInstance(TravelerGuids.class , data);
        birthDate = DataStreams.readNullableString(data);
        emails = DataStreams.readStringList(data);
        phones = DataStreams.readStringList(data);
        lastName = DataStreams.readNullableString(data);
        firstName = DataStreams.readNullableString(data);
        passengerType = DataStreams.readNullableString(data);
        forTravelerInfo = DataStreams.readNullableInstance(ForTravelerInfoBooking.class , data);
    }
}

/*
 * Holds a traveler's email addresses and telephone numbers and persists them to a stream: emails
 * first as a string list, then the phone entries, each TelephoneNumber writing its own type and
 * number, with internalize reading them back in the same order.
 */
package flight.dorrovik.apigateway;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

public class ContactInfo implements KeepPersistable {

    public List<String> emailAddresses;
    public List<TelephoneNumber> telephoneNumbers;

    @Override
    public void externalize(DataOutput data) throws IOException {
        DataStreams.writeStringList(data, emailAddresses);
        DataStreams.writeExternalizableCollection(data, telephoneNumbers);
    }

    @Override
    public void internalize(DataInput data) throws IOException {
        emailAddresses = DataStreams.readStringList(data);
        telephoneNumbers = DataStreams.readArrayList(TelephoneNumber.class , data, 0);
    }
}

/*
 * Groups five permission objects (hotel, safety, chat, portrait and flight) and persists each in
 * turn through the DataStreams externalizable helpers. The stream order is hotel, safety, chat,
 * portrait, flight. internalize reads in that same order, with one readNullableInstance call per
 * class.
 */
package telnetia.pojo;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Permissions implements LoadedInRuntime, Persistable {

    public Hotel hotel;
    public Safety safety;
    public Chat chat;
    public Portrait portrait;
    public Flight flight;

    /**
     * Four members have getters and setters; portrait is reached only through its public field.
     */
    public Hotel getHotel() {
        return hotel;
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

    public Safety getSafety() {
        return safety;
    }

    public void setSafety(Safety safety) {
        this.safety = safety;
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public Flight getFlight() {
        return flight;
    }

    public void setFlight(Flight flight) {
        this.flight = flight;
    }

    @Override
    public String toString() {
        // Builds HTML-style text with <b> and <br> tags, placing flight before portrait, which
        // differs from the stream order. Each part uses the member's own toString, and a null
        // member prints as "null".
        return "<b>Permissions</b>{" +
                "<br>" + hotel +
                "<br>" + safety +
                "<br>" + chat +
                "<br>" + flight +
                "<br>" + portrait +
                '}';
    }

    @Override
    public void externalize(DataOutput out) throws IOException {
        DataStreams.writeExternalizable(out, hotel);
        DataStreams.writeExternalizable(out, safety);
        DataStreams.writeExternalizable(out, chat);
        DataStreams.writeExternalizable(out, portrait);
        DataStreams.writeExternalizable(out, flight);
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        // Each call names the class to build, so this sequence must match externalize exactly.
        // Portrait is fourth in both methods.
        hotel = DataStreams.readNullableInstance(Hotel.class, in);
        safety = DataStreams.readNullableInstance(Safety.class, in);
        chat = DataStreams.readNullableInstance(Chat.class, in);
        portrait = DataStreams.readNullableInstance(Portrait.class, in);
        flight = DataStreams.readNullableInstance(Flight.class, in);
    }
}

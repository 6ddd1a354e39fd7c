/*
 * Groups five nested permission objects, hotel, safety, chat, portrait and flight, and persists
 * each through DataStreams in that fixed order, reading them back in the same order. portrait has
 * no getter or setter here and is reached only through its public field.
 */
package com.galletix.model.users.telnetia.pojo;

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

    @Override
    public void externalize(DataOutput out) throws IOException {
        // This order defines the stored layout. A new section must go in the same position in both
        // methods, or data written in the earlier layout will load into the wrong fields.
        DataStreams.writeExternalizable(out, hotel);
        DataStreams.writeExternalizable(out, safety);
        DataStreams.writeExternalizable(out, chat);
        DataStreams.writeExternalizable(out, portrait);
        DataStreams.writeExternalizable(out, flight);
    }


    public Chat getChat() {
        return chat;
    }

    public Flight getFlight() {
        return flight;
    }


    public Hotel getHotel() {
        return hotel;
    }

    public Safety getSafety() {
        return safety;
    }

    @Override
    public void internalize(DataInput in) throws IOException {
        hotel = (Hotel) DataStreams.readNullableInstance(Hotel.class, in);
        safety = (Safety) DataStreams.readNullableInstance(Safety.class, in);
        chat = (Chat) DataStreams.readNullableInstance(Chat.class, in);
        portrait = (Portrait) DataStreams.readNullableInstance(Portrait.class, in);
        flight = (Flight) DataStreams.readNullableInstance(Flight.class, in);
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public void setFlight(Flight flight) {
        this.flight = flight;
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

    public void setSafety(Safety safety) {
        this.safety = safety;
    }

    @Override
    public String toString() {
        // HTML break tags separate the sections, and flight prints before portrait, unlike the
        // persisted order.
        return "<b>Permissions</b>{" +
                "<br>" + hotel + "<br>"
                + safety + "<br>"
                + chat + "<br>"
                + flight + "<br>"
                + portrait +
                '}';
    }
}

/*
 * Groups the details of one flight endpoint: city, airport, time, and three Changeable values for
 * terminal, gate and baggage. Any of these parts may be null. Two parallel formats carry them: an
 * Android Parcel and KeepPersistable streams. Both formats write and read the six fields in the
 * same fixed order, so a field added to one path must be added at the same position in its
 * counterpart.
 */
package com.welderel.flightsearch;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.KeepPersistable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AirportDetails implements KeepPersistable, Parcelable {
    protected City city;
    protected Airport airport;
    protected FlightTime time;
    protected Changeable terminal;
    protected Changeable gate;
    protected Changeable baggage;

    @Keep
    public AirportDetails() {
    }

    /**
     * Reads in the order writeToParcel writes, using each type's class loader. A null that
     * writeParcelable stored comes back as null.
     */
    protected AirportDetails(Parcel in) {
        city = (City) in.readParcelable(City.class.getClassLoader());
        airport = (Airport) in.readParcelable(Airport.class.getClassLoader());
        time = (FlightTime) in.readParcelable(FlightTime.class.getClassLoader());
        terminal = (Changeable) in.readParcelable(Changeable.class.getClassLoader());
        gate = (Changeable) in.readParcelable(Changeable.class.getClassLoader());
        baggage = (Changeable) in.readParcelable(Changeable.class.getClassLoader());
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel. Arrays from newArray start filled
     * with nulls.
     */
    public static final Creator<AirportDetails> CREATOR = new Creator<AirportDetails>() {
        @Override
        public AirportDetails createFromParcel(Parcel in) {
            return new AirportDetails(in);
        }

        @Override
        public AirportDetails[] newArray(int size) {
            return new AirportDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void externalize(DataOutput os) throws IOException {
        // Each write is paired one-to-one with a readNullableInstance call in internalize, in the
        // same position.
        DataStreams.writeExternalizable(os, city);
        DataStreams.writeExternalizable(os, airport);
        DataStreams.writeExternalizable(os, time);
        DataStreams.writeExternalizable(os, terminal);
        DataStreams.writeExternalizable(os, gate);
        DataStreams.writeExternalizable(os, baggage);
    }

    public Airport getAirport() {
        return airport;
    }

    public Changeable getBaggage() { return baggage; }
    public City getCity() {
        return city;
    }
    public Changeable getGate() {
        return gate;
    }

    public Changeable getTerminal() {
        return terminal;
    }

    public FlightTime getTime() {
        return time;
    }

    @Override
    public void internalize(DataInput is) throws IOException {
        // Each read creates a new instance of the named class, or null. Reordering either side
        // misaligns every later field.
        city = DataStreams.readNullableInstance(City.class, is);
        airport = DataStreams.readNullableInstance(Airport.class, is);
        time = DataStreams.readNullableInstance(FlightTime.class, is);
        terminal = DataStreams.readNullableInstance(Changeable.class, is);
        gate = DataStreams.readNullableInstance(Changeable.class, is);
        baggage = DataStreams.readNullableInstance(Changeable.class, is);
    }

    public void setAirport(Airport value) {
        this.airport = value;
    }

    public void setBaggage(Changeable baggage) {
        this.baggage = baggage;
    }

    public void setCity(City value) {
        this.city = value;
    }

    public void setGate(Changeable gate) {
        this.gate = gate;
    }

    public void setTerminal(Changeable terminal) {
        this.terminal = terminal;
    }

    public void setTime(FlightTime time) {
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing flags through gives each nested parcelable the same write flags as the outer
        // call.
        dest.writeParcelable(city, flags);
        dest.writeParcelable(airport, flags);
        dest.writeParcelable(time, flags);
        dest.writeParcelable(terminal, flags);
        dest.writeParcelable(gate, flags);
        dest.writeParcelable(baggage, flags);
    }
}

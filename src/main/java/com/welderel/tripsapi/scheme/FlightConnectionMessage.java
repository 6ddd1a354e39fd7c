/*
 * Carries a warning message about a connection between flight segments: a segment index, the
 * connection time in minutes and a nested set of three boolean flags. It extends Message and
 * streams after it, so externalize writes the base fields first, then the two ints, then the flags
 * object. internalize must read them back in exactly that order. The flags class writes and reads
 * its three booleans in a fixed order of its own.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.LoadedInRuntime;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FlightConnectionMessage extends Message
{
	public int connectionSegmentIndex;

	public FlightConnectionFlags flightConnection;

	public int connectionTimeInMinutes;

	/**
	 * Three independent yes/no facts about the connection. Its stream record is three booleans in
	 * declaration order, so adding a flag means changing externalize and internalize together.
	 */
	public static class FlightConnectionFlags implements LoadedInRuntime, Persistable
	{
		public boolean shortConnection;

		public boolean changeOfTerminal;

		public boolean changeOfAirport;

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			FlightConnectionFlags that = (FlightConnectionFlags) o;

			if (shortConnection != that.shortConnection) return false;
			if (changeOfTerminal != that.changeOfTerminal) return false;
			return changeOfAirport == that.changeOfAirport;
		}

		@Override
		public int hashCode() {
			return 0;
		}

		@Override
		public void externalize(DataOutput output) throws IOException {
			output.writeBoolean(shortConnection);
			output.writeBoolean(changeOfTerminal);
			output.writeBoolean(changeOfAirport);
		}

		@Override
		public void internalize(DataInput input) throws IOException {
			shortConnection = input.readBoolean();
			changeOfTerminal = input.readBoolean();
			changeOfAirport = input.readBoolean();
		}
	}

	/**
	 * Equality rests only on the two ints and the flags, and fields inherited from Message are not
	 * compared. Because the check uses instanceof, a subclass instance can compare equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof FlightConnectionMessage)) return false;

		FlightConnectionMessage that = (FlightConnectionMessage) o;

		if (connectionSegmentIndex != that.connectionSegmentIndex) return false;
		if (connectionTimeInMinutes != that.connectionTimeInMinutes) return false;
		return flightConnection != null ? flightConnection.equals(that.flightConnection) : that.flightConnection == null;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Base fields come first because internalize calls super.internalize before reading anything.
	 * The flags go last through writeExternalizable, which must stay paired with
	 * readNullableInstance below.
	 */
	@Override
	public void externalize(DataOutput output) throws IOException {
		super.externalize(output);
		output.writeInt(connectionSegmentIndex);
		output.writeInt(connectionTimeInMinutes);
		DataStreams.writeExternalizable(output, flightConnection);
	}

	@Override
	public void internalize(DataInput input) throws IOException {
		super.internalize(input);
		connectionSegmentIndex = input.readInt();
		connectionTimeInMinutes = input.readInt();
		flightConnection = (FlightConnectionFlags) DataStreams.readNullableInstance(FlightConnectionFlags.class, input);
	}
}

/*
 * Pairs an optional email address with a flag for receiving e-invoices. The address is nullable
 * and treated as unset when null. The flag is a primitive that always has a value and defaults to
 * false. equals, the copy constructor and the externalize/internalize pair handle the string by
 * presence and the flag by plain value; the stream holds the string first and the boolean second.
 */
package com.welderel.thrift.general.model;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EmailAddress implements KeepPersistable , Cloneable {

	private String emailAddress;
	private boolean receiveEInvoice;

	@Keep
	public EmailAddress() {}

		
	public EmailAddress(
		String emailAddress,
		boolean receiveEInvoice
	)
	{
		this();
		this.emailAddress = emailAddress;
		this.receiveEInvoice = receiveEInvoice;
	}

	@Override
	public boolean equals(Object that) {
		if (that == null) {
			return false;
		}
		if (that instanceof EmailAddress) {
			return this.equals((EmailAddress) that);
		}
		return false;
	}

	/**
	 * The address must be null on both or equal on both, and the flag must match. Two instances
	 * with no address and the same flag are equal.
	 */
	public boolean equals(EmailAddress that) {
		if (that == null)
			return false;
		if (that == this)
			return true;

		boolean this_present_emailAddress = true && this.isSetEmailAddress();
		boolean that_present_emailAddress = true && that.isSetEmailAddress();
		if (this_present_emailAddress || that_present_emailAddress) {
			if (!(this_present_emailAddress && that_present_emailAddress))
				return false;
			if (!this.emailAddress.equals(that.emailAddress))
				return false;
		}

		if (this.receiveEInvoice != that.receiveEInvoice)
			return false;

		return true;
	}

	/**
	 * A constant 0 stays consistent with equals, at the cost of putting every instance in one hash
	 * bucket.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	public EmailAddress(EmailAddress other) {
		if (other.isSetEmailAddress()) {
			this.emailAddress = other.emailAddress;
		}
		this.receiveEInvoice = other.receiveEInvoice;
	}

	public EmailAddress deepCopy() {
		return new EmailAddress(this);
	}


	
	/**
	 * Also resets the flag to false, matching a newly constructed instance.
	 */
	public void clear() {
		this.emailAddress = null;
		this.receiveEInvoice = false;
	}

	public String getEmailAddress() {
		return this.emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void unsetEmailAddress() {
		this.emailAddress = null;
	}

	public boolean isSetEmailAddress() {
		return this.emailAddress != null;
	}

	public void setEmailAddressIsSet(boolean value) {
		if (!value) {
			this.emailAddress = null;
		}
	}

	public boolean isReceiveEInvoice() {
		return this.receiveEInvoice;
	}

	public void setReceiveEInvoice(boolean receiveEInvoice) {
		this.receiveEInvoice = receiveEInvoice;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("EmailAddress(");
		boolean first = true;

		sb.append("emailAddress:");
		if (this.emailAddress == null) {
			sb.append("null");
		} else {
			sb.append(this.emailAddress);
		}
		first = false;
		if (!first) sb.append(", ");
		sb.append("receiveEInvoice:");
		sb.append(this.receiveEInvoice);
		first = false;
		sb.append(")");
		return sb.toString();
	}

	/**
	 * internalize reads the string and then the boolean, so these two writes must stay in step
	 * with it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void externalize(DataOutput out) throws IOException {
		DataStreams.writeNullableString(out, emailAddress);
		out.writeBoolean(receiveEInvoice);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void internalize(DataInput in) throws IOException {
		emailAddress = DataStreams.readNullableString(in);
		receiveEInvoice = in.readBoolean();
	}

}

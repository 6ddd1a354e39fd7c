/*
 * Value record holding a card id, an optional label and an expiry time in milliseconds, written to
 * and read back from binary streams.
 */
package com.welderel.ui.cards.cardsdb;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FlightCardDb implements Persistable {
	private long cardId;
	private String label;
	private long expiresAt;
	
	public FlightCardDb(){
		
	}
	
	public FlightCardDb(long cardId, String label, long expiresAt) {
		this.cardId = cardId;
		this.label = label;
		this.expiresAt = expiresAt;
	}

	public long getCardId() {
		return cardId;
	}
	
	public long getExpiresAt() {
		return expiresAt;
	}

	/**
	 * Writes cardId, then label, then expiresAt. internalize must read them in the same order, so
	 * a new field has to be added to both methods at the same position.
	 */
	@Override
	public void externalize(DataOutput out) throws IOException {
		out.writeLong(cardId);
		DataStreams.writeNullableString(out, label);
		out.writeLong(expiresAt);
	}

	@Override
	public void internalize(DataInput in) throws IOException {
		cardId = in.readLong();
		label = DataStreams.readNullableString(in);
		expiresAt = in.readLong();
	}
}

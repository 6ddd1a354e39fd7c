package com.welderel.tripsapi.adaptor;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.tripsapi.scheme.BaseSegment;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Only reads. The stream is the segment as it externalizes itself: its nullable type description,
 * then the rest of its fields.
 */
public class BaseSegmentIntentParser implements KeepPersistable {
	
	private BaseSegment segment;
	
	public BaseSegmentIntentParser(){
		
	}
	
	@Override
	public void internalize(DataInput in) throws IOException {
		// The segment's own internalize reads the type description again (externalize writes it
		// once), so the stream, the extras' DataInputStream, goes back to it.
		DataInputStream stream = (DataInputStream) in;
		stream.mark(Integer.MAX_VALUE);
		String typeDescription = DataStreams.readNullableString(in);
		stream.reset();
		// The description must be one of the mapped keys for a segment class to be found.
		BaseSegment seg = (BaseSegment) DataStreams.readInternalizable(BaseSegmentAdaptor.getClassByTypeDescription(typeDescription), in);
		segment = seg;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		
	}
	
	public BaseSegment getParsedSegment() {
		return segment;
	}
	

}

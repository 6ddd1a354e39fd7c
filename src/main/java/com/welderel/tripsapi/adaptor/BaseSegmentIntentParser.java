package com.welderel.tripsapi.adaptor;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;
import com.welderel.tripsapi.scheme.BaseSegment;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Only reads. The stream holds a nullable type description followed by the segment body.
 */
public class BaseSegmentIntentParser implements KeepPersistable {
	
	private BaseSegment segment;
	
	public BaseSegmentIntentParser(){
		
	}
	
	@Override
	public void internalize(DataInput in) throws IOException {
		String typeDescription = DataStreams.readNullableString(in);
		// The description must be one of the mapped keys for a segment class to be found.
		BaseSegment seg = (BaseSegment) DataStreams.readInternalizable(BaseSegmentAdaptor.getClassByTypeDescription(typeDescription), in);
		// Sets the type from the prefix just read.
		seg.typeDescription = typeDescription;
		segment = seg;
	}

	@Override
	public void externalize(DataOutput out) throws IOException {
		
	}
	
	public BaseSegment getParsedSegment() {
		return segment;
	}
	

}

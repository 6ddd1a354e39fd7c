/*
 * Forecast row holding an index, three optional strings and a current flag, written and read
 * through the Persistable DataOutput and DataInput pair.
 */
package com.welderel.ui.fragments.weather;

import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WeatherForecastListItem implements Persistable
{
	private int index;
	private String title;
	private String subtitle;
	private String details;
	private boolean current;

	@Override
	public void externalize(final DataOutput output) throws IOException
	{
		// The stream carries no field names, so this order (index, title, subtitle, details, flag)
		// must match internalize exactly.
		output.writeInt(index);
		DataStreams.writeNullableString(output, title);
		DataStreams.writeNullableString(output, subtitle);
		DataStreams.writeNullableString(output, details);
		DataStreams.writeBoolean(output, current);
	}

	@Override
	public void internalize(final DataInput input) throws IOException
	{
		index = input.readInt();
		title = DataStreams.readNullableString(input);
		subtitle = DataStreams.readNullableString(input);
		details = DataStreams.readNullableString(input);
		current = DataStreams.readBoolean(input);
	}
}

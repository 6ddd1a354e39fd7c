/*
 * Reverse geocoding request. The setters store a position and a result limit, writeTo serialises
 * them as the XML body, and createRequest builds a download that sends that body to the geocoding
 * URL. The response is read by an outer parser keyed on the ReverseGeoCodingResponse root, which
 * wraps the geocoding package's own parser.
 */
package com.galletix.request;

import android.content.Context;

import com.galletix.request.prototype.LiResponseParser;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.ProfileRequest;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.impl.DownloadFactory;
import com.utils.common.utils.download.impl.XmlResponseHandler;
import com.utils.common.utils.xml.FullXmlWriter;
import com.utils.common.utils.xml.XmlWritable;
import com.utils.common.utils.xml.parser.SimpleRootResolver;

import java.io.IOException;

public class ReverseGeocodeRequest extends ProfileRequest implements XmlWritable
{
	private double longitude;
	private double latitude;
	/**
	 * Used when setMaxResults is never called.
	 */
	private int maxResults = 20;

	public ReverseGeocodeRequest(Context context, boolean configure)
	{
		super(context, configure);
	}

	private SimpleRootResolver buildResponseParser()
	{
		// Two classes named LiResponseParser are in play here; the fully qualified one supplies
		// the inner parser.
		return LiResponseParser.createLiResponseParser("ReverseGeoCodingResponse", com.welderel.geocoding.LiResponseParser.create());
	}

	@Override
	public void writeTo(FullXmlWriter writer) throws IOException
	{
		writer.startDocument();
		writer.startPrefixMapping("tns", "http://schemas.travelapp.example/ReverseGeoCoding/");
		writer.startTag("http://schemas.travelapp.example/ReverseGeoCoding/", "ReverseGeoCodingRequest");
		// Longitude is written before latitude; both stay 0.0 when their setters are not called.
		writer.writeDouble("longitude", longitude);
		writer.writeDouble("latitude", latitude);
		// The int limit is widened and written as a long value.
		writer.writeLong("maxResults", maxResults);
		writer.endTag("http://schemas.travelapp.example/ReverseGeoCoding/", "ReverseGeoCodingRequest");
		writer.endDocument();
	}

	@Override
	public RequestConfig createRequest()
	{
		this.reload();
		SimpleRootResolver handler = buildResponseParser();
		XmlResponseHandler listener = new XmlResponseHandler(handler);
		return DownloadFactory.create(ServerEnvironments.getInstance().getGeoCodingUrl(), this, listener);
	}

	@Override
	protected void applyProfile(SettingsManager app)
	{
		super.applyProfile(app);
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * @param maxResults the maxResults to set
	 */
	public void setMaxResults(int maxResults)
	{
		this.maxResults = maxResults;
	}
}

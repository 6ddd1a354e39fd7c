/*
 * Assembles a share request for a trip, an item or a flight alert and builds its download config.
 * Callers set mode, ids, recipients, comment and item key through the setters, then call
 * createRequest. With jsonResponse set, the fields are copied into a ShareTripRequest, posted as
 * JSON, and the reply is parsed into a ShareTripResponse. Otherwise writeTo emits an XML body
 * whose root element and item fields depend on the mode, and it is sent to the trip or the item
 * URL.
 */
package com.galletix.request;

import android.content.Context;

import com.galletix.parsers.ShareTripResponseParser;
import com.galletix.schemas.itinerary.ShareTripResponse;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.ProfileRequest;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.ResponseInfo;
import com.utils.common.utils.download.StreamParser;
import com.utils.common.utils.download.impl.DownloadFactory;
import com.utils.common.utils.download.impl.DownloadRequestFactory;
import com.utils.common.utils.download.impl.StreamBodyHandler;
import com.utils.common.utils.xml.FullXmlWriter;
import com.utils.common.utils.xml.XmlWritable;
import com.welderel.notifications.ItineraryItemKey;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;

public class ShareTripRequestBuilder extends ProfileRequest implements XmlWritable
{
	public enum ShareMode
	{
		ITEM, TRIP, FLIGHT_ALERT
	}

	/**
	 * Root element name of the XML body, kept in step with shareMode by setShareMode.
	 */
	private String requestElement;

	private ShareMode shareMode;
	private String accountId;
	private String tripId;
	private String comment;
	private Recipient[] recipients;
	private ItineraryItemKey itemKey;
	private Item item;
	private boolean jsonResponse;

	public ShareTripRequestBuilder(Context context, boolean configure, ShareMode itemMode, boolean jsonResponse)
	{
		super(context, configure);
        this.jsonResponse = jsonResponse;
		// Called from the constructor so requestElement is set before writeTo can run; a null mode
		// would make the switch in setShareMode throw.
		setShareMode(itemMode);
	}

	private void writeComment(FullXmlWriter w) throws IOException
	{
		w.writeString("comment", comment);
	}

	private void writeItemId(FullXmlWriter w) throws IOException
	{
		w.writeString("itemId", itemKey.getItemId());
	}

	private void writeItemType(FullXmlWriter w) throws IOException
	{
		// The item key's sequence number selects the type name, e.g. sequence 3 writes "HOTEL". A
		// number with no case writes no itemType element at all.
		String type = null;
		switch (itemKey.getSequence())
		{
			case 2:
				type = "FLIGHT";
				break;
			case 1:
				type = "CAR_RENTAL";
				break;
			case 3:
				type = "HOTEL";
				break;
			case 6:
				type = "GROUND_TRANSPORTATION";
				break;
			case 5:
				type = "MEETING";
				break;
			case 10:
				type = "BOOKING";
				break;
		}
		if (type != null)
		{
			w.writeString("itemType", type);
		}
	}

	private void writeRecipients(FullXmlWriter w) throws IOException
	{
		Recipient[] recipients = this.recipients;
		if (recipients != null)
		{
			for (int i = 0; i < recipients.length; i++)
			{
				Recipient item = recipients[i];
				// Null entries in the array are skipped rather than written as empty recipients.
				if (item != null)
				{
					w.startElement("recipient");
					w.writeString("name", item.getName());
					w.writeString("email", item.getEmail());
					w.endElement("recipient");
				}
			}
		}
	}

	private void writeShareType(FullXmlWriter w) throws IOException
	{
		String type = null;
		// FLIGHT_ALERT goes out as "ALERT" in XML, while the JSON path sends shareMode.name(),
		// that is "FLIGHT_ALERT".
		switch (shareMode)
		{
			case ITEM:
				type = "ITEM";
				break;
			case TRIP:
				type = "TRIP";
				break;
			case FLIGHT_ALERT:
				type = "ALERT";
				break;
		}
		if (type != null)
		{
			w.writeString("shareType", type);
		}
	}

	private void writeTripId(FullXmlWriter w) throws IOException
	{
		w.writeString("tripId", tripId);
	}

	@Override
	protected void applyProfile(SettingsManager app)
	{
		super.applyProfile(app);
	}

	/**
	 * Sets the account id.
	 */
	public void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}

	/**
	 * Sets the comment.
	 */
	public void setComment(String comment)
	{
		this.comment = comment;
	}

	/**
	 * Sets the item.
	 */
	public void setItem(Item item)
	{
		this.item = item;
	}

	/**
	 * Sets the key of item to share.
	 */
	public void setItemKey(ItineraryItemKey key)
	{
		this.itemKey = key;
	}

	/**
	 * Sets the item recipients.
	 */
	public void setRecipients(Collection recipients)
	{
		if (recipients == null)
		{
			this.recipients = null;
		}
		else
		{
			// Every element must be a Recipient; any other type makes toArray fail with
			// ArrayStoreException.
			this.recipients = (Recipient[]) recipients.toArray(new Recipient[recipients.size()]);
		}
	}

	/**
	 * Sets the share request mode.
	 */
	public void setShareMode(ShareMode mode)
	{
		this.shareMode = mode;
		// Item and alert modes share the item root element; only TRIP uses the trip root.
		switch (mode)
		{
			case TRIP:
				this.requestElement = "ShareTripRequest";
				break;
			case ITEM:
			case FLIGHT_ALERT:
				this.requestElement = "ShareItemRequest";
				break;
		}
	}

	/**
	 * Sets the id of sharing trip.
	 */
	public void setTripId(String id)
	{
		this.tripId = id;
	}

	private ShareTripRequest buildRequest() {
		// Arrays.asList wraps the recipients array, so setRecipients must have been given a
		// collection before the JSON path runs.
		ShareTripRequest shareTripRequest = new ShareTripRequest(accountId, Arrays.asList(recipients), shareMode.name(),tripId,item,comment);
		return shareTripRequest;
	}

	@Override
	public void writeTo(FullXmlWriter w) throws IOException
	{
		w.startDocument();
		w.startPrefixMapping("tns", "http://schemas.travelapp.example/Sharing/");
		w.startTag("http://schemas.travelapp.example/Sharing/", requestElement);
		writeTripId(w);
		writeRecipients(w);
		writeComment(w);
		writeShareType(w);
		ShareMode sharing = this.shareMode;
		// Item type and id are written only in item and alert modes, so those modes need
		// setItemKey to have been called first.
		if (sharing == ShareMode.ITEM || sharing == ShareMode.FLIGHT_ALERT)
		{
			writeItemType(w);
			writeItemId(w);
		}
		w.endTag("http://schemas.travelapp.example/Sharing/", requestElement);
		w.endDocument();
	}

	@Override
	public RequestConfig createRequest()
	{
		this.reload();
		RequestConfig request = null;
        if(jsonResponse)
        {
            try
            {
                // The anonymous parser reads the whole response stream into a ShareTripResponse
                // through GenericJsonParser.
                request = DownloadRequestFactory.forJsonPost(ServerEnvironments.getInstance().getTripsShareUrl(), buildRequest(), new StreamBodyHandler(new StreamParser()
                    {
                        @Override
                        public ShareTripResponse parse(DownloadFuture dError, ResponseInfo responseInfo, InputStream input)
                        {
                            GenericJsonParser<Object, ShareTripResponse> parser = new GenericJsonParser<Object, ShareTripResponse>(null, ShareTripResponse.class);
                            parser.parseResponse(input);
                            return parser.getResponse();
                        }

                    }
                ),null);


            }catch(UnsupportedEncodingException e)
            {
                // When building the JSON body fails on encoding, request stays null and null is
                // returned.
                e.printStackTrace();
            }
        }
        else
        {
            // XML version
            String url = null;
            // url stays null only if the mode matches no case.
            switch (shareMode)
            {
                case TRIP:
                    url = ServerEnvironments.getInstance().getShareTripUrl();
                    break;
                case ITEM:
                case FLIGHT_ALERT:
                    url = ServerEnvironments.getInstance().getShareItemUrl();
                    break;
                default:
                    break;
            }

            request = DownloadFactory.createFromXmlDocumentDefault(url, this, new ShareTripResponseParser(), "", "", 4, "application/xml");
        }
        return request;
	}


}

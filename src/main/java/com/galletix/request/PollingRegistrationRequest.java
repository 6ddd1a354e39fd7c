/*
 * Builds a polling registration call. writeTo emits the XML body with one Tokens block, and
 * createRequest pairs that body with a response parser chosen from the same token settings. The
 * constructor decides whether the token type is the polling token, and that flag drives both the
 * body and the parser. createRequest wraps the XML handler in a timing handler and targets the
 * polling URL.
 */
package com.galletix.request;

import android.content.Context;

import com.galletix.request.prototype.LiResponseParser;
import com.utils.common.ServerEnvironments;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.ConfiguredRequest;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.impl.DownloadFactory;
import com.utils.common.utils.download.impl.TimingResponseHandler;
import com.utils.common.utils.download.impl.XmlResponseHandler;
import com.utils.common.utils.xml.FullXmlWriter;
import com.utils.common.utils.xml.XmlWritable;
import com.utils.common.utils.xml.parser.SimpleRootResolver;
import com.welderel.polling.RegisterForPollingParsers;

import java.io.IOException;

public class PollingRegistrationRequest extends ConfiguredRequest implements XmlWritable
{
	private final String agentName;
	private final String tokenType;
	private final String tokenValue;
	private final boolean pollingToken;
	private final boolean remove;

	public PollingRegistrationRequest(Context context, String agentName, String tokenType, String tokenValue, boolean
			remove)
	{
		super(context, true);
		this.agentName = agentName;
		this.tokenType = tokenType;
		this.tokenValue = tokenValue;
		// The literal is the receiver of equals, so a null tokenType simply gives false.
		this.pollingToken = "POLLING_TOKEN".equals(tokenType);
		this.remove = remove;
	}

	private void writeToken(FullXmlWriter writer, String type, String value, String param, boolean remove)
			throws IOException
	{
		writer.startElement("Token");
		writer.writeString("Type", type);
		writer.writeString("Value", value);
		// Removal is expressed only through this status; the request's Action element stays
		// REGISTER in every case.
		writer.writeString("status", remove ? "DELETE" : "ADD");
		if (param != null)
		{
			writer.writeString("Param1", param);
		}
		writer.endElement("Token");
	}

	private void writeTokens(FullXmlWriter writer) throws IOException
	{
		String agent = this.agentName;
		boolean polling = this.pollingToken;
		writer.startElement("Tokens");
		// The polling token always goes out as ADD, with agentName as its value and no Param1,
		// whatever remove says. For other types nothing is written when agentName is null, which
		// leaves an empty Tokens element; otherwise tokenValue travels as Param1.
		if (polling)
		{
			writeToken(writer, "POLLING_TOKEN", agent, null, false);
		}
		else
		{
			if (agent != null)
			{
				writeToken(writer, tokenType, agent, tokenValue, remove);
			}
		}
		writer.endElement("Tokens");
	}

	private SimpleRootResolver buildResponseParser()
	{
		// Profile handling is requested only for a non-polling removal. For example, a non-polling
		// type with remove true gives true and passes that type on, while the polling type gives
		// false and null.
		boolean registerProfile = !pollingToken && remove;
		boolean registerToken = !pollingToken;
		return LiResponseParser.createLiResponseParser("PollingResponseV2",
				RegisterForPollingParsers.createParser(registerProfile, registerToken ? this.tokenType : null));
	}

	@Override
	protected void applyProfile(SettingsManager app)
	{
		super.applyProfile(app);
	}

	@Override
	public void writeTo(FullXmlWriter writer) throws IOException
	{
		writer.startDocument();
		writer.startPrefixMapping("tns", "http://schemas.travelapp.example/Polling/");
		writer.startTag("http://schemas.travelapp.example/Polling/", "PollingRequestV2");
		writer.writeString("AgentName", getApiKey());
		writer.writeString("DeviceId", getBaseUrl());
		writer.writeString("DeviceType", getApiVersion());
		writer.writeString("Action", "REGISTER");
		writeTokens(writer);
		writer.endTag("http://schemas.travelapp.example/Polling/", "PollingRequestV2");
		writer.endDocument();
	}

	@Override
	public RequestConfig createRequest()
	{
		this.reload();
		SimpleRootResolver parser = buildResponseParser();
		XmlResponseHandler listener = new XmlResponseHandler(parser);
		TimingResponseHandler timing = new TimingResponseHandler(listener);
		return DownloadFactory.create(ServerEnvironments.getInstance().getPollingUrl(), this, timing);
	}
}

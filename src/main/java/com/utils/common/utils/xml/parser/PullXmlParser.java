package com.utils.common.utils.xml.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.utils.common.utils.log.AppLog;

/**
 * XML parser based on a pull parser that reports events to a {@link ParserListener}.
 */
public class PullXmlParser implements ParserContext
{

	private static final String TAG = "h0";

	private int result = 0;
	private XmlPullParser parser = null;
	private ParserListener listener = null;
	private SyncThread rootState = null;
	private SyncThread currentState = null;
	private SyncThread baseState = null;

	/**
	 * Parses the XML document and reports events to the set <code>ParserListener</code>.
	 *
	 * @throws XmlParserException  Of xml parsing fails.
	 * @throws XmlPullParserException Of pull parsing fails.
	 * @throws IOException On I/O failure.
	 */
	private void parseDocument(final XmlPullParser parser)
			throws XmlParserException, IOException, XmlPullParserException
	{

		// A single adapter is created for the whole document and reused for every start tag.
		AndroidAttributes attributes = new AndroidAttributes(Xml.asAttributeSet(parser));

		// A TEXT event is held back and delivered with the next start or end tag, together with
		// that tag's name.
		boolean lookAheadText = false;
		int currentEvent = parser.getEventType();
		String nameSpace, name, text = null;
		for (;XmlPullParser.END_DOCUMENT != currentEvent;currentEvent = parser.next())
		{
			switch (currentEvent) {
				case XmlPullParser.START_TAG:
					nameSpace = parser.getNamespace();
					name = parser.getName();
					if (lookAheadText)
					{
						// Text that precedes a start tag goes to setText under the new tag's name,
						// before its startElement.
						startElementWithText(nameSpace, name, attributes, text);
					}
					else
					{
						startElement(nameSpace, name, attributes);
					}
					lookAheadText = false;
					break;
				case XmlPullParser.END_TAG:
					nameSpace = parser.getNamespace();
					name = parser.getName();
					if (lookAheadText)
					{
						// The element's text arrives through setText right before endElement.
						endElementWithText(nameSpace, name, text);
					}
					else
					{
						endElement(nameSpace, name);
					}
					lookAheadText = false;
					break;
				case XmlPullParser.START_DOCUMENT:
					startDocument();
					lookAheadText = false;
					break;
				default:
					if (currentEvent == XmlPullParser.TEXT)
					{
						text = parser.getText();
						lookAheadText = true;
					}
					else
					{
						lookAheadText = false;
					}
					break;
			}
			// Pending text lives for one event only. Any event other than TEXT discards it, so
			// only the text directly before a tag is delivered.
			if (!lookAheadText)
			{
				text = null;
			}
		}
		if (XmlPullParser.END_DOCUMENT == currentEvent)
		{
			endDocument();
		}
		else
		{
			throw new XmlParserException("Unexpected end of document");
		}
	}

	/**
	 * Parses XML data from the given input and reports the events
	 * to the given {@link ParserListener}.
	 *
	 * @param input  The InputStream or Reader with the XML document.
	 * @param environment  The parser listener to use.
	 * @return The result code.
	 * @throws XmlParserException  Of xml parsing fails.
	 */
	private final int parseInput(Object input, ParserListener environment)
			throws XmlParserException
	{
		try
		{
			// begin throws if this instance is already parsing; one instance handles one document
			// at a time.
			begin(environment);
			// A non-Reader input is cast to InputStream. The null encoding lets the pull parser
			// detect the encoding itself.
			setInput(parser, input);
			parseDocument(parser);
		}
		catch (XmlPullParserException pe)
		{
			AppLog.warn(TAG, "XmlPullParserException while parsing: " + pe.getMessage());
			throw new XmlParserException("XmlPullParserException while parsing", pe);
		}
		catch (IOException ie)
		{
			AppLog.warn(TAG, "IOException while parsing: " + ie.getMessage());
			throw new XmlParserException("IOException while parsing", ie);
		}
		finally
		{
			// finish runs on both success and failure, so parser is null again and a later parse
			// can begin.
			finish();
		}
		return result;
	}

	/**
	 * Resets the state of the parser for a new parse.
	 *
	 * @param rootHandler The ParserListener that receives XML events.
	 */
	private void reset(ParserListener rootHandler) throws XmlPullParserException
	{
		result = 0;
		// A new pull parser is created for every parse. Factory errors surface as
		// XmlPullParserException and are wrapped by parseInput.
		parser = XmlPullParserFactory.newInstance().newPullParser();
		listener = rootHandler;
		// All three states start as the listener. Later events route through baseState.
		rootState = listener;
		currentState = rootState;
		baseState = rootState;

		if (listener != null)
		{
			// This is the listener's hook after setup and before any input is read.
			// DelegatingListener forwards it to onStart.
			listener.onElementStart(this);
		}
	}

	private void setInput(final XmlPullParser parser, final Object input) throws XmlPullParserException
	{
		if (input instanceof Reader)
		{
			parser.setInput((Reader) input);
		}
		else
		{
			parser.setInput((InputStream) input, null);
		}
	}

	private void endDocument() throws XmlParserException
	{
		// Restores the root state, so endDocument reaches the listener even if currentState was
		// changed.
		if (currentState != rootState)
		{
			currentState = rootState;
		}
		if (currentState != null)
		{
			currentState.endDocument(this);
		}
	}

	private void endElement(final String nameSpace, final String localName)
			throws XmlParserException
	{
		if (currentState != null)
		{
			currentState.endElement(this, nameSpace, localName);
		}
		// After each end tag, events go back to baseState.
		if (currentState != baseState)
		{
			currentState = baseState;
		}
	}

	private void endElementWithText(final String nameSpace, final String localName, final String text)
			throws XmlParserException
	{
		if (currentState != null)
		{
			currentState.setText(this, nameSpace, localName, text);
			currentState.endElement(this, nameSpace, localName);
		}
		if (currentState != baseState)
		{
			currentState = baseState;
		}
	}

	private void startDocument()
	{
		rootState = baseState;
		currentState = baseState;

		if (rootState != null)
		{
			rootState.startDocument(this);
		}
	}

	private void startElement(
			final String nameSpace,
			final String localName,
			final AttributeReader attributes)
			throws XmlParserException
	{
		// Every start tag is routed through baseState, whichever state handled the previous event.
		if (currentState != baseState)
		{
			currentState = baseState;
		}
		if (currentState != null)
		{
			currentState.startElement(this, nameSpace, localName, attributes);
		}
	}

	private void startElementWithText(
			final String nameSpace,
			final String localName,
			final AttributeReader attributes,
			final String text)
			throws XmlParserException
	{
		if (currentState != null)
		{
			currentState.setText(this, nameSpace, localName, text);
		}
		startElement(nameSpace, localName, attributes);
	}

	/**
	 * Parses XML data from the given InputStream and reports the events
	 * to the given {@link ParserListener}.
	 *
	 * @param input       The Input stream with the XML document.
	 * @param listener    The  rootHandler that will process XML events.
	 * @return The result code.
	 * @throws XmlParserException Of xml parsing fails.
	 */
	public int parse(final InputStream input, final ParserListener listener) throws XmlParserException
	{
		return parseInput(input, listener);
	}

	/**
	 * Order: restore the listener as current, call onDocumentStart (the after-parse hook), then
	 * release, which calls onDocumentEnd and clears the states.
	 */
	private void finish()
	{
		if (currentState != listener)
		{
			currentState = listener;
		}

		if (listener != null)
		{
			listener.onDocumentStart(this);
		}
		release();
		// Cleared last, because begin treats a non-null parser as a parse in progress.
		parser = null;
	}
	// Starts setting up a new input source.
	//
	// @param rootHandler The rootHandler that will process XML events.
	// @throws IllegalStateException If there is a parse still in progress.
	//
	private void begin(final ParserListener rootHandler) throws XmlPullParserException
	{
		if (parser != null)
		{
			throw new IllegalStateException("Already parsing");
		}

		reset(rootHandler);
	}

	/**
	 * Notifies the listener and releases the listener and handler states.
	 */
	protected void release()
	{
		// finish calls this after onDocumentStart. Overrides should keep the onDocumentEnd call
		// and the clearing of the state fields.
		if (currentState != listener)
		{
			currentState = listener;
		}

		if (listener != null)
		{
			listener.onDocumentEnd(this);
		}
		listener = null;

		rootState = null;
		currentState = null;
		baseState = null;
	}

}

package com.utils.common.utils.xml.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.utils.common.utils.commons.lang3.StringEscapes;
import com.welderel.common.utils.StringUtils;

/**
 * Writes XML directly to an output stream.
 *
 */
public class StreamXmlWriter extends AbstractXmlWriter {

	/**
	 * Null until startDocumentWithEncoding creates it. Every other write goes through
	 * currentWriter, which fails while this is null, so the document must be started first.
	 */
	private transient OutputStreamWriter writer;
	/**
	 * Used only when startDocumentWithEncoding is given a null encoding.
	 */
	private final String defaultEncoding;

	private transient OutputStream stream;
	/**
	 * Set by the first startTag, the only one that writes xmlns declarations; mappings registered
	 * after it are never declared.
	 */
	private transient boolean namespacesWritten;
	/**
	 * True while the last start tag still lacks its '>', so attributes can be appended. The next
	 * text, child or end tag closes it, and an end tag turns it into '/>'.
	 */
	private transient boolean tagOpen;
	/**
	 * Number of open elements. text and endTag need it above zero; endDocument needs it at zero.
	 */
	private transient int depth;
	/**
	 * Maps namespace uri to prefix, with a blank prefix stored as "". Insertion order fixes the
	 * order of the xmlns declarations.
	 */
	private final transient LinkedHashMap prefixMap;

	/**
	 * Creates a new xml writer for the given output stream.
	 * 1) encoding defaults to UTF-8 if null.
	 * 2) stream cannot be null.
	 * @param encoding   the default document encoding
	 */
	public StreamXmlWriter(OutputStream stream, String encoding)
	{
		// Checked here because the stream is not touched until startDocumentWithEncoding wraps it.
		if (stream == null) {
			throw new IllegalArgumentException("null output not allowed");
		}
		defaultEncoding = (encoding == null)?"UTF-8":encoding;
		this.stream = stream;
		this.namespacesWritten = false;
		this.tagOpen = false;
		this.depth = 0;
		this.prefixMap = new LinkedHashMap();
	}

	/**
	 * wraps an IllegalArgumentException with checked IOException.
	 * @param ex     the runtime IllegalArgumentException
	 * @return a checked IOException
	 */
	private static IOException wrapIllegalArgument(IllegalArgumentException ex)
	{
		IOException checked = null;
		checked = new IOException("Parser Exception(IllegalArgumentException): " + ex.getMessage());
		// Keeps the runtime exception as the cause, so its stack trace survives the conversion to
		// a checked type.
		checked.initCause(ex);
		return checked;
	}

	/**
	 * wraps an IllegalStateException with checked IOException.
	 * @param ex     the runtime IllegalStateException
	 * @return a checked IOException
	 */
	private static IOException wrapIllegalState(IllegalStateException ex)
	{
		IOException checked = null;
		checked = new IOException("Parser Exception(IllegalStateException): " + ex.getMessage());
		checked.initCause(ex);
		return checked;
	}

	/**
	 * crate an output stream writer for the given encoding.
	 * @param encoding      the encoding of the writer
	 * @return the created writer
	 * @throws UnsupportedEncodingException
	 * @throws IllegalStateException if the writer is already created.
	 */
	private final OutputStreamWriter createWriter(String encoding) throws UnsupportedEncodingException
	{
		// The writer is created at most once, so a second startDocumentWithEncoding fails with an
		// IllegalStateException that callers see wrapped in an IOException.
		if (writer != null)
		{
			throw new IllegalStateException();
		}
		writer = new OutputStreamWriter(stream, encoding);
		return writer;
	}

	/**
	 * writes the prefix registered for the given namespace, followed by ':'.
	 * namespaces that are not registered cause this function
	 * to throw an IllegalArgumentException.
	 *
	 * @param prefix     the namespace (or null) whose registered prefix is written
	 * @param out        the output writer.
	 * @throws IOException
	 * @throws IllegalArgumentException on unregistered namespace
	 * @see #startPrefixMapping(String, String)
	 */
	private final void writePrefix(String prefix, OutputStreamWriter out) throws IOException
	{
		// A blank argument writes no prefix. Otherwise it must be a key of prefixMap, and the
		// value found is written before ':'. A blank value writes nothing.
		if (StringUtils.isNotBlank(prefix))
		{
			// look up the prefix registered for this namespace
			final String namespace = (String)prefixMap.get(prefix);
			if (namespace == null)
			{
				throw new IllegalArgumentException();
			}
			else if (StringUtils.isNotBlank(namespace))
			{
				out.write(StringEscapes.escapeBasic(namespace));
				out.write(':');
			}
		}
	}

	/** returns the current output stream writer */
	private final OutputStreamWriter currentWriter()
	{
		OutputStreamWriter currentWriter = this.writer;
		if (currentWriter == null)
		{
			throw new IllegalStateException();
		}
		return currentWriter;
	}

	/** @see AbstractXmlWriter#endTag(String, String) */
	public void endTag(String namespace, String name) throws IOException {
		try
		{
			// an end tag requires an open element
			if ((depth <=0) || StringUtils.isBlank(name))
			{
				throw new IllegalArgumentException();
			}
			OutputStreamWriter out = currentWriter();
			// An element with no text or children collapses to the short form: startTag("a") then
			// endTag("a") gives <a/>. The end name is not compared with the start name, so callers
			// keep them paired.
			if (tagOpen)
			{
				// short hand - write a /> char for the start tag end char.
				out.write("/>");
				tagOpen = false;
			}
			else
			{
				out.write("</");
				writePrefix(namespace, out);
				out.write(StringEscapes.escapeBasic(name));
				out.write('>');
			}
			--depth;
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see AbstractXmlWriter#startTag(String, String) */
	public void startTag(String namespace, String name) throws IOException {
		try
		{
			// don't allow blank names
			if (StringUtils.isBlank(name))
			{
				throw new IllegalArgumentException();
			}
			OutputStreamWriter out = currentWriter();
			// A child element follows, so the parent's start tag is closed first.
			if (tagOpen)
			{
				out.write(">");
				tagOpen = false;
			}
			out.write('<');
			writePrefix(namespace, out);
			out.write(StringEscapes.escapeBasic(name));
			// the first start tag declares all registered namespaces.
			if (!namespacesWritten)
			{
				namespacesWritten = true;
				LinkedHashMap namespaceMap = prefixMap;
				if (!namespaceMap.isEmpty())
				{
					// Writes one declaration per registered uri, on the first element only. For
					// example, "urn:x" mapped to "p" writes xmlns:p="urn:x"; with a blank prefix
					// it writes xmlns="urn:x".
					for (Iterator iter = namespaceMap.entrySet().iterator(); iter.hasNext(); )
					{
						Map.Entry entry = (Map.Entry)iter.next();
						String myNamespace = (String)entry.getKey();
						String prefixName = (String)entry.getValue();
						out.write(" xmlns");
						if (StringUtils.isNotBlank(prefixName))
						{
							out.write(':');
							out.write(StringEscapes.escapeBasic(prefixName));
						}
						out.write("=\"");
						out.write(StringEscapes.escapeBasic(myNamespace));
						out.write('"');
					}
				}
			}
			tagOpen = true;
			++depth;
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see AbstractXmlWriter#attribute(String, String, String) */
	public void attribute(String namespace, String name, String value) throws IOException {
		try
		{
			// Accepted only while the start tag is still open. The namespace argument is not used,
			// so attributes carry no prefix.
			if ((!tagOpen) || (StringUtils.isBlank(name)))
			{
				throw new IllegalArgumentException();
			}
			// A null value writes no attribute at all, rather than an empty one.
			if (value != null)
			{
				OutputStreamWriter out = currentWriter();
				out.write(' ');
				out.write(StringEscapes.escapeBasic(name));
				out.write("=\"");
				out.write(StringEscapes.escapeBasic(value));
				out.write('"');
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see AbstractXmlWriter#endDocument() */
	public void endDocument() throws IOException {
		try
		{
			// all elements must be closed.
			if ((tagOpen) || (depth > 0))
			{
				throw new IllegalStateException();
			}
			// Flushes but does not close the stream; closing it is left to the caller. Open
			// elements make this fail before anything is flushed.
			currentWriter().flush();
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see XmlWriter#text(String) */
	public void text(String text) throws IOException {
		try
		{
			// text is only allowed if within a tag
			if (depth <= 0)
			{
				throw new IllegalArgumentException();
			}
			OutputStreamWriter out = currentWriter();
			// The start tag is closed even for null text, so startTag("a"), text(null),
			// endTag("a") gives <a></a>, not <a/>.
			if (tagOpen)
			{
				out.write(">");
				tagOpen = false;
			}
			if (text != null)
			{
				out.write(StringEscapes.escapeBasic(text));
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see XmlWriter#startDocumentWithEncoding(String, Boolean) */
	public void startDocumentWithEncoding(String encoding, Boolean standalone) throws IOException {
		try
		{
			// writer can be created exactly once
			if (encoding == null) {
				encoding = defaultEncoding;
			}
			// An encoding the platform lacks throws UnsupportedEncodingException, an IOException
			// that passes through unwrapped. The name is copied into the prolog as given.
			OutputStreamWriter out = createWriter(encoding);
			out.write("<?xml version=\"1.0\" encoding=\"");
			out.write(encoding);
			out.write('"');
			// For example, a null encoding with Boolean.FALSE writes <?xml version="1.0"
			// encoding="UTF-8" standalone="no"?> when the default is UTF-8. A null standalone
			// omits the attribute.
			if (standalone != null) {
				out.write(" standalone=\"");
				out.write(standalone.booleanValue()?"yes":"no");
				out.write('"');
			}
			out.write("?>");
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}

	/** @see XmlWriter#startPrefixMapping(String, String) */
	public void startPrefixMapping(String prefixName, String namespace) throws IOException {
		try
		{
			if (StringUtils.isBlank(namespace))
			{
				throw new IllegalArgumentException();
			}
			// A blank prefix is stored as "" and declares the default namespace. Mapping a uri
			// again replaces its prefix but keeps its first position in the declaration order.
			if (StringUtils.isBlank(prefixName)) {
				prefixName = "";
			}
			// use namespace uri as key.
			// a new mapping may overwrite a previous one, for the same stream's scope
			// and for the same namespace.
			prefixMap.put(namespace, prefixName);
		}
		catch (IllegalArgumentException ex)
		{
			throw wrapIllegalArgument(ex);
		}
		catch (IllegalStateException ex)
		{
			throw wrapIllegalState(ex);
		}
	}
}

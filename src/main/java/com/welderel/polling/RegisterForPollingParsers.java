package com.welderel.polling;

import com.galletix.request.prototype.LiResponse;
import com.utils.common.utils.xml.parser.ChildCollector;
import com.utils.common.utils.xml.parser.ElementFactory;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.ElementProperties;
import com.utils.common.utils.xml.parser.ObjectElementHandler;
import com.utils.common.utils.xml.parser.ParserNode;
import com.utils.common.utils.xml.parser.ReflectiveSetter;
import com.utils.common.utils.xml.parser.ValueConverters;
import com.utils.common.utils.xml.parser.ValueOptions;
import com.utils.common.utils.xml.parser.XmlParserException;

/**
 * Parses the registration reply. Each element becomes a new RegisterForPollingResponseV2 that
 * carries bGetCached and command. ErrorCode is trimmed but ErrorMsg is not. Tokens is handled by
 * the list parser against this same response.
 */
public abstract class RegisterForPollingParsers {

	public static ParserNode createParser(boolean bGetCached, String command) {
		RegisterForPollingParser parser = new RegisterForPollingParser(bGetCached, command);
		return new ParserNode(parser, parser);
	}

	public static class RegisterForPollingParser implements ElementFactory, ChildCollector {

		private final boolean bGetCached;
		private final String command;

		public RegisterForPollingParser(boolean bGetCached, String command) {
			this.bGetCached = bGetCached;
			this.command = command;
		}

		@Override
		public ElementHandler startElement(Object parentObject, ElementProperties properties, Object nodeParams) {
			// The parent object must be an LiResponse, or the cast throws.
			return createElement((LiResponse) parentObject, properties, nodeParams);
		}

		@Override
		public ElementProperties getProperties() throws XmlParserException {
			ElementProperties properties = new ElementProperties();
			properties.putSetter(
					"ErrorCode",
					ReflectiveSetter
							.create(RegisterForPollingResponseV2.class, "setErrorCode",
									ValueOptions.TRIM, ValueConverters.text()));
			properties.putSetter(
					"ErrorMsg",
					ReflectiveSetter.create(RegisterForPollingResponseV2.class,
							"setErrorMsg", null, ValueConverters.text()));
			properties.putChild("Tokens", PollingTokenListParsers.createParser());
			return properties;
		}

		@Override
		public void onChildParsed(Object parent, Object child,
											   Object nodeParams) {
			attachMainChild((LiResponse) parent, child, nodeParams);
		}

		public void attachMainChild(LiResponse parent,
																 Object child, Object nodeParams) {
			// Children of any other type are ignored, so only a parsed response becomes the main
			// child.
			if (child instanceof RegisterForPollingResponseV2) {
				parent.setMainChild((RegisterForPollingResponseV2) child);
			}
		}

		public ElementHandler createElement(LiResponse parent,
																	 ElementProperties properties, Object nodeParams) {
			return new ObjectElementHandler(new RegisterForPollingResponseV2(bGetCached, command),
												   properties);
		}
	}
}

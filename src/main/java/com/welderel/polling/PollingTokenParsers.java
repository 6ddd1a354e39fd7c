package com.welderel.polling;

import com.utils.common.utils.xml.parser.ChildCollector;
import com.welderel.common.utils.StringUtils;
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
 * Parses a single Token element into a new TokenType. Type is trimmed; Value and status are kept
 * as received.
 */
public abstract class PollingTokenParsers {

	public static ParserNode createParser() {
		PollingTokenParser parser = new PollingTokenParser();
		return new ParserNode(parser, parser);
	}

	public static class PollingTokenParser implements ElementFactory, ChildCollector {

		private boolean isPollingToken(TokenType token) {
			// Exact, case-sensitive match. The surrounding whitespace has already been trimmed
			// from Type.
			return "POLLING_TOKEN".equals(token.getType());
		}

		@Override
		public ElementHandler startElement(Object parentObject, ElementProperties properties, Object nodeParams) {
			return createElement((RegisterForPollingResponseV2) parentObject, properties, nodeParams);
		}

		@Override
		public ElementProperties getProperties() throws XmlParserException {
			ElementProperties properties = new ElementProperties();
			properties.putSetter("Type", ReflectiveSetter.create(TokenType.class, "setType", ValueOptions.TRIM, ValueConverters.text()));
			properties.putSetter("Value", ReflectiveSetter.create(TokenType.class, "setValue", null, ValueConverters.text()));
			properties.putSetter("status", ReflectiveSetter.create(TokenType.class, "setStatus", null, ValueConverters.text()));
			return properties;
		}

		@Override
		public void onChildParsed(Object parent, Object child, Object nodeParams) {
			applyToken((RegisterForPollingResponseV2) parent, child, nodeParams);
		}

		public void applyToken(RegisterForPollingResponseV2 parent, Object child, Object nodeParams) {
			if (child instanceof TokenType) {
				TokenType tokenType = (TokenType) child;
				// The response gets first claim on every token through acceptWmServerToken. Only a
				// token it declines that is typed POLLING_TOKEN is used as the polling token.
				// Empty values are skipped, so an earlier polling token is kept.
				if (!parent.acceptWmServerToken(tokenType.getType(), tokenType.getValue()) && isPollingToken(tokenType)) {
					String token = tokenType.getValue();
					if(!StringUtils.isEmpty(token)) {
						parent.setPollingToken(token);
					}
				}
			}
		}

		public ElementHandler createElement(RegisterForPollingResponseV2 parent, ElementProperties properties, Object nodeParams) {
			return new ObjectElementHandler(new TokenType(), properties);
		}
	}
}

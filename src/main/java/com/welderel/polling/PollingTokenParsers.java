/*
 * Builds the parser for one Token element. Once a TokenType is parsed, applyToken first offers its
 * type and value to the response's acceptWmServerToken. The value is stored as the polling token
 * only when that call declines, the type is POLLING_TOKEN and the value is non-empty. The parent
 * passed in is the RegisterForPollingResponseV2 that the list parser hands down.
 */
package com.welderel.polling;

import com.utils.common.utils.xml.parser.ChildElementListener;
import com.welderel.common.utils.StringUtils;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.StructuredElementParser;
import com.utils.common.utils.xml.parser.ReflectiveSetter;
import com.utils.common.utils.xml.parser.StringParser;
import com.utils.common.utils.xml.parser.SetterMode;
import com.utils.common.utils.xml.parser.XmlParserException;

/**
 * Parses a single Token element into a new TokenType. The parser's setters trim Type, Value and
 * status alike.
 */
public abstract class PollingTokenParsers {

	public static StructuredElementParser createParser() {
		PollingTokenParser parser = new PollingTokenParser();
		return new StructuredElementParser(parser, parser);
	}

	public static class PollingTokenParser implements DefinitionProvider, ChildElementListener {

		private boolean isPollingToken(TokenType token) {
			return "POLLING_TOKEN".equals(token.getType());
		}

		@Override
		public ElementHandler createChildHandler(Object parentObject, ElementDefinition properties, Object nodeParams) {
			return createElement((RegisterForPollingResponseV2) parentObject, properties, nodeParams);
		}

		@Override
		public ElementDefinition createDefinition() throws XmlParserException {
			ElementDefinition properties = new ElementDefinition();
			properties.addSimpleChild("Type", ReflectiveSetter.create(TokenType.class, "setType", SetterMode.DEFAULT, StringParser.getInstance()));
			properties.addSimpleChild("Value", ReflectiveSetter.create(TokenType.class, "setValue", null, StringParser.getInstance()));
			properties.addSimpleChild("status", ReflectiveSetter.create(TokenType.class, "setStatus", null, StringParser.getInstance()));
			return properties;
		}

		@Override
		public void onChildParsed(Object parent, Object child, Object nodeParams) {
			applyToken((RegisterForPollingResponseV2) parent, child, nodeParams);
		}

		public void applyToken(RegisterForPollingResponseV2 parent, Object child, Object nodeParams) {
			if (child instanceof TokenType) {
				TokenType tokenType = (TokenType) child;
				// Because of the order of the && operands, acceptWmServerToken runs for every
				// token, and a true result stops the polling-token check entirely.
				if (!parent.acceptWmServerToken(tokenType.getType(), tokenType.getValue()) && isPollingToken(tokenType)) {
					String token = tokenType.getValue();
					// An empty or missing value leaves any polling token set earlier unchanged.
					if(!StringUtils.isEmpty(token)) {
						parent.setPollingToken(token);
					}
				}
			}
		}

		public ElementHandler createElement(RegisterForPollingResponseV2 parent, ElementDefinition properties, Object nodeParams) {
			// The parent is not used here; each Token element fills its own new TokenType.
			return new EntityElementHandler(new TokenType(), properties);
		}
	}
}

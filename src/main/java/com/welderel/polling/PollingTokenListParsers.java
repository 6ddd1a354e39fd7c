package com.welderel.polling;

import com.utils.common.utils.xml.parser.ChildCollector;
import com.utils.common.utils.xml.parser.ElementFactory;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.ElementProperties;
import com.utils.common.utils.xml.parser.ObjectElementHandler;
import com.utils.common.utils.xml.parser.ParserNode;

/**
 * Tokens has no object of its own. Its handler wraps the parent response, so each Token child is
 * applied directly to that response.
 */
public abstract class PollingTokenListParsers {

	public static ParserNode createParser() {
		PollingTokenListParser parser = new PollingTokenListParser();
		return new ParserNode(parser, parser);
	}

	public static class PollingTokenListParser implements ElementFactory, ChildCollector {

		@Override
		public ElementHandler startElement(Object parentObject, ElementProperties properties, Object nodeParams) {
			return createElement((RegisterForPollingResponseV2) parentObject, properties, nodeParams);
		}

		@Override
		public ElementProperties getProperties() {
			ElementProperties properties = new ElementProperties();
			properties.putChild("Token", PollingTokenParsers.createParser());
			return properties;
		}

		@Override
		public void onChildParsed(Object parent, Object child, Object nodeParams) {
			applyNothing((RegisterForPollingResponseV2) parent, child, nodeParams);
		}

		/**
		 * Nothing to attach here: token values already reach the response through
		 * PollingTokenParser.applyToken.
		 */
		public void applyNothing(RegisterForPollingResponseV2 parent, Object child, Object nodeParams) {
		}

		public ElementHandler createElement(RegisterForPollingResponseV2 parent, ElementProperties properties, Object nodeParams) {
			return new ObjectElementHandler(parent, properties);
		}
	}
}

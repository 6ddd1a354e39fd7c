/*
 * Builds the parser for a Tokens element, whose definition has only Token children, each handled
 * by PollingTokenParsers. The child handler wraps the RegisterForPollingResponseV2 parent itself
 * rather than a new object. As a result, every token parser receives that response as its parent
 * and applies its result to it directly, which is why onChildParsed here has nothing to do.
 */
package com.welderel.polling;

import com.utils.common.utils.xml.parser.ChildElementListener;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.StructuredElementParser;

public abstract class PollingTokenListParsers {

	public static StructuredElementParser createParser() {
		PollingTokenListParser parser = new PollingTokenListParser();
		return new StructuredElementParser(parser, parser);
	}

	public static class PollingTokenListParser implements DefinitionProvider, ChildElementListener {

		@Override
		public ElementHandler createChildHandler(Object parentObject, ElementDefinition properties, Object nodeParams) {
			return createElement((RegisterForPollingResponseV2) parentObject, properties, nodeParams);
		}

		@Override
		public ElementDefinition createDefinition() {
			ElementDefinition properties = new ElementDefinition();
			properties.addStructuredChild("Token", PollingTokenParsers.createParser());
			return properties;
		}

		@Override
		public void onChildParsed(Object parent, Object child, Object nodeParams) {
			applyNothing((RegisterForPollingResponseV2) parent, child, nodeParams);
		}

		public void applyNothing(RegisterForPollingResponseV2 parent, Object child, Object nodeParams) {
		}

		public ElementHandler createElement(RegisterForPollingResponseV2 parent, ElementDefinition properties, Object nodeParams) {
			return new EntityElementHandler(parent, properties);
		}
	}
}

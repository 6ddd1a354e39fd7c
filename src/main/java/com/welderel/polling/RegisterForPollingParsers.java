/*
 * Builds the top-level parser for the registration reply, whose parent object is an LiResponse.
 * Once one of these response objects is parsed, it is attached as the LiResponse's main child. Its
 * nested Tokens element is parsed against that same response, so token results and error fields
 * end up on one object.
 */
package com.welderel.polling;

import com.galletix.request.prototype.LiResponse;
import com.utils.common.utils.xml.parser.ChildElementListener;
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
 * Parses the registration reply. Each element becomes a new RegisterForPollingResponseV2 that
 * carries bGetCached and command. ErrorCode and ErrorMsg are trimmed. Tokens is handled by
 * the list parser against this same response.
 */
public abstract class RegisterForPollingParsers {

	public static StructuredElementParser createParser(boolean bGetCached, String command) {
		RegisterForPollingParser parser = new RegisterForPollingParser(bGetCached, command);
		return new StructuredElementParser(parser, parser);
	}

	public static class RegisterForPollingParser implements DefinitionProvider, ChildElementListener {

		private final boolean bGetCached;
		private final String command;

		public RegisterForPollingParser(boolean bGetCached, String command) {
			this.bGetCached = bGetCached;
			this.command = command;
		}

		@Override
		public ElementHandler createChildHandler(Object parentObject, ElementDefinition properties, Object nodeParams) {
			// The parent must be an LiResponse; any other type fails the cast with a
			// ClassCastException.
			return createElement((LiResponse) parentObject, properties, nodeParams);
		}

		@Override
		public ElementDefinition createDefinition() throws XmlParserException {
			ElementDefinition properties = new ElementDefinition();
			properties.addSimpleChild(
					"ErrorCode",
					ReflectiveSetter
							.create(RegisterForPollingResponseV2.class, "setErrorCode",
									SetterMode.DEFAULT, StringParser.getInstance()));
			properties.addSimpleChild(
					"ErrorMsg",
					ReflectiveSetter.create(RegisterForPollingResponseV2.class,
							"setErrorMsg", null, StringParser.getInstance()));
			// The list parser wraps this response rather than a new object, which lets each nested
			// Token write its polling token straight onto it.
			properties.addStructuredChild("Tokens", PollingTokenListParsers.createParser());
			return properties;
		}

		@Override
		public void onChildParsed(Object parent, Object child,
											   Object nodeParams) {
			attachMainChild((LiResponse) parent, child, nodeParams);
		}

		public void attachMainChild(LiResponse parent,
																 Object child, Object nodeParams) {
			// Children of any other type are ignored, so the main child is set only for a parsed
			// response.
			if (child instanceof RegisterForPollingResponseV2) {
				parent.setMainChild((RegisterForPollingResponseV2) child);
			}
		}

		public ElementHandler createElement(LiResponse parent,
																	 ElementDefinition properties, Object nodeParams) {
			// The constructor arguments given to createParser are copied into every response this
			// handler creates.
			return new EntityElementHandler(new RegisterForPollingResponseV2(bGetCached, command),
												   properties);
		}
	}
}

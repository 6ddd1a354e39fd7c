/*
 * Parses the responseHeader element of an LIResponse into a LiResponseHeader. Simple children fill
 * currentTime, protocolVersion and token through reflective setters, while Subscription,
 * AppMessages and ErrorMessages go to their own structured parsers. A new LiResponseHeader is
 * created per element and, once parsed, set on the parent LiResponse.
 */
package com.galletix.request.prototype;

import com.utils.common.utils.xml.parser.ChildElementListener;
import com.utils.common.utils.xml.parser.DateParser;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.ReflectiveSetter;
import com.utils.common.utils.xml.parser.StringParser;
import com.utils.common.utils.xml.parser.StructuredElementParser;
import com.utils.common.utils.xml.parser.XmlParserException;

public abstract class LiResponseHeaderParser {
    public static StructuredElementParser buildLiResponseHeaderParser() {
        final LiResponseHeaderHandler handler = new LiResponseHeaderHandler();

        return new StructuredElementParser(handler, handler);
    }

    public static class LiResponseHeaderHandler implements DefinitionProvider, ChildElementListener {
        @Override
        public ElementHandler createChildHandler(Object exchangeData, ElementDefinition definition, Object tag) {
            // The parent exchange data must be the LiResponse; the cast fails otherwise.
            return createLiResponseHeaderParser((LiResponse) exchangeData, definition, tag);
        }

        @Override
        public ElementDefinition createDefinition() throws XmlParserException {
            // Each call builds new nested parsers, so no parser instance is shared between
            // definitions.
            final ElementDefinition definition = new ElementDefinition();

            // Generic children.
            definition.addSimpleChild("currentTime", ReflectiveSetter.create(LiResponseHeader.class, "setCurrentTime", null, DateParser.getInstance()));
            definition.addSimpleChild("protocolVersion", ReflectiveSetter.create(LiResponseHeader.class, "setProtocolVersion", null, StringParser.getInstance()));
            definition.addSimpleChild("token", ReflectiveSetter.create(LiResponseHeader.class, "setToken", null, StringParser.getInstance()));

            // Structured children.
            definition.addStructuredChild("Subscription", SubscriptionTypeParser.buildSubscriptionTypeParser());
            // ApplicationMessagesParser casts its parent result to LiResponseHeader, and the other
            // two cast to acceptor interfaces that LiResponseHeader implements.
            definition.addStructuredChild("AppMessages", ApplicationMessagesParser.buildApplicationMessagesParser());
            definition.addStructuredChild("ErrorMessages", ErrorMessagesParser.buildErrorMessagesParser());

            return definition;
        }

        @Override
        public void onChildParsed(Object exchangeData, Object stageResult, Object tag) {
            acceptResponseHeader((LiResponse) exchangeData, stageResult, tag);
        }

        public void acceptResponseHeader(LiResponse result, Object element, Object tag) {
            // Other result types are ignored; a second responseHeader would replace the first on
            // the same LiResponse.
            if (element instanceof LiResponseHeader) {
                result.setResponseHeader((LiResponseHeader) element);
            }
        }

        public ElementHandler createLiResponseHeaderParser(LiResponse result, ElementDefinition definition, Object tag) {
            // A fresh header per element keeps lists and fields from an earlier response out of
            // this one.
            return new EntityElementHandler(new LiResponseHeader(), definition);
        }
    }
}

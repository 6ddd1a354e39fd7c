/*
 * Builds the root resolver for an LIResponse document. The root element gets a responseHeader
 * child and one child named by the caller, and a new LiResponse is created as the root result.
 * Callers supply that tag and the parser for the method-specific part.
 */
package com.galletix.request.prototype;

import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.RootFactory;
import com.utils.common.utils.xml.parser.SimpleRootResolver;
import com.utils.common.utils.xml.parser.StructuredElementParser;

public abstract class LiResponseParser {
    @SuppressWarnings("unchecked")
    public static SimpleRootResolver createLiResponseParser(final String methodResponseTag, final StructuredElementParser methodResponseParser) {
        // "LIResponse" is the expected root element name; the factory returns a raw LiResponse.
        return new SimpleRootResolver(new LiResponseDefinition(methodResponseTag, methodResponseParser), new LiResponseFactory(), "LIResponse");
    }

    public static class LiResponseDefinition implements DefinitionProvider {
        private final String elementName;
        private StructuredElementParser elementParser;

        public LiResponseDefinition(String elementName, StructuredElementParser elementParser) {
            this.elementName = elementName;
            this.elementParser = elementParser;
        }

        @Override
        public ElementDefinition createDefinition() {
            final ElementDefinition definition = new ElementDefinition();

            // Structured children.
            definition.addStructuredChild("responseHeader", LiResponseHeaderParser.buildLiResponseHeaderParser());
            // The caller's parser instance is reused on every createDefinition call, unlike the
            // header parser, which is rebuilt each time.
            definition.addStructuredChild(elementName, this.elementParser);

            return definition;
        }
    }

    public static class LiResponseFactory implements RootFactory {
        @Override
        public LiResponse createRoot() {
            return new LiResponse();
        }
    }
}

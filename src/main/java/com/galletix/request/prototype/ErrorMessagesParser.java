/*
 * Defines parsing of ErrorMessages elements. One handler supplies the code and message definition,
 * creates a new ErrorMessages per element and passes each finished entity to the parent result.
 * The parent's exchange data only needs to implement ErrorMessagesAcceptor, so the parser is not
 * tied to LiResponseHeader, though that is where it is used here.
 */
package com.galletix.request.prototype;

import com.utils.common.utils.xml.parser.ChildElementListener;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.LongParser;
import com.utils.common.utils.xml.parser.ReflectiveSetter;
import com.utils.common.utils.xml.parser.StringParser;
import com.utils.common.utils.xml.parser.StructuredElementParser;
import com.utils.common.utils.xml.parser.XmlParserException;

public abstract class ErrorMessagesParser {
    /**
     * One stateless handler acts as both definition provider and child listener.
     */
    public static StructuredElementParser buildErrorMessagesParser() {
        final ErrorMessagesHandler handler = new ErrorMessagesHandler();

        return new StructuredElementParser(handler, handler);
    }

    public static class ErrorMessagesHandler implements DefinitionProvider, ChildElementListener {
        @Override
        public ElementHandler createChildHandler(Object exchangeData, ElementDefinition definition, Object tag) {
            // The cast throws ClassCastException if the parent result does not implement
            // ErrorMessagesAcceptor.
            return createErrorMessagesParser((ErrorMessagesAcceptor) exchangeData, definition, tag);
        }

        @Override
        public ElementDefinition createDefinition() throws XmlParserException {
            final ElementDefinition definition = new ElementDefinition();

            // Generic children.
            definition.addSimpleChild("code", ReflectiveSetter.create(ErrorMessages.class, "setCode", null, LongParser.getInstance()));
            // Both code and message pass null as the setter mode, unlike the optional id of
            // ApplicationMessages.
            definition.addSimpleChild("message", ReflectiveSetter.create(ErrorMessages.class, "setMessage", null, StringParser.getInstance()));

            return definition;
        }

        @Override
        public void onChildParsed(Object exchangeData, Object stageResult, Object tag) {
            acceptErrorMessages((ErrorMessagesAcceptor) exchangeData, stageResult, tag);
        }

        /**
         * Non-ErrorMessages results are ignored; each accepted entity goes to the acceptor, which
         * in LiResponseHeader appends it to a list.
         */
        public void acceptErrorMessages(ErrorMessagesAcceptor result, Object element, Object tag) {
            if (element instanceof ErrorMessages) {
                result.acceptErrorMessages((ErrorMessages) element);
            }
        }

        public ElementHandler createErrorMessagesParser(ErrorMessagesAcceptor result, ElementDefinition definition, Object tag) {
            return new EntityElementHandler(new ErrorMessages(), definition);
        }
    }
}

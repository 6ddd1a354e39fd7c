/*
 * Defines how each AppMessages element is parsed. A single handler supplies the child element
 * definition, creates a fresh ApplicationMessages entity per element, and hands each finished
 * entity to the enclosing LiResponseHeader. The parent's exchange data must be a LiResponseHeader,
 * since both callbacks cast it without a check.
 */
package com.galletix.request.prototype;

import com.utils.common.utils.xml.parser.ChildElementListener;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.LongParser;
import com.utils.common.utils.xml.parser.ReflectiveSetter;
import com.utils.common.utils.xml.parser.SetterMode;
import com.utils.common.utils.xml.parser.StringParser;
import com.utils.common.utils.xml.parser.StructuredElementParser;
import com.utils.common.utils.xml.parser.XmlParserException;

public abstract class ApplicationMessagesParser {
    /**
     * The same handler instance serves as both definition provider and child listener, so creation
     * and acceptance share one object that holds no state of its own.
     */
    public static StructuredElementParser buildApplicationMessagesParser() {
        final ApplicationMessagesHandler handler = new ApplicationMessagesHandler();

        return new StructuredElementParser(handler, handler);
    }

    public static class ApplicationMessagesHandler implements DefinitionProvider, ChildElementListener {
        @Override
        public ElementHandler createChildHandler(Object exchangeData, ElementDefinition definition, Object tag) {
            return createApplicationMessagesParser((LiResponseHeader) exchangeData, definition, tag);
        }

        @Override
        public ElementDefinition createDefinition() throws XmlParserException {
            final ElementDefinition definition = new ElementDefinition();

            // Generic children.
            definition.addSimpleChild("message", ReflectiveSetter.create(ApplicationMessages.class, "setMessage", null, StringParser.getInstance()));
            // id is registered with SetterMode.OPTIONAL, unlike message, which passes null as its
            // mode; the id value is parsed as a Long.
            definition.addSimpleChild("id", ReflectiveSetter.create(ApplicationMessages.class, "setId", SetterMode.OPTIONAL, LongParser.getInstance()));

            return definition;
        }

        @Override
        public void onChildParsed(Object exchangeData, Object stageResult, Object tag) {
            acceptApplicationMessages((LiResponseHeader) exchangeData, stageResult, tag);
        }

        /**
         * Results that are not ApplicationMessages are ignored; each accepted entity is appended,
         * so repeated AppMessages elements accumulate in the order they are parsed.
         */
        public void acceptApplicationMessages(LiResponseHeader result, Object element, Object tag) {
            if (element instanceof ApplicationMessages) {
                result.addApplicationMessages((ApplicationMessages) element);
            }
        }

        /**
         * Every AppMessages element gets a new entity, so values from one element do not carry
         * into the next.
         */
        public ElementHandler createApplicationMessagesParser(LiResponseHeader result, ElementDefinition definition, Object tag) {
            return new EntityElementHandler(new ApplicationMessages(), definition);
        }
    }
}

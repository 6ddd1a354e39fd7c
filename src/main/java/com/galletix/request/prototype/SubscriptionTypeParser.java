package com.galletix.request.prototype;

import com.utils.common.utils.xml.parser.ChildElementListener;
import com.utils.common.utils.xml.parser.DateParser;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.IntegerParser;
import com.utils.common.utils.xml.parser.ReflectiveSetter;
import com.utils.common.utils.xml.parser.SetterMode;
import com.utils.common.utils.xml.parser.StringParser;
import com.utils.common.utils.xml.parser.StructuredElementParser;
import com.utils.common.utils.xml.parser.XmlParserException;

/**
 * Parses a Subscription element into a new SubscriptionType, filling Code, Message and an optional
 * ExpirationDate through reflective setters. It passes the result to a parent that implements
 * SubscriptionTypeAcceptor. One handler serves as both definition provider and child listener.
 */
public abstract class SubscriptionTypeParser {
    public static StructuredElementParser buildSubscriptionTypeParser() {
        final SubscriptionTypeHandler handler = new SubscriptionTypeHandler();

        return new StructuredElementParser(handler, handler);
    }

    public static class SubscriptionTypeHandler implements DefinitionProvider, ChildElementListener {
        @Override
        public ElementHandler createChildHandler(Object exchangeData, ElementDefinition definition, Object tag) {
            // The cast throws ClassCastException when the parent result is not a
            // SubscriptionTypeAcceptor; LiResponseHeader implements it.
            return createSubscriptionTypeParser((SubscriptionTypeAcceptor) exchangeData, definition, tag);
        }

        @Override
        public ElementDefinition createDefinition() throws XmlParserException {
            final ElementDefinition definition = new ElementDefinition();

            // Generic children.
            definition.addSimpleChild("Code", ReflectiveSetter.create(SubscriptionType.class, "setCode", null, IntegerParser.getInstance()));
            definition.addSimpleChild("Message", ReflectiveSetter.create(SubscriptionType.class, "setMessage", null, StringParser.getInstance()));
            // ExpirationDate alone uses SetterMode.OPTIONAL, while Code and Message pass null as
            // their mode; these child names are capitalised, unlike those in the error and message
            // parsers.
            definition.addSimpleChild("ExpirationDate", ReflectiveSetter.create(SubscriptionType.class, "setExpirationDate", SetterMode.OPTIONAL, DateParser.getInstance()));

            return definition;
        }

        @Override
        public void onChildParsed(Object exchangeData, Object stageResult, Object tag) {
            acceptSubscriptionType((SubscriptionTypeAcceptor) exchangeData, stageResult, tag);
        }

        public void acceptSubscriptionType(SubscriptionTypeAcceptor result, Object element, Object tag) {
            // Only SubscriptionType results are passed on; in LiResponseHeader, acceptance
            // replaces any subscription already held.
            if (element instanceof SubscriptionType) {
                result.acceptSubscriptionType((SubscriptionType) element);
            }
        }

        public ElementHandler createSubscriptionTypeParser(SubscriptionTypeAcceptor result, ElementDefinition definition, Object tag) {
            // This definition never sets the relevant flag, so parsed entities keep it false.
            return new EntityElementHandler(new SubscriptionType(), definition);
        }
    }
}

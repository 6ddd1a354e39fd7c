/*
 * Defines parsing for the ReverseGeoCodingData element: a nested City element handled by
 * ReverseGeoCodingCityParser and a simple distance element parsed as a long. Each element yields a
 * fresh ReverseGeoCodingData that is appended to the parent ReverseGeoCodingResponse. Repeated
 * elements therefore produce an ordered list of results.
 */
package com.welderel.geocoding;

import com.utils.common.utils.xml.parser.ChildElementListener;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.LongParser;
import com.utils.common.utils.xml.parser.ReflectiveSetter;
import com.utils.common.utils.xml.parser.StructuredElementParser;
import com.utils.common.utils.xml.parser.XmlParserException;

public abstract class ReverseGeoCodingResponseParser {


    public static StructuredElementParser create() {
        ResponseXmlBinding binding = new ResponseXmlBinding();
        return new StructuredElementParser(binding, binding);
    }

    public static class ResponseXmlBinding implements DefinitionProvider, ChildElementListener {

        @Override
        public ElementHandler createChildHandler(Object parent, ElementDefinition definition, Object parentDefinition) {
            // The parent must be the ReverseGeoCodingResponse created by LiResponseParser's
            // binding; the cast fails otherwise.
            return createResponseParseEntity((ReverseGeoCodingResponse) parent, definition, parentDefinition);
        }

        @Override
        public ElementDefinition createDefinition() throws XmlParserException {
            ElementDefinition elementDefinition = new ElementDefinition();
            elementDefinition.addStructuredChild("City", ReverseGeoCodingCityParser.create());
            // The setter is looked up on ReverseGeoCodingData, the entity this parser creates, not
            // on the response passed in as parent.
            elementDefinition.addSimpleChild("distance", ReflectiveSetter.create(ReverseGeoCodingData.class, "setDistance", null, LongParser.getInstance()));
            return elementDefinition;
        }

        @Override
        public void onChildParsed(Object parent, Object secondObject, Object parentDefinition) {
            bindData((ReverseGeoCodingResponse) parent, secondObject, parentDefinition);
        }

        public void bindData(ReverseGeoCodingResponse response, Object dataObj, Object parentDefinition) {
            if (dataObj instanceof ReverseGeoCodingData) {
                // Appends rather than replaces, so list order follows element order in the reply;
                // index 0 is the entry CurrentCityCache uses.
                response.addReverseGeoCodingData((ReverseGeoCodingData) dataObj);
            }
        }

        public ElementHandler createResponseParseEntity(ReverseGeoCodingResponse response, ElementDefinition definition, Object parentDefinition) {
            // A new data object per element keeps each entry's city and distance separate.
            return new EntityElementHandler(new ReverseGeoCodingData(), definition);
        }

    }

}

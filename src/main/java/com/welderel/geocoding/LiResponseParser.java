/*
 * Builds the top-level XML parser for a reverse-geocoding reply. The binding declares one
 * structured child, ReverseGeoCodingData, which is parsed by ReverseGeoCodingResponseParser. Each
 * parsed child that is a ReverseGeoCodingResponse becomes the LiResponse's main child. The same
 * binding object serves as both definition provider and child listener.
 */
package com.welderel.geocoding;

import com.galletix.request.prototype.LiResponse;
import com.utils.common.utils.xml.parser.ChildElementListener;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.StructuredElementParser;

public abstract class LiResponseParser {
    public static StructuredElementParser create() {
        LiResponseXmlBinding binding = new LiResponseXmlBinding();
        return new StructuredElementParser(binding, binding);
    }

    public static class LiResponseXmlBinding implements DefinitionProvider, ChildElementListener {

        @Override
        public ElementHandler createChildHandler(Object parent, ElementDefinition definition, Object parentDefinition) {
            // Ignores its arguments apart from the definition and returns a handler around a fresh
            // ReverseGeoCodingResponse, so each element gets its own result object.
            return createLiResponseParseEntity((LiResponse) parent, definition, parentDefinition);
        }

        @Override
        public ElementDefinition createDefinition() {
            ElementDefinition elementDefinition = new ElementDefinition();
            elementDefinition.addStructuredChild("ReverseGeoCodingData", ReverseGeoCodingResponseParser.create());
            return elementDefinition;
        }

        @Override
        public void onChildParsed(Object parent, Object secondObject, Object parentDefinition) {
            bindMainChild((LiResponse) parent, secondObject, parentDefinition);
        }

        public void bindMainChild(LiResponse response, Object dataObj, Object parentDefinition) {
            // Any other object type is ignored and the main child stays unset; CurrentCityCache
            // then counts -1 and reports no city.
            if (dataObj instanceof ReverseGeoCodingResponse) {
                response.setMainChild((ReverseGeoCodingResponse) dataObj);
            }
        }

        public ElementHandler createLiResponseParseEntity(LiResponse response, ElementDefinition definition, Object parentDefinition) {
            return new EntityElementHandler(new ReverseGeoCodingResponse(), definition);
        }

    }
}

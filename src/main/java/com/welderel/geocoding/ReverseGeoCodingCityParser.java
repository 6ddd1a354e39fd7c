/*
 * Maps a City XML element onto a ReverseGeoCodingCity. Eleven simple child elements are each
 * parsed as a string, integer or double and applied through a setter found by name. A fresh city
 * is created for each element and, once parsed, attached to the enclosing ReverseGeoCodingData.
 * ReverseGeoCodingResponseParser registers this parser under "City".
 */
package com.welderel.geocoding;

import com.utils.common.utils.xml.parser.ChildElementListener;
import com.utils.common.utils.xml.parser.DoubleParser;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.IntegerParser;
import com.utils.common.utils.xml.parser.StringParser;
import com.utils.common.utils.xml.parser.ReflectiveSetter;
import com.utils.common.utils.xml.parser.StructuredElementParser;
import com.utils.common.utils.xml.parser.XmlParserException;

public abstract class ReverseGeoCodingCityParser {

    public static StructuredElementParser create() {
        CityXmlBinding binding = new CityXmlBinding();
        // One binding object supplies both the element definition and the child callbacks.
        return new StructuredElementParser(binding, binding);
    }

    public static class CityXmlBinding implements DefinitionProvider, ChildElementListener {

        @Override
        public ElementHandler createChildHandler(Object parent, ElementDefinition definition, Object parentDefinition) {
            // The parent is cast to ReverseGeoCodingData, so this parser belongs only under a data
            // element; any other parent throws ClassCastException.
            return createCityParseEntity((ReverseGeoCodingData) parent, definition, parentDefinition);
        }

        @Override
        public ElementDefinition createDefinition() throws XmlParserException {
            // Each element name pairs with the setter of the same field, and the value parser
            // fixes the type. For example, latitude goes through DoubleParser into
            // setLatitude(Double), and mobileSupport goes through IntegerParser into
            // setMobileSupport(Integer).
            ElementDefinition elementDefinition = new ElementDefinition();
            elementDefinition.addSimpleChild("cityId", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setCityId", null, StringParser.getInstance()));
            elementDefinition.addSimpleChild("cityName", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setCityName", null, StringParser.getInstance()));
            elementDefinition.addSimpleChild("stateCode", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setStateCode", null, StringParser.getInstance()));
            elementDefinition.addSimpleChild("countryCode", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setCountryCode", null, StringParser.getInstance()));
            elementDefinition.addSimpleChild("timeZone", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setTimeZone", null, StringParser.getInstance()));
            elementDefinition.addSimpleChild("mobileSupport", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setMobileSupport", null, IntegerParser.getInstance()));
            elementDefinition.addSimpleChild("weatherCode", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setWeatherCode", null, StringParser.getInstance()));
            elementDefinition.addSimpleChild("latitude", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setLatitude", null, DoubleParser.getInstance()));
            elementDefinition.addSimpleChild("longitude", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setLongitude", null, DoubleParser.getInstance()));
            elementDefinition.addSimpleChild("timeOffset", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setTimeOffset", null, IntegerParser.getInstance()));
            elementDefinition.addSimpleChild("destOffset", ReflectiveSetter.create(ReverseGeoCodingCity.class, "setDestOffset", null, IntegerParser.getInstance()));
            return elementDefinition;
        }

        @Override
        public void onChildParsed(Object parent, Object secondObject, Object parentDefinition) {
            bindCity((ReverseGeoCodingData) parent, secondObject, parentDefinition);
        }

        public void bindCity(ReverseGeoCodingData data, Object cityObj, Object parentDefinition) {
            // A child of any other type is ignored, leaving the data's city null; CurrentCityCache
            // would then pass null to its callbacks.
            if (cityObj instanceof ReverseGeoCodingCity) {
                data.setCity((ReverseGeoCodingCity) cityObj);
            }
        }

        public ElementHandler createCityParseEntity(ReverseGeoCodingData data, ElementDefinition definition, Object parentDefinition) {
            // Always a new ReverseGeoCodingCity, so cities from different result entries never
            // share state.
            return new EntityElementHandler(new ReverseGeoCodingCity(), definition);
        }

    }

}

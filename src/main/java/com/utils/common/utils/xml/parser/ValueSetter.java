package com.utils.common.utils.xml.parser;

/**
 * Interface for setters of (scalar) values.
 */
public interface ValueSetter
{

   /**
    * Sets the value on the target object for which this setter is set
    * up.
    *
    * @param target     The target object for which the value is to be set.
    * @param value      The string value to be set.
    * @throws XmlParserException If the value could not be set.
    */
   void setValue(Object target, String value) throws XmlParserException;
}

package com.utils.common.utils.xml.parser;

/**
 * Converts the text of an attribute or element into a value of one type, as used by
 * {@link ReflectiveSetter}.
 */
public interface SyncExecutor
{

   /**
    * @return The type of the converted values; the setter parameter must be of exactly this type.
    */
   Class getValueType();

   /**
    * @return The options used when a setter is created without options.
    */
   ParseOptions getDefaultOptions();

   /**
    * Converts the given text.
    *
    * @param text    The text to convert, possibly null.
    * @param options The options to apply; never null.
    * @return The converted value.
    * @throws XmlParserException If the text could not be converted under the options.
    */
   Object parse(String text, ParseOptions options) throws XmlParserException;
}

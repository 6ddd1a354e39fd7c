package com.utils.common.utils.xml.parser;

/**
* Parse options for scalar value parsing.
*/
public interface ParseOptions
{

   /**
    * Returns whether an empty value is treated as a parse error.
    *
    * @return The <code>isRequired()</code> flag.
    */
   boolean isRequired();

   /**
    * Returns whether a non-strict parse error yields the default value
    * instead of an ignorable parse exception.
    *
    * @return The <code>isLenient()</code> flag.
    * @see #isStrict()
    */
   boolean isLenient();

   /**
    * Returns whether to trim values before parsing.
    * <p>
    * Controls whether input values are trimmed with <code>trim()</code> before
    * parsing the value.
    *
    * @return The <code>isTrimming()</code> flag.
    */
   boolean isTrimming();

   /**
    * Returns whether to parse strictly.
    * <p>
    * Parse errors raise an {@link XmlParserException} if set to <code>true</code>;
    * this takes precedence over {@link #isLenient()}.
    *
    * @return The <code>isStrict()</code> flag.
    * @see #isLenient()
    */
   boolean isStrict();
}

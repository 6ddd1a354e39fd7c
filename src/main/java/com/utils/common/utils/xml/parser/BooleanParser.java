package com.utils.common.utils.xml.parser;

/**
 * Parser used to parse Boolean values.
 */
public final class BooleanParser extends ScalarParser
{

   private static final BooleanParser primitiveParser = new BooleanParser(true);
   private static final BooleanParser boxedParser = new BooleanParser(false);

   private BooleanParser(
      boolean primitive)
   {
      super((primitive ? boolean.class : Boolean.class), primitive);
   }

   /**
    * Parses a string value as boolean value.
    *
    * @param value The input string to parse.
    * @return <code>true</code> or <code>false</code> for any of the following
    *         literals: <code>"true"</code> (case insensitive), <code>"1"</code>
    *         (for Boolean.TRUE), respectively <code>"false"</code> (case insensitive),
    *         <code>"0"</code> (for Boolean.FALSE), or <code>null</code> otherwise.
    */
   private static Boolean parseBooleanLiteral(final String value)
   {
      // "1" and "0" match only exactly, so "01" or " 1" give null unless trimmed first. Exact-case
      // literals are tested before the case-insensitive ones.
      return "true".equals(value) ? Boolean.TRUE : "false".equals(value) ? Boolean.FALSE
            : "1".equals(value) ? Boolean.TRUE : "0".equals(value) ? Boolean.FALSE
                  : "true".equalsIgnoreCase(value) ? Boolean.TRUE : "false".equalsIgnoreCase(value) ? Boolean.FALSE
                        : null;
   }

   /**
    * Parses boolean literal.
    * 
    * @param value The value to parse.
    * @return The parsed value or <code>null</code> if the value is null or not a boolean literal.
    */
   public static Boolean parseBooleanOrNull(final String value)
   {
      // Input is not trimmed: "TRUE" gives TRUE, but " true" gives null.
      return value == null? null: parseBooleanLiteral(value);
   }

   /**
    * {@inheritDoc}
    * <p>
    * Supports following lexical values: <ul>
    * <li/><i>true</i>, <i>false</i> in any case
    * <li/><i>1</i>, <i>0</i>
    * </ul>
    */
   @Override
   protected Boolean parseValue(String value) throws XmlParserException
   {
      final Boolean parsed = parseBooleanLiteral(value);
      if (parsed == null)
      {
         // The error is thrown so that ScalarParser.parse applies strict, lenient or ignorable
         // handling. For example, "yes" ends here.
         throw new XmlParserException("Invalid boolean value: " + value);
      }
      return parsed;
   }

   /**
    * {@inheritDoc}
    * <p>
    * Returns either a primitive or <code>null</code> value depending on the NULL capabilities
    * reported by {@link #isPrimitive()}.
    */
   @Override
   protected Boolean defaultValue() {
      // The primitive parser falls back to FALSE because a boolean setter parameter cannot take
      // null.
      return isPrimitive()? Boolean.FALSE: null;
   }

}

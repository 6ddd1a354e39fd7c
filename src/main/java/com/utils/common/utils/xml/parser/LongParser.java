package com.utils.common.utils.xml.parser;

/**
* Parser for 64 bit integer attributes and text content.
*/
public final class LongParser extends ScalarParser
{

   private static final LongParser primitiveParser = new LongParser(true);
   private static final LongParser boxedParser = new LongParser(false);

   private LongParser(
      boolean primitive)
   {
      // The value type picks the setter signature: the primitive instance matches setX(long) and
      // the boxed one matches setX(Long).
      super((primitive ? long.class : Long.class), primitive);
   }

   /**
    * Returns the parser instance for boxed 64 bit integer values.
    *
    * @return The parser singleton.
    */
   public static LongParser getInstance()
   {
      return boxedParser;
   }

   /**
    * {@inheritDoc}
    * <p>
    * Parses input as long value (Long).
    */
   @Override
   protected Long parseValue(String value) {
      // Text such as "12a", or a number beyond the 64-bit range, throws NumberFormatException
      // here; ScalarParser.parse then applies the options.
      return Long.valueOf(value);
   }

   /**
    * {@inheritDoc}
    * <p>
    * Returns either a primitive or <code>null</code> value depending on the NULL capabilities
    * reported by {@link #isPrimitive()}.
    */
   @Override
   protected Long defaultValue() {
   	return isPrimitive()? Long.valueOf(0L): null;
   }
}

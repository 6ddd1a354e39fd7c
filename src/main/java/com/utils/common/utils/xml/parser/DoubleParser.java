package com.utils.common.utils.xml.parser;

/**
 * Parser for floating point attributes and text content.
 */
public final class DoubleParser extends ScalarParser
{

   private static final DoubleParser primitive2 = new DoubleParser(true);
   private static final DoubleParser boxed = new DoubleParser(false);

   private DoubleParser(
      boolean primitive)
   {
      super((primitive ? double.class : Double.class), primitive);
   }

   /**
    * Returns the parser instance for boxed double values.
    *
    * @return The parser singleton.
    */
   public static DoubleParser getInstance()
   {
      return boxed;
   }

   /**
    * {@inheritDoc}
    * <p>
    * Parses input as double value (Double).
    */
   @Override
   protected Double parseValue(String value) {
      // Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity". Other text throws
      // NumberFormatException, which ScalarParser.parse handles per the options.
      return Double.valueOf(value);
   }

   /**
    * {@inheritDoc}
    * <p>
    * Returns either a primitive or <code>null</code> value depending on the NULL capabilities
    * reported by {@link #isPrimitive()}.
    */
   @Override
   protected Double defaultValue() {
   	// The primitive parser falls back to 0.0 because a double setter parameter cannot take null.
   	return isPrimitive()? Double.valueOf(0.0): null;
   }
}

package com.utils.common.utils.xml.parser;

/**
* Parser for 32 bit integer attributes and text content.
*/
public final class IntegerParser extends ScalarParser
{

   private static final IntegerParser boxedParser = new IntegerParser();

   private IntegerParser()
   {
      super(Integer.class, false);
   }

   /**
    * Returns the parser instance for boxed 32 bit integer values.
    */
   public static IntegerParser getInstance()
   {
      return boxedParser;
   }

   @Override
   protected Integer parseValue(String value)
   {
      // Text that is not a number, or beyond the 32-bit range, throws NumberFormatException,
      // which ScalarParser.parse handles by the options.
      return Integer.valueOf(value);
   }

   @Override
   protected Integer defaultValue()
   {
      return null;
   }
}

package com.utils.common.utils.xml.parser;

/**
* Parser for text values, which are taken as they are.
*/
public final class StringParser extends ScalarParser
{

   private static final StringParser INSTANCE = new StringParser();

   private StringParser()
   {
      super(String.class, false);
   }

   public static StringParser getInstance()
   {
      return INSTANCE;
   }

   @Override
   protected String parseValue(String value)
   {
      return value;
   }

   @Override
   protected String defaultValue()
   {
      return null;
   }
}

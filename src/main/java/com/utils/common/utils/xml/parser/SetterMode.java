package com.utils.common.utils.xml.parser;

/**
 * The parse options that setters are created with. Values are trimmed and an empty value counts
 * as a parse error in both modes; the modes differ in how such an error ends.
 */
public enum SetterMode implements ParseOptions
{
   /**
    * A value that is empty or does not parse is logged and its setter is skipped.
    */
   DEFAULT(false),

   /**
    * A value that is empty or does not parse sets the parser's default value instead.
    */
   OPTIONAL(true);

   private final boolean lenient;

   SetterMode(boolean lenient)
   {
      this.lenient = lenient;
   }

   @Override
   public boolean isRequired()
   {
      return true;
   }

   @Override
   public boolean isLenient()
   {
      return lenient;
   }

   @Override
   public boolean isTrimming()
   {
      return true;
   }

   @Override
   public boolean isStrict()
   {
      return false;
   }
}

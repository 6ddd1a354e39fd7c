package com.utils.common.utils.xml.parser;

/**
 * Abstract base class for scalar parsers.
 * <p>
 * Implements trimming, empty value handling and exception transformation, falling
 * back to {@link #defaultValue()} for lenient parse errors. Derived parsers implement
 * {@link #parseValue} for non-empty values.
 */
public abstract class ScalarParser implements SyncExecutor
{

   /**
    * One shared options object is returned for every scalar parser.
    */
   private static final SetterMode DEFAULT_OPTIONS = SetterMode.DEFAULT;

   private final Class valueType;
   private final boolean primitive;

   /**
    * Creates a new ScalarParser.
    * @param valueType The value type to parse.
    * @param isPrimitive Whether the {@code valueType} is primitive and NULL is not supported.
    */
   protected ScalarParser(
         final Class valueType,
         final boolean isPrimitive)
   {
      this.valueType = valueType;
      this.primitive = isPrimitive;
   }
   
   /**
    * Static so that callers can get the defaults without a parser instance. getDefaultOptions
    * returns the same object.
    */
   public static ParseOptions defaultOptions()
   {
      return DEFAULT_OPTIONS;
   }

   /**
    * Handles a parse error according to the options: throws for strict parsing,
    * returns the default value when lenient and throws an ignorable exception otherwise.
    * 
    * @return The default or NULL value to return.
    * @throws XmlParserException If parsing is strict or not lenient.
    */
   private Object emptyOrFail(ParseOptions options, String message) throws XmlParserException
   {
      // Strict takes precedence over lenient: with both flags set, the error is thrown and no
      // default is returned.
      if (options.isStrict())
      {
         throw new XmlParserException(message);
      }
      if (options.isLenient())
      {
      	return defaultValue();
      }
      else
      {
      	// Neither strict nor lenient: ReflectiveSetter logs this subclass and skips the setter.
      	throw new XmlIgnorableParserException(message);
      }
   }

   /**
    * {@inheritDoc}
    * @return The value type passed to the constructor.
    */
   @Override
   public final Class getValueType()
   {
      return valueType;
   }

   /**
    * {@inheritDoc}
    * @return The default options returned by {@link #defaultOptions()}.
    */
   @Override
   public ParseOptions getDefaultOptions()
   {
      return defaultOptions();
   }

   /**
    * {@inheritDoc}
    * Handles empty strings according to <code>ParseOptions.isRequired()</code>
    * and lets {@link #parseValue} deal with the remaining non-empty, possibly unparsable
    * character sequences.
    *
    * @return the parsed value, the default value or <code>null</code>.
    */
   @Override
   public Object parse(final String sequence,
      final ParseOptions options) throws XmlParserException
   {
      // options must not be null; ReflectiveSetter substitutes the defaults before calling.
      String value = (options.isTrimming() && (sequence != null))?
         sequence.trim(): sequence;
      // Example: with trimming, "  " becomes empty and counts as blank; without trimming it
      // reaches parseValue unchanged.
      boolean blank = (value == null) || (value.length() == 0);
      if (blank && options.isRequired())
      {
         // raise strict parse error
         // - or -
         // return the default value if lenient
         // - or -
         // raise an ignorable parse error
         return emptyOrFail(options, "unexpected empty value");
      }
      try
      {
         // A blank value that is not required yields null, or the default value for primitive parsers.
         // Otherwise defaultValue is used only on the error paths.
         return blank? (primitive? defaultValue(): null): parseValue(value);
      }
      catch (NumberFormatException e)
      {
         // Catching this lets subclasses rely on Long.valueOf and Double.valueOf to throw, without
         // wrapping the error themselves.
         return emptyOrFail(options, e.getMessage());
      }
      catch (XmlParserException e)
      {
         return emptyOrFail(options, e.getMessage());
      }
   }

   /**
    * Parses a single non empty value.
    * 
    * @param value The non-empty value.
    * @return The parsed value.
    * @throws XmlParserException on parsing error, may thrown by particular
    * implementations.
    */
   protected abstract Object parseValue(String value) throws XmlParserException;

   /**
    * Should return a constant - either NULL or the default value if supported.
    */
   protected abstract Object defaultValue();
   
   public final boolean isPrimitive() {
   	return primitive;
   }


}

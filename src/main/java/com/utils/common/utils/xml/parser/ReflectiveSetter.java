package com.utils.common.utils.xml.parser;

import java.lang.reflect.Method;

import com.utils.common.utils.log.AppLog;

/**
 * Setter using reflection to set values.
 */
public final class ReflectiveSetter implements ValueSetter
{

   private static final String TAG = "d0";

   private final Method method;
   private final SyncExecutor converter;
   private final ParseOptions options;

   private ReflectiveSetter(
         final Method method,
         final ParseOptions options,
         final SyncExecutor converter)
   {
      this.method = method;
      this.converter = converter;
      // Null options fall back to the converter's defaults. create has already rejected a null
      // converter.
      this.options = (options != null)? options: converter.getDefaultOptions();
   }

   /**
    * getMethod needs a public method whose single parameter type is exactly
    * converter.getValueType(). A primitive long parser therefore does not match setX(Long).
    */
   public static ReflectiveSetter create(
      final Class targetClass,
      final String setterName,
      final ParseOptions options,
      final SyncExecutor converter) throws XmlParserException
   {
      if ((targetClass == null) || (setterName == null) || (converter == null))
      {
         throw new IllegalArgumentException("null arguments are not allowed");
      }

      Method method;
      try
      {
         method = targetClass.getMethod(setterName, converter.getValueType());
      }
      catch (SecurityException se)
      {
         throw new XmlParserException(
               "creation failed, access restrictions: " + se.getMessage(), se);
      }
      catch (NoSuchMethodException nme)
      {
         throw new XmlParserException(
            "creation failed, method not found: " + nme.getMessage(), nme);
      }
      return new ReflectiveSetter(method, options, converter);
   }

   /**
    * Converts the string value and passes it to the setter method of the target.
    *
    * @param target      The object on which the setter is invoked.
    * @param stringValue The string value to be set.
    * @throws XmlParserException If the value could not be set.
    */
   @Override
   public void setValue(final Object target, final String stringValue)
      throws XmlParserException
   {
      if (method != null)
      {
         try
         {
            // Parsing runs inside the try so its failures reach the catch chain. After an
            // ignorable failure the target property is left unchanged.
            method.invoke(target, converter.parse(stringValue, options));
         }
         catch (XmlIgnorableParserException ie)
         {
            // explicitly ignore ignorable exceptions
            AppLog.info(TAG, "Parsing failed, ignoring " + ie.getMessage());
         }
         catch (XmlParserException pe)
         {
            // This catch must stay below the ignorable subclass, or ignorable failures would be
            // rethrown.
            AppLog.warn(TAG, "Parsing failed: " + pe.getMessage());
            throw pe;
         }
         catch (Exception e)
         {
            // Wraps reflection failures, including errors thrown by the setter itself and a null
            // value passed to a primitive parameter.
            AppLog.warnWithThrowable(TAG, "Parsing failed - unexpected error", e);
            throw new XmlParserException("Parsing failed - unexpected error", e);
         }
      }
   }

}

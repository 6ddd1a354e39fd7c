package com.utils.common.utils.xml.parser;

/**
 * Thrown when an XML document cannot be parsed or bound to its entities.
 */
public class XmlParserException extends Exception
{

   private static final long serialVersionUID = 1L;

   public XmlParserException()
   {
      super();
   }

   public XmlParserException(String message)
   {
      super(message);
   }

   public XmlParserException(String message, Throwable cause)
   {
      super(message, cause);
   }

}

package com.utils.common.utils.xml.parser;

/**
* Parser exception for errors that may be ignored.
*/
public class XmlIgnorableParserException extends XmlParserException
{

   private static final long serialVersionUID = 5747744234280789917L;

   /**
    * Creates a new parser exception.
    */
   public XmlIgnorableParserException()
   {
      super();
   }

   /**
    * Creates a new parser exception with the given detail message.
    *
    * @param message The detail message.
    */
   public XmlIgnorableParserException(String message)
   {
      // ReflectiveSetter catches this type before XmlParserException, so the failure is only
      // logged and the setter call is skipped.
      super(message);
   }

}

package com.utils.common.utils.xml.parser;

/**
 * Interface for element handler used by the xml parser.
 */
public interface ElementHandler extends ElementResolver
{

   /**
    * Starts the XML element with the specified namespace and name and the
    * given attribute values.
    *
    * @param nameSpace  The namespace of the element.
    * @param name       The name of the element to be started.
    * @param attributes The attribute values of the element to be started.
    * @throws XmlParserException If the element start event could not be digested.
    */
   void startElement(
         String nameSpace,
         String name,
         AttributeReader attributes) throws XmlParserException;

   /**
    * Sets the text of the element with the given namespace and name.
    *
    * @param context   The parser context.
    * @param nameSpace The namespace of the element on which the text is to be set.
    * @param name      The name of the element on which text is to be set.
    * @param text      The text to be set.
    * @throws XmlParserException If the text could not be set on the specified element.
    */
   void setText(ParserContext context, String nameSpace, String name, String text) throws XmlParserException;

   /**
    * Adds a child element to this handler
    */
   public void addChild(ElementHandler handler, String nameSpace) ;

}

package com.utils.common.utils.xml.parser;

/**
 * Receives the document events of a parse, in document order, from {@link PullXmlParser}.
 */
public interface SyncThread
{

   void startDocument(ParserContext context);

   void startElement(ParserContext context, String nameSpace, String name, AttributeReader attributes)
         throws XmlParserException;

   /**
    * Text that directly precedes a start or end tag, reported with that tag's name.
    */
   void setText(ParserContext context, String nameSpace, String name, String text)
         throws XmlParserException;

   void endElement(ParserContext context, String nameSpace, String name) throws XmlParserException;

   void endDocument(ParserContext context) throws XmlParserException;
}

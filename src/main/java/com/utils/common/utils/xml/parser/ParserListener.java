package com.utils.common.utils.xml.parser;

/**
 * Parser listener that also receives the life cycle events of a parse.
 */
public interface ParserListener extends SyncThread
{

   /**
    * Invoked after the parse has finished, before the parser state is released.
    *
    * @param context The current parser context.
    */
   void onDocumentStart(ParserContext context);

   /**
    * Invoked when a new parse has been set up, before the document is read.
    *
    * @param context The current parser context.
    */
   void onElementStart(ParserContext context);

   /**
    * Invoked when the parser state is released at the end of a parse.
    *
    * @param context The current parser context.
    */
   void onDocumentEnd(ParserContext context);
}

package com.utils.common.utils.xml.parser;

/**
* Listener for the start and end of a parse.
*/
public interface ContextListener
{

   /**
    * Invoked when a parse is started.
    *
    * @param context The parser context.
    */
   void onStart(ParserContext context);

   /**
    * Invoked when a parse has ended.
    *
    * @param context The parser context.
    */
   void onEnd(ParserContext context);

}

package com.utils.common.utils.xml.parser;

/**
 * Creates the handler of a structured child element and takes its result when it ends.
 */
public interface ChildElementListener
{

   /**
    * @param exchangeData The entity of the parent element.
    * @param definition   The definition of the child's own children.
    * @param tag          The name of the child element.
    * @return The handler of the child element.
    */
   ElementHandler createChildHandler(Object exchangeData, ElementDefinition definition, Object tag);

   /**
    * @param exchangeData The entity of the parent element.
    * @param stageResult  The entity the child element was parsed into.
    * @param tag          The name of the child element.
    */
   void onChildParsed(Object exchangeData, Object stageResult, Object tag);
}

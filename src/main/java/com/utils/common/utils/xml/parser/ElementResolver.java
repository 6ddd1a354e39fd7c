package com.utils.common.utils.xml.parser;

/**
* Interface for entities that provide sub-element handlers.
*/
public interface ElementResolver
{

   /**
    * Returns the element handler to use for the sub-element with the specified
    * name.
    *
    * @param name      The name of the sub-element to get an handler for.
    * @return The handler that implements {@link ElementHandler} to be used for
    *        sub-elements.
    * @throws XmlParserException If the handler couldn't be resolved.
    */
   ElementHandler resolveElement(
         String name) throws XmlParserException;
}

package com.utils.common.utils.xml.parser;

/**
 * Parser of a structured child element: the definition gives the child's own children, the
 * listener creates its handler and hands its result to the parent entity.
 */
public class StructuredElementParser
{

   private final DefinitionProvider definitionProvider;
   private final ChildElementListener listener;
   private ElementDefinition definition;

   public StructuredElementParser(DefinitionProvider definitionProvider, ChildElementListener listener)
   {
      this.definitionProvider = definitionProvider;
      this.listener = listener;
   }

   /**
    * The definition is created on first use and shared by every element parsed afterwards.
    */
   public ElementHandler createHandler(Object parentEntity, String name) throws XmlParserException
   {
      if (definition == null)
      {
         definition = definitionProvider.createDefinition();
      }
      return listener.createChildHandler(parentEntity, definition, name);
   }

   public void onChildParsed(Object parentEntity, Object result, String name)
   {
      listener.onChildParsed(parentEntity, result, name);
   }
}

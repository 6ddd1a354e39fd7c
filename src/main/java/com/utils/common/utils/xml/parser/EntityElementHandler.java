package com.utils.common.utils.xml.parser;

import java.util.IdentityHashMap;

/**
 * Handler of an element that is parsed into an entity, following the element's definition.
 */
public class EntityElementHandler implements ElementHandler
{

   private final Object entity;
   private final ElementDefinition definition;

   /**
    * The structured children that are open, by handler, with the parser and name that made them.
    */
   private final IdentityHashMap<ElementHandler, Object[]> openChildren =
         new IdentityHashMap<ElementHandler, Object[]>();

   /**
    * @param entity     The entity that the element's values are set on.
    * @param definition The definition of the element's children; null when it has none.
    */
   public EntityElementHandler(Object entity, ElementDefinition definition)
   {
      this.entity = entity;
      this.definition = definition;
   }

   public Object getEntity()
   {
      return entity;
   }

   @Override
   public ElementHandler resolveElement(final String name) throws XmlParserException
   {
      if (definition == null)
      {
         return null;
      }
      ValueSetter setter = definition.getSimpleChild(name);
      if (setter != null)
      {
         return new ValueHandler(entity, setter);
      }
      StructuredElementParser parser = definition.getStructuredChild(name);
      if (parser != null)
      {
         ElementHandler child = parser.createHandler(entity, name);
         if (child != null)
         {
            openChildren.put(child, new Object[]{parser, name});
         }
         return child;
      }
      return null;
   }

   @Override
   public void startElement(String nameSpace, String name, AttributeReader attributes)
   {
      // attributes are not mapped
   }

   @Override
   public void setText(ParserContext context, String nameSpace, String name, String text)
         throws XmlParserException
   {
      ValueSetter setter = (definition == null) ? null : definition.getValueSetter();
      if (setter != null)
      {
         setter.setValue(entity, text);
      }
   }

   /**
    * Called when a structured child has ended: its entity goes to the child's listener.
    */
   @Override
   public void addChild(ElementHandler handler, String nameSpace)
   {
      Object[] origin = openChildren.remove(handler);
      if ((origin != null) && (handler instanceof EntityElementHandler))
      {
         ((StructuredElementParser) origin[0]).onChildParsed(entity,
               ((EntityElementHandler) handler).getEntity(), (String) origin[1]);
      }
   }

   /**
    * Handler of a simple child: its text is set on the parent's entity.
    */
   private static final class ValueHandler implements ElementHandler
   {
      private final Object target;
      private final ValueSetter setter;

      ValueHandler(Object target, ValueSetter setter)
      {
         this.target = target;
         this.setter = setter;
      }

      @Override
      public ElementHandler resolveElement(String name)
      {
         return null;
      }

      @Override
      public void startElement(String nameSpace, String name, AttributeReader attributes)
      {
      }

      @Override
      public void setText(ParserContext context, String nameSpace, String name, String text)
            throws XmlParserException
      {
         setter.setValue(target, text);
      }

      @Override
      public void addChild(ElementHandler handler, String nameSpace)
      {
      }
   }
}

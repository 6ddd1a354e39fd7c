package com.utils.common.utils.xml.parser;

import java.util.HashMap;

/**
 * The children that an element of one entity type has: simple children, whose text goes through
 * a setter into the entity, and structured children, which are entities of their own. Names
 * that are not defined are skipped while parsing.
 */
public class ElementDefinition
{

   private final HashMap<String, ValueSetter> simpleChildren = new HashMap<String, ValueSetter>();
   private final HashMap<String, StructuredElementParser> structuredChildren =
         new HashMap<String, StructuredElementParser>();
   private ValueSetter valueSetter;

   /**
    * A later definition of the same name replaces the earlier one.
    */
   public void addSimpleChild(String name, ValueSetter setter)
   {
      simpleChildren.put(name, setter);
   }

   public void addStructuredChild(String name, StructuredElementParser parser)
   {
      structuredChildren.put(name, parser);
   }

   public ValueSetter getSimpleChild(String name)
   {
      return simpleChildren.get(name);
   }

   public StructuredElementParser getStructuredChild(String name)
   {
      return structuredChildren.get(name);
   }

   /**
    * Sets the setter that takes the element's own text; without one the text is dropped.
    */
   public void setValueSetter(ValueSetter valueSetter)
   {
      this.valueSetter = valueSetter;
   }

   public ValueSetter getValueSetter()
   {
      return valueSetter;
   }
}

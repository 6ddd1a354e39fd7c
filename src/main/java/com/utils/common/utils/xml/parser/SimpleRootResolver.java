package com.utils.common.utils.xml.parser;

/**
* Factory for the single document root handler.
*/
public class SimpleRootResolver extends AbstractRootResolver
{

   /**
    * Creates this XML parser entity.
    *
    * @param contextFactory Factory for the entity's initial child context.
    * @param entityFactory  Factory for creating the document root entity instances.
    * @param rootName       Name of the root entity (null is treated as empty string).
    */
   public SimpleRootResolver(
      DefinitionProvider contextFactory,
      RootFactory entityFactory,
      String rootName)
   {
      super(contextFactory, entityFactory, rootName);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected ElementHandler createHandler(XmlEntity entity, ElementDefinition context)
   {
      // Each resolved root gets an EntityElementHandler bound to that entity and the shared context. The
      // context is null when no context factory was given.
      return new EntityElementHandler(entity, context);
   }

}

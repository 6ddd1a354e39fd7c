package com.utils.common.utils.xml.parser;

/**
* Abstract handler for the document root element.
* <p>
* Creates the root entity and its handler for the element with the root name;
* other names resolve to <code>null</code>.
*/
public abstract class AbstractRootResolver
   implements ElementResolver, ContextListener
{

   private XmlEntity root = null;

   private final String rootName;
   private final DefinitionProvider contextFactory;
   private final RootFactory entityFactory;
   private ElementDefinition context;

   /**
    * Creates this XML parser entity.
    *
    * @param contextFactory Factory for the root entity's child context (optional).
    * @param entityFactory  Factory for creating the document root entity instances.
    * @param rootName       Name of the root entity (null is treated as empty string).
    */
   protected AbstractRootResolver(
      DefinitionProvider contextFactory,
      RootFactory entityFactory,
      String rootName)
   {
      // With a null name, only an element named "" can match, so a name reported as null never
      // resolves.
      this.rootName = (null == rootName) ? "" : rootName;
      this.contextFactory = contextFactory;
      this.entityFactory = entityFactory;
      this.context = null;
   }

   /**
    * Null until the root element has been resolved. It is never cleared afterwards.
    */
   public XmlEntity getRootEntity()
   {
      return root;
   }

   /** {@inheritDoc} */
   @Override
   public void onStart(final ParserContext context)
   {
      // nothing to do
   }

   /** {@inheritDoc} */
   @Override
   public void onEnd(final ParserContext context)
   {
      // nothing to do
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ElementHandler resolveElement(final String elementName)
      throws XmlParserException
   {
      // Other names, or a missing entity factory, resolve to null.
      ElementHandler handler = null;

      // create root element and element handler if none exists yet
      // and the given name matches the name of the expected root.
      if ((null != entityFactory) && rootName.equals(elementName))
      {
         // root is never reset in this class, so a second matching element, in the same document
         // or in a later parse with this resolver, fails here.
         if (null != root)
         {
            throw new XmlParserException("Root entity already exist");
         }

         // create (child) context lazily - after root is validated
         context = getContext();

         // create the root entity
         this.root = (XmlEntity) entityFactory.createRoot();

         // The context passed here is null when no context factory was given.
         handler = createHandler(root, context);
      }
      return handler;
   }

   /**
    * Returns the resource context to use for the root entity.
    * <p>
    * Creates lazily and afterwards reuses the same context for the root instance.
    *
    * @return the resource context for the root entity.
    */
   private ElementDefinition getContext() throws XmlParserException
   {
      // Created once on first use; later calls return the same context.
      if ((null == context) && (null != contextFactory))
      {
         this.context = contextFactory.createDefinition();
      }
      return context;
   }

   /**
    * Implement to create sub-element handlers for child attributes and elements.
    *
    * @param entity  The entity created and to provide child handlers for.
    * @param context The resource context of the entity.
    * @return A new handler to resolve the value for the property.
    */
   protected abstract ElementHandler createHandler(
      XmlEntity entity, ElementDefinition context);
}

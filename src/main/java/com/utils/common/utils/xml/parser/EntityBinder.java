package com.utils.common.utils.xml.parser;

/**
* Creates element handlers for entities and a resource context that carries
* the given value setter.
*/
public final class EntityBinder extends EntityBindingBase
   implements TripTask, EntityCreator
{

   private final ValueSetter callback;

   /**
    * The base class gets nulls, and this instance then registers itself as binder and creator,
    * because this cannot be passed to super.
    */
   public EntityBinder(ValueSetter callback)
   {
      super(null, null);
      this.callback = callback;

      setBinder(this);
      setCreator(this);
   }

   @Override
   public ElementHandler createHandler(Object target, TaskQueue context, Object entity)
   {
      // The target must be an XmlEntity; any other type fails with ClassCastException.
      return createEntity((XmlEntity)target, context, entity);
   }

   @Override
   public final TaskQueue createContext()
   {
   	// Each call returns a new TaskQueue that carries the same value setter.
   	TaskQueue context = new TaskQueue();
   	context.setValueSetter(callback);
   	return context;
   }

   @Override
   public void bind(Object target, Object field, Object value)
   {
      bindEntity((XmlEntity)target, field, value);
   }

   /**
    * Binds an entity; does nothing.
    *
    * @param entity The entity to be bound.
    * @param field The property to bind through.
    * @param value The value to bind.
    */
   public final void bindEntity(XmlEntity entity, Object field, Object value)
   {
   }

   /**
    * Creates the handler for an entity.
    *
    * @param entity The entity to create a handler for.
    * @param context The resource context of the entity.
    * @param value Not used.
    * @return A new handler for the entity.
    */
   public final ElementHandler createEntity(XmlEntity entity, TaskQueue context, Object value)
   {
      return new ResultsHost(entity, context);
   }

}

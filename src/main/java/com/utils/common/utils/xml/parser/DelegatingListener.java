package com.utils.common.utils.xml.parser;

/**
* {@link ParserListener} that forwards the start and end of a parse to a
* {@link ContextListener}.
*/
public class DelegatingListener extends DorroVikStateHolder
   implements ParserListener
{

   /** Listener notified when parsing starts and ends. */
   private ContextListener listener;

   /**
    * Creates a new delegating parser listener.
    *
    * @param root The document root resolver.
    * @param listener The delegate listener to use.
    */
   public DelegatingListener(ElementResolver root, ContextListener listener)
   {
      // root goes to the base class. A null listener turns off the start and end notifications.
      super(root);
      this.listener = listener;
   }

   /** {@inheritDoc} */
   @Override
   public void onDocumentStart(final ParserContext context)
   {
      // not used
   }

   /** {@inheritDoc} */
   @Override
   public void onElementStart(ParserContext context)
   {
      if (null != listener)
      {
         listener.onStart(context);
      }
   }

   /** {@inheritDoc} */
   @Override
   public void onDocumentEnd(final ParserContext context)
   {
      if (null != listener)
      {
         // Notifies the delegate before the base state is reset below.
         listener.onEnd(context);
      }

      // reset the state held by the base class
      reset();
   }
}

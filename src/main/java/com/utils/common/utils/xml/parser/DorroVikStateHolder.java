package com.utils.common.utils.xml.parser;

import java.util.ArrayList;

/**
 * Routes the document events to element handlers. The root resolver gives the handler of the
 * document element, and each handler resolves the handlers of its children. An element that
 * nobody handles is skipped with everything inside it. When an element ends, its handler is
 * handed to the parent's handler.
 */
public abstract class DorroVikStateHolder implements SyncThread
{

   private final ElementResolver root;

   /**
    * One entry per open element, innermost last; null where the element is skipped.
    */
   private final ArrayList<ElementHandler> open = new ArrayList<ElementHandler>();

   protected DorroVikStateHolder(ElementResolver root)
   {
      this.root = root;
   }

   private ElementHandler current()
   {
      return open.isEmpty() ? null : open.get(open.size() - 1);
   }

   @Override
   public void startDocument(final ParserContext context)
   {
      reset();
   }

   @Override
   public void startElement(final ParserContext context, final String nameSpace, final String name,
         final AttributeReader attributes) throws XmlParserException
   {
      ElementHandler handler = null;
      if (open.isEmpty())
      {
         handler = (root == null) ? null : root.resolveElement(name);
      }
      else if (current() != null)
      {
         handler = current().resolveElement(name);
      }
      open.add(handler);
      if (handler != null)
      {
         handler.startElement(nameSpace, name, attributes);
      }
   }

   @Override
   public void setText(final ParserContext context, final String nameSpace, final String name,
         final String text) throws XmlParserException
   {
      ElementHandler handler = current();
      if (handler != null)
      {
         handler.setText(context, nameSpace, name, text);
      }
   }

   @Override
   public void endElement(final ParserContext context, final String nameSpace, final String name)
         throws XmlParserException
   {
      if (open.isEmpty())
      {
         throw new XmlParserException("Unbalanced end of element " + name);
      }
      ElementHandler handler = open.remove(open.size() - 1);
      ElementHandler parent = current();
      if ((handler != null) && (parent != null))
      {
         parent.addChild(handler, nameSpace);
      }
   }

   @Override
   public void endDocument(final ParserContext context) throws XmlParserException
   {
      if (!open.isEmpty())
      {
         throw new XmlParserException("Document ended inside an element");
      }
   }

   /**
    * Drops the state of the last parse, so the next one starts at the document root.
    */
   protected void reset()
   {
      open.clear();
   }
}

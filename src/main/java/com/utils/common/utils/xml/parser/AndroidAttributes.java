package com.utils.common.utils.xml.parser;

import android.util.AttributeSet;

/**
 * Adapter for <code>android.util.AttributeSet</code> as
 * <code>AttributeReader</code>.
 */
public class AndroidAttributes implements AttributeReader
{

   final AttributeSet attributes;

   /**
    * Creates a new <code>AttributeReader</code> to read from an
    * <code>AttributeSet</code>.
    *
    * @param attributes The attributes to read from.
    * @throws IllegalArgumentException If the attributes parameter is
    *                                  null.
    */
   public AndroidAttributes(final AttributeSet attributes)
   {
      // Rejecting null here lets the accessors below skip null checks. SaxAttributes, by contrast,
      // accepts null.
      if (attributes == null)
      {
         throw new IllegalArgumentException("null AttributeSet not allowed");
      }
      this.attributes = attributes;
   }

   /**
    * Returns the attribute value at the given index.
    *
    * @param index The index of the attribute to return.
    * @return The attribute value at the given index or <code>null</code> if
    *         there is none at that index.
    */
   @Override
   public String getValue(final int index)
   {
      // The index is passed straight to the AttributeSet. PullXmlParser builds one adapter per
      // document and reuses it for every start tag, so handlers must read attributes before the
      // next event.
      return attributes.getAttributeValue(index);
   }

   /**
    * Returns the attribute name at the given index.
    *
    * @param index The index of the attribute to return.
    * @return The attribute name at the given index or <code>null</code> if
    *         there is none at that index.
    */
   @Override
   public String getName(final int index)
   {
      return attributes.getAttributeName(index);
   }

   /**
    * Returns the overall number of attributes.
    *
    * @return The number of attributes contained in this attribute reader.
    */
   @Override
   public int getCount()
   {
      return attributes.getAttributeCount();
   }
}

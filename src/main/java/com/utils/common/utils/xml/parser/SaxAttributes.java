package com.utils.common.utils.xml.parser;

import org.xml.sax.Attributes;

/**
 * Adapter to plug-in <code>org.xml.sax.Attributes</code> as
 * <code>AttributeReader</code>.
 */
public class SaxAttributes implements AttributeReader
{

   final Attributes attributes;

   /**
    * Creates a new <code>AttributeReader</code> to read from
    * <code>Attributes</code>.
    *
    * @param attributes The attributes to read from.
    */
   public SaxAttributes(final Attributes attributes)
   {
      // A null Attributes is accepted. The accessors then act like EmptyAttributes: null name and
      // value, and a count of zero.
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
      return ((attributes == null) ? null : attributes.getValue(index));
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
      // The local name is reported, not the qualified name, so any prefix is not part of the
      // returned value.
      return ((attributes == null) ? null : attributes.getLocalName(index));
   }

   /**
    * Returns the overall number of attributes.
    *
    * @return The number of attributes contained in this attribute reader.
    */
   @Override
   public int getCount()
   {
      return ((attributes == null) ? 0 : attributes.getLength());
   }

}

package com.utils.common.utils.xml.parser;

/**
 * {@link AttributeReader} that never returns any attributes.
 */
public class EmptyAttributes implements AttributeReader
{

   /**
    * Returns the attribute value at the given index.
    *
    * @param index the index of the attribute to return.
    * @return Always <code>null</code>.
    */
   @Override
   public String getValue(final int index)
   {
      return null;
   }

   /**
    * Returns the attribute name at the given index.
    *
    * @param index The index of the attribute to return.
    * @return Always <code>null</code>.
    */
   @Override
   public String getName(final int index)
   {
      return null;
   }

   /**
    * Returns the overall number of attributes.
    *
    * @return Always zero.
    */
   @Override
   public int getCount()
   {
      // With a count of zero, a loop from 0 to getCount() never runs. Direct calls get null for
      // any index.
      return 0;
   }
}

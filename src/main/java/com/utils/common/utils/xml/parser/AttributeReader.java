package com.utils.common.utils.xml.parser;

/**
* Abstract indexed access to attribute values.
* <p>
* Hides the difference between {@link org.xml.sax.Attributes} and
* android.util.AttributeSet.
*/
public interface AttributeReader
{

   /**
    * Returns the attribute value at the given index.
    *
    * @param index The index of the attribute to return.
    * @return The attribute value at the given index or <code>null</code> if there is none at that index.
    */
   String getValue(int index);

   /**
    * Returns the attribute name at the given index.
    *
    * @param index The index of the attribute to return.
    * @return The attribute name at the given index or <code>null</code> if there is none at that index.
    */
   String getName(int index);

   /**
    * Returns the overall number of attributes.
    *
    * @return The number of attributes contained in this attribute reader.
    */
   int getCount();
}

package com.utils.common.utils.xml.parser;

/**
 * Buffer for accumulating text incrementally.
 * <p>
 * Not thread-safe.
 */
public class TextBuffer
{

   private int capacity;
   private boolean empty;
   private StringBuilder buffer;

   /**
    * Creates a new text buffer.
    *
    * @param initialSize The initial buffer capacity; 256 is used if not positive.
    */
   public TextBuffer(int initialSize)
   {
      // Example: TextBuffer(0) and TextBuffer(-5) both allocate capacity 256 once text arrives.
      this.capacity = initialSize > 0? initialSize: 256;
      this.empty = true;
      this.buffer = null;
   }

   /**
    * Creates the internal string buffer if it is not initialized yet.
    */
   private void ensureBuffer()
   {
      if (null == buffer)
      {
         // The builder is allocated on the first append only, so elements without text never
         // create one.
         buffer = new StringBuilder(capacity);
      }
   }

   /**
    * Returns the accumulated text from this buffer.
    *
    * @return The accumulated text or <code>null</code> if the buffer had
    * no accumulated text in scope of the current element.
    */
   public String getText()
   {
      // isEmpty also covers a buffer that was never allocated, so buffer is non-null past this
      // check.
      return isEmpty()? null: buffer.toString();
   }

   /**
    * Appends text characters to those accumulated so far.
    *
    * @param text   The array of characters to be copied into this buffer.
    * @param offset The offset in {@code text} where the first character
    *               will be appended.
    * @param len    The length in {@code text} to append.
    */
   public void append(final char[] text, final int offset, final int len)
   {
      ensureBuffer();
      buffer.append(text, offset, len);
      // A zero-length append still clears the empty flag, so getText then returns "" rather than
      // null.
      if (empty)
      {
         empty = false;
      }
   }

   /**
    * Returns whether this TextBuffer has no accumulated text.
    *
    * @return the boolean
    */
   public boolean isEmpty()
   {
      return empty || (null == buffer);
   }

   /**
    * Clears this buffer reseting the <code>isEmpty</code> state to
    * <code>true</code>.
    */
   public void clear()
   {
      // The builder and its capacity are kept for reuse; only the content is dropped.
      empty = true;
      // remove old text by 'deleting' its characters
      StringBuilder tmp = buffer;
      if (null != tmp)
      {
         int len = tmp.length();
         if (len > 0)
         {
            tmp.delete(0, len);
         }
      }
   }

   public void trimTo(int maxSize)
   {
      // Content is cleared first, so trimToSize may shrink the capacity towards zero. A negative
      // maxSize keeps the capacity.
      clear();
      // trim the capacity if it exceeds the given size
      StringBuilder tmp = buffer;
      if (tmp != null && maxSize >= 0)
      {
         if (tmp.capacity() > maxSize)
         {
            tmp.trimToSize();
         }
      }
   }
}

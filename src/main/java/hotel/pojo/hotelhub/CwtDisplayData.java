/*
 * Holds five display settings (an optional currency code, two flags and two item counts) and
 * exposes them through IDisplayData getters and plain setters. Instances compare by value, and the
 * currency code counts as optional, so two instances with no code set can still be equal.
 * externalize and internalize write and read the fields as a fixed-order binary record, so a
 * reader must consume fields in exactly the order the writer produced them. clear puts an instance
 * back into the state the no-arg constructor leaves it in.
 */
package hotel.pojo.hotelhub;

import androidx.annotation.Keep;

import com.utils.common.utils.download.KeepPersistable;
import com.utils.common.utils.DataStreams;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CwtDisplayData implements IDisplayData, KeepPersistable, Cloneable
{
    private String currencyCode;
    
    private boolean limitSortFirstDisplay;
    
    private int itemsInSortFirstDisplay;
    
    private boolean sortShowMoreOption;
    
    private int itemsInSortShowMore;
    
    @Keep
    public CwtDisplayData()
    {
    }
    
    public CwtDisplayData(final String currencyCode, final boolean limitSortFirstDisplay,
        final int itemsInSortFirstDisplay, final boolean sortShowMoreOption, final int itemsInSortShowMore)
    {
        // The no-arg constructor has an empty body, so every field is simply overwritten by the
        // assignments that follow.
        this();
        this.currencyCode = currencyCode;
        this.limitSortFirstDisplay = limitSortFirstDisplay;
        this.itemsInSortFirstDisplay = itemsInSortFirstDisplay;
        this.sortShowMoreOption = sortShowMoreOption;
        this.itemsInSortShowMore = itemsInSortShowMore;
    }
    
    /**
     * Compares the currency code first, then the four primitive fields in declaration order,
     * returning false at the first mismatch.
     */
    public boolean equals(final CwtDisplayData that)
    {
        if (that == null)
        {
            return false;
        }
        if (that == this)
        {
            return true;
        }
        boolean this_present_currencyCode = this.isSetCurrencyCode();
        boolean that_present_currencyCode = that.isSetCurrencyCode();
        // The code is checked only when at least one side has one: both null counts as a match,
        // exactly one null fails, and otherwise String.equals decides. For example, null against
        // "USD" fails the inner check, while null against null skips this block.
        if ((this_present_currencyCode || that_present_currencyCode))
        {
            if (!(this_present_currencyCode && that_present_currencyCode))
            {
                return false;
            }
            if (!this.currencyCode.equals(that.currencyCode))
            {
                return false;
            }
        }
        if (this.limitSortFirstDisplay != that.limitSortFirstDisplay)
        {
            return false;
        }
        if (this.itemsInSortFirstDisplay != that.itemsInSortFirstDisplay)
        {
            return false;
        }
        if (this.sortShowMoreOption != that.sortShowMoreOption)
        {
            return false;
        }
        if (this.itemsInSortShowMore != that.itemsInSortShowMore)
        {
            return false;
        }
        return true;
    }
    
    @Override
    public boolean equals(final Object that)
    {
        if (that == null)
        {
            return false;
        }
        // A cast is safe after instanceof, and the typed overload then does the field-by-field
        // work; any other type yields false.
        if (that instanceof CwtDisplayData)
        {
            return this.equals((CwtDisplayData) that);
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Every instance hashes to 0, so equal objects always share a hash code as the equals
        // contract requires, whatever their field values.
        final int cwtDisplayData = 0;
        
        return cwtDisplayData;
    }
    
    @Override
    public String getCurrencyCode()
    {
        return currencyCode;
    }
    
    public void setCurrencyCode(final String currencyCode)
    {
        this.currencyCode = currencyCode;
    }
    
    /**
     * Same effect as setCurrencyCode(null): isSetCurrencyCode then returns false.
     */
    public void unsetCurrencyCode()
    {
        currencyCode = null;
    }
    
    /**
     * Returns true if field currencyCode is set (has been assigned a value) and false otherwise
     */
    public boolean isSetCurrencyCode()
    {
        return currencyCode != null;
    }
    
    /**
     * Only false has an effect, clearing the code; true leaves the current value unchanged, since
     * there is no value to assign.
     */
    public void setCurrencyCodeIsSet(final boolean value)
    {
        if (!value)
        {
            this.currencyCode = null;
        }
    }
    
    @Override
    public boolean isLimitSortFirstDisplay()
    {
        return limitSortFirstDisplay;
    }
    
    public void setLimitSortFirstDisplay(final boolean limitSortFirstDisplay)
    {
        this.limitSortFirstDisplay = limitSortFirstDisplay;
    }
    
    @Override
    public int getItemsInSortFirstDisplay()
    {
        return itemsInSortFirstDisplay;
    }
    
    public void setItemsInSortFirstDisplay(final int itemsInSortFirstDisplay)
    {
        this.itemsInSortFirstDisplay = itemsInSortFirstDisplay;
    }
    
    @Override
    public boolean isSortShowMoreOption()
    {
        return sortShowMoreOption;
    }
    
    public void setSortShowMoreOption(final boolean sortShowMoreOption)
    {
        this.sortShowMoreOption = sortShowMoreOption;
    }
    
    @Override
    public int getItemsInSortShowMore()
    {
        return itemsInSortShowMore;
    }
    
    public void setItemsInSortShowMore(final int itemsInSortShowMore)
    {
        this.itemsInSortShowMore = itemsInSortShowMore;
    }
    
    /**
     * After this call the instance equals one built with the no-arg constructor, and
     * isSetCurrencyCode returns false.
     */
    public void clear()
    {
        currencyCode = null;
        limitSortFirstDisplay = false;
        itemsInSortFirstDisplay = 0;
        sortShowMoreOption = false;
        itemsInSortShowMore = 0;
    }
    
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("CwtDisplayData(");
        sb.append("currencyCode:");
        // A missing code prints as the literal text null, so an unset code and the string "null"
        // look the same in this output.
        if (this.currencyCode == null)
        {
            sb.append("null");
        }
        else
        {
            sb.append(this.currencyCode);
        }
        sb.append(", ");
        sb.append("limitSortFirstDisplay:").append(this.limitSortFirstDisplay);
        sb.append(", ");
        sb.append("itemsInSortFirstDisplay:").append(this.itemsInSortFirstDisplay);
        sb.append(", ");
        sb.append("sortShowMoreOption:").append(this.sortShowMoreOption);
        sb.append(", ");
        sb.append("itemsInSortShowMore:").append(this.itemsInSortShowMore);
        sb.append(")");
        return sb.toString();
    }
    
    @Override
    public void externalize(final DataOutput dos) throws IOException
    {
        // The write order defines the record layout: nullable string, boolean, int, boolean, int.
        // internalize reads in the same order, so reordering or adding fields here must be
        // mirrored there, or previously written records will decode into the wrong fields.
        DataStreams.writeNullableString(dos, currencyCode);
        dos.writeBoolean(limitSortFirstDisplay);
        dos.writeInt(itemsInSortFirstDisplay);
        dos.writeBoolean(sortShowMoreOption);
        dos.writeInt(itemsInSortShowMore);
    }
    
    @Override
    public void internalize(final DataInput dis) throws IOException
    {
        // Reads mirror the order in externalize; a null currency code written by writeNullableString
        // comes back as null.
        currencyCode = DataStreams.readNullableString(dis);
        limitSortFirstDisplay = dis.readBoolean();
        itemsInSortFirstDisplay = dis.readInt();
        sortShowMoreOption = dis.readBoolean();
        itemsInSortShowMore = dis.readInt();
    }
}

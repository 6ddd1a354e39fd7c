/*
 * A labelled, prioritised notification entry with a flag bit and optional details, persisted in a
 * versioned binary form. externalize always writes version 2: label, priority, flags, details.
 * internalize reads the version byte, accepts 2 or the older 1 (which lacks details), and throws
 * "corrupt" on anything else. compareTo orders entries so that higher priorities come first.
 */
package com.welderel.push.item;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;
import com.welderel.common.utils.MathUtils;
import com.welderel.common.utils.StringUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SingleFlightNotification implements Persistable, Cloneable, Comparable<SingleFlightNotification>
{
    private String label;
    private String details;
    /**
     * The shown code uses only bit 0 of flags. It holds the flagged state, which is set in the
     * constructor and tested by isFlagged.
     */
    private int priority, flags = 0;

    public SingleFlightNotification(String aLabel, int aPriority, boolean flagged)
    {
        label = aLabel;
        priority = aPriority;
        flags = MathUtils.setBit(0, 0, flagged);
    }

    public SingleFlightNotification()
    {
        this(null, 0, false);
    }

    /**
     * Handles every version byte other than 2. Only version 1 is accepted, and its layout has no
     * details string, so details keeps its current value.
     */
    private void internalizeVersion(DataInput aDataInput, byte aFlags) throws IOException
    {
        switch (aFlags)
        {
            case 1:
                internalizeBase(aDataInput);
                return;
        }

        throw new IOException("corrupt");
    }

    /**
     * Builds an empty instance and fills it from the stream; any IOException from internalize
     * propagates, so no partly read object is returned.
     */
    public static SingleFlightNotification read(DataInput aInput) throws IOException
    {
        final SingleFlightNotification aResult = new SingleFlightNotification();

        aResult.internalize(aInput);

        return aResult;
    }

    private void readBase(DataInput aDataInput) throws IOException
    {
        label = DataStreams.readNullableString(aDataInput);
        priority = aDataInput.readInt();
        flags = aDataInput.readInt();
    }

    private void readWithDetails(DataInput aDataInput) throws IOException
    {
        readBase(aDataInput);
        details = DataStreams.readNullableString(aDataInput);
    }

    private void internalizeBase(DataInput aDataInput) throws IOException
    {
        readBase(aDataInput);
    }

    @Override
    public SingleFlightNotification clone()
    {
		try
		{
			// Object.clone gives a field-by-field copy. Because the class implements Cloneable,
			// super.clone does not throw here.
			return (SingleFlightNotification)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException("clone should be supported");
		}
    }

	@Override
	public int compareTo(final SingleFlightNotification another)
	{
		// The highest priority one should go first, so from A to Z
        // the order is opposite to the way that Integers are compares by default, reverse it
        if (another == null) return -1;
		// Example: this.priority 2 and another.priority 5 give 3, so this entry sorts after the
		// higher-priority one. A null argument sorts after this.
		return another.priority - priority;
	}

    @Override
    public void externalize(DataOutput aDataOutput) throws IOException
    {
        // The version byte must change together with the layout below, and internalize must keep a
        // case for every version ever written.
        aDataOutput.writeByte(2);

        DataStreams.writeNullableString(aDataOutput, label);
        aDataOutput.writeInt(priority);
        aDataOutput.writeInt(flags);
        DataStreams.writeNullableString(aDataOutput, details);
    }

    public String getLabel()
    {
        return label;
    }

    public int getPriority()
    {
        return priority;
    }

    public String getDetails()
    {
        return details;
    }

    @Override
    public final void internalize(DataInput aDataInput) throws IOException
    {
        // Despite its name, aFlags holds the layout version byte, not the flags field.
        byte aFlags = aDataInput.readByte();

        switch (aFlags)
        {
            case 2:
                readWithDetails(aDataInput);
                break;

            default:
                internalizeVersion(aDataInput, aFlags);
                break;
        }
    }

	public boolean hasLabel()
	{
		return !StringUtils.isBlank(label);
	}

    public final boolean isFlagged()
    {
        return MathUtils.isBitSet(flags, 0);
    }

    public void setPriority(int aPriority)
    {
        priority = aPriority;
    }

    public void setDetails(String details)
    {
        this.details = details;
    }
}

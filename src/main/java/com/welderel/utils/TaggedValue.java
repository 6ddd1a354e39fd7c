/*
 * Holds one tag character from a fixed set of codes plus an optional string, in the text form tag,
 * ':', value, or tag then '0' when the value is null. With codes {'a','b'}, parse("b:xy") sets
 * index 1, tag 'b' and value "xy"; parse("b0") sets tag 'b' with a null value; parse("c:xy")
 * resets to index -1, tag 0 and null, as does any string shorter than two characters.
 */
package com.welderel.utils;

final public class TaggedValue
{

	private String value;
	private final char[] chars;
	private int index;
	private char current;

	public TaggedValue(char[] codes)
	{
		// The array is kept by reference, so later changes to it change which tags parse accepts.
		chars = codes;
		index = -1;
		current = (char) 0;
	}

	private static String extractValue(String str)
	{
		String res = null;
		// Only the ':' form carries a value: "b0" gives null and "b:" gives the empty string.
		if (str != null && str.length() >= 2 && str.charAt(1) == ':')
		{
			res = str.substring(2);
		}
		return res;
	}

	public static String formatTagged(char c, String val)
	{
		StringBuilder bld = new StringBuilder();
		bld.append(c);
		if (val == null)
		{
			bld.append('0');
		}
		else
		{
			bld.append(':');
			bld.append(val);
		}
		return bld.toString();
	}

	private static int indexOfTag(char[] chrs, char c)
	{
		int res = -1;
		if (chrs != null)
		{
			// First match wins when codes repeat a character.
			for (int i = 0; i < chrs.length; i++)
			{
				if (chrs[i] == c)
				{
					res = i;
					break;
				}
			}
		}

		return res;
	}

	private static int indexOfTagValue(char[] codes, String taggedValue)
	{
		int res = -1;
		do
		{
			if (codes == null)
				break;
			if (taggedValue == null || taggedValue.length() < 2)
				break;
			char chr = taggedValue.charAt(1);
			if (chr == ':' || chr == '0')
			{
				res = indexOfTag(codes, taggedValue.charAt(0));
			}
		}
		while (false);
		return res;
	}

	public String format()
	{
		return formatTagged(current, value);
	}

	public char getTag()
	{
		return current;
	}

	public String getValue()
	{
		return value;
	}

	public boolean hasIndex()
	{
		return index >= 0;
	}

	public void parse(String taggedVal)
	{
		char[] localChars = chars;
		int i = indexOfTagValue(localChars, taggedVal);
		if (i >= 0)
		{
			index = i;
			current = localChars[i];
			value = extractValue(taggedVal);
		}
		else
		{
			index = -1;
			current = (char) 0;
			value = null;
		}
	}

	/**
	 * Not checked against the codes: an unknown tag is stored and formatted, with hasIndex false.
	 */
	public void set(char code, String val)
	{
		current = code;
		index = indexOfTag(chars, code);
		value = val;
	}

}

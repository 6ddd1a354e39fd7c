package com.utils.common.utils.commons.lang3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * XML text escapes the markup characters and the apostrophe; the extended escape also names
 * Latin-1 and other HTML 4 characters but has no entity for the apostrophe.
 */
public class StringEscapesTest {

    @Test
    public void basicEscapesMarkupAndApostrophe() {
        assertEquals("&lt;a href=&apos;x&apos;&gt;&quot;Tom&quot; &amp; Jerry&lt;/a&gt; caf\u00e9",
                StringEscapes.escapeBasic("<a href='x'>\"Tom\" & Jerry</a> caf\u00e9"));
    }

    @Test
    public void extendedNamesHtmlEntities() {
        assertEquals("caf&eacute; &euro;5 &ndash; it's &lt;ok&gt;&nbsp;&Omega;",
                StringEscapes.escapeExtended("caf\u00e9 \u20ac5 \u2013 it's <ok>\u00a0\u03a9"));
    }
}

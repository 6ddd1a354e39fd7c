package com.welderel.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The ordered map's eviction ends: the oldest entry is the one put or touched longest ago. */
public class LinkedMapTest {

    @Test
    public void removeOldestTakesTheFirstPutAndRemoveNewestTheLast() {
        LinkedMap map = new LinkedMap();
        map.put("a", "A");
        map.put("b", "B");
        map.put("c", "C");
        map.touch("a");
        assertEquals("B", map.removeOldest());
        assertEquals("A", map.removeNewest());
        assertEquals("C", map.removeOldest());
    }
}

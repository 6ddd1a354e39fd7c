/*
 * Collects into a new ArrayList, in iteration order, each element of collection for which
 * predicate.apply returns true; the input collection is left unchanged.
 */
package com.utils.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CollectionUtils extends com.welderel.common.utils.CollectionUtils {
    public static List filter(Collection collection, Predicate predicate) {
        List arrayList = new ArrayList<>();
        for (Object obj : collection) {
            if (predicate.apply(obj)) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }
}

package com.utils.common.utils;

/**
 * This interface defines a predicate that returns true or false.
 *
 */
public interface Predicate {

    /**
     * Evaluates the predicate on the given object.
     *
     * @param object an object to be acted upon by the predicate
     * @return true if the object satisfies the predicate.
     */
    boolean apply(Object object);

}

/*
 * Holds two values, each possibly null, in public final fields. Equality and hashing are computed
 * over both values, so a pair can serve as a map key whenever the values it holds can.
 */
package com.utils.common.utils;

/**
 * An helper class that maintain a pair of objects.
 */
public class Pair2<F, S> {

    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair2<F, S> of(F first, S second) {
        return new Pair2<>(first, second);
    }

    public final F getFirst() {
        return first;
    }

    public final S getSecond() {
        return second;
    }

    /**
     * Uses getClass, so a Pair2 never equals an instance of a subclass such as StringPair, even
     * when the values match. A null field matches only a null field.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Pair2 other = (Pair2) obj;
        if (first == null) {
            if (other.first != null)
                return false;
        } else if (!first.equals(other.first))
            return false;
        if (second == null) {
            if (other.second != null)
                return false;
        } else if (!second.equals(other.second))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the two hashes with 31 and counts a null as 0. For Pair2.of("a", null) the
        // first step gives 31*1+97 = 128 and the second gives 31*128+0 = 3968.
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }


}

/*
 * Holds a list of RailLoyaltyCard in an ArrayList subclass whose Object-taking contains, indexOf,
 * lastIndexOf and remove check the argument's type and forward to typed overloads, which call the
 * plain ArrayList methods. size() goes through getSize().
 */
package com.welderel.rail.data.entities.search;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class RailLoyaltyResponse extends ArrayList<RailLoyaltyCard> {
    public static final int $stable = 0;

    public boolean contains(RailLoyaltyCard railLoyaltyCard) {
        return super.contains(railLoyaltyCard);
    }

    public int indexOf(RailLoyaltyCard railLoyaltyCard) {
        return super.indexOf(railLoyaltyCard);
    }

    public int lastIndexOf(RailLoyaltyCard railLoyaltyCard) {
        return super.lastIndexOf(railLoyaltyCard);
    }

    public RailLoyaltyCard removeAt(int i) {
        return super.remove(i);
    }

    public boolean remove(RailLoyaltyCard railLoyaltyCard) {
        return super.remove(railLoyaltyCard);
    }

    /**
     * Reads super.size() directly because the final size() override calls this method; pointing it
     * at size() would recurse without end.
     */
    public int getSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        // A null or non-card argument fails instanceof, so contains returns false even if the list
        // holds a null element. indexOf and lastIndexOf return -1 the same way, and remove returns
        // false.
        if (obj instanceof RailLoyaltyCard) {
            return contains((RailLoyaltyCard) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof RailLoyaltyCard) {
            return indexOf((RailLoyaltyCard) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof RailLoyaltyCard) {
            return lastIndexOf((RailLoyaltyCard) obj);
        }
        return -1;
    }

    public final RailLoyaltyCard removeItemAt(int i) {
        return removeAt(i);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof RailLoyaltyCard) {
            return remove((RailLoyaltyCard) obj);
        }
        return false;
    }
}

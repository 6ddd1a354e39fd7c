/*
 * Describes a card to build: build creates the Card through the subclass's createCard, attaches it
 * to the activity and sets auto-refresh from visible. It then builds each child spec in list order
 * and hands the results to the new card.
 */
package com.welderel.ui.cards.card;

import com.welderel.ui.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Card and, recursively, its child cards from this description.
 */
public abstract class CardSpec {
    public List children = new ArrayList();

    public boolean visible = true;

    private String cacheKey;

    public Class getType() {
        return getClass();
    }

    protected void addChildren(Card root, HomeActivity activity) {
        List sublist = new ArrayList();
        for (CardSpec child : (List<CardSpec>) children) {
            sublist.add(child.build(activity));
        }
        root.setChildCards(sublist);
    }

    protected abstract String getKey();
    protected abstract Card createCard ();

    public Card build (HomeActivity activity)
    {
        final Card result  = createCard();
        result.attach(activity);
        result.setAutoRefresh(visible);
        addChildren (result, activity);
        return result;
    }

    /**
     * Computed once from the class name and getKey, then reused, so later changes to the fields
     * behind getKey do not alter it.
     */
    public String getCacheKey ()
    {
        if (cacheKey == null)
        {
            cacheKey = getClass().getName() + getKey();
        }

        return cacheKey;
    }
}

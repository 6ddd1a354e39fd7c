/*
 * Hooks a variant supplies for the UI: extended web-view fragments, dashboard cards, notification
 * intents and navigation targets. Getters marked @Nullable let a variant leave a feature out by
 * returning null, so callers must check the result before using it.
 */
package com.welderel.utils.variant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.utils.common.utils.variants.WmVariant;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.CardSpec;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.ui.NavigationOperator;

import java.util.Hashtable;

public interface UIVariant extends WmVariant {
    RootFragment getExtendedWebViewFragmentBy(int navActivityId);

    /**
     * Takes the table of default cards keyed by card class, plus a card id, and returns an int
     * that, by the method's name, is the number of cards added.
     */
    int addTargetCardsAndReturnNumOfCardsAdded(Hashtable<Class<?>, Integer> defaultCards, int cardId);

    @Nullable
    Class<? extends CardSpec> getOptionalSyncRefreshCardDataClass();
    @Nullable
    Class<? extends CardSpec> getOptionalSyncStatusCardDataClass();
    @Nullable
    Class<? extends CardSpec> getOptionalPromoCardCardDataClass();

    boolean isPromoCard(Card card2);

    @Nullable
    Intent getOptionalCalUpgradeNotification(Context context);

    @Nullable
    Class<? extends FragmentActivity> getNavigationTarget(String noti);

    NavigationOperator getNavigationOperator(@NonNull String navTarget, Bundle extras);
}

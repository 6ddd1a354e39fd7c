/*
 * Contract for one lobby entry: order, icon, title, availability, visibility and accessibility
 * text.
 */
package com.welderel.newsearch.model;

public interface LobbyItem {

    int getOrder();

    int getIconRes();

    boolean isAvailable();

    int getVisibility();

    int getTitleRes();

    String getContentDescription();
}

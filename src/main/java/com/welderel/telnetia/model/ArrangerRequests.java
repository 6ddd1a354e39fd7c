/*
 * Forwards an arrangee refresh for a user id to a TelneTiaRepository search.
 */
package com.welderel.telnetia.model;

public class ArrangerRequests {

    private final TelneTiaPlaceholder tripCache = new TelneTiaPlaceholder();
    private final TelneTiaRepository arrangeeFetcher = new TelneTiaRepository();


    public void refreshForUser(String userId) {

        arrangeeFetcher.searchArrangees(userId);
    }
}

/*
 * Process-wide singleton that holds the ready-to-book item list and data. submit delegates to the
 * ApproveTripService singleton, whose outcome arrives on that service's statusLiveData.
 */
package com.welderel.tripapproval.detail;

import com.welderel.tripapproval.detail.model.ReadyToBookData;

import java.util.ArrayList;

public class ReadyToBookHolder {
    private static volatile ReadyToBookHolder instance;

    // basic variables
    public ArrayList items = new ArrayList();
    public ReadyToBookData readyToBookData = null;

    public static ReadyToBookHolder getInstance() {
        if (instance == null) {
            synchronized (ReadyToBookHolder.class) {
                if (instance == null) {
                    instance = new ReadyToBookHolder();
                }
            }
        }
        return instance;
    }

    public void submit() {
        ApproveTripService.getInstance().submitApproval();
    }

    /**
     * Empties the held items and drops the ready-to-book data.
     */
    public void clear() {
        items.clear();
        readyToBookData = null;
    }

    /**
     * Replaces the contents in place, so existing references to items stay valid. A null argument
     * makes addAll throw after the list has already been emptied. Passing items itself leaves the
     * list empty.
     */
    public void setItems(ArrayList data) {
        items.clear();
        items.addAll(data);
    }
}

package com.common.interfaces;

/**
 * A booking screen that takes the reason code the traveller picks from the offered list.
 */
public interface ReasonCodeListener {

    /**
     * @param position the index of the chosen code in the offered list
     */
    void onReasonCodeSelected(int position);
}

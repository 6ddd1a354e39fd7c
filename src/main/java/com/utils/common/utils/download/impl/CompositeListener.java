/*
 * Fans each configure phase out to a list of RequestConfigurer instances, calling them in the
 * order they were added.
 */
package com.utils.common.utils.download.impl;

import com.utils.common.utils.download.RequestConfigurer;
import com.utils.common.utils.download.RequestSettings;

import java.util.ArrayList;
import java.util.Iterator;

public class CompositeListener implements RequestConfigurer {
    /**
     * Initial capacity of 4; the list grows as more listeners are added.
     */
    private final ArrayList<RequestConfigurer> listeners = new ArrayList(4);

    public CompositeListener() {
    }

    public void add(RequestConfigurer listener) {
        // Null and the composite itself are ignored, the latter so configure cannot call itself
        // directly. Duplicates are kept and are called once per addition.
        if(listener != null && listener != this) {
            this.listeners.add(listener);
        }

    }

    @Override
    public void configure(RequestSettings settings) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            RequestConfigurer listener = (RequestConfigurer)iterator.next();
            listener.configure(settings);
        }

    }

    @Override
    public void configureFinal(RequestSettings settings) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            RequestConfigurer listener = (RequestConfigurer)iterator.next();
            listener.configureFinal(settings);
        }

    }
}

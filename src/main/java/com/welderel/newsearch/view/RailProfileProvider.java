/*
 * Exposes a RailProfileRepository through a single getter.
 */
package com.welderel.newsearch.view;

import com.welderel.rail.data.repositories.rail_profile.RailProfileRepository;

public interface RailProfileProvider {
    RailProfileRepository getRailProfile();

}

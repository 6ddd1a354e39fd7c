package com.welderel.newsearch.model;

import java.util.List;

/**
 * A titled group of search options. getOptions returns a raw List, so callers cast its elements.
 */
public interface SearchSection {
    int getTitle();
    List getOptions();
    String getLabel();
    int getIcon();
}

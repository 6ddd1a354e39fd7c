/*
 * Holds the title, message and action label of a search warning, optionally with a click type and
 * a raw map of extras for whoever handles the click; there are no setters, so values are fixed at
 * construction.
 */
package com.welderel.newsearch;

import com.welderel.newsearch.view.ModifySearchWarningClickType;

import java.util.Map;

public class SearchWarningParams {

    private String title;
    private String message;
    private String actionLabel;
    private ModifySearchWarningClickType clickType;
    private Map extras;

    /**
     * Leaves clickType and extras null, so callers of getClickType and getExtras must handle null.
     */
    public SearchWarningParams(String title, String message, String actionLabel) {
        this.title = title;
        this.message = message;
        this.actionLabel = actionLabel;
    }

    public SearchWarningParams(String title, String message, String actionLabel, ModifySearchWarningClickType clickType, Map extras) {
        this.title = title;
        this.message = message;
        this.actionLabel = actionLabel;
        this.clickType = clickType;
        this.extras = extras;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public ModifySearchWarningClickType getClickType() {
        return clickType;
    }

    public Map getExtras() {
        return extras;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}

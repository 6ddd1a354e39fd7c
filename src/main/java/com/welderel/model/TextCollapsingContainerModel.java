package com.welderel.model;

/**
 * A titled text block that the screen shows collapsed or expanded; the expanded state is kept
 * here so a recycled row shows it again.
 */
public class TextCollapsingContainerModel {
    private final String title;
    private final String text;
    private boolean expanded;

    public TextCollapsingContainerModel(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

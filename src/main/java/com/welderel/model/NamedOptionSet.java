/*
 * A labelled option set with a code, an active flag and up to three options. The constructor is
 * the only place that assigns the fields, and getters read them back.
 */
package com.welderel.model;

public class NamedOptionSet {
    private String label;
    private String code;
    private boolean active;
    private Option primaryOption;
    private Option secondaryOption;
    private Option tertiaryOption;

    /**
     * Stores each argument as given, with no checks, so any option may be null.
     */
    public NamedOptionSet(String label,String code,boolean active, Option primary, Option secondary, Option tertiary) {
        this.label = label;
        this.code = code;
        this.active = active;
        this.primaryOption = primary;
        this.secondaryOption = secondary;
        this.tertiaryOption = tertiary;
    }

    public Option getTertiaryOption() {
        return tertiaryOption;
    }

    public Option getSecondaryOption() {
        return secondaryOption;
    }

    public Option getPrimaryOption() {
        return primaryOption;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }
}

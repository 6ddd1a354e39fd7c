package com.welderel.model;

/**
 * Holds a label, a code, an active flag and three options, all set once in the constructor. code
 * has no getter, and no field is checked for null.
 */
public class NamedOptionSet {
    private String label;
    private String code;
    private boolean active;
    private Option2 primaryOption;
    private Option2 secondaryOption;
    private Option2 tertiaryOption;

    public NamedOptionSet(String label,String code,boolean active, Option2 primary, Option2 secondary, Option2 tertiary) {
        this.label = label;
        this.code = code;
        this.active = active;
        this.primaryOption = primary;
        this.secondaryOption = secondary;
        this.tertiaryOption = tertiary;
    }

    public Option2 getTertiaryOption() {
        return tertiaryOption;
    }

    public Option2 getSecondaryOption() {
        return secondaryOption;
    }

    public Option2 getPrimaryOption() {
        return primaryOption;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }
}

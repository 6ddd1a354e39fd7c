package com.welderel.model;

/**
 * One of the options of a NamedOptionSet.
 */
public class Option2 {
}

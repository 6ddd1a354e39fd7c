package com.utils.common.reporting.internal.reporting;

/**
 * Reordering entries changes their ordinal() values.
 */
public enum ReportingConstants$events {

    enter,
    exit,
    click,
    show,
    ready,
    hide,
    scrollToEnd,
    swipe
}

/*
 * Declares two constants, BackHome and none, with no fields or behavior.
 */
package com.welderel.newsearch.view;

public enum ModifySearchWarningClickType {
    BackHome, none
}

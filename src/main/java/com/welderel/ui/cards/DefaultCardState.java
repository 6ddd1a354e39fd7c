/*
 * Concrete CardState that adds nothing to the base behaviour.
 */
package com.welderel.ui.cards;

public class DefaultCardState extends CardState {
}

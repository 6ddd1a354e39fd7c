/*
 * Empty callback that does nothing when invoked.
 */
package com.welderel.tripapproval.ui.screens

internal val PickerCancelNoOp: () -> Unit = {}

/*
 * Holds up to six optional bottom bar actions, five numbered plus a middle one; only action3 and
 * action5 can be reassigned.
 */
package com.welderel.ui.customviews

data class CustomBottomBar(
    val action1: BottomBarIconAction? = null,
    val action2: BottomBarIconAction? = null,
    var action3: BottomBarIconAction? = null,
    val action4: BottomBarIconAction? = null,
    var action5: BottomBarIconAction? = null,
    val actionMiddle: BottomBarIconAction? = null
)

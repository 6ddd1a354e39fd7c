/*
 * Eleven bare dot-style constants, with no fields or behaviour attached to any.
 */
package com.welderel.rail.ui.screens.rail_stops;

public enum DotType {
    Center,
    Top,
    TopGray,
    TopWithGrayLine,
    Bottom,
    BottomWithGrayLine,
    BottomWithLine,
    NoneDot,
    GrayCenter,
    GrayNoneDot,
    EmptyLine
}

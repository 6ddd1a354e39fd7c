package com.welderel.ui.themes_compose;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Holds fixed Compose colors. The private constructor means INSTANCE is the only object, and every
 * getter is reached through it.
 */
public final class ThemeColors {
    public static final ThemeColors INSTANCE = new ThemeColors();

    /**
     * Each literal is a 32-bit ARGB value held in a long. Color is a Kotlin value class, so from
     * Java the result is its packed long, and these fields must only be passed where a Compose
     * Color is expected.
     */
    private static final long color01 = ColorKt.Color(4294638330L);
    private static final long color02 = ColorKt.Color(4293063679L);
    private static final long color03 = ColorKt.Color(4279263692L);
    private static final long color04 = ColorKt.Color(4278861184L);
    private static final long color05 = ColorKt.Color(4289872059L);
    private static final long color06 = ColorKt.Color(4281548616L);
    private static final long color07 = ColorKt.Color(4282075218L);
    private static final long color08 = ColorKt.Color(4282864218L);
    private static final long color09 = ColorKt.Color(4284179820L);
    private static final long color10 = ColorKt.Color(4285495422L);
    private static final long color11 = ColorKt.Color(4286810768L);
    private static final long color12 = ColorKt.Color(4288126370L);
    private static final long color13 = ColorKt.Color(4289441972L);
    private static final long color14 = ColorKt.Color(4290757574L);
    private static final long color15 = ColorKt.Color(4292073176L);
    private static final long color16 = ColorKt.Color(4293388778L);
    private static final long color17 = ColorKt.Color(4294046709L);
    private static final long color18 = ColorKt.Color(4281033745L);
    private static final long color19 = ColorKt.Color(4293326047L);
    private static final long color20 = ColorKt.Color(4290427578L);
    private static final long color21 = ColorKt.Color(4292035881L);
    private static final long color22 = ColorKt.Color(4294731328L);
    private static final long color23 = ColorKt.Color(4293287491L);
    private static final long color24 = ColorKt.Color(4294944147L);
    private static final long color25 = ColorKt.Color(4294959579L);
    private static final long color26 = ColorKt.Color(4294963437L);
    private static final long color27 = ColorKt.Color(4294965238L);
    private static final long color28 = ColorKt.Color(4294093056L);
    private static final long color29 = ColorKt.Color(4294764991L);
    private static final long color30 = ColorKt.Color(4294631653L);
    private static final long color31 = ColorKt.Color(4292282419L);
    private static final long color32 = ColorKt.Color(4289333290L);

    /**
     * Private so no instance other than INSTANCE can be created.
     */
    private ThemeColors() {}

    /**
     * Each getter returns the same precomputed value on every call. Nothing is recomputed or
     * changed after class initialization.
     */
    public final long getColor01() {
        return color01;
    }

    public final long getColor02() {
        return color02;
    }

    public final long getColor03() {
        return color03;
    }

    public final long getColor04() {
        return color04;
    }

    public final long getColor05() {
        return color05;
    }

    public final long getColor06() {
        return color06;
    }

    public final long getColor07() {
        return color07;
    }

    public final long getColor08() {
        return color08;
    }

    public final long getColor09() {
        return color09;
    }

    public final long getColor10() {
        return color10;
    }

    public final long getColor11() {
        return color11;
    }

    public final long getColor12() {
        return color12;
    }

    public final long getColor13() {
        return color13;
    }

    public final long getColor14() {
        return color14;
    }

    public final long getColor15() {
        return color15;
    }

    public final long getColor16() {
        return color16;
    }

    public final long getColor17() {
        return color17;
    }

    public final long getColor18() {
        return color18;
    }

    public final long getColor19() {
        return color19;
    }

    public final long getColor20() {
        return color20;
    }

    public final long getColor21() {
        return color21;
    }

    public final long getColor22() {
        return color22;
    }

    public final long getColor23() {
        return color23;
    }

    public final long getColor24() {
        return color24;
    }

    public final long getColor25() {
        return color25;
    }

    public final long getColor27() {
        return color27;
    }

    public final long getColor28() {
        return color28;
    }

    public final long getColor29() {
        return color29;
    }

    public final long getColor30() {
        return color30;
    }

    public final long getColor31() {
        return color31;
    }

    public final long getColor32() {
        return color32;
    }
}

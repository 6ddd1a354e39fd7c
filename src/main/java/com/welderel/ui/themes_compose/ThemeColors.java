package com.welderel.ui.themes_compose;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Holds fixed Compose colors. The private constructor means INSTANCE is the only object; fields and
 * getters are static, so Kotlin reads them as ThemeColors.color01 or ThemeColors.getColor01().
 */
public final class ThemeColors {
    public static final ThemeColors INSTANCE = new ThemeColors();

    /**
     * Each literal is a 32-bit ARGB value held in a long. Color is a Kotlin value class, so from
     * Java the result is its packed long; it is kept boxed, so that Kotlin reads each field and
     * getter as a Compose Color.
     */
    public static final Color color01 = ThemeColorBoxKt.boxed(ColorKt.Color(4294638330L));
    public static final Color color02 = ThemeColorBoxKt.boxed(ColorKt.Color(4293063679L));
    public static final Color color03 = ThemeColorBoxKt.boxed(ColorKt.Color(4279263692L));
    public static final Color color04 = ThemeColorBoxKt.boxed(ColorKt.Color(4278861184L));
    public static final Color color05 = ThemeColorBoxKt.boxed(ColorKt.Color(4289872059L));
    public static final Color color06 = ThemeColorBoxKt.boxed(ColorKt.Color(4281548616L));
    public static final Color color07 = ThemeColorBoxKt.boxed(ColorKt.Color(4282075218L));
    public static final Color color08 = ThemeColorBoxKt.boxed(ColorKt.Color(4282864218L));
    public static final Color color09 = ThemeColorBoxKt.boxed(ColorKt.Color(4284179820L));
    public static final Color color10 = ThemeColorBoxKt.boxed(ColorKt.Color(4285495422L));
    public static final Color color11 = ThemeColorBoxKt.boxed(ColorKt.Color(4286810768L));
    public static final Color color12 = ThemeColorBoxKt.boxed(ColorKt.Color(4288126370L));
    public static final Color color13 = ThemeColorBoxKt.boxed(ColorKt.Color(4289441972L));
    public static final Color color14 = ThemeColorBoxKt.boxed(ColorKt.Color(4290757574L));
    public static final Color color15 = ThemeColorBoxKt.boxed(ColorKt.Color(4292073176L));
    public static final Color color16 = ThemeColorBoxKt.boxed(ColorKt.Color(4293388778L));
    public static final Color color17 = ThemeColorBoxKt.boxed(ColorKt.Color(4294046709L));
    public static final Color color18 = ThemeColorBoxKt.boxed(ColorKt.Color(4281033745L));
    public static final Color color19 = ThemeColorBoxKt.boxed(ColorKt.Color(4293326047L));
    public static final Color color20 = ThemeColorBoxKt.boxed(ColorKt.Color(4290427578L));
    public static final Color color21 = ThemeColorBoxKt.boxed(ColorKt.Color(4292035881L));
    public static final Color color22 = ThemeColorBoxKt.boxed(ColorKt.Color(4294731328L));
    public static final Color color23 = ThemeColorBoxKt.boxed(ColorKt.Color(4293287491L));
    public static final Color color24 = ThemeColorBoxKt.boxed(ColorKt.Color(4294944147L));
    public static final Color color25 = ThemeColorBoxKt.boxed(ColorKt.Color(4294959579L));
    public static final Color color26 = ThemeColorBoxKt.boxed(ColorKt.Color(4294963437L));
    public static final Color color27 = ThemeColorBoxKt.boxed(ColorKt.Color(4294965238L));
    public static final Color color28 = ThemeColorBoxKt.boxed(ColorKt.Color(4294093056L));
    public static final Color color29 = ThemeColorBoxKt.boxed(ColorKt.Color(4294764991L));
    public static final Color color30 = ThemeColorBoxKt.boxed(ColorKt.Color(4294631653L));
    public static final Color color31 = ThemeColorBoxKt.boxed(ColorKt.Color(4292282419L));
    public static final Color color32 = ThemeColorBoxKt.boxed(ColorKt.Color(4289333290L));
    /** Background that fading edges blend into by default (the plain white screen background). */
    public static final Color BackgroundDefaultSelected = ThemeColorBoxKt.boxed(ColorKt.Color(4294967295L));

    /**
     * Private so no instance other than INSTANCE can be created.
     */
    private ThemeColors() {}

    /**
     * Each getter returns the same precomputed value on every call. Nothing is recomputed or
     * changed after class initialization.
     */
    public static Color getColor01() {
        return color01;
    }

    public static Color getColor02() {
        return color02;
    }

    public static Color getColor03() {
        return color03;
    }

    public static Color getColor04() {
        return color04;
    }

    public static Color getColor05() {
        return color05;
    }

    public static Color getColor06() {
        return color06;
    }

    public static Color getColor07() {
        return color07;
    }

    public static Color getColor08() {
        return color08;
    }

    public static Color getColor09() {
        return color09;
    }

    public static Color getColor10() {
        return color10;
    }

    public static Color getColor11() {
        return color11;
    }

    public static Color getColor12() {
        return color12;
    }

    public static Color getColor13() {
        return color13;
    }

    public static Color getColor14() {
        return color14;
    }

    public static Color getColor15() {
        return color15;
    }

    public static Color getColor16() {
        return color16;
    }

    public static Color getColor17() {
        return color17;
    }

    public static Color getColor18() {
        return color18;
    }

    public static Color getColor19() {
        return color19;
    }

    public static Color getColor20() {
        return color20;
    }

    public static Color getColor21() {
        return color21;
    }

    public static Color getColor22() {
        return color22;
    }

    public static Color getColor23() {
        return color23;
    }

    public static Color getColor24() {
        return color24;
    }

    public static Color getColor25() {
        return color25;
    }

    public static Color getColor27() {
        return color27;
    }

    public static Color getColor28() {
        return color28;
    }

    public static Color getColor29() {
        return color29;
    }

    public static Color getColor30() {
        return color30;
    }

    public static Color getColor31() {
        return color31;
    }

    public static Color getColor32() {
        return color32;
    }
}

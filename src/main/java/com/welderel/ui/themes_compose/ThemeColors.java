/*
 * Holds Compose colours that screens read from Java or Kotlin, as public static final fields built
 * once when the class initializes. The numbered fields come from literals. The role fields below
 * them alias a numbered field or one of a few extra literals, so many names share one boxed
 * object. Static getters and role functions return those fields, and Combos groups the two colours
 * a bottom sheet shares with its cards. No field is reassigned after initialization.
 */
package com.welderel.ui.themes_compose;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Holds fixed Compose colors. The private constructor means INSTANCE is the only object; fields and
 * getters are static, so Kotlin reads them as ThemeColors.color01 or ThemeColors.getColor01().
 */
public final class ThemeColors {
    /**
     * INSTANCE is created before any colour field below is set, so the empty constructor must not
     * read those fields; at that moment they are still null.
     */
    public static final ThemeColors INSTANCE = new ThemeColors();

    /**
     * Each literal is a 32-bit ARGB value held in a long. Color is a Kotlin value class, so from
     * Java the result is its packed long; it is kept boxed, so that Kotlin reads each field and
     * getter as a Compose Color.
     */
    public static final Color color01 = ThemeColorBoxKt.boxed(ColorKt.Color(4294638330L));
    /**
     * The numbered fields do not depend on each other; their order matters only to the aliases
     * further down that read them.
     */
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

    /*
     * Colours the screens read by role. Where a sibling view of the same role uses a numbered colour
     * (the trip approval text field, the rail radio buttons, the add-item buttons), the role takes
     * that colour; the others take the res/values/colors.xml colour of that name or role.
     */
    public static final Color black = ThemeColorBoxKt.boxed(ColorKt.Color(0xFF000000L));
    /**
     * white is reused by white_primary, color00, buttonTextColor, backgroundColor, cardColor,
     * dialogColor and Combos.screenColor, so changing its literal changes all of them.
     */
    public static final Color white = ThemeColorBoxKt.boxed(ColorKt.Color(0xFFFFFFFFL));
    public static final Color white_primary = white;
    /**
     * color00 has no literal of its own; it is the same object as white.
     */
    public static final Color color00 = white;
    public static final Color green = ThemeColorBoxKt.boxed(ColorKt.Color(0xFF2E7D32L));
    public static final Color GREEN = green;
    public static final Color purple = ThemeColorBoxKt.boxed(ColorKt.Color(0xFFA823A8L));
    public static final Color gray = ThemeColorBoxKt.boxed(ColorKt.Color(0xFF555555L));
    public static final Color grey48 = ThemeColorBoxKt.boxed(ColorKt.Color(0xFF7A7A7AL));
    public static final Color grey55 = ThemeColorBoxKt.boxed(ColorKt.Color(0xFF8C8C8CL));
    public static final Color grey_88 = ThemeColorBoxKt.boxed(ColorKt.Color(0xFFE0E0E0L));
    /**
     * Each alias must stay below the field it copies, because Java rejects a static initializer
     * that reads a later static field by its simple name, so reordering these lines stops
     * compilation.
     */
    public static final Color grey_1 = color10;
    public static final Color Gray22 = color16;
    public static final Color sand155 = color29;
    public static final Color color_12 = color12;
    // primary text
    public static final Color primaryTextColor = color06;
    public static final Color textPrimary = color06;
    public static final Color primaryText = color06;
    public static final Color textColor = color06;
    public static final Color titleTextColor = color06;
    public static final Color bodyTextColor = color06;
    public static final Color labelTextColor = color06;
    public static final Color labelColor = color06;
    public static final Color pickerTitleColor = color06;
    public static final Color carrierText = color06;
    public static final Color platformText = color06;
    public static final Color topBarContent = color06;
    public static final Color primaryIconColor = color06;
    public static final Color FULL_BLACK_TEXT_COLOR = black;
    // secondary text and hints
    public static final Color textSecondary = color10;
    public static final Color secondaryText = color10;
    public static final Color secondaryTextColor = color10;
    public static final Color secondaryGray = color10;
    public static final Color secondaryIconColor = color10;
    public static final Color modeLabelText = color10;
    public static final Color textNotice = color10;
    public static final Color disclaimerTextColor = color10;
    /**
     * Hints and disabled or inactive content share color12, kept apart from the color10 secondary
     * text above.
     */
    public static final Color hintTextColor = color12;
    public static final Color hintColor = color12;
    public static final Color topContentDisable = color12;
    public static final Color disabledContentColor = color12;
    public static final Color inactiveContentColor = color12;
    // borders, dividers and lines
    public static final Color borderColor = color14;
    public static final Color border = color14;
    public static final Color disabledBorderColor = color14;
    public static final Color inactiveBorderColor = color14;
    /**
     * Focus uses color31, while unfocused, disabled and inactive borders and changeLineColor share
     * color14; dividers and lines use color15.
     */
    public static final Color focusedBorderColor = color31;
    public static final Color focusedBorder = color31;
    public static final Color divider = color15;
    public static final Color dividerColor = color15;
    public static final Color DIVIDER_COLOR = color15;
    public static final Color lineColor = color15;
    public static final Color grayLine = color15;
    public static final Color changeLineColor = color14;
    public static final Color topBarShadowColor = color16;
    // accent and links
    public static final Color accent = color22;
    public static final Color primaryColor = color22;
    public static final Color topBarAccent = color22;
    public static final Color orangeTintColor = color22;
    public static final Color enabledColor = color22;
    public static final Color radioButton = color22;
    public static final Color indicatorColor = color22;
    public static final Color iconTint = color22;
    public static final Color stopLine = color22;
    public static final Color stopDot = color22;
    public static final Color buttonTextColor = white;
    /**
     * linkText and errorColor both take color03, so recolouring color03 changes links and
     * errorColor together.
     */
    public static final Color linkText = color03;
    // states
    public static final Color errorColor = color03;
    /**
     * errorText has its own literal and is separate from errorColor; perr and delayText alias
     * errorText.
     */
    public static final Color errorText = ThemeColorBoxKt.boxed(ColorKt.Color(0xFFC62828L));
    public static final Color perr = errorText;
    public static final Color delayText = errorText;
    public static final Color vwarn = color28;
    /**
     * On-time and earlier-than-scheduled text both alias green, and GREEN is the same object too.
     */
    public static final Color onTimeText = green;
    public static final Color lessThanScheduledText = green;
    // backgrounds
    public static final Color backgroundColor = white;
    /**
     * screenBackground, APPROVAL_BG_COLOR and stationsBackground share color17, while cards and
     * dialogs use white.
     */
    public static final Color screenBackground = color17;
    public static final Color APPROVAL_BG_COLOR = color17;
    public static final Color cardColor = white;
    public static final Color selectedCardColor = color02;
    public static final Color dialogColor = white;
    public static final Color highlight = color29;
    public static final Color infoBackground = color02;
    public static final Color delayedBackground = color30;
    public static final Color stationsBackground = color17;

    /** The screen and card colours that a bottom sheet and the cards on it share. */
    public static final class Combos {
        /**
         * Each Combos object copies the static colours when it is built, so any instance, not only
         * combos, holds the same values.
         */
        public final Color screenColor = white;
        /**
         * color16 is also used by Gray22 and topBarShadowColor.
         */
        public final Color cardColor02 = color16;
    }

    /**
     * Built after white and color16 are set, so its fields are non-null.
     */
    public static final Combos combos = new Combos();

    private ThemeColors() {}

    /**
     * Each numbered getter returns its field directly, so getColor06() and color06 give the same
     * boxed object.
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

    /** The roles that the screens call as functions; each returns the field of the same role. */
    public static Color primaryTextColor() {
        // Java allows a method and a field to share a name, as primaryTextColor does here; the
        // method returns that field unchanged.
        return primaryTextColor;
    }

    public static Color hintTextColor() {
        return hintTextColor;
    }

    public static Color borderColor() {
        return borderColor;
    }

    public static Color focusedBorderColor() {
        return focusedBorderColor;
    }

    public static Color errorColor() {
        return errorColor;
    }

    public static Color iconTint() {
        return iconTint;
    }

    public static Color indicatorColor() {
        return indicatorColor;
    }

    public static Color disclaimerTextColor() {
        return disclaimerTextColor;
    }

    /**
     * Traced through the aliases, getLabelColor yields color06, getSecondaryTextColor color10, and
     * the two inactive getters color14 and color12.
     */
    public static Color getLabelColor() {
        return labelColor;
    }

    public static Color getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public static Color getInactiveBorderColor() {
        return inactiveBorderColor;
    }

    public static Color getInactiveContentColor() {
        return inactiveContentColor;
    }
}

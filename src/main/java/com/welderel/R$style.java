package com.welderel;

/**
 * Style resource ids as int constants. Each field is static final and set from a literal, so it is
 * a compile-time constant: the number is copied into every class that reads it, and such a class
 * keeps the old number until it is compiled again against the new one. The 1500 fields run from
 * 2132017152 to 2132018651. All are positive and none is 0, so callers can use 0 to mean "no
 * style" without matching any entry here. Refer to a style by its field, never by the bare number.
 */
public final class R$style {
    /**
     * Lowest value in the class. 2132017152 + 1499 = 2132018651, the value of xtraSmallRatingBar.
     */
    public static final int ActionbarCustomStyle = 2132017152;
    public static final int ActionbarCustomStyleNoOverlay = 2132017153;
    public static final int Airports_Empty_State = 2132017154;
    public static final int AlertDialog_AppCompat = 2132017155;
    public static final int AlertDialog_AppCompat_Light = 2132017156;
    public static final int Animation_AppCompat_Dialog = 2132017157;
    public static final int Animation_AppCompat_DropDownUp = 2132017158;
    public static final int Animation_AppCompat_Tooltip = 2132017159;
    public static final int Animation_Design_BottomSheetDialog = 2132017160;
    public static final int Animation_Material3_BottomSheetDialog = 2132017161;
    public static final int Animation_Material3_SideSheetDialog = 2132017162;
    public static final int Animation_Material3_SideSheetDialog_Left = 2132017163;
    public static final int Animation_Material3_SideSheetDialog_Right = 2132017164;
    public static final int Animation_MaterialComponents_BottomSheetDialog = 2132017165;
    public static final int Base_AlertDialog_AppCompat = 2132017166;
    public static final int Base_AlertDialog_AppCompat_Light = 2132017167;
    public static final int Base_Animation_AppCompat_Dialog = 2132017168;
    public static final int Base_Animation_AppCompat_DropDownUp = 2132017169;
    public static final int Base_Animation_AppCompat_Tooltip = 2132017170;
    public static final int Base_CardView = 2132017171;
    /**
     * Listed ahead of Base_DialogWindowTitle_AppCompat but numbered one above it, 2132017173
     * against 2132017172. The values follow their own order, not the order of the fields in this
     * class, so a field's position says nothing about its number.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2132017173;
    public static final int Base_DialogWindowTitle_AppCompat = 2132017172;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 2132017174;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 2132017175;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 2132017176;
    public static final int Base_TextAppearance_AppCompat = 2132017177;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2132017178;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2132017179;
    public static final int Base_TextAppearance_AppCompat_Button = 2132017180;
    public static final int Base_TextAppearance_AppCompat_Caption = 2132017181;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2132017182;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2132017183;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2132017184;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2132017185;
    public static final int Base_TextAppearance_AppCompat_Headline = 2132017186;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2132017187;
    public static final int Base_TextAppearance_AppCompat_Large = 2132017188;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2132017189;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2132017190;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2132017191;
    public static final int Base_TextAppearance_AppCompat_Medium = 2132017192;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2132017193;
    public static final int Base_TextAppearance_AppCompat_Menu = 2132017194;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2132017195;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2132017196;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2132017197;
    public static final int Base_TextAppearance_AppCompat_Small = 2132017198;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2132017199;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2132017200;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2132017201;
    public static final int Base_TextAppearance_AppCompat_Title = 2132017202;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2132017203;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2132017204;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2132017205;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2132017206;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2132017207;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2132017208;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2132017209;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2132017210;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2132017211;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2132017212;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2132017213;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2132017214;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2132017215;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2132017216;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2132017217;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2132017218;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2132017219;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2132017220;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2132017221;
    public static final int Base_TextAppearance_Material3_Search = 2132017222;
    public static final int Base_TextAppearance_MaterialComponents_Badge = 2132017223;
    public static final int Base_TextAppearance_MaterialComponents_Button = 2132017224;
    public static final int Base_TextAppearance_MaterialComponents_Headline6 = 2132017225;
    public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 2132017226;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2132017227;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2132017228;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2132017229;
    /**
     * Listed before the Base_Theme_ fields, but this block takes 2132017275..2132017291. Those
     * numbers come after the last Base_Theme_ entry (2132017274). Numbering then goes on at
     * Base_V14_Theme_Material3_Dark with 2132017292.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2132017275;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2132017276;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2132017277;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2132017278;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2132017279;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2132017280;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2132017281;
    public static final int Base_ThemeOverlay_Material3_AutoCompleteTextView = 2132017282;
    public static final int Base_ThemeOverlay_Material3_BottomSheetDialog = 2132017283;
    public static final int Base_ThemeOverlay_Material3_Dialog = 2132017284;
    public static final int Base_ThemeOverlay_Material3_SideSheetDialog = 2132017285;
    public static final int Base_ThemeOverlay_Material3_TextInputEditText = 2132017286;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2132017287;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2132017288;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2132017289;
    public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2132017290;
    public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2132017291;
    /**
     * 2132017230 follows Base_TextAppearance_Widget_AppCompat_Toolbar_Title (2132017229) directly,
     * not the Base_ThemeOverlay_ fields listed just above.
     */
    public static final int Base_Theme_AppCompat = 2132017230;
    public static final int Base_Theme_AppCompat_CompactMenu = 2132017231;
    public static final int Base_Theme_AppCompat_Dialog = 2132017232;
    /**
     * DialogWhenLarge is 2132017236. That puts it after Dialog_Alert (233), Dialog_FixedSize (234)
     * and Dialog_MinWidth (235), although it is listed before them. The same holds for the other
     * DialogWhenLarge fields, e.g. Theme_AppCompat_DialogWhenLarge at 2132017968 after
     * Dialog_MinWidth at 2132017967.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2132017236;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2132017233;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2132017234;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2132017235;
    public static final int Base_Theme_AppCompat_Light = 2132017237;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2132017238;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2132017239;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2132017243;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2132017240;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2132017241;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2132017242;
    public static final int Base_Theme_Material3_Dark = 2132017244;
    public static final int Base_Theme_Material3_Dark_BottomSheetDialog = 2132017245;
    public static final int Base_Theme_Material3_Dark_Dialog = 2132017246;
    public static final int Base_Theme_Material3_Dark_DialogWhenLarge = 2132017248;
    public static final int Base_Theme_Material3_Dark_Dialog_FixedSize = 2132017247;
    public static final int Base_Theme_Material3_Dark_SideSheetDialog = 2132017249;
    public static final int Base_Theme_Material3_Light = 2132017250;
    public static final int Base_Theme_Material3_Light_BottomSheetDialog = 2132017251;
    public static final int Base_Theme_Material3_Light_Dialog = 2132017252;
    public static final int Base_Theme_Material3_Light_DialogWhenLarge = 2132017254;
    public static final int Base_Theme_Material3_Light_Dialog_FixedSize = 2132017253;
    public static final int Base_Theme_Material3_Light_SideSheetDialog = 2132017255;
    public static final int Base_Theme_MaterialComponents = 2132017256;
    public static final int Base_Theme_MaterialComponents_Bridge = 2132017257;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 2132017258;
    public static final int Base_Theme_MaterialComponents_Dialog = 2132017259;
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2132017264;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2132017260;
    public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 2132017261;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2132017262;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2132017263;
    public static final int Base_Theme_MaterialComponents_Light = 2132017265;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 2132017266;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2132017267;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2132017268;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 2132017269;
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2132017274;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2132017270;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 2132017271;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2132017272;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2132017273;
    /**
     * Base_V14_ThemeOverlay_ takes 2132017309..2132017314. That is after the Base_V14_Theme_
     * entries (2132017292..2132017308) and just before
     * Base_V14_Widget_MaterialComponents_AutoCompleteTextView (2132017315).
     */
    public static final int Base_V14_ThemeOverlay_Material3_BottomSheetDialog = 2132017309;
    public static final int Base_V14_ThemeOverlay_Material3_SideSheetDialog = 2132017310;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 2132017311;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2132017312;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2132017313;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2132017314;
    public static final int Base_V14_Theme_Material3_Dark = 2132017292;
    public static final int Base_V14_Theme_Material3_Dark_BottomSheetDialog = 2132017293;
    public static final int Base_V14_Theme_Material3_Dark_Dialog = 2132017294;
    public static final int Base_V14_Theme_Material3_Dark_SideSheetDialog = 2132017295;
    public static final int Base_V14_Theme_Material3_Light = 2132017296;
    public static final int Base_V14_Theme_Material3_Light_BottomSheetDialog = 2132017297;
    public static final int Base_V14_Theme_Material3_Light_Dialog = 2132017298;
    public static final int Base_V14_Theme_Material3_Light_SideSheetDialog = 2132017299;
    public static final int Base_V14_Theme_MaterialComponents = 2132017300;
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 2132017301;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 2132017302;
    public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 2132017303;
    public static final int Base_V14_Theme_MaterialComponents_Light = 2132017304;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2132017305;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2132017306;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2132017307;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 2132017308;
    public static final int Base_V14_Widget_MaterialComponents_AutoCompleteTextView = 2132017315;
    /**
     * Base_V21_ThemeOverlay_ takes 2132017324..2132017327, after the Base_V21_Theme_ entries
     * (2132017316..2132017323).
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2132017324;
    public static final int Base_V21_ThemeOverlay_Material3_BottomSheetDialog = 2132017325;
    public static final int Base_V21_ThemeOverlay_Material3_SideSheetDialog = 2132017326;
    public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 2132017327;
    public static final int Base_V21_Theme_AppCompat = 2132017316;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2132017317;
    public static final int Base_V21_Theme_AppCompat_Light = 2132017318;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2132017319;
    public static final int Base_V21_Theme_MaterialComponents = 2132017320;
    public static final int Base_V21_Theme_MaterialComponents_Dialog = 2132017321;
    public static final int Base_V21_Theme_MaterialComponents_Light = 2132017322;
    public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 2132017323;
    public static final int Base_V22_Theme_AppCompat = 2132017328;
    public static final int Base_V22_Theme_AppCompat_Light = 2132017329;
    public static final int Base_V23_Theme_AppCompat = 2132017330;
    public static final int Base_V23_Theme_AppCompat_Light = 2132017331;
    public static final int Base_V24_Theme_Material3_Dark = 2132017332;
    public static final int Base_V24_Theme_Material3_Dark_Dialog = 2132017333;
    public static final int Base_V24_Theme_Material3_Light = 2132017334;
    public static final int Base_V24_Theme_Material3_Light_Dialog = 2132017335;
    public static final int Base_V26_Theme_AppCompat = 2132017336;
    public static final int Base_V26_Theme_AppCompat_Light = 2132017337;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2132017338;
    public static final int Base_V28_Theme_AppCompat = 2132017339;
    public static final int Base_V28_Theme_AppCompat_Light = 2132017340;
    /**
     * 2132017345 comes after the Base_V7_Theme_ entries (2132017341..2132017344). Base_V7_Widget_
     * numbering resumes at 2132017346.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2132017345;
    public static final int Base_V7_Theme_AppCompat = 2132017341;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2132017342;
    public static final int Base_V7_Theme_AppCompat_Light = 2132017343;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2132017344;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2132017346;
    public static final int Base_V7_Widget_AppCompat_EditText = 2132017347;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2132017348;
    public static final int Base_Widget_AppCompat_ActionBar = 2132017349;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2132017350;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2132017351;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2132017352;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2132017353;
    public static final int Base_Widget_AppCompat_ActionButton = 2132017354;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2132017355;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2132017356;
    public static final int Base_Widget_AppCompat_ActionMode = 2132017357;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2132017358;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2132017359;
    public static final int Base_Widget_AppCompat_Button = 2132017360;
    /**
     * ButtonBar (2132017366) and ButtonBar_AlertDialog (2132017367) come after every Button_
     * variant, which spans 2132017361..2132017365.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2132017366;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2132017367;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2132017361;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2132017362;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2132017363;
    public static final int Base_Widget_AppCompat_Button_Colored = 2132017364;
    public static final int Base_Widget_AppCompat_Button_Small = 2132017365;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2132017368;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2132017369;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2132017370;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2132017371;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2132017372;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2132017373;
    public static final int Base_Widget_AppCompat_EditText = 2132017374;
    public static final int Base_Widget_AppCompat_ImageButton = 2132017375;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2132017376;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2132017377;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2132017378;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2132017379;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2132017380;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2132017381;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2132017382;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2132017383;
    public static final int Base_Widget_AppCompat_ListMenuView = 2132017384;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2132017385;
    public static final int Base_Widget_AppCompat_ListView = 2132017386;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2132017387;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2132017388;
    public static final int Base_Widget_AppCompat_PopupMenu = 2132017389;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2132017390;
    public static final int Base_Widget_AppCompat_PopupWindow = 2132017391;
    public static final int Base_Widget_AppCompat_ProgressBar = 2132017392;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2132017393;
    public static final int Base_Widget_AppCompat_RatingBar = 2132017394;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2132017395;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2132017396;
    public static final int Base_Widget_AppCompat_SearchView = 2132017397;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2132017398;
    public static final int Base_Widget_AppCompat_SeekBar = 2132017399;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2132017400;
    public static final int Base_Widget_AppCompat_Spinner = 2132017401;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2132017402;
    public static final int Base_Widget_AppCompat_TextView = 2132017403;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2132017404;
    public static final int Base_Widget_AppCompat_Toolbar = 2132017405;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2132017406;
    public static final int Base_Widget_Design_TabLayout = 2132017407;
    public static final int Base_Widget_Material3_ActionBar_Solid = 2132017408;
    public static final int Base_Widget_Material3_ActionMode = 2132017409;
    public static final int Base_Widget_Material3_BottomNavigationView = 2132017410;
    public static final int Base_Widget_Material3_CardView = 2132017411;
    public static final int Base_Widget_Material3_Chip = 2132017412;
    public static final int Base_Widget_Material3_CollapsingToolbar = 2132017413;
    public static final int Base_Widget_Material3_CompoundButton_CheckBox = 2132017414;
    public static final int Base_Widget_Material3_CompoundButton_RadioButton = 2132017415;
    public static final int Base_Widget_Material3_CompoundButton_Switch = 2132017416;
    public static final int Base_Widget_Material3_ExtendedFloatingActionButton = 2132017417;
    public static final int Base_Widget_Material3_ExtendedFloatingActionButton_Icon = 2132017418;
    public static final int Base_Widget_Material3_FloatingActionButton = 2132017419;
    public static final int Base_Widget_Material3_FloatingActionButton_Large = 2132017420;
    public static final int Base_Widget_Material3_FloatingActionButton_Small = 2132017421;
    public static final int Base_Widget_Material3_Light_ActionBar_Solid = 2132017422;
    public static final int Base_Widget_Material3_MaterialCalendar_NavigationButton = 2132017423;
    public static final int Base_Widget_Material3_Snackbar = 2132017424;
    public static final int Base_Widget_Material3_TabLayout = 2132017425;
    public static final int Base_Widget_Material3_TabLayout_OnSurface = 2132017426;
    public static final int Base_Widget_Material3_TabLayout_Secondary = 2132017427;
    public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 2132017428;
    public static final int Base_Widget_MaterialComponents_CheckedTextView = 2132017429;
    public static final int Base_Widget_MaterialComponents_Chip = 2132017430;
    public static final int Base_Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 2132017431;
    public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 2132017432;
    public static final int Base_Widget_MaterialComponents_PopupMenu = 2132017433;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 2132017434;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2132017435;
    public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 2132017436;
    public static final int Base_Widget_MaterialComponents_Slider = 2132017437;
    public static final int Base_Widget_MaterialComponents_Snackbar = 2132017438;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 2132017439;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 2132017440;
    public static final int Base_Widget_MaterialComponents_TextView = 2132017441;
    /**
     * 2132017442, one above the last Base_ entry, Base_Widget_MaterialComponents_TextView
     * (2132017441).
     */
    public static final int BasePreferenceThemeOverlay = 2132017442;
    public static final int BoardingPassDlgAirlineTitleText = 2132017443;
    public static final int BoardingPassDlgAirportCodeTitleText = 2132017444;
    public static final int BoardingPassDlgAirportNameTitleText = 2132017445;
    public static final int BoardingPassDlgBoldText = 2132017446;
    public static final int BoardingPassDlgCaptionText = 2132017447;
    public static final int BoardingPassDlgHorizontalSeparator = 2132017448;
    public static final int BoardingPassDlgSeparator = 2132017449;
    public static final int BoardingPassDlgSequenceNumberAndPnrText = 2132017450;
    public static final int BoardingPassDlgValueText = 2132017451;
    public static final int BoardingPassDlgValueTitle = 2132017452;
    public static final int BoardingPassDlgVerticalSeparator = 2132017453;
    public static final int BoardingPassDlgWrapperBackgroundFrame = 2132017454;
    public static final int BoardingPassDlgWrapperBackgroundFrameBarcode = 2132017455;
    public static final int BoardingPassDlgWrapperBackgroundFrameBarcodeInnerData = 2132017456;
    public static final int BoardingPassPanelBaseText = 2132017457;
    public static final int BoardingPassPanelCaptionText = 2132017458;
    public static final int BoardingPassPanelFlightCardFrameContainer = 2132017459;
    public static final int BoardingPassPanelFlightItemFrameContainer = 2132017460;
    public static final int BoardingPassPanelFrameContainer = 2132017461;
    public static final int BoardingPassPanelTitleText = 2132017462;
    public static final int BookingPromo = 2132017463;
    public static final int BookingPromo_Bullet = 2132017464;
    public static final int BookingPromo_Text = 2132017465;
    public static final int CWTToolbarTheme = 2132017466;
    public static final int CabinNumberPickerText = 2132017467;
    public static final int CabinPickerText = 2132017468;
    /**
     * 2132017469 has no tie to Base_CardView (2132017171). Related names do not mean neighbouring
     * numbers.
     */
    public static final int CardView = 2132017469;
    public static final int CardView_Dark = 2132017470;
    public static final int CardView_Light = 2132017471;
    public static final int CommonAppCompatLightDialogAlertTheme = 2132017472;
    public static final int CommonMaterialLightDatePickerDialogTheme = 2132017473;
    public static final int CommonMaterialLightTimePickerDialogTheme = 2132017474;
    public static final int CommonThemeAppCompatLight = 2132017475;
    public static final int CommonThemeAppCompatLightNoActionBar = 2132017476;
    public static final int CustomActionbar = 2132017477;
    public static final int CustomPreferenceFragment = 2132017478;
    public static final int CustomProgressBarHorizontal = 2132017479;
    public static final int CustomTabTextAppearance = 2132017480;
    public static final int CwtButton = 2132017481;
    public static final int CwtButton_Orange = 2132017482;
    public static final int CwtButton_Orange_Shadowed = 2132017483;
    public static final int DialogInOutAnimation = 2132017484;
    public static final int DialogTextAppear = 2132017485;
    public static final int DialogTheme = 2132017486;
    public static final int DialogThemeHoloLight = 2132017487;
    public static final int DialogWindowTheme = 2132017488;
    public static final int Divider = 2132017489;
    public static final int ExpDateAppearance = 2132017490;
    public static final int FeedbackFAQFooterLayout = 2132017491;
    public static final int FlightItemContactDisruptionBlock = 2132017492;
    public static final int FlightItemContactDisruptionBlockCard = 2132017493;
    public static final int FlightMissingAddressComponentInitialTextLayout = 2132017494;
    public static final int FlightMissingAddressComponentTextInputEditTextAddressLine = 2132017495;
    public static final int FlightMissingAddressComponentTextInputEditTextBase = 2132017496;
    public static final int FlightMissingAddressComponentTextInputEditTextCity = 2132017497;
    public static final int FlightMissingAddressComponentTextInputEditTextCountry = 2132017498;
    public static final int FlightMissingAddressComponentTextInputEditTextPostalCode = 2132017499;
    public static final int FlightMissingAddressComponentTextInputEditTextState = 2132017500;
    public static final int FlightMissingAddressComponentTextLayout = 2132017501;
    public static final int FlightMissingAddressComponentTitle = 2132017502;
    public static final int FloatingDialogTheme = 2132017503;
    public static final int FloatingDialogWindowTheme = 2132017504;
    public static final int General = 2132017505;
    /**
     * 2132017508 comes after General_Layout (2132017506) and General_Title (2132017507), although
     * it is listed before them.
     */
    public static final int GeneralThemeLightNoTitleBar = 2132017508;
    public static final int General_Layout = 2132017506;
    public static final int General_Title = 2132017507;
    public static final int HomeScreenNoActionBar = 2132017509;
    public static final int HomeScreenToolbarImageViewButtonStyle = 2132017510;
    public static final int HomeScreenToolbarStyle = 2132017511;
    public static final int HomeScreen_ActionButton = 2132017512;
    public static final int HomeScreen_FirstLineTitleText = 2132017513;
    public static final int HomeScreen_SyncStatusProgressBar = 2132017514;
    public static final int HomeScreen_SyncStatusProgressBarBase = 2132017515;
    public static final int HomeScreen_TopSpacerStatusBarPlaceholder = 2132017516;
    public static final int LineSeperator = 2132017517;
    /**
     * 2132017520 comes after LineSeperator_Gray (2132017518) and LineSeperator_Gray2 (2132017519).
     */
    public static final int LineSeperatorThin = 2132017520;
    public static final int LineSeperatorThin_Black = 2132017521;
    public static final int LineSeperator_Gray = 2132017518;
    public static final int LineSeperator_Gray2 = 2132017519;
    public static final int LoginTheme = 2132017522;
    public static final int MaterialAlertDialog_Material3 = 2132017523;
    public static final int MaterialAlertDialog_Material3_Animation = 2132017524;
    public static final int MaterialAlertDialog_Material3_Body_Text = 2132017525;
    public static final int MaterialAlertDialog_Material3_Body_Text_CenterStacked = 2132017526;
    public static final int MaterialAlertDialog_Material3_Title_Icon = 2132017527;
    public static final int MaterialAlertDialog_Material3_Title_Icon_CenterStacked = 2132017528;
    public static final int MaterialAlertDialog_Material3_Title_Panel = 2132017529;
    public static final int MaterialAlertDialog_Material3_Title_Panel_CenterStacked = 2132017530;
    public static final int MaterialAlertDialog_Material3_Title_Text = 2132017531;
    public static final int MaterialAlertDialog_Material3_Title_Text_CenterStacked = 2132017532;
    public static final int MaterialAlertDialog_MaterialComponents = 2132017533;
    public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 2132017534;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 2132017535;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 2132017536;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 2132017537;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 2132017538;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 2132017539;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 2132017540;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 2132017541;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 2132017542;
    public static final int MyDatePickerButtonStyle = 2132017543;
    public static final int MySpinnerDatePickerStyle = 2132017544;
    public static final int NewForms = 2132017545;
    public static final int NewForms_SeparateLine = 2132017546;
    public static final int NoFadingEdgesListView = 2132017547;
    public static final int PageControl = 2132017548;
    public static final int PageControl_Selected = 2132017549;
    public static final int PageControl_Unseleted = 2132017550;
    public static final int Platform_AppCompat = 2132017551;
    public static final int Platform_AppCompat_Light = 2132017552;
    public static final int Platform_MaterialComponents = 2132017553;
    public static final int Platform_MaterialComponents_Dialog = 2132017554;
    public static final int Platform_MaterialComponents_Light = 2132017555;
    public static final int Platform_MaterialComponents_Light_Dialog = 2132017556;
    public static final int Platform_ThemeOverlay_AppCompat = 2132017557;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2132017558;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2132017559;
    public static final int Platform_V21_AppCompat = 2132017560;
    public static final int Platform_V21_AppCompat_Light = 2132017561;
    public static final int Platform_V25_AppCompat = 2132017562;
    public static final int Platform_V25_AppCompat_Light = 2132017563;
    public static final int Platform_Widget_AppCompat_Spinner = 2132017564;
    public static final int Preference = 2132017565;
    /**
     * 2132017587 lies above every Preference_ entry (2132017566..2132017586), although those are
     * listed below it.
     */
    public static final int PreferenceCategoryTitleTextStyle = 2132017587;
    public static final int PreferenceFragment = 2132017588;
    /**
     * 2132017590 follows PreferenceFragment_Material (2132017589), which is listed further down.
     */
    public static final int PreferenceFragmentList = 2132017590;
    public static final int PreferenceFragmentList_Material = 2132017591;
    public static final int PreferenceFragment_Material = 2132017589;
    public static final int PreferenceSummaryTextStyle = 2132017592;
    public static final int PreferenceThemeOverlay = 2132017593;
    public static final int PreferenceThemeOverlay_v14 = 2132017594;
    public static final int PreferenceThemeOverlay_v14_Material = 2132017595;
    public static final int Preference_Category = 2132017566;
    public static final int Preference_Category_Material = 2132017567;
    public static final int Preference_CheckBoxPreference = 2132017568;
    public static final int Preference_CheckBoxPreference_Material = 2132017569;
    public static final int Preference_DialogPreference = 2132017570;
    public static final int Preference_DialogPreference_EditTextPreference = 2132017571;
    public static final int Preference_DialogPreference_EditTextPreference_Material = 2132017572;
    public static final int Preference_DialogPreference_Material = 2132017573;
    public static final int Preference_DropDown = 2132017574;
    public static final int Preference_DropDown_Material = 2132017575;
    public static final int Preference_Information = 2132017576;
    public static final int Preference_Information_Material = 2132017577;
    public static final int Preference_Material = 2132017578;
    public static final int Preference_PreferenceScreen = 2132017579;
    public static final int Preference_PreferenceScreen_Material = 2132017580;
    public static final int Preference_SeekBarPreference = 2132017581;
    public static final int Preference_SeekBarPreference_Material = 2132017582;
    public static final int Preference_SwitchPreference = 2132017583;
    /**
     * SwitchPreferenceCompat is 2132017585, one above SwitchPreference_Material (2132017584),
     * which is listed after it.
     */
    public static final int Preference_SwitchPreferenceCompat = 2132017585;
    public static final int Preference_SwitchPreferenceCompat_Material = 2132017586;
    public static final int Preference_SwitchPreference_Material = 2132017584;
    public static final int RatingBar = 2132017596;
    public static final int RecipientEditTextView = 2132017597;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2132017598;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2132017599;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2132017600;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2132017601;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2132017602;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2132017603;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2132017604;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2132017605;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2132017606;
    /**
     * 2132017612 follows the Search_DropDown entries (2132017607..2132017611), which are listed
     * after it.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2132017612;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2132017607;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2132017608;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2132017609;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2132017610;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2132017611;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2132017613;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2132017614;
    public static final int SearchPanelDialog = 2132017615;
    public static final int SeatMapAisleRowLabelBase = 2132017616;
    public static final int SeatMapAisleRowLabelStyle = 2132017617;
    public static final int SeatMapAisleSpaceStyle = 2132017618;
    public static final int SeatMapColumnRowLabelBase = 2132017619;
    public static final int SeatMapColumnSpaceBetweenSeatsStyle = 2132017620;
    public static final int SeatMapColumnSpaceFromFuselage = 2132017621;
    public static final int SeatMapEmptySeatStyle = 2132017622;
    public static final int SeatMapExitRowLeftStyle = 2132017623;
    public static final int SeatMapFuselageImageBase = 2132017624;
    public static final int SeatMapFuselageImageLeftBase = 2132017625;
    public static final int SeatMapFuselageImageLeftStyle = 2132017626;
    public static final int SeatMapFuselageImageRightBase = 2132017627;
    public static final int SeatMapFuselageImageRightStyle = 2132017628;
    public static final int SeatMapRowsSpaceStyle = 2132017629;
    public static final int SeatMapSeatStyle = 2132017630;
    public static final int SeatMapSeatThemeCommonBase = 2132017631;
    public static final int SeatMapSeatThemeDefault = 2132017632;
    public static final int SeatMapSeatThemeDefaultBuilder = 2132017633;
    public static final int SeatMapSeatTheme_s03 = 2132017634;
    public static final int SeatMapSeatTheme_s05 = 2132017635;
    public static final int SeatMapSeatTheme_s09 = 2132017636;
    public static final int SeatMapSeatTheme_s10 = 2132017637;
    public static final int SeatMapTitleCabin = 2132017638;
    public static final int SeatMapTitleDeck = 2132017639;
    public static final int SeatMapTitleNumberOfSeats = 2132017640;
    public static final int SeatMapTitlesToFirstRowSpaceStyle = 2132017641;
    public static final int SeatMapTopColumnLabelBase = 2132017642;
    public static final int SeatMapTopColumnLabelStyle = 2132017643;
    public static final int SeatMapTopTitleBase = 2132017644;
    public static final int SeatMapWingBase = 2132017645;
    public static final int SeatMapWingLeftStyle = 2132017646;
    public static final int SeatMapWingRightStyle = 2132017647;
    public static final int SeatSelection_LegendBottomText = 2132017648;
    public static final int SeatSelection_LegendLabelTextBase = 2132017649;
    public static final int SeatSelection_LegendLabelTextLeftColumn = 2132017650;
    public static final int SeatSelection_LegendLabelTextRightColumn = 2132017651;
    public static final int SeatSelection_TextViewAutoCommon = 2132017652;
    public static final int SettingsTheme = 2132017653;
    /**
     * ShapeAppearanceOverlay_ takes 2132017697..2132017715, after the ShapeAppearance_ entries
     * (2132017654..2132017696) listed below it.
     */
    public static final int ShapeAppearanceOverlay_Material3_Button = 2132017697;
    public static final int ShapeAppearanceOverlay_Material3_Chip = 2132017698;
    public static final int ShapeAppearanceOverlay_Material3_Corner_Bottom = 2132017699;
    public static final int ShapeAppearanceOverlay_Material3_Corner_Left = 2132017700;
    public static final int ShapeAppearanceOverlay_Material3_Corner_Right = 2132017701;
    public static final int ShapeAppearanceOverlay_Material3_Corner_Top = 2132017702;
    public static final int ShapeAppearanceOverlay_Material3_FloatingActionButton = 2132017703;
    public static final int ShapeAppearanceOverlay_Material3_NavigationView_Item = 2132017704;
    public static final int ShapeAppearanceOverlay_Material3_SearchBar = 2132017705;
    public static final int ShapeAppearanceOverlay_Material3_SearchView = 2132017706;
    public static final int ShapeAppearanceOverlay_MaterialAlertDialog_Material3 = 2132017707;
    public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 2132017708;
    public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 2132017709;
    public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 2132017710;
    public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 2132017711;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 2132017712;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 2132017713;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 2132017714;
    public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 2132017715;
    public static final int ShapeAppearance_M3_Comp_Badge_Large_Shape = 2132017654;
    public static final int ShapeAppearance_M3_Comp_Badge_Shape = 2132017655;
    public static final int ShapeAppearance_M3_Comp_BottomAppBar_Container_Shape = 2132017656;
    public static final int ShapeAppearance_M3_Comp_DatePicker_Modal_Date_Container_Shape = 2132017657;
    public static final int ShapeAppearance_M3_Comp_FilledButton_Container_Shape = 2132017658;
    public static final int ShapeAppearance_M3_Comp_NavigationBar_ActiveIndicator_Shape = 2132017659;
    public static final int ShapeAppearance_M3_Comp_NavigationBar_Container_Shape = 2132017660;
    public static final int ShapeAppearance_M3_Comp_NavigationDrawer_ActiveIndicator_Shape = 2132017661;
    public static final int ShapeAppearance_M3_Comp_NavigationRail_ActiveIndicator_Shape = 2132017662;
    public static final int ShapeAppearance_M3_Comp_NavigationRail_Container_Shape = 2132017663;
    public static final int ShapeAppearance_M3_Comp_SearchBar_Avatar_Shape = 2132017664;
    public static final int ShapeAppearance_M3_Comp_SearchBar_Container_Shape = 2132017665;
    public static final int ShapeAppearance_M3_Comp_SearchView_FullScreen_Container_Shape = 2132017666;
    public static final int ShapeAppearance_M3_Comp_Sheet_Side_Docked_Container_Shape = 2132017667;
    public static final int ShapeAppearance_M3_Comp_Switch_Handle_Shape = 2132017668;
    public static final int ShapeAppearance_M3_Comp_Switch_StateLayer_Shape = 2132017669;
    public static final int ShapeAppearance_M3_Comp_Switch_Track_Shape = 2132017670;
    public static final int ShapeAppearance_M3_Comp_TextButton_Container_Shape = 2132017671;
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraLarge = 2132017672;
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraSmall = 2132017673;
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Full = 2132017674;
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Large = 2132017675;
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Medium = 2132017676;
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_None = 2132017677;
    public static final int ShapeAppearance_M3_Sys_Shape_Corner_Small = 2132017678;
    public static final int ShapeAppearance_Material3_Corner_ExtraLarge = 2132017679;
    public static final int ShapeAppearance_Material3_Corner_ExtraSmall = 2132017680;
    public static final int ShapeAppearance_Material3_Corner_Full = 2132017681;
    public static final int ShapeAppearance_Material3_Corner_Large = 2132017682;
    public static final int ShapeAppearance_Material3_Corner_Medium = 2132017683;
    public static final int ShapeAppearance_Material3_Corner_None = 2132017684;
    public static final int ShapeAppearance_Material3_Corner_Small = 2132017685;
    public static final int ShapeAppearance_Material3_LargeComponent = 2132017686;
    public static final int ShapeAppearance_Material3_MediumComponent = 2132017687;
    public static final int ShapeAppearance_Material3_NavigationBarView_ActiveIndicator = 2132017688;
    public static final int ShapeAppearance_Material3_SmallComponent = 2132017689;
    public static final int ShapeAppearance_Material3_Tooltip = 2132017690;
    public static final int ShapeAppearance_MaterialComponents = 2132017691;
    public static final int ShapeAppearance_MaterialComponents_Badge = 2132017692;
    public static final int ShapeAppearance_MaterialComponents_LargeComponent = 2132017693;
    public static final int ShapeAppearance_MaterialComponents_MediumComponent = 2132017694;
    public static final int ShapeAppearance_MaterialComponents_SmallComponent = 2132017695;
    public static final int ShapeAppearance_MaterialComponents_Tooltip = 2132017696;
    public static final int SpinnerDatePicker = 2132017716;
    public static final int SpinnerDatePickerDialogStyle = 2132017717;
    public static final int StackedButtonBarButtonStyle = 2132017718;
    /**
     * The TextAppearanceGuide_ fields take 2132017844..2132017873. They come after the
     * TextAppearance_AppCompat through TextAppearance_Widget entries (2132017719..2132017843) and
     * before TextAppearance_1 (2132017874), wherever they are listed.
     */
    public static final int TextAppearanceGuide_1 = 2132017844;
    /**
     * 2132017845 is one above TextAppearanceGuide_1 (2132017844). Suffixes are ordered as text, so
     * _10 through _15 sit between _1 and _17, and _2 only comes at 2132017854.
     */
    public static final int TextAppearanceGuide_10 = 2132017845;
    public static final int TextAppearanceGuide_11 = 2132017846;
    public static final int TextAppearanceGuide_12 = 2132017847;
    public static final int TextAppearanceGuide_13 = 2132017848;
    public static final int TextAppearanceGuide_14 = 2132017849;
    public static final int TextAppearanceGuide_15 = 2132017850;
    /**
     * No TextAppearanceGuide_16 exists. _17 is 2132017851, one above _15 (2132017850), so the
     * number in the name is not an offset into the values.
     */
    public static final int TextAppearanceGuide_17 = 2132017851;
    public static final int TextAppearanceGuide_18 = 2132017852;
    public static final int TextAppearanceGuide_19 = 2132017853;
    public static final int TextAppearanceGuide_2 = 2132017854;
    public static final int TextAppearanceGuide_20 = 2132017855;
    public static final int TextAppearanceGuide_21 = 2132017856;
    public static final int TextAppearanceGuide_22 = 2132017857;
    public static final int TextAppearanceGuide_23 = 2132017858;
    public static final int TextAppearanceGuide_24 = 2132017859;
    public static final int TextAppearanceGuide_25 = 2132017860;
    public static final int TextAppearanceGuide_26 = 2132017861;
    public static final int TextAppearanceGuide_27 = 2132017862;
    public static final int TextAppearanceGuide_28 = 2132017863;
    public static final int TextAppearanceGuide_29 = 2132017864;
    public static final int TextAppearanceGuide_3 = 2132017865;
    public static final int TextAppearanceGuide_4 = 2132017866;
    public static final int TextAppearanceGuide_5 = 2132017867;
    /**
     * _55 is 2132017868, directly after _5 (2132017867) and before _6 (2132017870). _56 takes the
     * number in between.
     */
    public static final int TextAppearanceGuide_55 = 2132017868;
    public static final int TextAppearanceGuide_56 = 2132017869;
    public static final int TextAppearanceGuide_6 = 2132017870;
    public static final int TextAppearanceGuide_7 = 2132017871;
    public static final int TextAppearanceGuide_8 = 2132017872;
    public static final int TextAppearanceGuide_9 = 2132017873;
    /**
     * TextAppearance_1 is 2132017874. TextAppearance_1_sp then takes 2132017875 and
     * TextAppearance_10 takes 2132017876, so a suffixed variant sits between a number and its
     * two-digit successors.
     */
    public static final int TextAppearance_1 = 2132017874;
    public static final int TextAppearance_10 = 2132017876;
    public static final int TextAppearance_11 = 2132017877;
    public static final int TextAppearance_12 = 2132017878;
    public static final int TextAppearance_13 = 2132017879;
    public static final int TextAppearance_14 = 2132017880;
    public static final int TextAppearance_15 = 2132017881;
    public static final int TextAppearance_16 = 2132017882;
    public static final int TextAppearance_17 = 2132017883;
    public static final int TextAppearance_17_sp = 2132017884;
    public static final int TextAppearance_18 = 2132017885;
    public static final int TextAppearance_19 = 2132017886;
    /**
     * 2132017875 puts this between TextAppearance_1 (874) and TextAppearance_10 (876), not where
     * it is listed.
     */
    public static final int TextAppearance_1_sp = 2132017875;
    public static final int TextAppearance_2 = 2132017887;
    public static final int TextAppearance_20 = 2132017888;
    public static final int TextAppearance_21 = 2132017889;
    public static final int TextAppearance_22 = 2132017890;
    public static final int TextAppearance_23 = 2132017891;
    public static final int TextAppearance_24 = 2132017892;
    public static final int TextAppearance_25 = 2132017893;
    public static final int TextAppearance_26 = 2132017894;
    public static final int TextAppearance_27 = 2132017895;
    public static final int TextAppearance_28 = 2132017896;
    public static final int TextAppearance_29 = 2132017897;
    public static final int TextAppearance_3 = 2132017898;
    public static final int TextAppearance_30 = 2132017899;
    public static final int TextAppearance_31 = 2132017900;
    public static final int TextAppearance_32 = 2132017901;
    public static final int TextAppearance_33 = 2132017902;
    public static final int TextAppearance_34 = 2132017903;
    public static final int TextAppearance_35 = 2132017904;
    public static final int TextAppearance_36 = 2132017905;
    public static final int TextAppearance_37 = 2132017906;
    public static final int TextAppearance_38 = 2132017907;
    public static final int TextAppearance_39 = 2132017908;
    public static final int TextAppearance_4 = 2132017909;
    public static final int TextAppearance_40 = 2132017910;
    public static final int TextAppearance_41 = 2132017911;
    public static final int TextAppearance_42 = 2132017912;
    public static final int TextAppearance_43 = 2132017913;
    public static final int TextAppearance_44 = 2132017914;
    public static final int TextAppearance_45 = 2132017915;
    public static final int TextAppearance_46 = 2132017916;
    public static final int TextAppearance_47 = 2132017917;
    public static final int TextAppearance_48 = 2132017918;
    public static final int TextAppearance_48_bold = 2132017919;
    public static final int TextAppearance_49 = 2132017920;
    public static final int TextAppearance_5 = 2132017921;
    public static final int TextAppearance_50 = 2132017922;
    public static final int TextAppearance_51 = 2132017923;
    public static final int TextAppearance_52 = 2132017924;
    public static final int TextAppearance_53 = 2132017925;
    public static final int TextAppearance_54 = 2132017926;
    public static final int TextAppearance_55 = 2132017927;
    public static final int TextAppearance_56 = 2132017928;
    public static final int TextAppearance_57 = 2132017929;
    public static final int TextAppearance_58 = 2132017930;
    public static final int TextAppearance_59 = 2132017931;
    public static final int TextAppearance_6 = 2132017932;
    /**
     * TextAppearance_60 is 2132017935. That is after _6 (932), _6_sp (933) and _6_sp_login (934),
     * not one above _59 (931).
     */
    public static final int TextAppearance_60 = 2132017935;
    public static final int TextAppearance_61 = 2132017936;
    /**
     * No TextAppearance_62 exists. _63 is 2132017937, one above _61 (2132017936).
     */
    public static final int TextAppearance_63 = 2132017937;
    public static final int TextAppearance_6_sp = 2132017933;
    public static final int TextAppearance_6_sp_login = 2132017934;
    public static final int TextAppearance_7 = 2132017938;
    public static final int TextAppearance_8 = 2132017939;
    public static final int TextAppearance_8_sp = 2132017940;
    public static final int TextAppearance_9 = 2132017941;
    /**
     * The A_book_ fields take 2132017942..2132017947. They follow TextAppearance_9 (2132017941),
     * not TextAppearance_AppCompat (2132017719), although they are listed just before the latter.
     */
    public static final int TextAppearance_A_book_amount = 2132017942;
    public static final int TextAppearance_A_book_button = 2132017943;
    public static final int TextAppearance_A_book_info = 2132017944;
    public static final int TextAppearance_A_book_segment = 2132017945;
    public static final int TextAppearance_A_book_segment_date = 2132017946;
    public static final int TextAppearance_A_book_tittle = 2132017947;
    public static final int TextAppearance_AppCompat = 2132017719;
    public static final int TextAppearance_AppCompat_Body1 = 2132017720;
    public static final int TextAppearance_AppCompat_Body2 = 2132017721;
    public static final int TextAppearance_AppCompat_Button = 2132017722;
    public static final int TextAppearance_AppCompat_Caption = 2132017723;
    public static final int TextAppearance_AppCompat_Display1 = 2132017724;
    public static final int TextAppearance_AppCompat_Display2 = 2132017725;
    public static final int TextAppearance_AppCompat_Display3 = 2132017726;
    public static final int TextAppearance_AppCompat_Display4 = 2132017727;
    public static final int TextAppearance_AppCompat_Headline = 2132017728;
    public static final int TextAppearance_AppCompat_Inverse = 2132017729;
    public static final int TextAppearance_AppCompat_Large = 2132017730;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2132017731;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2132017732;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2132017733;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2132017734;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2132017735;
    public static final int TextAppearance_AppCompat_Medium = 2132017736;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2132017737;
    public static final int TextAppearance_AppCompat_Menu = 2132017738;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2132017739;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2132017740;
    public static final int TextAppearance_AppCompat_Small = 2132017741;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2132017742;
    public static final int TextAppearance_AppCompat_Subhead = 2132017743;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2132017744;
    public static final int TextAppearance_AppCompat_Title = 2132017745;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2132017746;
    public static final int TextAppearance_AppCompat_Tooltip = 2132017747;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2132017748;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2132017749;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2132017750;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2132017751;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2132017752;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2132017753;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2132017754;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2132017755;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2132017756;
    public static final int TextAppearance_AppCompat_Widget_Button = 2132017757;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2132017758;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2132017759;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2132017760;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2132017761;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2132017762;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2132017763;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2132017764;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2132017765;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2132017766;
    /**
     * 2132017948 follows TextAppearance_A_book_tittle (2132017947) directly.
     */
    public static final int TextAppearance_B_19 = 2132017948;
    /**
     * The TextAppearance_Compat_ fields continue from
     * TextAppearance_AppCompat_Widget_TextView_SpinnerItem (2132017766) at 2132017767..2132017776.
     */
    public static final int TextAppearance_Compat_Notification = 2132017767;
    public static final int TextAppearance_Compat_Notification_Info = 2132017768;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2132017769;
    public static final int TextAppearance_Compat_Notification_Line2 = 2132017770;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2132017771;
    public static final int TextAppearance_Compat_Notification_Media = 2132017772;
    public static final int TextAppearance_Compat_Notification_Time = 2132017773;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2132017774;
    public static final int TextAppearance_Compat_Notification_Title = 2132017775;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2132017776;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2132017777;
    public static final int TextAppearance_Design_Counter = 2132017778;
    public static final int TextAppearance_Design_Counter_Overflow = 2132017779;
    public static final int TextAppearance_Design_Error = 2132017780;
    public static final int TextAppearance_Design_HelperText = 2132017781;
    public static final int TextAppearance_Design_Hint = 2132017782;
    public static final int TextAppearance_Design_Placeholder = 2132017783;
    public static final int TextAppearance_Design_Prefix = 2132017784;
    public static final int TextAppearance_Design_Snackbar_Message = 2132017785;
    public static final int TextAppearance_Design_Suffix = 2132017786;
    public static final int TextAppearance_Design_Tab = 2132017787;
    public static final int TextAppearance_M3_Sys_Typescale_BodyLarge = 2132017788;
    public static final int TextAppearance_M3_Sys_Typescale_BodyMedium = 2132017789;
    public static final int TextAppearance_M3_Sys_Typescale_BodySmall = 2132017790;
    public static final int TextAppearance_M3_Sys_Typescale_DisplayLarge = 2132017791;
    public static final int TextAppearance_M3_Sys_Typescale_DisplayMedium = 2132017792;
    public static final int TextAppearance_M3_Sys_Typescale_DisplaySmall = 2132017793;
    public static final int TextAppearance_M3_Sys_Typescale_HeadlineLarge = 2132017794;
    public static final int TextAppearance_M3_Sys_Typescale_HeadlineMedium = 2132017795;
    public static final int TextAppearance_M3_Sys_Typescale_HeadlineSmall = 2132017796;
    public static final int TextAppearance_M3_Sys_Typescale_LabelLarge = 2132017797;
    public static final int TextAppearance_M3_Sys_Typescale_LabelMedium = 2132017798;
    public static final int TextAppearance_M3_Sys_Typescale_LabelSmall = 2132017799;
    public static final int TextAppearance_M3_Sys_Typescale_TitleLarge = 2132017800;
    public static final int TextAppearance_M3_Sys_Typescale_TitleMedium = 2132017801;
    public static final int TextAppearance_M3_Sys_Typescale_TitleSmall = 2132017802;
    public static final int TextAppearance_Material3_ActionBar_Subtitle = 2132017803;
    public static final int TextAppearance_Material3_ActionBar_Title = 2132017804;
    public static final int TextAppearance_Material3_BodyLarge = 2132017805;
    public static final int TextAppearance_Material3_BodyMedium = 2132017806;
    public static final int TextAppearance_Material3_BodySmall = 2132017807;
    public static final int TextAppearance_Material3_DisplayLarge = 2132017808;
    public static final int TextAppearance_Material3_DisplayMedium = 2132017809;
    public static final int TextAppearance_Material3_DisplaySmall = 2132017810;
    public static final int TextAppearance_Material3_HeadlineLarge = 2132017811;
    public static final int TextAppearance_Material3_HeadlineMedium = 2132017812;
    public static final int TextAppearance_Material3_HeadlineSmall = 2132017813;
    public static final int TextAppearance_Material3_LabelLarge = 2132017814;
    public static final int TextAppearance_Material3_LabelMedium = 2132017815;
    public static final int TextAppearance_Material3_LabelSmall = 2132017816;
    public static final int TextAppearance_Material3_MaterialTimePicker_Title = 2132017817;
    public static final int TextAppearance_Material3_SearchBar = 2132017818;
    public static final int TextAppearance_Material3_SearchView = 2132017819;
    public static final int TextAppearance_Material3_SearchView_Prefix = 2132017820;
    public static final int TextAppearance_Material3_TitleLarge = 2132017821;
    public static final int TextAppearance_Material3_TitleMedium = 2132017822;
    public static final int TextAppearance_Material3_TitleSmall = 2132017823;
    public static final int TextAppearance_MaterialComponents_Badge = 2132017824;
    public static final int TextAppearance_MaterialComponents_Body1 = 2132017825;
    public static final int TextAppearance_MaterialComponents_Body2 = 2132017826;
    public static final int TextAppearance_MaterialComponents_Button = 2132017827;
    public static final int TextAppearance_MaterialComponents_Caption = 2132017828;
    public static final int TextAppearance_MaterialComponents_Chip = 2132017829;
    public static final int TextAppearance_MaterialComponents_Headline1 = 2132017830;
    public static final int TextAppearance_MaterialComponents_Headline2 = 2132017831;
    public static final int TextAppearance_MaterialComponents_Headline3 = 2132017832;
    public static final int TextAppearance_MaterialComponents_Headline4 = 2132017833;
    public static final int TextAppearance_MaterialComponents_Headline5 = 2132017834;
    public static final int TextAppearance_MaterialComponents_Headline6 = 2132017835;
    public static final int TextAppearance_MaterialComponents_Overline = 2132017836;
    public static final int TextAppearance_MaterialComponents_Subtitle1 = 2132017837;
    public static final int TextAppearance_MaterialComponents_Subtitle2 = 2132017838;
    public static final int TextAppearance_MaterialComponents_TimePicker_Title = 2132017839;
    public static final int TextAppearance_MaterialComponents_Tooltip = 2132017840;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2132017841;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2132017842;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2132017843;
    /**
     * 2132017949 follows TextAppearance_B_19 (2132017948), not
     * TextAppearance_Widget_AppCompat_Toolbar_Title (2132017843) listed just above.
     */
    public static final int TextAppearance_login_terms = 2132017949;
    public static final int TextAppearance_regular_10 = 2132017950;
    public static final int TextAppearance_regular_14 = 2132017951;
    public static final int TextAppearance_regular_20 = 2132017952;
    public static final int TextAppearance_roboto_11 = 2132017953;
    public static final int TextAppearance_roboto_medium_16 = 2132017954;
    /**
     * 2132017955 follows TextAppearance_roboto_medium_16 (2132017954). The next number,
     * 2132017956, is Theme_AppCompat.
     */
    public static final int TextLabel = 2132017955;
    /**
     * The ThemeOverlay_ block starts at 2132018076, after the whole Theme_ block listed further
     * down, which ends at 2132018074. ThemeOverlay_App_BottomSheetDialog takes 2132018075, the
     * number between the two.
     */
    public static final int ThemeOverlay_AppCompat = 2132018076;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2132018077;
    public static final int ThemeOverlay_AppCompat_Dark = 2132018078;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2132018079;
    public static final int ThemeOverlay_AppCompat_DayNight = 2132018080;
    public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 2132018081;
    public static final int ThemeOverlay_AppCompat_Dialog = 2132018082;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2132018083;
    public static final int ThemeOverlay_AppCompat_Light = 2132018084;
    /**
     * Listed after ThemeOverlay_AppCompat_Light (2132018084), yet it holds 2132018075. That is
     * lower than every other ThemeOverlay_ entry.
     */
    public static final int ThemeOverlay_App_BottomSheetDialog = 2132018075;
    public static final int ThemeOverlay_Design_TextInputEditText = 2132018085;
    public static final int ThemeOverlay_Material3 = 2132018086;
    public static final int ThemeOverlay_Material3_ActionBar = 2132018087;
    public static final int ThemeOverlay_Material3_AutoCompleteTextView = 2132018088;
    public static final int ThemeOverlay_Material3_AutoCompleteTextView_FilledBox = 2132018089;
    public static final int ThemeOverlay_Material3_AutoCompleteTextView_FilledBox_Dense = 2132018090;
    public static final int ThemeOverlay_Material3_AutoCompleteTextView_OutlinedBox = 2132018091;
    public static final int ThemeOverlay_Material3_AutoCompleteTextView_OutlinedBox_Dense = 2132018092;
    public static final int ThemeOverlay_Material3_BottomAppBar = 2132018093;
    public static final int ThemeOverlay_Material3_BottomAppBar_Legacy = 2132018094;
    public static final int ThemeOverlay_Material3_BottomNavigationView = 2132018095;
    public static final int ThemeOverlay_Material3_BottomSheetDialog = 2132018096;
    public static final int ThemeOverlay_Material3_Button = 2132018097;
    public static final int ThemeOverlay_Material3_Button_ElevatedButton = 2132018098;
    public static final int ThemeOverlay_Material3_Button_IconButton = 2132018099;
    public static final int ThemeOverlay_Material3_Button_IconButton_Filled = 2132018100;
    public static final int ThemeOverlay_Material3_Button_IconButton_Filled_Tonal = 2132018101;
    public static final int ThemeOverlay_Material3_Button_TextButton = 2132018102;
    public static final int ThemeOverlay_Material3_Button_TextButton_Snackbar = 2132018103;
    public static final int ThemeOverlay_Material3_Button_TonalButton = 2132018104;
    public static final int ThemeOverlay_Material3_Chip = 2132018105;
    public static final int ThemeOverlay_Material3_Chip_Assist = 2132018106;
    public static final int ThemeOverlay_Material3_Dark = 2132018107;
    public static final int ThemeOverlay_Material3_Dark_ActionBar = 2132018108;
    public static final int ThemeOverlay_Material3_DayNight_BottomSheetDialog = 2132018109;
    public static final int ThemeOverlay_Material3_DayNight_SideSheetDialog = 2132018110;
    public static final int ThemeOverlay_Material3_Dialog = 2132018111;
    public static final int ThemeOverlay_Material3_Dialog_Alert = 2132018112;
    public static final int ThemeOverlay_Material3_Dialog_Alert_Framework = 2132018113;
    public static final int ThemeOverlay_Material3_DynamicColors_Dark = 2132018114;
    public static final int ThemeOverlay_Material3_DynamicColors_DayNight = 2132018115;
    public static final int ThemeOverlay_Material3_DynamicColors_Light = 2132018116;
    public static final int ThemeOverlay_Material3_ExtendedFloatingActionButton_Primary = 2132018117;
    public static final int ThemeOverlay_Material3_ExtendedFloatingActionButton_Secondary = 2132018118;
    public static final int ThemeOverlay_Material3_ExtendedFloatingActionButton_Surface = 2132018119;
    public static final int ThemeOverlay_Material3_ExtendedFloatingActionButton_Tertiary = 2132018120;
    public static final int ThemeOverlay_Material3_FloatingActionButton_Primary = 2132018121;
    public static final int ThemeOverlay_Material3_FloatingActionButton_Secondary = 2132018122;
    public static final int ThemeOverlay_Material3_FloatingActionButton_Surface = 2132018123;
    public static final int ThemeOverlay_Material3_FloatingActionButton_Tertiary = 2132018124;
    public static final int ThemeOverlay_Material3_HarmonizedColors = 2132018125;
    public static final int ThemeOverlay_Material3_HarmonizedColors_Empty = 2132018126;
    public static final int ThemeOverlay_Material3_Light = 2132018127;
    public static final int ThemeOverlay_Material3_Light_Dialog_Alert_Framework = 2132018128;
    public static final int ThemeOverlay_Material3_MaterialAlertDialog = 2132018129;
    public static final int ThemeOverlay_Material3_MaterialAlertDialog_Centered = 2132018130;
    public static final int ThemeOverlay_Material3_MaterialCalendar = 2132018131;
    public static final int ThemeOverlay_Material3_MaterialCalendar_Fullscreen = 2132018132;
    public static final int ThemeOverlay_Material3_MaterialCalendar_HeaderCancelButton = 2132018133;
    public static final int ThemeOverlay_Material3_MaterialTimePicker = 2132018134;
    public static final int ThemeOverlay_Material3_MaterialTimePicker_Display_TextInputEditText = 2132018135;
    public static final int ThemeOverlay_Material3_NavigationRailView = 2132018136;
    public static final int ThemeOverlay_Material3_NavigationView = 2132018137;
    public static final int ThemeOverlay_Material3_PersonalizedColors = 2132018138;
    public static final int ThemeOverlay_Material3_Search = 2132018139;
    public static final int ThemeOverlay_Material3_SideSheetDialog = 2132018140;
    public static final int ThemeOverlay_Material3_Snackbar = 2132018141;
    public static final int ThemeOverlay_Material3_TabLayout = 2132018142;
    public static final int ThemeOverlay_Material3_TextInputEditText = 2132018143;
    public static final int ThemeOverlay_Material3_TextInputEditText_FilledBox = 2132018144;
    public static final int ThemeOverlay_Material3_TextInputEditText_FilledBox_Dense = 2132018145;
    public static final int ThemeOverlay_Material3_TextInputEditText_OutlinedBox = 2132018146;
    public static final int ThemeOverlay_Material3_TextInputEditText_OutlinedBox_Dense = 2132018147;
    public static final int ThemeOverlay_Material3_Toolbar_Surface = 2132018148;
    public static final int ThemeOverlay_MaterialAlertDialog_Material3_Title_Icon = 2132018149;
    public static final int ThemeOverlay_MaterialComponents = 2132018150;
    public static final int ThemeOverlay_MaterialComponents_ActionBar = 2132018151;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary = 2132018152;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface = 2132018153;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 2132018154;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 2132018155;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2132018156;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2132018157;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2132018158;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 2132018159;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 2132018160;
    public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog = 2132018161;
    public static final int ThemeOverlay_MaterialComponents_Dark = 2132018162;
    public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2132018163;
    public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 2132018164;
    public static final int ThemeOverlay_MaterialComponents_Dialog = 2132018165;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 2132018166;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2132018167;
    public static final int ThemeOverlay_MaterialComponents_Light = 2132018168;
    public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2132018169;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2132018170;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 2132018171;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 2132018172;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 2132018173;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 2132018174;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 2132018175;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 2132018176;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar = 2132018177;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 2132018178;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 2132018179;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2132018180;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2132018181;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2132018182;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2132018183;
    public static final int ThemeOverlay_MaterialComponents_TimePicker = 2132018184;
    public static final int ThemeOverlay_MaterialComponents_TimePicker_Display = 2132018185;
    public static final int ThemeOverlay_MaterialComponents_TimePicker_Display_TextInputEditText = 2132018186;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Popup_Primary = 2132018187;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary = 2132018188;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface = 2132018189;
    /**
     * 2132018190 follows ThemeOverlay_MaterialComponents_Toolbar_Surface (2132018189).
     */
    public static final int ThemeSpinner = 2132018190;
    public static final int ThemeSpinner_Grey = 2132018191;
    public static final int ToolbarColoredIcons = 2132018192;
    public static final int ToolbarSubtitleAppearance = 2132018193;
    public static final int ToolbarTheme = 2132018194;
    public static final int ToolbarTitleAppearance = 2132018195;
    public static final int Transparent_BottomSheetDialog = 2132018196;
    public static final int TransparentActionBar = 2132018197;
    public static final int TravelerTopInfoAppearance = 2132018198;
    /**
     * The Theme_ block is listed after TravelerTopInfoAppearance (2132018198), but its numbers lie
     * far below that. Theme_AppCompat is 2132017956, one above TextLabel (2132017955), and the
     * block runs to Theme_app at 2132018074.
     */
    public static final int Theme_AppCompat = 2132017956;
    public static final int Theme_AppCompat_CompactMenu = 2132017957;
    public static final int Theme_AppCompat_DayNight = 2132017958;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2132017959;
    public static final int Theme_AppCompat_DayNight_Dialog = 2132017960;
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2132017963;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2132017961;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2132017962;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2132017964;
    public static final int Theme_AppCompat_Dialog = 2132017965;
    public static final int Theme_AppCompat_DialogWhenLarge = 2132017968;
    public static final int Theme_AppCompat_Dialog_Alert = 2132017966;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2132017967;
    public static final int Theme_AppCompat_Empty = 2132017969;
    public static final int Theme_AppCompat_Light = 2132017970;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2132017971;
    public static final int Theme_AppCompat_Light_Dialog = 2132017972;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2132017975;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2132017973;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2132017974;
    public static final int Theme_AppCompat_Light_NoActionBar = 2132017976;
    public static final int Theme_AppCompat_NoActionBar = 2132017977;
    public static final int Theme_AppCompat_NoActionBar_FullScreen = 2132017978;
    public static final int Theme_AppCompat_Translucent = 2132017979;
    public static final int Theme_AppCompat_Translucent_NoActionBar = 2132017980;
    public static final int Theme_AppCompat_Translucent_NoTitleBar = 2132017981;
    public static final int Theme_Design = 2132017982;
    public static final int Theme_Design_BottomSheetDialog = 2132017983;
    public static final int Theme_Design_Light = 2132017984;
    public static final int Theme_Design_Light_BottomSheetDialog = 2132017985;
    public static final int Theme_Design_Light_NoActionBar = 2132017986;
    public static final int Theme_Design_NoActionBar = 2132017987;
    public static final int Theme_Material3_Dark = 2132017988;
    public static final int Theme_Material3_Dark_BottomSheetDialog = 2132017989;
    public static final int Theme_Material3_Dark_Dialog = 2132017990;
    public static final int Theme_Material3_Dark_DialogWhenLarge = 2132017993;
    public static final int Theme_Material3_Dark_Dialog_Alert = 2132017991;
    public static final int Theme_Material3_Dark_Dialog_MinWidth = 2132017992;
    public static final int Theme_Material3_Dark_NoActionBar = 2132017994;
    public static final int Theme_Material3_Dark_SideSheetDialog = 2132017995;
    public static final int Theme_Material3_DayNight = 2132017996;
    public static final int Theme_Material3_DayNight_BottomSheetDialog = 2132017997;
    public static final int Theme_Material3_DayNight_Dialog = 2132017998;
    public static final int Theme_Material3_DayNight_DialogWhenLarge = 2132018001;
    public static final int Theme_Material3_DayNight_Dialog_Alert = 2132017999;
    public static final int Theme_Material3_DayNight_Dialog_MinWidth = 2132018000;
    public static final int Theme_Material3_DayNight_NoActionBar = 2132018002;
    public static final int Theme_Material3_DayNight_SideSheetDialog = 2132018003;
    public static final int Theme_Material3_DynamicColors_Dark = 2132018004;
    public static final int Theme_Material3_DynamicColors_Dark_NoActionBar = 2132018005;
    public static final int Theme_Material3_DynamicColors_DayNight = 2132018006;
    public static final int Theme_Material3_DynamicColors_DayNight_NoActionBar = 2132018007;
    public static final int Theme_Material3_DynamicColors_Light = 2132018008;
    public static final int Theme_Material3_DynamicColors_Light_NoActionBar = 2132018009;
    public static final int Theme_Material3_Light = 2132018010;
    public static final int Theme_Material3_Light_BottomSheetDialog = 2132018011;
    public static final int Theme_Material3_Light_Dialog = 2132018012;
    public static final int Theme_Material3_Light_DialogWhenLarge = 2132018015;
    public static final int Theme_Material3_Light_Dialog_Alert = 2132018013;
    public static final int Theme_Material3_Light_Dialog_MinWidth = 2132018014;
    public static final int Theme_Material3_Light_NoActionBar = 2132018016;
    public static final int Theme_Material3_Light_SideSheetDialog = 2132018017;
    public static final int Theme_MaterialComponents = 2132018018;
    public static final int Theme_MaterialComponents_BottomSheetDialog = 2132018019;
    public static final int Theme_MaterialComponents_Bridge = 2132018020;
    public static final int Theme_MaterialComponents_CompactMenu = 2132018021;
    public static final int Theme_MaterialComponents_DayNight = 2132018022;
    public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog = 2132018023;
    public static final int Theme_MaterialComponents_DayNight_Bridge = 2132018024;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar = 2132018025;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge = 2132018026;
    public static final int Theme_MaterialComponents_DayNight_Dialog = 2132018027;
    public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge = 2132018035;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert = 2132018028;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge = 2132018029;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge = 2132018030;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize = 2132018031;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge = 2132018032;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth = 2132018033;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge = 2132018034;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar = 2132018036;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge = 2132018037;
    public static final int Theme_MaterialComponents_Dialog = 2132018038;
    public static final int Theme_MaterialComponents_DialogWhenLarge = 2132018046;
    public static final int Theme_MaterialComponents_Dialog_Alert = 2132018039;
    public static final int Theme_MaterialComponents_Dialog_Alert_Bridge = 2132018040;
    public static final int Theme_MaterialComponents_Dialog_Bridge = 2132018041;
    public static final int Theme_MaterialComponents_Dialog_FixedSize = 2132018042;
    public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge = 2132018043;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 2132018044;
    public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge = 2132018045;
    public static final int Theme_MaterialComponents_Light = 2132018047;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 2132018048;
    public static final int Theme_MaterialComponents_Light_Bridge = 2132018049;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 2132018050;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2132018051;
    public static final int Theme_MaterialComponents_Light_Dialog = 2132018052;
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 2132018060;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 2132018053;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge = 2132018054;
    public static final int Theme_MaterialComponents_Light_Dialog_Bridge = 2132018055;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize = 2132018056;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge = 2132018057;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 2132018058;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge = 2132018059;
    public static final int Theme_MaterialComponents_Light_NoActionBar = 2132018061;
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2132018062;
    public static final int Theme_MaterialComponents_NoActionBar = 2132018063;
    public static final int Theme_MaterialComponents_NoActionBar_Bridge = 2132018064;
    public static final int Theme_PlayCore_Transparent = 2132018065;
    public static final int Theme_Smooch = 2132018066;
    public static final int Theme_Smooch_ActionBar_Style = 2132018067;
    public static final int Theme_Smooch_ActionBar_SubTitleTextStyle = 2132018068;
    public static final int Theme_Smooch_ActionBar_Theme = 2132018069;
    public static final int Theme_Smooch_ActionBar_TitleTextStyle = 2132018070;
    public static final int Theme_Smooch_Conversation = 2132018071;
    public static final int Theme_Smooch_Dialog = 2132018072;
    public static final int Theme_Smooch_NoActionBar = 2132018073;
    /**
     * Highest Theme_ value, 2132018074. The next number, 2132018075, belongs to
     * ThemeOverlay_App_BottomSheetDialog.
     */
    public static final int Theme_app = 2132018074;
    /**
     * 2132018199 follows TravelerTopInfoAppearance (2132018198). The Theme_ block listed in
     * between is numbered far lower.
     */
    public static final int WMOverFlowStyle = 2132018199;
    public static final int WelcomeFragmentTermsOfUseBlockVariant = 2132018200;
    public static final int WelcomeFragmentTermsOfUseCheckboxVariant = 2132018201;
    public static final int WelcomeFragmentTermsOfUseTextViewVariant = 2132018202;
    public static final int WelcomeScreenTitleTextAppearance = 2132018203;
    public static final int Widget_AppCompat_ActionBar = 2132018204;
    public static final int Widget_AppCompat_ActionBar_Solid = 2132018205;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2132018206;
    public static final int Widget_AppCompat_ActionBar_TabText = 2132018207;
    public static final int Widget_AppCompat_ActionBar_TabView = 2132018208;
    public static final int Widget_AppCompat_ActionButton = 2132018209;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2132018210;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2132018211;
    public static final int Widget_AppCompat_ActionMode = 2132018212;
    public static final int Widget_AppCompat_ActivityChooserView = 2132018213;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2132018214;
    public static final int Widget_AppCompat_Button = 2132018215;
    /**
     * 2132018221 follows Button_Small (2132018220), after every Button_ variant.
     */
    public static final int Widget_AppCompat_ButtonBar = 2132018221;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2132018222;
    public static final int Widget_AppCompat_Button_Borderless = 2132018216;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2132018217;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2132018218;
    public static final int Widget_AppCompat_Button_Colored = 2132018219;
    public static final int Widget_AppCompat_Button_Small = 2132018220;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2132018223;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2132018224;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2132018225;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2132018226;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2132018227;
    public static final int Widget_AppCompat_EditText = 2132018228;
    public static final int Widget_AppCompat_ImageButton = 2132018229;
    public static final int Widget_AppCompat_Light_ActionBar = 2132018230;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2132018231;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2132018232;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2132018233;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2132018234;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2132018235;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2132018236;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2132018237;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2132018238;
    public static final int Widget_AppCompat_Light_ActionButton = 2132018239;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2132018240;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2132018241;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2132018242;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2132018243;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2132018244;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2132018245;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2132018246;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2132018247;
    public static final int Widget_AppCompat_Light_PopupMenu = 2132018248;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2132018249;
    public static final int Widget_AppCompat_Light_SearchView = 2132018250;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2132018251;
    public static final int Widget_AppCompat_ListMenuView = 2132018252;
    public static final int Widget_AppCompat_ListPopupWindow = 2132018253;
    public static final int Widget_AppCompat_ListView = 2132018254;
    public static final int Widget_AppCompat_ListView_DropDown = 2132018255;
    public static final int Widget_AppCompat_ListView_Menu = 2132018256;
    public static final int Widget_AppCompat_PopupMenu = 2132018257;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2132018258;
    public static final int Widget_AppCompat_PopupWindow = 2132018259;
    public static final int Widget_AppCompat_ProgressBar = 2132018260;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2132018261;
    public static final int Widget_AppCompat_RatingBar = 2132018262;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2132018263;
    public static final int Widget_AppCompat_RatingBar_Small = 2132018264;
    public static final int Widget_AppCompat_SearchView = 2132018265;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2132018266;
    public static final int Widget_AppCompat_SeekBar = 2132018267;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2132018268;
    public static final int Widget_AppCompat_Spinner = 2132018269;
    public static final int Widget_AppCompat_Spinner_DropDown = 2132018270;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2132018271;
    public static final int Widget_AppCompat_Spinner_Underlined = 2132018272;
    public static final int Widget_AppCompat_TextView = 2132018273;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2132018274;
    public static final int Widget_AppCompat_Toolbar = 2132018275;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2132018276;
    public static final int Widget_Compat_NotificationActionContainer = 2132018277;
    public static final int Widget_Compat_NotificationActionText = 2132018278;
    public static final int Widget_Design_AppBarLayout = 2132018279;
    public static final int Widget_Design_BottomNavigationView = 2132018280;
    public static final int Widget_Design_BottomSheet_Modal = 2132018281;
    public static final int Widget_Design_CollapsingToolbar = 2132018282;
    public static final int Widget_Design_FloatingActionButton = 2132018283;
    public static final int Widget_Design_NavigationView = 2132018284;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2132018285;
    public static final int Widget_Design_Snackbar = 2132018286;
    public static final int Widget_Design_TabLayout = 2132018287;
    public static final int Widget_Design_TextInputEditText = 2132018288;
    public static final int Widget_Design_TextInputLayout = 2132018289;
    public static final int Widget_Material3_ActionBar_Solid = 2132018290;
    public static final int Widget_Material3_ActionMode = 2132018291;
    public static final int Widget_Material3_AppBarLayout = 2132018292;
    public static final int Widget_Material3_AutoCompleteTextView_FilledBox = 2132018293;
    public static final int Widget_Material3_AutoCompleteTextView_FilledBox_Dense = 2132018294;
    public static final int Widget_Material3_AutoCompleteTextView_OutlinedBox = 2132018295;
    public static final int Widget_Material3_AutoCompleteTextView_OutlinedBox_Dense = 2132018296;
    public static final int Widget_Material3_Badge = 2132018297;
    public static final int Widget_Material3_Badge_AdjustToBounds = 2132018298;
    public static final int Widget_Material3_BottomAppBar = 2132018299;
    public static final int Widget_Material3_BottomAppBar_Button_Navigation = 2132018300;
    public static final int Widget_Material3_BottomAppBar_Legacy = 2132018301;
    public static final int Widget_Material3_BottomNavigationView = 2132018303;
    public static final int Widget_Material3_BottomNavigationView_ActiveIndicator = 2132018304;
    /**
     * 2132018302 is one below Widget_Material3_BottomNavigationView (2132018303), although listed
     * after it.
     */
    public static final int Widget_Material3_BottomNavigation_Badge = 2132018302;
    public static final int Widget_Material3_BottomSheet = 2132018305;
    public static final int Widget_Material3_BottomSheet_DragHandle = 2132018306;
    public static final int Widget_Material3_BottomSheet_Modal = 2132018307;
    public static final int Widget_Material3_Button = 2132018308;
    public static final int Widget_Material3_Button_ElevatedButton = 2132018309;
    public static final int Widget_Material3_Button_ElevatedButton_Icon = 2132018310;
    public static final int Widget_Material3_Button_Icon = 2132018311;
    public static final int Widget_Material3_Button_IconButton = 2132018312;
    public static final int Widget_Material3_Button_IconButton_Filled = 2132018313;
    public static final int Widget_Material3_Button_IconButton_Filled_Tonal = 2132018314;
    public static final int Widget_Material3_Button_IconButton_Outlined = 2132018315;
    public static final int Widget_Material3_Button_OutlinedButton = 2132018316;
    public static final int Widget_Material3_Button_OutlinedButton_Icon = 2132018317;
    public static final int Widget_Material3_Button_TextButton = 2132018318;
    public static final int Widget_Material3_Button_TextButton_Dialog = 2132018319;
    public static final int Widget_Material3_Button_TextButton_Dialog_Flush = 2132018320;
    public static final int Widget_Material3_Button_TextButton_Dialog_Icon = 2132018321;
    public static final int Widget_Material3_Button_TextButton_Icon = 2132018322;
    public static final int Widget_Material3_Button_TextButton_Snackbar = 2132018323;
    public static final int Widget_Material3_Button_TonalButton = 2132018324;
    public static final int Widget_Material3_Button_TonalButton_Icon = 2132018325;
    public static final int Widget_Material3_Button_UnelevatedButton = 2132018326;
    public static final int Widget_Material3_CardView_Elevated = 2132018327;
    public static final int Widget_Material3_CardView_Filled = 2132018328;
    public static final int Widget_Material3_CardView_Outlined = 2132018329;
    public static final int Widget_Material3_CheckedTextView = 2132018330;
    /**
     * 2132018341 follows Chip_Suggestion_Elevated (2132018340), so the group comes after every
     * Chip_ entry in value.
     */
    public static final int Widget_Material3_ChipGroup = 2132018341;
    public static final int Widget_Material3_Chip_Assist = 2132018331;
    public static final int Widget_Material3_Chip_Assist_Elevated = 2132018332;
    public static final int Widget_Material3_Chip_Filter = 2132018333;
    public static final int Widget_Material3_Chip_Filter_Elevated = 2132018334;
    public static final int Widget_Material3_Chip_Input = 2132018335;
    public static final int Widget_Material3_Chip_Input_Elevated = 2132018336;
    public static final int Widget_Material3_Chip_Input_Icon = 2132018337;
    public static final int Widget_Material3_Chip_Input_Icon_Elevated = 2132018338;
    public static final int Widget_Material3_Chip_Suggestion = 2132018339;
    public static final int Widget_Material3_Chip_Suggestion_Elevated = 2132018340;
    public static final int Widget_Material3_CircularProgressIndicator = 2132018342;
    public static final int Widget_Material3_CircularProgressIndicator_ExtraSmall = 2132018343;
    public static final int Widget_Material3_CircularProgressIndicator_Legacy = 2132018344;
    public static final int Widget_Material3_CircularProgressIndicator_Legacy_ExtraSmall = 2132018345;
    public static final int Widget_Material3_CircularProgressIndicator_Legacy_Medium = 2132018346;
    public static final int Widget_Material3_CircularProgressIndicator_Legacy_Small = 2132018347;
    public static final int Widget_Material3_CircularProgressIndicator_Medium = 2132018348;
    public static final int Widget_Material3_CircularProgressIndicator_Small = 2132018349;
    public static final int Widget_Material3_CollapsingToolbar = 2132018350;
    public static final int Widget_Material3_CollapsingToolbar_Large = 2132018351;
    public static final int Widget_Material3_CollapsingToolbar_Medium = 2132018352;
    public static final int Widget_Material3_CompoundButton_CheckBox = 2132018353;
    public static final int Widget_Material3_CompoundButton_MaterialSwitch = 2132018354;
    public static final int Widget_Material3_CompoundButton_RadioButton = 2132018355;
    public static final int Widget_Material3_CompoundButton_Switch = 2132018356;
    public static final int Widget_Material3_DrawerLayout = 2132018357;
    public static final int Widget_Material3_ExtendedFloatingActionButton_Icon_Primary = 2132018358;
    public static final int Widget_Material3_ExtendedFloatingActionButton_Icon_Secondary = 2132018359;
    public static final int Widget_Material3_ExtendedFloatingActionButton_Icon_Surface = 2132018360;
    public static final int Widget_Material3_ExtendedFloatingActionButton_Icon_Tertiary = 2132018361;
    public static final int Widget_Material3_ExtendedFloatingActionButton_Primary = 2132018362;
    public static final int Widget_Material3_ExtendedFloatingActionButton_Secondary = 2132018363;
    public static final int Widget_Material3_ExtendedFloatingActionButton_Surface = 2132018364;
    public static final int Widget_Material3_ExtendedFloatingActionButton_Tertiary = 2132018365;
    public static final int Widget_Material3_FloatingActionButton_Large_Primary = 2132018366;
    public static final int Widget_Material3_FloatingActionButton_Large_Secondary = 2132018367;
    public static final int Widget_Material3_FloatingActionButton_Large_Surface = 2132018368;
    public static final int Widget_Material3_FloatingActionButton_Large_Tertiary = 2132018369;
    public static final int Widget_Material3_FloatingActionButton_Primary = 2132018370;
    public static final int Widget_Material3_FloatingActionButton_Secondary = 2132018371;
    public static final int Widget_Material3_FloatingActionButton_Small_Primary = 2132018372;
    public static final int Widget_Material3_FloatingActionButton_Small_Secondary = 2132018373;
    public static final int Widget_Material3_FloatingActionButton_Small_Surface = 2132018374;
    public static final int Widget_Material3_FloatingActionButton_Small_Tertiary = 2132018375;
    public static final int Widget_Material3_FloatingActionButton_Surface = 2132018376;
    public static final int Widget_Material3_FloatingActionButton_Tertiary = 2132018377;
    public static final int Widget_Material3_Light_ActionBar_Solid = 2132018378;
    public static final int Widget_Material3_LinearProgressIndicator = 2132018379;
    public static final int Widget_Material3_LinearProgressIndicator_Legacy = 2132018380;
    public static final int Widget_Material3_MaterialButtonToggleGroup = 2132018381;
    public static final int Widget_Material3_MaterialCalendar = 2132018382;
    public static final int Widget_Material3_MaterialCalendar_Day = 2132018383;
    /**
     * 2132018387 follows Day_Today (2132018386). The Day_ variants listed below it hold
     * 2132018384..2132018386.
     */
    public static final int Widget_Material3_MaterialCalendar_DayOfWeekLabel = 2132018387;
    public static final int Widget_Material3_MaterialCalendar_DayTextView = 2132018388;
    public static final int Widget_Material3_MaterialCalendar_Day_Invalid = 2132018384;
    public static final int Widget_Material3_MaterialCalendar_Day_Selected = 2132018385;
    public static final int Widget_Material3_MaterialCalendar_Day_Today = 2132018386;
    public static final int Widget_Material3_MaterialCalendar_Fullscreen = 2132018389;
    public static final int Widget_Material3_MaterialCalendar_HeaderCancelButton = 2132018390;
    public static final int Widget_Material3_MaterialCalendar_HeaderDivider = 2132018391;
    public static final int Widget_Material3_MaterialCalendar_HeaderLayout = 2132018392;
    public static final int Widget_Material3_MaterialCalendar_HeaderLayout_Fullscreen = 2132018393;
    public static final int Widget_Material3_MaterialCalendar_HeaderSelection = 2132018394;
    public static final int Widget_Material3_MaterialCalendar_HeaderSelection_Fullscreen = 2132018395;
    public static final int Widget_Material3_MaterialCalendar_HeaderTitle = 2132018396;
    public static final int Widget_Material3_MaterialCalendar_HeaderToggleButton = 2132018397;
    public static final int Widget_Material3_MaterialCalendar_Item = 2132018398;
    public static final int Widget_Material3_MaterialCalendar_MonthNavigationButton = 2132018399;
    public static final int Widget_Material3_MaterialCalendar_MonthTextView = 2132018400;
    public static final int Widget_Material3_MaterialCalendar_Year = 2132018401;
    /**
     * 2132018404 follows Year_Today (2132018403), with Year_Selected at 2132018402.
     */
    public static final int Widget_Material3_MaterialCalendar_YearNavigationButton = 2132018404;
    public static final int Widget_Material3_MaterialCalendar_Year_Selected = 2132018402;
    public static final int Widget_Material3_MaterialCalendar_Year_Today = 2132018403;
    public static final int Widget_Material3_MaterialDivider = 2132018405;
    public static final int Widget_Material3_MaterialDivider_Heavy = 2132018406;
    public static final int Widget_Material3_MaterialTimePicker = 2132018407;
    public static final int Widget_Material3_MaterialTimePicker_Button = 2132018408;
    public static final int Widget_Material3_MaterialTimePicker_Clock = 2132018409;
    public static final int Widget_Material3_MaterialTimePicker_Display = 2132018410;
    public static final int Widget_Material3_MaterialTimePicker_Display_Divider = 2132018411;
    public static final int Widget_Material3_MaterialTimePicker_Display_HelperText = 2132018412;
    public static final int Widget_Material3_MaterialTimePicker_Display_TextInputEditText = 2132018413;
    public static final int Widget_Material3_MaterialTimePicker_Display_TextInputLayout = 2132018414;
    public static final int Widget_Material3_MaterialTimePicker_ImageButton = 2132018415;
    public static final int Widget_Material3_NavigationRailView = 2132018416;
    public static final int Widget_Material3_NavigationRailView_ActiveIndicator = 2132018417;
    public static final int Widget_Material3_NavigationRailView_Badge = 2132018418;
    public static final int Widget_Material3_NavigationView = 2132018419;
    public static final int Widget_Material3_PopupMenu = 2132018420;
    public static final int Widget_Material3_PopupMenu_ContextMenu = 2132018421;
    public static final int Widget_Material3_PopupMenu_ListPopupWindow = 2132018422;
    public static final int Widget_Material3_PopupMenu_Overflow = 2132018423;
    public static final int Widget_Material3_Search_ActionButton_Overflow = 2132018424;
    public static final int Widget_Material3_Search_Toolbar_Button_Navigation = 2132018425;
    /**
     * 2132018426 follows Search_Toolbar_Button_Navigation (2132018425).
     */
    public static final int Widget_Material3_SearchBar = 2132018426;
    public static final int Widget_Material3_SearchBar_Outlined = 2132018427;
    public static final int Widget_Material3_SearchView = 2132018428;
    public static final int Widget_Material3_SearchView_Prefix = 2132018429;
    public static final int Widget_Material3_SearchView_Toolbar = 2132018430;
    public static final int Widget_Material3_SideSheet = 2132018431;
    public static final int Widget_Material3_SideSheet_Detached = 2132018432;
    public static final int Widget_Material3_SideSheet_Modal = 2132018433;
    public static final int Widget_Material3_SideSheet_Modal_Detached = 2132018434;
    public static final int Widget_Material3_Slider = 2132018435;
    public static final int Widget_Material3_Slider_Label = 2132018436;
    public static final int Widget_Material3_Slider_Legacy = 2132018437;
    public static final int Widget_Material3_Slider_Legacy_Label = 2132018438;
    public static final int Widget_Material3_Snackbar = 2132018439;
    public static final int Widget_Material3_Snackbar_FullWidth = 2132018440;
    public static final int Widget_Material3_Snackbar_TextView = 2132018441;
    public static final int Widget_Material3_TabLayout = 2132018442;
    public static final int Widget_Material3_TabLayout_OnSurface = 2132018443;
    public static final int Widget_Material3_TabLayout_Secondary = 2132018444;
    public static final int Widget_Material3_TextInputEditText_FilledBox = 2132018445;
    public static final int Widget_Material3_TextInputEditText_FilledBox_Dense = 2132018446;
    public static final int Widget_Material3_TextInputEditText_OutlinedBox = 2132018447;
    public static final int Widget_Material3_TextInputEditText_OutlinedBox_Dense = 2132018448;
    public static final int Widget_Material3_TextInputLayout_FilledBox = 2132018449;
    public static final int Widget_Material3_TextInputLayout_FilledBox_Dense = 2132018450;
    public static final int Widget_Material3_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 2132018451;
    public static final int Widget_Material3_TextInputLayout_FilledBox_ExposedDropdownMenu = 2132018452;
    public static final int Widget_Material3_TextInputLayout_OutlinedBox = 2132018453;
    public static final int Widget_Material3_TextInputLayout_OutlinedBox_Dense = 2132018454;
    public static final int Widget_Material3_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 2132018455;
    public static final int Widget_Material3_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 2132018456;
    public static final int Widget_Material3_Toolbar = 2132018457;
    public static final int Widget_Material3_Toolbar_OnSurface = 2132018458;
    public static final int Widget_Material3_Toolbar_Surface = 2132018459;
    public static final int Widget_Material3_Tooltip = 2132018460;
    public static final int Widget_MaterialComponents_ActionBar_Primary = 2132018461;
    public static final int Widget_MaterialComponents_ActionBar_PrimarySurface = 2132018462;
    public static final int Widget_MaterialComponents_ActionBar_Solid = 2132018463;
    public static final int Widget_MaterialComponents_ActionBar_Surface = 2132018464;
    public static final int Widget_MaterialComponents_ActionMode = 2132018465;
    public static final int Widget_MaterialComponents_AppBarLayout_Primary = 2132018466;
    public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 2132018467;
    public static final int Widget_MaterialComponents_AppBarLayout_Surface = 2132018468;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 2132018469;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2132018470;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2132018471;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2132018472;
    public static final int Widget_MaterialComponents_Badge = 2132018473;
    public static final int Widget_MaterialComponents_BottomAppBar = 2132018474;
    public static final int Widget_MaterialComponents_BottomAppBar_Colored = 2132018475;
    public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 2132018476;
    public static final int Widget_MaterialComponents_BottomNavigationView = 2132018477;
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 2132018478;
    public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 2132018479;
    public static final int Widget_MaterialComponents_BottomSheet = 2132018480;
    public static final int Widget_MaterialComponents_BottomSheet_Modal = 2132018481;
    public static final int Widget_MaterialComponents_Button = 2132018482;
    public static final int Widget_MaterialComponents_Button_Icon = 2132018483;
    public static final int Widget_MaterialComponents_Button_OutlinedButton = 2132018484;
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2132018485;
    public static final int Widget_MaterialComponents_Button_TextButton = 2132018486;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 2132018487;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 2132018488;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2132018489;
    public static final int Widget_MaterialComponents_Button_TextButton_Icon = 2132018490;
    public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 2132018491;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton = 2132018492;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2132018493;
    public static final int Widget_MaterialComponents_CardView = 2132018494;
    public static final int Widget_MaterialComponents_CheckedTextView = 2132018495;
    /**
     * 2132018500 follows Chip_Filter (2132018499), the last Chip_ entry.
     */
    public static final int Widget_MaterialComponents_ChipGroup = 2132018500;
    public static final int Widget_MaterialComponents_Chip_Action = 2132018496;
    public static final int Widget_MaterialComponents_Chip_Choice = 2132018497;
    public static final int Widget_MaterialComponents_Chip_Entry = 2132018498;
    public static final int Widget_MaterialComponents_Chip_Filter = 2132018499;
    public static final int Widget_MaterialComponents_CircularProgressIndicator = 2132018501;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall = 2132018502;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_Medium = 2132018503;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_Small = 2132018504;
    public static final int Widget_MaterialComponents_CollapsingToolbar = 2132018505;
    public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 2132018506;
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 2132018507;
    public static final int Widget_MaterialComponents_CompoundButton_Switch = 2132018508;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 2132018509;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 2132018510;
    public static final int Widget_MaterialComponents_FloatingActionButton = 2132018511;
    public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 2132018512;
    public static final int Widget_MaterialComponents_LinearProgressIndicator = 2132018513;
    public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 2132018514;
    public static final int Widget_MaterialComponents_MaterialCalendar = 2132018515;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day = 2132018516;
    /**
     * 2132018520 follows Day_Today (2132018519). The Day_ variants listed after it hold
     * 2132018517..2132018519.
     */
    public static final int Widget_MaterialComponents_MaterialCalendar_DayOfWeekLabel = 2132018520;
    public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 2132018521;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 2132018517;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 2132018518;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 2132018519;
    public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 2132018522;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderCancelButton = 2132018523;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 2132018524;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 2132018525;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 2132018526;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout_Fullscreen = 2132018527;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 2132018528;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 2132018529;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 2132018530;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 2132018531;
    public static final int Widget_MaterialComponents_MaterialCalendar_Item = 2132018532;
    public static final int Widget_MaterialComponents_MaterialCalendar_MonthNavigationButton = 2132018533;
    public static final int Widget_MaterialComponents_MaterialCalendar_MonthTextView = 2132018534;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year = 2132018535;
    /**
     * 2132018538 follows Year_Today (2132018537).
     */
    public static final int Widget_MaterialComponents_MaterialCalendar_YearNavigationButton = 2132018538;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 2132018536;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 2132018537;
    public static final int Widget_MaterialComponents_MaterialDivider = 2132018539;
    public static final int Widget_MaterialComponents_NavigationRailView = 2132018540;
    public static final int Widget_MaterialComponents_NavigationRailView_Colored = 2132018541;
    public static final int Widget_MaterialComponents_NavigationRailView_Colored_Compact = 2132018542;
    public static final int Widget_MaterialComponents_NavigationRailView_Compact = 2132018543;
    public static final int Widget_MaterialComponents_NavigationRailView_PrimarySurface = 2132018544;
    public static final int Widget_MaterialComponents_NavigationView = 2132018545;
    public static final int Widget_MaterialComponents_PopupMenu = 2132018546;
    public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 2132018547;
    public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2132018548;
    public static final int Widget_MaterialComponents_PopupMenu_Overflow = 2132018549;
    public static final int Widget_MaterialComponents_ProgressIndicator = 2132018550;
    public static final int Widget_MaterialComponents_ShapeableImageView = 2132018551;
    public static final int Widget_MaterialComponents_Slider = 2132018552;
    public static final int Widget_MaterialComponents_Snackbar = 2132018553;
    public static final int Widget_MaterialComponents_Snackbar_FullWidth = 2132018554;
    public static final int Widget_MaterialComponents_Snackbar_TextView = 2132018555;
    public static final int Widget_MaterialComponents_TabLayout = 2132018556;
    public static final int Widget_MaterialComponents_TabLayout_Colored = 2132018557;
    public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 2132018558;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 2132018559;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2132018560;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2132018561;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2132018562;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 2132018563;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2132018564;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 2132018565;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 2132018566;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2132018567;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2132018568;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 2132018569;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 2132018570;
    public static final int Widget_MaterialComponents_TextView = 2132018571;
    public static final int Widget_MaterialComponents_TimePicker = 2132018572;
    public static final int Widget_MaterialComponents_TimePicker_Button = 2132018573;
    public static final int Widget_MaterialComponents_TimePicker_Clock = 2132018574;
    public static final int Widget_MaterialComponents_TimePicker_Display = 2132018575;
    public static final int Widget_MaterialComponents_TimePicker_Display_Divider = 2132018576;
    public static final int Widget_MaterialComponents_TimePicker_Display_HelperText = 2132018577;
    public static final int Widget_MaterialComponents_TimePicker_Display_TextInputEditText = 2132018578;
    public static final int Widget_MaterialComponents_TimePicker_Display_TextInputLayout = 2132018579;
    public static final int Widget_MaterialComponents_TimePicker_ImageButton = 2132018580;
    public static final int Widget_MaterialComponents_TimePicker_ImageButton_ShapeAppearance = 2132018581;
    public static final int Widget_MaterialComponents_Toolbar = 2132018582;
    public static final int Widget_MaterialComponents_Toolbar_Primary = 2132018583;
    public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 2132018584;
    public static final int Widget_MaterialComponents_Toolbar_Surface = 2132018585;
    public static final int Widget_MaterialComponents_Tooltip = 2132018586;
    public static final int Widget_Support_CoordinatorLayout = 2132018587;
    public static final int WizardWebViewDialogButton = 2132018588;
    public static final int WeldeRelThemeAlertDialogCommon = 2132018589;
    public static final int WeldeRelThemeAlertDialogCommonAppCompat = 2132018590;
    public static final int WeldeRelThemeAlertDialogFlightCheckIn = 2132018591;
    public static final int WeldeRelThemeAlertDialogWizardWebView = 2132018592;
    public static final int WeldeRelThemeBoardingPassDialog = 2132018593;
    public static final int WeldeRelThemeDialog = 2132018594;
    public static final int WeldeRelThemeDialogAppCompat = 2132018595;
    public static final int WeldeRelThemePopupDialog = 2132018596;
    public static final int WeldeRelWidget_Styled_IndeterminateProgressBarDefault = 2132018597;
    /**
     * The lower-case names take the last numbers, 2132018598 up to 2132018651. This one shares
     * nothing with Airports_Empty_State (2132017154) despite the similar name.
     */
    public static final int arrival_airport_empty_state = 2132018598;
    public static final int btn_white_v2_without_shadow = 2132018599;
    public static final int button_filter_base = 2132018600;
    public static final int buttons_strip_button = 2132018601;
    public static final int card_style = 2132018602;
    public static final int card_style_without_backgroud = 2132018603;
    public static final int card_style_without_inset = 2132018604;
    public static final int com_mixpanel_android_TakeoverInAppActivityAnimation = 2132018605;
    public static final int com_mixpanel_android_TakeoverInAppActivityTheme = 2132018606;
    public static final int currency_edit_box = 2132018607;
    public static final int currency_title1 = 2132018608;
    public static final int currency_title2 = 2132018609;
    public static final int departure_arrival_airport_code = 2132018610;
    public static final int departure_arrival_airport_full_name = 2132018611;
    public static final int departure_arrival_airport_title = 2132018612;
    public static final int filterCheckBoxStyle = 2132018613;
    public static final int general_loader_image = 2132018614;
    public static final int graphic_btn_base = 2132018615;
    public static final int header_bold = 2132018616;
    public static final int header_gray_bold_14dip = 2132018617;
    public static final int header_gray_with_light_gray_background = 2132018618;
    public static final int header_title_details = 2132018619;
    public static final int header_title_text = 2132018620;
    public static final int header_white = 2132018621;
    public static final int header_white_bold = 2132018622;
    public static final int hotelResultsView_button_filter_bg_img = 2132018623;
    public static final int item_column1_title = 2132018624;
    public static final int item_row_data = 2132018625;
    public static final int item_text = 2132018626;
    public static final int item_text_bold = 2132018627;
    public static final int item_time = 2132018628;
    public static final int item_view_flight2_departure_arrival_title_view = 2132018629;
    public static final int item_view_flight2_flight_status = 2132018630;
    public static final int myCwtSwitch = 2132018631;
    public static final int ratingBarSuggest = 2132018632;
    public static final int ratingBarWithStates = 2132018633;
    public static final int smallHotelRatingBarNoEmpty = 2132018634;
    public static final int smallMapHotelRatingBar = 2132018635;
    public static final int t_a_alert_bold = 2132018636;
    public static final int t_a_alert_gray = 2132018637;
    public static final int t_a_alert_green = 2132018638;
    public static final int t_a_alert_red = 2132018639;
    public static final int t_a_alert_regular = 2132018640;
    public static final int t_ticketing_in_progress_steel = 2132018641;
    public static final int text_13dip_blue = 2132018642;
    public static final int text_13dip_gray = 2132018643;
    public static final int text_14dip_blue = 2132018644;
    public static final int text_14dip_gray = 2132018645;
    public static final int time_view = 2132018646;
    public static final int transparentTheme = 2132018647;
    public static final int travel_arranger_card_style = 2132018648;
    public static final int widget_time = 2132018649;
    public static final int wizard_webview_loader_image = 2132018650;
    /**
     * Highest value, 2132018651. It is 15,464,996 below Integer.MAX_VALUE (2147483647), so every
     * id here is a positive int.
     */
    public static final int xtraSmallRatingBar = 2132018651;
}

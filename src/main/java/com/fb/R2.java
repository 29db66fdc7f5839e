package com.fb;

/**
 * This class holds only int constants, grouped by resource kind into nested classes. It is final
 * and nothing here creates instances. Every field is static final with a literal initializer, so
 * each is a compile-time constant. That means it can appear in annotation values and switch case
 * labels. It also means the compiler copies the number into every class that reads it, so a
 * changed value reaches a caller only after that caller is recompiled.
 */
public final class R2 {

    /**
     * The 84 values here run from 10661 to 10744, which is 10744 - 10661 + 1 = 84. This range does
     * not overlap the 9074 to 9308 used by style, so between these two classes a number alone
     * shows which one it came from.
     */
    public static final class styleable {
        /**
         * The first declared field is not the lowest value. 10690 opens the class, and the lowest
         * value, 10661, is declared further down.
         */
        public static final int Toolbar_titleMarginEnd = 10690;
        public static final int Toolbar_titleMarginStart = 10691;
        public static final int Toolbar_titleMarginTop = 10692;
        public static final int Toolbar_titleMargins = 10693;
        public static final int Toolbar_titleTextAppearance = 10694;
        public static final int Toolbar_titleTextColor = 10695;
        public static final int UserIconView_default_image = 10696;
        public static final int UserIconView_image_radius = 10697;
        public static final int View_android_theme = 10698;
        public static final int View_android_focusable = 10699;
        public static final int View_paddingEnd = 10700;
        public static final int View_paddingStart = 10701;
        public static final int View_theme = 10702;
        public static final int ViewBackgroundHelper_android_background = 10703;
        public static final int ViewBackgroundHelper_backgroundTint = 10704;
        public static final int ViewBackgroundHelper_backgroundTintMode = 10705;
        public static final int ViewFlow_sidebuffer = 10706;
        public static final int ViewPagerIndicator_item_count = 10707;
        public static final int ViewPagerIndicator_item_magnification = 10708;
        public static final int ViewStubCompat_android_id = 10709;
        public static final int ViewStubCompat_android_layout = 10710;
        public static final int ViewStubCompat_android_inflatedId = 10711;
        public static final int WaveLineView_wlvBackgroundColor = 10712;
        public static final int WaveLineView_wlvFineLineWidth = 10713;
        public static final int WaveLineView_wlvLineColor = 10714;
        public static final int WaveLineView_wlvMoveSpeed = 10715;
        public static final int WaveLineView_wlvSamplingSize = 10716;
        public static final int WaveLineView_wlvSensibility = 10717;
        public static final int WaveLineView_wlvThickLineWidth = 10718;
        public static final int WaveView_wvCenterLineColor = 10719;
        public static final int WaveView_wvCenterLineWidth = 10720;
        public static final int WaveView_wvLineColor = 10721;
        public static final int WaveView_wvLineSpace = 10722;
        public static final int WaveView_wvLineWidth = 10723;
        public static final int WaveView_wvType = 10724;
        public static final int WeekView_week_color = 10725;
        public static final int WeekView_week_size = 10726;
        public static final int WeekView_week_str = 10727;
        public static final int mid_line_textview_isNeed = 10728;
        public static final int mid_line_textview_lineColor = 10729;
        public static final int pickerview_pickerview_dividerColor = 10730;
        public static final int pickerview_pickerview_gravity = 10731;
        public static final int pickerview_pickerview_lineSpacingMultiplier = 10732;
        public static final int pickerview_pickerview_textColorCenter = 10733;
        public static final int pickerview_pickerview_textColorOut = 10734;
        public static final int pickerview_pickerview_textSize = 10735;
        public static final int sparkbutton_sparkbutton_activeImage = 10736;
        public static final int sparkbutton_sparkbutton_activeImageTint = 10737;
        public static final int sparkbutton_sparkbutton_animationSpeed = 10738;
        public static final int sparkbutton_sparkbutton_iconSize = 10739;
        public static final int sparkbutton_sparkbutton_inActiveImage = 10740;
        public static final int sparkbutton_sparkbutton_inActiveImageTint = 10741;
        public static final int sparkbutton_sparkbutton_pressOnTouch = 10742;
        public static final int sparkbutton_sparkbutton_primaryColor = 10743;
        public static final int sparkbutton_sparkbutton_secondaryColor = 10744;
        /**
         * The numbering wraps around here. These entries take 10661 to 10689, just below the 10690
         * that opens the class, so the class as a whole covers 10661 to 10744 with no gap.
         * Declaration order has no effect on a constant's value, so moving lines changes nothing.
         * A new entry must take a number outside that range. If it reuses one, two names become
         * equal, and both cannot appear as case labels in one switch, because that is a
         * duplicate-label compile error.
         */
        public static final int TextInputLayout_passwordToggleEnabled = 10661;
        public static final int TextInputLayout_passwordToggleTint = 10662;
        public static final int TextInputLayout_passwordToggleTintMode = 10663;
        public static final int ThemeEnforcement_android_textAppearance = 10664;
        public static final int ThemeEnforcement_enforceMaterialTheme = 10665;
        public static final int ThemeEnforcement_enforceTextAppearance = 10666;
        public static final int Toolbar_android_gravity = 10667;
        public static final int Toolbar_android_minHeight = 10668;
        public static final int Toolbar_buttonGravity = 10669;
        public static final int Toolbar_collapseContentDescription = 10670;
        public static final int Toolbar_collapseIcon = 10671;
        public static final int Toolbar_contentInsetEnd = 10672;
        public static final int Toolbar_contentInsetEndWithActions = 10673;
        public static final int Toolbar_contentInsetLeft = 10674;
        public static final int Toolbar_contentInsetRight = 10675;
        public static final int Toolbar_contentInsetStart = 10676;
        public static final int Toolbar_contentInsetStartWithNavigation = 10677;
        public static final int Toolbar_logo = 10678;
        public static final int Toolbar_logoDescription = 10679;
        public static final int Toolbar_maxButtonHeight = 10680;
        public static final int Toolbar_navigationContentDescription = 10681;
        public static final int Toolbar_navigationIcon = 10682;
        public static final int Toolbar_popupTheme = 10683;
        public static final int Toolbar_subtitle = 10684;
        public static final int Toolbar_subtitleTextAppearance = 10685;
        public static final int Toolbar_subtitleTextColor = 10686;
        public static final int Toolbar_title = 10687;
        public static final int Toolbar_titleMargin = 10688;
        public static final int Toolbar_titleMarginBottom = 10689;
    }

    /**
     * The 235 constants here cover 9074 to 9308 with each number used once and no gaps, which is
     * 9308 - 9074 + 1 = 235. A new entry needs a number outside this range and outside 10661 to
     * 10744. Otherwise two names share a value and cannot be told apart by comparison.
     */
    public static final class style {
        public static final int AVLoadingIndicatorView = 9074;
        public static final int AVLoadingIndicatorView_Large = 9075;
        public static final int AVLoadingIndicatorView_Small = 9076;
        public static final int ActivityTranslucent = 9077;
        public static final int AlertDialog_AppCompat = 9078;
        public static final int AlertDialog_AppCompat_Light = 9079;
        public static final int Animation_AppCompat_Dialog = 9080;
        public static final int Animation_AppCompat_DropDownUp = 9081;
        public static final int Animation_AppCompat_Tooltip = 9082;
        public static final int Animation_Design_BottomSheetDialog = 9083;
        public static final int AnotherLoginStyle = 9084;
        public static final int AppBaseTheme = 9085;
        public static final int AppTheme = 9086;
        public static final int AppTheme2 = 9087;
        public static final int AppTransTheme = 9088;
        public static final int Base_AlertDialog_AppCompat = 9089;
        public static final int Base_AlertDialog_AppCompat_Light = 9090;
        public static final int Base_Animation_AppCompat_Dialog = 9091;
        public static final int Base_Animation_AppCompat_DropDownUp = 9092;
        public static final int Base_Animation_AppCompat_Tooltip = 9093;
        public static final int Base_CardView = 9094;
        /**
         * Names and numbers are out of step here. Base_DialogWindowTitleBackground_AppCompat is
         * 9096, and the next name, Base_DialogWindowTitle_AppCompat, is 9095. Code that compares
         * these constants must not assume that listing order matches numeric order.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 9096;
        public static final int Base_DialogWindowTitle_AppCompat = 9095;
        public static final int Base_TextAppearance_AppCompat = 9097;
        public static final int Base_TextAppearance_AppCompat_Body1 = 9098;
        public static final int Base_TextAppearance_AppCompat_Body2 = 9099;
        public static final int Base_TextAppearance_AppCompat_Button = 9100;
        public static final int Base_TextAppearance_AppCompat_Caption = 9101;
        public static final int Base_TextAppearance_AppCompat_Display1 = 9102;
        public static final int Base_TextAppearance_AppCompat_Display2 = 9103;
        public static final int Base_TextAppearance_AppCompat_Display3 = 9104;
        public static final int Base_TextAppearance_AppCompat_Display4 = 9105;
        public static final int Base_TextAppearance_AppCompat_Headline = 9106;
        public static final int Base_TextAppearance_AppCompat_Inverse = 9107;
        public static final int Base_TextAppearance_AppCompat_Large = 9108;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 9109;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 9110;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 9111;
        public static final int Base_TextAppearance_AppCompat_Medium = 9112;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 9113;
        public static final int Base_TextAppearance_AppCompat_Menu = 9114;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 9115;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 9116;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 9117;
        public static final int Base_TextAppearance_AppCompat_Small = 9118;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 9119;
        public static final int Base_TextAppearance_AppCompat_Subhead = 9120;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 9121;
        public static final int Base_TextAppearance_AppCompat_Title = 9122;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 9123;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 9124;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 9125;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 9126;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 9127;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 9128;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 9129;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 9130;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 9131;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 9132;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 9133;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 9134;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 9135;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 9136;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 9137;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 9138;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 9139;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 9140;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 9141;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 9142;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 9143;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 9144;
        /**
         * Base_ThemeOverlay_* is declared before Base_Theme_* but numbered after it, at 9176 to
         * 9184 against 9145 to 9175. The same split holds for Base_V14 (overlays 9192 to 9193
         * against themes 9185 to 9191), Base_V21 (9198 against 9194 to 9197) and Base_V7 (9212
         * against 9208 to 9211).
         */
        public static final int Base_ThemeOverlay_AppCompat = 9176;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 9177;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 9178;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 9179;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 9180;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 9181;
        public static final int Base_ThemeOverlay_AppCompat_Light = 9182;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 9183;
        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 9184;
        /**
         * Base_Theme_* starts at 9145, right after
         * Base_TextAppearance_Widget_AppCompat_Toolbar_Title at 9144. The numbering runs through
         * all of Base_Theme_* before it reaches the Base_ThemeOverlay_* entries declared above.
         */
        public static final int Base_Theme_AppCompat = 9145;
        public static final int Base_Theme_AppCompat_CompactMenu = 9146;
        public static final int Base_Theme_AppCompat_Dialog = 9147;
        /**
         * DialogWhenLarge is 9151, after the three Dialog_* variants at 9148 to 9150, although it
         * is declared before them. The Light, MaterialComponents and MaterialComponents Light
         * groups below repeat the pattern with 9158, 9166 and 9175.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 9151;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 9148;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 9149;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 9150;
        public static final int Base_Theme_AppCompat_Light = 9152;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 9153;
        public static final int Base_Theme_AppCompat_Light_Dialog = 9154;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 9158;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 9155;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 9156;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 9157;
        public static final int Base_Theme_MaterialComponents = 9159;
        public static final int Base_Theme_MaterialComponents_Bridge = 9160;
        public static final int Base_Theme_MaterialComponents_CompactMenu = 9161;
        public static final int Base_Theme_MaterialComponents_Dialog = 9162;
        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 9166;
        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 9163;
        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 9164;
        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 9165;
        public static final int Base_Theme_MaterialComponents_Light = 9167;
        public static final int Base_Theme_MaterialComponents_Light_Bridge = 9168;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 9169;
        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 9170;
        public static final int Base_Theme_MaterialComponents_Light_Dialog = 9171;
        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 9175;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 9172;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 9173;
        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 9174;
        /**
         * Base_V14 entries take 9185 to 9193, straight after the last Base_ThemeOverlay_* value of
         * 9184, and come before Base_V21 at 9194.
         */
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 9192;
        public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 9193;
        public static final int Base_V14_Theme_MaterialComponents = 9185;
        public static final int Base_V14_Theme_MaterialComponents_Bridge = 9186;
        public static final int Base_V14_Theme_MaterialComponents_Dialog = 9187;
        public static final int Base_V14_Theme_MaterialComponents_Light = 9188;
        public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 9189;
        public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 9190;
        public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 9191;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 9198;
        public static final int Base_V21_Theme_AppCompat = 9194;
        public static final int Base_V21_Theme_AppCompat_Dialog = 9195;
        public static final int Base_V21_Theme_AppCompat_Light = 9196;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 9197;
        public static final int Base_V22_Theme_AppCompat = 9199;
        public static final int Base_V22_Theme_AppCompat_Light = 9200;
        public static final int Base_V23_Theme_AppCompat = 9201;
        public static final int Base_V23_Theme_AppCompat_Light = 9202;
        public static final int Base_V26_Theme_AppCompat = 9203;
        public static final int Base_V26_Theme_AppCompat_Light = 9204;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 9205;
        public static final int Base_V28_Theme_AppCompat = 9206;
        public static final int Base_V28_Theme_AppCompat_Light = 9207;
        /**
         * Base_V7 comes after Base_V28 here, both in the listing and in number, starting at 9208
         * right after 9207. The digit in these names is no guide to numeric order.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 9212;
        public static final int Base_V7_Theme_AppCompat = 9208;
        public static final int Base_V7_Theme_AppCompat_Dialog = 9209;
        public static final int Base_V7_Theme_AppCompat_Light = 9210;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 9211;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 9213;
        public static final int Base_V7_Widget_AppCompat_EditText = 9214;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 9215;
        public static final int Base_Widget_AppCompat_ActionBar = 9216;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 9217;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 9218;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 9219;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 9220;
        public static final int Base_Widget_AppCompat_ActionButton = 9221;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 9222;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 9223;
        public static final int Base_Widget_AppCompat_ActionMode = 9224;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 9225;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 9226;
        public static final int Base_Widget_AppCompat_Button = 9227;
        public static final int Base_Widget_AppCompat_ButtonBar = 9233;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 9234;
        public static final int Base_Widget_AppCompat_Button_Borderless = 9228;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 9229;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 9230;
        public static final int Base_Widget_AppCompat_Button_Colored = 9231;
        public static final int Base_Widget_AppCompat_Button_Small = 9232;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 9235;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 9236;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 9237;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 9238;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 9239;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 9240;
        public static final int Base_Widget_AppCompat_EditText = 9241;
        public static final int Base_Widget_AppCompat_ImageButton = 9242;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 9243;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 9244;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 9245;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 9246;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 9247;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 9248;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 9249;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 9250;
        public static final int Base_Widget_AppCompat_ListMenuView = 9251;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 9252;
        public static final int Base_Widget_AppCompat_ListView = 9253;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 9254;
        public static final int Base_Widget_AppCompat_ListView_Menu = 9255;
        public static final int Base_Widget_AppCompat_PopupMenu = 9256;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 9257;
        public static final int Base_Widget_AppCompat_PopupWindow = 9258;
        public static final int Base_Widget_AppCompat_ProgressBar = 9259;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 9260;
        public static final int Base_Widget_AppCompat_RatingBar = 9261;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 9262;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 9263;
        public static final int Base_Widget_AppCompat_SearchView = 9264;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 9265;
        public static final int Base_Widget_AppCompat_SeekBar = 9266;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 9267;
        public static final int Base_Widget_AppCompat_Spinner = 9268;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 9269;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 9270;
        public static final int Base_Widget_AppCompat_Toolbar = 9271;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 9272;
        public static final int Base_Widget_Design_TabLayout = 9273;
        public static final int Base_Widget_MaterialComponents_Chip = 9274;
        public static final int Base_Widget_MaterialComponents_TextInputEditText = 9275;
        public static final int Base_Widget_MaterialComponents_TextInputLayout = 9276;
        public static final int CardView = 9277;
        public static final int CardView_Dark = 9278;
        public static final int CardView_Light = 9279;
        public static final int ConfirmDialogStyle = 9280;
        public static final int CustomDialogStyle = 9281;
        public static final int Custom_Progress = 9282;
        public static final int DialogFragmentStyle = 9283;
        public static final int DialogTransparent = 9284;
        public static final int ExitDialogStyle = 9285;
        public static final int FBmainStyle = 9286;
        public static final int FadeAnimation = 9287;
        public static final int FadeInPopWin = 9288;
        public static final int FullscreenTheme3 = 9289;
        public static final int GiftAnimation = 9290;
        public static final int InputNoBlackBg = 9291;
        public static final int MyRatingBar = 9292;
        public static final int NoBackgroundDialog = 9293;
        public static final int NumberProgressBarStyle = 9294;
        public static final int Platform_AppCompat = 9295;
        public static final int Platform_AppCompat_Light = 9296;
        public static final int Platform_MaterialComponents = 9297;
        public static final int Platform_MaterialComponents_Dialog = 9298;
        public static final int Platform_MaterialComponents_Light = 9299;
        public static final int Platform_MaterialComponents_Light_Dialog = 9300;
        public static final int Platform_ThemeOverlay_AppCompat = 9301;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 9302;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 9303;
        public static final int Platform_V21_AppCompat = 9304;
        public static final int Platform_V21_AppCompat_Light = 9305;
        public static final int Platform_V25_AppCompat = 9306;
        public static final int Platform_V25_AppCompat_Light = 9307;
        public static final int Platform_Widget_AppCompat_Spinner = 9308;
    }
}

/*
 * Maps resource names to int constants, one nested final class per resource kind, with no methods,
 * no mutable state and no order of calls to respect. A caller reads a value as R2.kind.name. Every
 * field is a static final int set from a literal, so the compiler copies the number into the
 * calling class, and an edited value takes effect there only after that class is recompiled. The
 * kinds take ascending blocks of numbers that do not overlap, in alphabetical order of their class
 * names, from anim starting at 1 up to styleable ending at 10744. Within a block the numbers often
 * follow a text sort of the names rather than the order of the lines, so read each value instead
 * of inferring it from its position.
 */
package com.fb;

/**
 * R2 is final and declares no fields or methods of its own, so it serves only as the outer
 * qualifier and every constant is reached through two names. The nested class decides which number
 * a caller gets: R2.color.white is 1388 while R2.drawable.white is 3759, and nothing here links
 * the two.
 */
public final class R2 {

    /**
     * Holds the highest block in R2, 10661 to 10744, which is 84 values for 84 fields with none
     * skipped. The lines are not in numeric order: the first run covers 10690 to 10744 and the
     * second covers 10661 to 10689. Only the value matters to a caller, so moving a line changes
     * nothing, but editing a number does.
     */
    public static final class styleable {
        /**
         * Opens the first run at 10690. Sorted by value, this field follows
         * Toolbar_titleMarginBottom (10689), the last field of the class, so the Toolbar_ entries
         * form one unbroken span from 10667 to 10695 split across the two runs.
         */
        public static final int Toolbar_titleMarginEnd = 10690;
        /**
         * The Toolbar_titleMargin* names carry one number apiece (10688 to 10693), and the similar
         * suffixes have no effect on the values. Each still has to be named exactly, because Java
         * gives no fuzzy match for a field name.
         */
        public static final int Toolbar_titleMarginStart = 10691;
        public static final int Toolbar_titleMarginTop = 10692;
        public static final int Toolbar_titleMargins = 10693;
        /**
         * Toolbar_titleTextAppearance (10694) and Toolbar_titleTextColor (10695) close the
         * Toolbar_ span; the next value, 10696, goes to a differently prefixed name, so the prefix
         * does not reserve a range of numbers.
         */
        public static final int Toolbar_titleTextAppearance = 10694;
        public static final int Toolbar_titleTextColor = 10695;
        /**
         * Shares its suffix with R2.attr.default_image (314), but the two numbers are unrelated
         * and nothing in R2 derives one from the other. A caller who reaches for the wrong nested
         * class still compiles and simply gets the other number.
         */
        public static final int UserIconView_default_image = 10696;
        /**
         * Likewise R2.attr.image_radius is 449 while this styleable entry is 10697; no arithmetic
         * here maps one to the other.
         */
        public static final int UserIconView_image_radius = 10697;
        /**
         * View_android_theme (10698) and View_theme (10702) are separate constants with separate
         * numbers, even though both names end in theme; R2.attr.theme is a third value, 854.
         */
        public static final int View_android_theme = 10698;
        /**
         * View_android_focusable takes 10699, between View_android_theme and View_paddingEnd, so
         * the number rises by one from line to line in this stretch.
         */
        public static final int View_android_focusable = 10699;
        /**
         * View_paddingEnd (10700) and View_paddingStart (10701) differ by one. R2.attr.paddingEnd
         * (622) and R2.attr.paddingStart (623) keep the same relative order but hold entirely
         * different values.
         */
        public static final int View_paddingEnd = 10700;
        public static final int View_paddingStart = 10701;
        public static final int View_theme = 10702;
        /**
         * The three ViewBackgroundHelper_ fields run 10703, 10704, 10705. R2.attr.background is
         * 164 and R2.attr.backgroundTint is 167; nothing here ties them to these numbers.
         */
        public static final int ViewBackgroundHelper_android_background = 10703;
        public static final int ViewBackgroundHelper_backgroundTint = 10704;
        public static final int ViewBackgroundHelper_backgroundTintMode = 10705;
        /**
         * Ends in sidebuffer like R2.attr.sidebuffer (740), yet the two hold unrelated numbers and
         * cannot be used in place of each other.
         */
        public static final int ViewFlow_sidebuffer = 10706;
        /**
         * The ViewPagerIndicator_ pair takes 10707 and 10708. R2.attr.item_count (482) and
         * R2.attr.item_magnification (483) are separate constants with their own values.
         */
        public static final int ViewPagerIndicator_item_count = 10707;
        public static final int ViewPagerIndicator_item_magnification = 10708;
        /**
         * Despite the _id suffix this field belongs to styleable and holds 10709; it has no tie to
         * the nested class id, whose values run from 3762.
         */
        public static final int ViewStubCompat_android_id = 10709;
        /**
         * ViewStubCompat_android_layout is 10710, an int in styleable, not a reference to the
         * nested class layout, whose numbers start at 6699.
         */
        public static final int ViewStubCompat_android_layout = 10710;
        public static final int ViewStubCompat_android_inflatedId = 10711;
        /**
         * The seven WaveLineView_wlv* fields take 10712 to 10718 in the same name order as
         * R2.attr.wlvBackgroundColor (908) to R2.attr.wlvThickLineWidth (914). Both runs rise by
         * one per name, but nothing here computes one run from the other, so each number must be
         * kept by hand.
         */
        public static final int WaveLineView_wlvBackgroundColor = 10712;
        public static final int WaveLineView_wlvFineLineWidth = 10713;
        public static final int WaveLineView_wlvLineColor = 10714;
        public static final int WaveLineView_wlvMoveSpeed = 10715;
        public static final int WaveLineView_wlvSamplingSize = 10716;
        public static final int WaveLineView_wlvSensibility = 10717;
        public static final int WaveLineView_wlvThickLineWidth = 10718;
        /**
         * The six WaveView_wv* fields take 10719 to 10724 and pair by name with
         * R2.attr.wvCenterLineColor (915) up to R2.attr.wvType (920). The pairing exists only in
         * the names.
         */
        public static final int WaveView_wvCenterLineColor = 10719;
        public static final int WaveView_wvCenterLineWidth = 10720;
        public static final int WaveView_wvLineColor = 10721;
        public static final int WaveView_wvLineSpace = 10722;
        public static final int WaveView_wvLineWidth = 10723;
        public static final int WaveView_wvType = 10724;
        /**
         * WeekView_week_color, _size and _str take 10725 to 10727; R2.attr.week_color, week_size
         * and week_str are 895 to 897.
         */
        public static final int WeekView_week_color = 10725;
        public static final int WeekView_week_size = 10726;
        public static final int WeekView_week_str = 10727;
        /**
         * The lowercase names come after the uppercase ones: mid_line_textview_isNeed is 10728,
         * one above WeekView_week_str (10727), which matches a character-code sort where every
         * capital letter comes before every lowercase one.
         */
        public static final int mid_line_textview_isNeed = 10728;
        public static final int mid_line_textview_lineColor = 10729;
        /**
         * The repeated pickerview_pickerview_ prefix is part of the identifier and must be written
         * exactly. The six fields take 10730 to 10735, while R2.attr.pickerview_dividerColor to
         * pickerview_textSize take 634 to 639.
         */
        public static final int pickerview_pickerview_dividerColor = 10730;
        public static final int pickerview_pickerview_gravity = 10731;
        public static final int pickerview_pickerview_lineSpacingMultiplier = 10732;
        public static final int pickerview_pickerview_textColorCenter = 10733;
        public static final int pickerview_pickerview_textColorOut = 10734;
        public static final int pickerview_pickerview_textSize = 10735;
        /**
         * The nine sparkbutton_sparkbutton_ fields take 10736 to 10744;
         * R2.attr.sparkbutton_activeImage to sparkbutton_secondaryColor take 748 to 756.
         */
        public static final int sparkbutton_sparkbutton_activeImage = 10736;
        public static final int sparkbutton_sparkbutton_activeImageTint = 10737;
        public static final int sparkbutton_sparkbutton_animationSpeed = 10738;
        public static final int sparkbutton_sparkbutton_iconSize = 10739;
        public static final int sparkbutton_sparkbutton_inActiveImage = 10740;
        public static final int sparkbutton_sparkbutton_inActiveImageTint = 10741;
        public static final int sparkbutton_sparkbutton_pressOnTouch = 10742;
        public static final int sparkbutton_sparkbutton_primaryColor = 10743;
        /**
         * sparkbutton_sparkbutton_secondaryColor is 10744, the largest value in R2. It sits in the
         * middle of the class's lines because the second run below restarts at 10661.
         */
        public static final int sparkbutton_sparkbutton_secondaryColor = 10744;
        /**
         * Opens the second run with 10661, the lowest value in styleable. When adding an entry,
         * choose a number no other field uses: Java does not check that constants differ, so a
         * repeat compiles silently and surfaces only where values are compared, such as a
         * duplicate case label in a switch that names both.
         */
        public static final int TextInputLayout_passwordToggleEnabled = 10661;
        /**
         * The three TextInputLayout_passwordToggle* fields take 10661 to 10663;
         * R2.attr.passwordToggleEnabled, passwordToggleTint and passwordToggleTintMode are 631 to
         * 633.
         */
        public static final int TextInputLayout_passwordToggleTint = 10662;
        public static final int TextInputLayout_passwordToggleTintMode = 10663;
        /**
         * The ThemeEnforcement_ fields take 10664 to 10666. The two without the android_ part
         * share suffixes with R2.attr.enforceMaterialTheme (348) and R2.attr.enforceTextAppearance
         * (349).
         */
        public static final int ThemeEnforcement_android_textAppearance = 10664;
        public static final int ThemeEnforcement_enforceMaterialTheme = 10665;
        public static final int ThemeEnforcement_enforceTextAppearance = 10666;
        /**
         * The Toolbar_ entries start here at 10667 and continue, one per field, through 10689 at
         * the end of the class, then resume at 10690 in the first run. That gives 29 Toolbar_
         * values in all, 10667 to 10695.
         */
        public static final int Toolbar_android_gravity = 10667;
        public static final int Toolbar_android_minHeight = 10668;
        public static final int Toolbar_buttonGravity = 10669;
        public static final int Toolbar_collapseContentDescription = 10670;
        public static final int Toolbar_collapseIcon = 10671;
        /**
         * The six Toolbar_contentInset* fields take 10672 to 10677; the same suffixes in R2.attr
         * hold 289 to 294.
         */
        public static final int Toolbar_contentInsetEnd = 10672;
        public static final int Toolbar_contentInsetEndWithActions = 10673;
        public static final int Toolbar_contentInsetLeft = 10674;
        public static final int Toolbar_contentInsetRight = 10675;
        public static final int Toolbar_contentInsetStart = 10676;
        public static final int Toolbar_contentInsetStartWithNavigation = 10677;
        /**
         * Toolbar_logo (10678) and Toolbar_logoDescription (10679) correspond by name to
         * R2.attr.logo (581) and R2.attr.logoDescription (582).
         */
        public static final int Toolbar_logo = 10678;
        public static final int Toolbar_logoDescription = 10679;
        public static final int Toolbar_maxButtonHeight = 10680;
        public static final int Toolbar_navigationContentDescription = 10681;
        /**
         * Toolbar_navigationIcon is 10682; R2.attr.navigationIcon is 615. Using one where the
         * other is expected is not caught by the compiler, because both are plain ints.
         */
        public static final int Toolbar_navigationIcon = 10682;
        public static final int Toolbar_popupTheme = 10683;
        public static final int Toolbar_subtitle = 10684;
        public static final int Toolbar_subtitleTextAppearance = 10685;
        public static final int Toolbar_subtitleTextColor = 10686;
        /**
         * Toolbar_title is 10687, whereas R2.attr.title is 866.
         */
        public static final int Toolbar_title = 10687;
        public static final int Toolbar_titleMargin = 10688;
        /**
         * The last line of styleable but not its largest value: 10689 sits just below
         * Toolbar_titleMarginEnd (10690), which opens the class.
         */
        public static final int Toolbar_titleMarginBottom = 10689;
    }



    /**
     * Holds 9074 to 9609, 536 values for 536 fields with none skipped. The first value is one
     * above the last string constant (9073), so the string and style blocks meet with no gap.
     * Several groups are listed out of numeric order, so always read the literal.
     */
    public static final class style {
        /**
         * The _Large (9075) and _Small (9076) variants take the two numbers straight after the
         * base name (9074).
         */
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
        /**
         * AnotherLoginStyle (9084) falls between Animation_Design_BottomSheetDialog (9083) and
         * AppBaseTheme (9085); every style name takes its own number whatever its origin.
         */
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
         * Declared before its neighbour yet holds 9096, one more than
         * Base_DialogWindowTitle_AppCompat (9095) on the next line. The line order here differs
         * from the numeric order, and callers see only the numbers.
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
         * The Base_ThemeOverlay_ group (9176 to 9184) is written before the Base_Theme_ group, but
         * its numbers are higher: the Base_Theme_ entries run from 9145 to 9175 and the overlays
         * continue from there.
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
         * Base_Theme_AppCompat is 9145, one above
         * Base_TextAppearance_Widget_AppCompat_Toolbar_Title (9144), even though the overlay lines
         * come between them.
         */
        public static final int Base_Theme_AppCompat = 9145;
        public static final int Base_Theme_AppCompat_CompactMenu = 9146;
        public static final int Base_Theme_AppCompat_Dialog = 9147;
        /**
         * DialogWhenLarge holds 9151 but is declared ahead of Dialog_Alert (9148),
         * Dialog_FixedSize (9149) and Dialog_MinWidth (9150); the same pattern recurs in the Light
         * and MaterialComponents groups.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 9151;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 9148;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 9149;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 9150;
        public static final int Base_Theme_AppCompat_Light = 9152;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 9153;
        public static final int Base_Theme_AppCompat_Light_Dialog = 9154;
        /**
         * Base_Theme_AppCompat_Light_DialogWhenLarge is 9158, above the three Light_Dialog_*
         * values (9155 to 9157) that follow it.
         */
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 9158;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 9155;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 9156;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 9157;
        /**
         * The Base_Theme_MaterialComponents group spans 9159 to 9175; its two DialogWhenLarge
         * entries are 9166 and 9175, each the top of its sub-run, though each is written before
         * its Dialog_* siblings.
         */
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
         * As in the unversioned group, the Base_V14_ThemeOverlay pair (9192, 9193) is written
         * first but numbered after the Base_V14_Theme run (9185 to 9191).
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
        /**
         * Base_V21_ThemeOverlay_AppCompat_Dialog is 9198, after the four Base_V21_Theme entries
         * (9194 to 9197) written below it.
         */
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 9198;
        public static final int Base_V21_Theme_AppCompat = 9194;
        public static final int Base_V21_Theme_AppCompat_Dialog = 9195;
        public static final int Base_V21_Theme_AppCompat_Light = 9196;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 9197;
        /**
         * The version-tagged groups V22, V23, V26 and V28 each take a short consecutive run (9199
         * to 9207); the digits in the names do not appear in the values.
         */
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
         * Base_V7_ThemeOverlay_AppCompat_Dialog (9212) again comes after the Base_V7_Theme entries
         * (9208 to 9211) in value while coming before them in the lines.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 9212;
        public static final int Base_V7_Theme_AppCompat = 9208;
        public static final int Base_V7_Theme_AppCompat_Dialog = 9209;
        public static final int Base_V7_Theme_AppCompat_Light = 9210;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 9211;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 9213;
        public static final int Base_V7_Widget_AppCompat_EditText = 9214;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 9215;
        /**
         * The Base_Widget_AppCompat_ group covers 9216 to 9272 without a break, so any addition
         * inside it would collide with a neighbour unless renumbered.
         */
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
        /**
         * Base_Widget_AppCompat_ButtonBar is 9233 and its AlertDialog variant 9234, both above the
         * Button_* entries (9228 to 9232) written after them.
         */
        public static final int Base_Widget_AppCompat_ButtonBar = 9233;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 9234;
        public static final int Base_Widget_AppCompat_Button_Borderless = 9228;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 9229;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 9230;
        public static final int Base_Widget_AppCompat_Button_Colored = 9231;
        public static final int Base_Widget_AppCompat_Button_Small = 9232;
        /**
         * The three CompoundButton_ styles continue at 9235 to 9237, straight after
         * ButtonBar_AlertDialog (9234) rather than after Button_Small (9232).
         */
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
        /**
         * CardView (9277) and its Dark and Light variants (9278, 9279) are separate from
         * R2.attr.cardViewStyle (223) and from the color constants whose names start with
         * cardview_.
         */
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
        /**
         * The Platform_ group runs from 9295 to 9308 without a break.
         */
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
        public static final int PostWarnAnimation = 9309;
        /**
         * The fifteen RtlOverlay_ entries take 9310 to 9324 and the two RtlUnderlay_ entries 9325
         * and 9326.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 9310;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 9311;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 9312;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 9313;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 9314;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 9315;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 9316;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 9317;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 9318;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 9319;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 9320;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 9321;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 9322;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 9323;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 9324;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 9325;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 9326;
        public static final int ShowUserInfoAnimation = 9327;
        public static final int StudentRateBar = 9328;
        public static final int SwipeBackLayout = 9329;
        public static final int TUIKit_AlertDialogStyle = 9330;
        public static final int TUIKit_Theme_Transparent = 9331;
        public static final int TeacherGetScoreBar = 9332;
        /**
         * The unprefixed TextAppearance_ entries start at 9333 and run unbroken to 9416, ending
         * with TextAppearance_Widget_AppCompat_Toolbar_Title.
         */
        public static final int TextAppearance_AppCompat = 9333;
        public static final int TextAppearance_AppCompat_Body1 = 9334;
        public static final int TextAppearance_AppCompat_Body2 = 9335;
        public static final int TextAppearance_AppCompat_Button = 9336;
        public static final int TextAppearance_AppCompat_Caption = 9337;
        public static final int TextAppearance_AppCompat_Display1 = 9338;
        public static final int TextAppearance_AppCompat_Display2 = 9339;
        public static final int TextAppearance_AppCompat_Display3 = 9340;
        public static final int TextAppearance_AppCompat_Display4 = 9341;
        public static final int TextAppearance_AppCompat_Headline = 9342;
        public static final int TextAppearance_AppCompat_Inverse = 9343;
        public static final int TextAppearance_AppCompat_Large = 9344;
        public static final int TextAppearance_AppCompat_Large_Inverse = 9345;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 9346;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 9347;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 9348;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 9349;
        public static final int TextAppearance_AppCompat_Medium = 9350;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 9351;
        public static final int TextAppearance_AppCompat_Menu = 9352;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 9353;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 9354;
        public static final int TextAppearance_AppCompat_Small = 9355;
        public static final int TextAppearance_AppCompat_Small_Inverse = 9356;
        public static final int TextAppearance_AppCompat_Subhead = 9357;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 9358;
        public static final int TextAppearance_AppCompat_Title = 9359;
        public static final int TextAppearance_AppCompat_Title_Inverse = 9360;
        public static final int TextAppearance_AppCompat_Tooltip = 9361;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 9362;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 9363;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 9364;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 9365;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 9366;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 9367;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 9368;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 9369;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 9370;
        public static final int TextAppearance_AppCompat_Widget_Button = 9371;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 9372;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 9373;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 9374;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 9375;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 9376;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 9377;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 9378;
        public static final int TextAppearance_AppCompat_Widget_Switch = 9379;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 9380;
        /**
         * The ten TextAppearance_Compat_Notification entries take 9381 to 9390; each _Media
         * variant sits one above its base name.
         */
        public static final int TextAppearance_Compat_Notification = 9381;
        public static final int TextAppearance_Compat_Notification_Info = 9382;
        public static final int TextAppearance_Compat_Notification_Info_Media = 9383;
        public static final int TextAppearance_Compat_Notification_Line2 = 9384;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 9385;
        public static final int TextAppearance_Compat_Notification_Media = 9386;
        public static final int TextAppearance_Compat_Notification_Time = 9387;
        public static final int TextAppearance_Compat_Notification_Time_Media = 9388;
        public static final int TextAppearance_Compat_Notification_Title = 9389;
        public static final int TextAppearance_Compat_Notification_Title_Media = 9390;
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 9391;
        public static final int TextAppearance_Design_Counter = 9392;
        public static final int TextAppearance_Design_Counter_Overflow = 9393;
        public static final int TextAppearance_Design_Error = 9394;
        public static final int TextAppearance_Design_HelperText = 9395;
        public static final int TextAppearance_Design_Hint = 9396;
        public static final int TextAppearance_Design_Snackbar_Message = 9397;
        public static final int TextAppearance_Design_Tab = 9398;
        public static final int TextAppearance_MaterialComponents_Body1 = 9399;
        public static final int TextAppearance_MaterialComponents_Body2 = 9400;
        public static final int TextAppearance_MaterialComponents_Button = 9401;
        public static final int TextAppearance_MaterialComponents_Caption = 9402;
        public static final int TextAppearance_MaterialComponents_Chip = 9403;
        public static final int TextAppearance_MaterialComponents_Headline1 = 9404;
        public static final int TextAppearance_MaterialComponents_Headline2 = 9405;
        public static final int TextAppearance_MaterialComponents_Headline3 = 9406;
        public static final int TextAppearance_MaterialComponents_Headline4 = 9407;
        public static final int TextAppearance_MaterialComponents_Headline5 = 9408;
        public static final int TextAppearance_MaterialComponents_Headline6 = 9409;
        public static final int TextAppearance_MaterialComponents_Overline = 9410;
        public static final int TextAppearance_MaterialComponents_Subtitle1 = 9411;
        public static final int TextAppearance_MaterialComponents_Subtitle2 = 9412;
        public static final int TextAppearance_MaterialComponents_Tab = 9413;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 9414;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 9415;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 9416;
        /**
         * Theme_AppCompat is 9417. Inside the DayNight group, DialogWhenLarge is 9424 but is
         * written before Dialog_Alert (9422) and Dialog_MinWidth (9423), so the line order is
         * again not the value order.
         */
        public static final int Theme_AppCompat = 9417;
        public static final int Theme_AppCompat_CompactMenu = 9418;
        public static final int Theme_AppCompat_DayNight = 9419;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = 9420;
        public static final int Theme_AppCompat_DayNight_Dialog = 9421;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 9424;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 9422;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 9423;
        public static final int Theme_AppCompat_DayNight_NoActionBar = 9425;
        public static final int Theme_AppCompat_Dialog = 9426;
        public static final int Theme_AppCompat_DialogWhenLarge = 9429;
        public static final int Theme_AppCompat_Dialog_Alert = 9427;
        public static final int Theme_AppCompat_Dialog_MinWidth = 9428;
        public static final int Theme_AppCompat_Light = 9430;
        public static final int Theme_AppCompat_Light_DarkActionBar = 9431;
        public static final int Theme_AppCompat_Light_Dialog = 9432;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 9435;
        public static final int Theme_AppCompat_Light_Dialog_Alert = 9433;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 9434;
        public static final int Theme_AppCompat_Light_NoActionBar = 9436;
        public static final int Theme_AppCompat_NoActionBar = 9437;
        public static final int Theme_Design = 9438;
        public static final int Theme_Design_BottomSheetDialog = 9439;
        public static final int Theme_Design_Light = 9440;
        public static final int Theme_Design_Light_BottomSheetDialog = 9441;
        public static final int Theme_Design_Light_NoActionBar = 9442;
        public static final int Theme_Design_NoActionBar = 9443;
        /**
         * Theme_MaterialComponents spans 9444 to 9464; the _Bridge variants each take the number
         * right after their base name, for example Light_DarkActionBar 9455 and
         * Light_DarkActionBar_Bridge 9456.
         */
        public static final int Theme_MaterialComponents = 9444;
        public static final int Theme_MaterialComponents_BottomSheetDialog = 9445;
        public static final int Theme_MaterialComponents_Bridge = 9446;
        public static final int Theme_MaterialComponents_CompactMenu = 9447;
        public static final int Theme_MaterialComponents_Dialog = 9448;
        public static final int Theme_MaterialComponents_DialogWhenLarge = 9451;
        public static final int Theme_MaterialComponents_Dialog_Alert = 9449;
        public static final int Theme_MaterialComponents_Dialog_MinWidth = 9450;
        public static final int Theme_MaterialComponents_Light = 9452;
        public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 9453;
        public static final int Theme_MaterialComponents_Light_Bridge = 9454;
        public static final int Theme_MaterialComponents_Light_DarkActionBar = 9455;
        public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 9456;
        public static final int Theme_MaterialComponents_Light_Dialog = 9457;
        public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 9460;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert = 9458;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 9459;
        public static final int Theme_MaterialComponents_Light_NoActionBar = 9461;
        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 9462;
        public static final int Theme_MaterialComponents_NoActionBar = 9463;
        public static final int Theme_MaterialComponents_NoActionBar_Bridge = 9464;
        /**
         * Unlike the Base_ group, ThemeOverlay_AppCompat (9465) comes after the last Theme_ entry
         * (9464) in both line and value order.
         */
        public static final int ThemeOverlay_AppCompat = 9465;
        public static final int ThemeOverlay_AppCompat_ActionBar = 9466;
        public static final int ThemeOverlay_AppCompat_Dark = 9467;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 9468;
        public static final int ThemeOverlay_AppCompat_Dialog = 9469;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 9470;
        public static final int ThemeOverlay_AppCompat_Light = 9471;
        public static final int ThemeOverlay_MaterialComponents = 9472;
        public static final int ThemeOverlay_MaterialComponents_ActionBar = 9473;
        public static final int ThemeOverlay_MaterialComponents_Dark = 9474;
        public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 9475;
        public static final int ThemeOverlay_MaterialComponents_Dialog = 9476;
        public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 9477;
        public static final int ThemeOverlay_MaterialComponents_Light = 9478;
        /**
         * The four TextInputEditText overlay variants run 9479 to 9483; _Dense follows its base
         * name by one.
         */
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 9479;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 9480;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 9481;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 9482;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 9483;
        /**
         * TranslucentTheme takes 9484, between the ThemeOverlay_ run (ending 9483) and the Widget_
         * run (starting 9485).
         */
        public static final int TranslucentTheme = 9484;
        public static final int Widget_AppCompat_ActionBar = 9485;
        public static final int Widget_AppCompat_ActionBar_Solid = 9486;
        public static final int Widget_AppCompat_ActionBar_TabBar = 9487;
        public static final int Widget_AppCompat_ActionBar_TabText = 9488;
        public static final int Widget_AppCompat_ActionBar_TabView = 9489;
        public static final int Widget_AppCompat_ActionButton = 9490;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 9491;
        public static final int Widget_AppCompat_ActionButton_Overflow = 9492;
        public static final int Widget_AppCompat_ActionMode = 9493;
        public static final int Widget_AppCompat_ActivityChooserView = 9494;
        public static final int Widget_AppCompat_AutoCompleteTextView = 9495;
        public static final int Widget_AppCompat_Button = 9496;
        /**
         * Widget_AppCompat_ButtonBar (9502) and ButtonBar_AlertDialog (9503) are written before
         * the Button_* variants (9497 to 9501) but numbered after them, the same arrangement as in
         * the Base_Widget_ group.
         */
        public static final int Widget_AppCompat_ButtonBar = 9502;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 9503;
        public static final int Widget_AppCompat_Button_Borderless = 9497;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 9498;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 9499;
        public static final int Widget_AppCompat_Button_Colored = 9500;
        public static final int Widget_AppCompat_Button_Small = 9501;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 9504;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 9505;
        public static final int Widget_AppCompat_CompoundButton_Switch = 9506;
        public static final int Widget_AppCompat_DrawerArrowToggle = 9507;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 9508;
        public static final int Widget_AppCompat_EditText = 9509;
        public static final int Widget_AppCompat_ImageButton = 9510;
        public static final int Widget_AppCompat_Light_ActionBar = 9511;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 9512;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 9513;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 9514;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 9515;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 9516;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 9517;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 9518;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 9519;
        public static final int Widget_AppCompat_Light_ActionButton = 9520;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 9521;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 9522;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 9523;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 9524;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 9525;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 9526;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 9527;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 9528;
        public static final int Widget_AppCompat_Light_PopupMenu = 9529;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 9530;
        public static final int Widget_AppCompat_Light_SearchView = 9531;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 9532;
        public static final int Widget_AppCompat_ListMenuView = 9533;
        public static final int Widget_AppCompat_ListPopupWindow = 9534;
        public static final int Widget_AppCompat_ListView = 9535;
        public static final int Widget_AppCompat_ListView_DropDown = 9536;
        public static final int Widget_AppCompat_ListView_Menu = 9537;
        public static final int Widget_AppCompat_PopupMenu = 9538;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 9539;
        public static final int Widget_AppCompat_PopupWindow = 9540;
        public static final int Widget_AppCompat_ProgressBar = 9541;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 9542;
        public static final int Widget_AppCompat_RatingBar = 9543;
        public static final int Widget_AppCompat_RatingBar_Indicator = 9544;
        public static final int Widget_AppCompat_RatingBar_Small = 9545;
        public static final int Widget_AppCompat_SearchView = 9546;
        public static final int Widget_AppCompat_SearchView_ActionBar = 9547;
        public static final int Widget_AppCompat_SeekBar = 9548;
        public static final int Widget_AppCompat_SeekBar_Discrete = 9549;
        public static final int Widget_AppCompat_Spinner = 9550;
        public static final int Widget_AppCompat_Spinner_DropDown = 9551;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 9552;
        public static final int Widget_AppCompat_Spinner_Underlined = 9553;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 9554;
        public static final int Widget_AppCompat_Toolbar = 9555;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 9556;
        public static final int Widget_Compat_NotificationActionContainer = 9557;
        public static final int Widget_Compat_NotificationActionText = 9558;
        public static final int Widget_Design_AppBarLayout = 9559;
        public static final int Widget_Design_BottomNavigationView = 9560;
        public static final int Widget_Design_BottomSheet_Modal = 9561;
        public static final int Widget_Design_CollapsingToolbar = 9562;
        public static final int Widget_Design_FloatingActionButton = 9563;
        public static final int Widget_Design_NavigationView = 9564;
        public static final int Widget_Design_ScrimInsetsFrameLayout = 9565;
        public static final int Widget_Design_Snackbar = 9566;
        public static final int Widget_Design_TabLayout = 9567;
        public static final int Widget_Design_TextInputLayout = 9568;
        /**
         * The Widget_MaterialComponents_ entries run 9569 to 9604 without a gap, followed by
         * Widget_Support_CoordinatorLayout at 9605.
         */
        public static final int Widget_MaterialComponents_BottomAppBar = 9569;
        public static final int Widget_MaterialComponents_BottomAppBar_Colored = 9570;
        public static final int Widget_MaterialComponents_BottomNavigationView = 9571;
        public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 9572;
        public static final int Widget_MaterialComponents_BottomSheet_Modal = 9573;
        public static final int Widget_MaterialComponents_Button = 9574;
        public static final int Widget_MaterialComponents_Button_Icon = 9575;
        public static final int Widget_MaterialComponents_Button_OutlinedButton = 9576;
        public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 9577;
        public static final int Widget_MaterialComponents_Button_TextButton = 9578;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 9579;
        public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 9580;
        public static final int Widget_MaterialComponents_Button_TextButton_Icon = 9581;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton = 9582;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 9583;
        public static final int Widget_MaterialComponents_CardView = 9584;
        public static final int Widget_MaterialComponents_Chip_Action = 9585;
        public static final int Widget_MaterialComponents_Chip_Choice = 9586;
        public static final int Widget_MaterialComponents_Chip_Entry = 9587;
        public static final int Widget_MaterialComponents_Chip_Filter = 9588;
        public static final int Widget_MaterialComponents_ChipGroup = 9589;
        public static final int Widget_MaterialComponents_FloatingActionButton = 9590;
        public static final int Widget_MaterialComponents_NavigationView = 9591;
        public static final int Widget_MaterialComponents_Snackbar = 9592;
        public static final int Widget_MaterialComponents_Snackbar_FullWidth = 9593;
        public static final int Widget_MaterialComponents_TabLayout = 9594;
        public static final int Widget_MaterialComponents_TabLayout_Colored = 9595;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 9596;
        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 9597;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 9598;
        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 9599;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 9600;
        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 9601;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 9602;
        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 9603;
        public static final int Widget_MaterialComponents_Toolbar = 9604;
        public static final int Widget_Support_CoordinatorLayout = 9605;
        /**
         * Lowercase names follow every capitalised one: activity_enter_out is 9606, after
         * Widget_Support_CoordinatorLayout (9605). R2.anim.activity_enter (13) and activity_exit
         * (14) are unrelated constants.
         */
        public static final int activity_enter_out = 9606;
        public static final int ai_text_style = 9607;
        public static final int block_level_style = 9608;
        /**
         * class_dialog, at 9609, is the largest style value. No field anywhere in R2 takes 9610 to
         * 10660; styleable resumes at 10661.
         */
        public static final int class_dialog = 9609;
    }


    /**
     * Holds the lowest block, 1 to 80, one value per field with none skipped. No field in R2 holds
     * 0, so a caller that keeps 0 to mean "none" cannot confuse it with any constant here.
     */
    public static final class anim {
        /**
         * abc_fade_in is 1; the abc_ names take 1 to 12 before activity_enter (13).
         */
        public static final int abc_fade_in = 1;
        public static final int abc_fade_out = 2;
        public static final int abc_grow_fade_in_from_bottom = 3;
        public static final int abc_popup_enter = 4;
        public static final int abc_popup_exit = 5;
        public static final int abc_shrink_fade_out_from_bottom = 6;
        public static final int abc_slide_in_bottom = 7;
        public static final int abc_slide_in_top = 8;
        public static final int abc_slide_out_bottom = 9;
        public static final int abc_slide_out_top = 10;
        public static final int abc_tooltip_enter = 11;
        public static final int abc_tooltip_exit = 12;
        /**
         * activity_enter (13) and activity_exit (14) are adjacent; R2.style.activity_enter_out is
         * a different constant (9606).
         */
        public static final int activity_enter = 13;
        public static final int activity_exit = 14;
        public static final int alpha_visable = 15;
        public static final int anim_chat_voice_downloading = 16;
        public static final int audition_close = 17;
        public static final int audition_img_close = 18;
        public static final int audition_open = 19;
        public static final int base_slide_remain = 20;
        public static final int city_por_show = 21;
        /**
         * design_bottom_sheet_slide_in and _out take 22 and 23, and design_snackbar_in and _out
         * take 24 and 25.
         */
        public static final int design_bottom_sheet_slide_in = 22;
        public static final int design_bottom_sheet_slide_out = 23;
        public static final int design_snackbar_in = 24;
        public static final int design_snackbar_out = 25;
        public static final int enter_lefttoright = 26;
        public static final int enter_righttoleft = 27;
        public static final int enter_uptodown = 28;
        /**
         * The gift_ names occupy 29 to 47 in one stretch; gift_translation_anim (46) and
         * gift_translation_lips (47) close it.
         */
        public static final int gift_close = 29;
        public static final int gift_open = 30;
        public static final int gift_pop_hide = 31;
        public static final int gift_pop_scale_hide = 32;
        public static final int gift_pop_show = 33;
        public static final int gift_rotate_anim = 34;
        public static final int gift_trans_conver = 35;
        public static final int gift_trans_converalphgirl = 36;
        public static final int gift_trans_convergirl = 37;
        public static final int gift_trans_converout = 38;
        public static final int gift_trans_glass = 39;
        public static final int gift_trans_highheels = 40;
        public static final int gift_trans_per = 41;
        public static final int gift_trans_pergirl = 42;
        public static final int gift_trans_pergsun = 43;
        public static final int gift_trans_scooter = 44;
        public static final int gift_trans_scooterhide = 45;
        public static final int gift_translation_anim = 46;
        public static final int gift_translation_lips = 47;
        /**
         * hidepopwindow (48) and showpopwindow (74) sound paired but are far apart in value, since
         * each takes its place in the name sort.
         */
        public static final int hidepopwindow = 48;
        public static final int like_anim = 49;
        /**
         * loading is 50, while umcsdk_anim_loading, which also ends in loading, is 80; nothing
         * links the two.
         */
        public static final int loading = 50;
        public static final int location_show_anim = 51;
        public static final int out_lefttoright = 52;
        public static final int out_righttoleft = 53;
        public static final int packet_show_anim = 54;
        /**
         * The four pickerview_ anim names take 55 to 58, unrelated to the pickerview_ attr
         * constants (634 to 639).
         */
        public static final int pickerview_dialog_scale_in = 55;
        public static final int pickerview_dialog_scale_out = 56;
        public static final int pickerview_slide_in_bottom = 57;
        public static final int pickerview_slide_out_bottom = 58;
        public static final int pop_win_content_fade_in = 59;
        public static final int pop_win_content_fade_out = 60;
        public static final int post_push_bottom_out = 61;
        public static final int post_warn_close = 62;
        public static final int post_warn_open = 63;
        public static final int push_bottom_chat_out = 64;
        public static final int push_bottom_in = 65;
        public static final int push_bottom_out = 66;
        public static final int push_top_in = 67;
        public static final int push_top_out = 68;
        public static final int red_packet_anim = 69;
        public static final int shanyan_demo_fade_in_anim = 70;
        public static final int shanyan_dmeo_fade_out_anim = 71;
        public static final int show_close = 72;
        public static final int show_open = 73;
        public static final int showpopwindow = 74;
        /**
         * slide_left_in and _out are 75 and 76, slide_right_in and _out 77 and 78.
         */
        public static final int slide_left_in = 75;
        public static final int slide_left_out = 76;
        public static final int slide_right_in = 77;
        public static final int slide_right_out = 78;
        public static final int start_countor_animation = 79;
        /**
         * The last anim value is 80; R2.array starts at 81, so the two blocks meet without a gap.
         */
        public static final int umcsdk_anim_loading = 80;
    }

    /**
     * Holds 81 to 87, seven fields in one consecutive run, between anim (ending at 80) and attr
     * (starting at 88).
     */
    public static final class array {
        public static final int constellationarray = 81;
        /**
         * R2.array.date (82) and R2.color.date (1149) share a simple name but live in different
         * nested classes, so callers must qualify them; a bare date would not resolve outside
         * these classes.
         */
        public static final int date = 82;
        public static final int emoji_filter = 83;
        public static final int group_join_type = 84;
        public static final int group_type = 85;
        /**
         * weekdayname (86) and weekdays (87) are separate constants despite similar names.
         */
        public static final int weekdayname = 86;
        public static final int weekdays = 87;
    }



    /**
     * Holds 88 to 920, 833 values for 833 fields with none skipped; blank lines inside the class
     * do not consume numbers.
     */
    public static final class attr {
        /**
         * The ten names that start with a capital letter take 88 to 97, ahead of the first
         * lowercase name, actionBarDivider (98).
         */
        public static final int FrameColor = 88;
        public static final int FrameLength = 89;
        public static final int FrameWidth = 90;
        public static final int Inside_Interval = 91;
        public static final int Paint_Color = 92;
        public static final int Paint_Width = 93;
        public static final int ResultPointColor = 94;
        /**
         * From ScanLineColor on, the literals carry two spaces after the equals sign; whitespace
         * has no effect on the value.
         */
        public static final int ScanLineColor =  95;
        public static final int ScanLineSize =  96;
        public static final int SwipeBackLayoutStyle =  97;
        public static final int actionBarDivider =  98;
        public static final int actionBarItemBackground =  99;
        public static final int actionBarPopupTheme =  100;
        public static final int actionBarSize =  101;
        public static final int actionBarSplitStyle =  102;
        public static final int actionBarStyle =  103;
        public static final int actionBarTabBarStyle =  104;
        public static final int actionBarTabStyle =  105;
        public static final int actionBarTabTextStyle =  106;
        public static final int actionBarTheme =  107;
        public static final int actionBarWidgetTheme =  108;
        public static final int actionButtonStyle =  109;
        public static final int actionDropDownStyle =  110;
        public static final int actionLayout =  111;
        public static final int actionMenuIcon =  112;
        public static final int actionMenuOnIcon =  113;
        public static final int actionMenuTextAppearance =  114;
        public static final int actionMenuTextColor =  115;
        public static final int actionModeBackground =  116;
        public static final int actionModeCloseButtonStyle =  117;
        public static final int actionModeCloseDrawable =  118;
        public static final int actionModeCopyDrawable =  119;
        public static final int actionModeCutDrawable =  120;
        public static final int actionModeFindDrawable =  121;
        public static final int actionModePasteDrawable =  122;
        public static final int actionModePopupWindowStyle =  123;
        public static final int actionModeSelectAllDrawable =  124;
        public static final int actionModeShareDrawable =  125;
        public static final int actionModeSplitBackground =  126;
        public static final int actionModeStyle =  127;
        public static final int actionModeWebSearchDrawable =  128;
        public static final int actionOverflowButtonStyle =  129;
        public static final int actionOverflowMenuStyle =  130;
        public static final int actionProviderClass =  131;
        public static final int actionViewClass =  132;
        /**
         * activeColor (133), activeRadius (134) and activeType (135) form a short run;
         * inactiveColor (451) and inactiveType (452) sit far off in the sort.
         */
        public static final int activeColor =  133;
        public static final int activeRadius =  134;
        public static final int activeType =  135;
        public static final int activityChooserViewStyle =  136;
        public static final int album_dropdown_count_color =  137;
        public static final int album_dropdown_title_color =  138;
        public static final int album_element_color =  139;
        public static final int album_emptyView =  140;
        public static final int album_emptyView_textColor =  141;
        public static final int album_thumbnail_placeholder =  142;
        public static final int alertDialogButtonGroupStyle =  143;
        public static final int alertDialogCenterButtons =  144;
        public static final int alertDialogStyle =  145;
        public static final int alertDialogTheme =  146;
        public static final int alignContent =  147;
        public static final int alignItems =  148;
        public static final int allowStacking =  149;
        /**
         * alpha is 150. Like all these fields it is a plain int, so the compiler cannot tell an
         * attr constant from a color or dimen constant; passing the wrong kind compiles.
         */
        public static final int alpha =  150;
        public static final int alphabeticModifiers =  151;
        public static final int animationDuration =  152;
        public static final int arrowHeadLength =  153;
        public static final int arrowShaftLength =  154;
        public static final int aspectRatioX =  155;
        public static final int aspectRatioY =  156;
        public static final int autoCompleteTextViewStyle =  157;
        public static final int autoSizeMaxTextSize =  158;
        public static final int autoSizeMinTextSize =  159;
        public static final int autoSizePresetSizes =  160;
        public static final int autoSizeStepGranularity =  161;
        public static final int autoSizeTextType =  162;
        public static final int auto_play =  163;
        /**
         * background (164), backgroundSplit (165) and backgroundStacked (166) precede
         * backgroundTint (167) and backgroundTintMode (168).
         */
        public static final int background =  164;
        public static final int backgroundSplit =  165;
        public static final int backgroundStacked =  166;
        public static final int backgroundTint =  167;
        public static final int backgroundTintMode =  168;
        public static final int barLength =  169;
        public static final int barrierAllowsGoneWidgets =  170;
        public static final int barrierDirection =  171;

        /**
         * Continues at 172 after barrierDirection (171); the blank line before it skips no number.
         */
        public static final int behavior_autoHide =  172;
        public static final int behavior_fitToContents =  173;
        public static final int behavior_hideable =  174;
        public static final int behavior_overlapTop =  175;
        public static final int behavior_peekHeight =  176;
        public static final int behavior_skipCollapsed =  177;
        public static final int borderColor =  178;
        public static final int borderRadius =  179;
        public static final int borderWidth =  180;
        /**
         * border_colora (181) and border_widtha (182) are distinct from borderColor (178) and
         * borderWidth (180); each suffix must be written exactly.
         */
        public static final int border_colora =  181;
        public static final int border_widtha =  182;
        public static final int borderlessButtonStyle =  183;
        public static final int bottomAppBarStyle =  184;
        public static final int bottomNavigationStyle =  185;
        public static final int bottomSheetDialogTheme =  186;
        public static final int bottomSheetStyle =  187;
        public static final int bottomToolbar_apply_textColor =  188;
        public static final int bottomToolbar_bg =  189;
        public static final int bottomToolbar_preview_textColor =  190;
        public static final int boxBackgroundColor =  191;
        public static final int boxBackgroundMode =  192;
        public static final int boxCollapsedPaddingTop =  193;
        public static final int boxCornerRadiusBottomEnd =  194;
        public static final int boxCornerRadiusBottomStart =  195;
        public static final int boxCornerRadiusTopEnd =  196;
        public static final int boxCornerRadiusTopStart =  197;
        public static final int boxStrokeColor =  198;
        public static final int boxStrokeWidth =  199;
        public static final int buttonBarButtonStyle =  200;
        public static final int buttonBarNegativeButtonStyle =  201;
        public static final int buttonBarNeutralButtonStyle =  202;
        public static final int buttonBarPositiveButtonStyle =  203;
        public static final int buttonBarStyle =  204;
        public static final int buttonGravity =  205;
        public static final int buttonIconDimen =  206;
        public static final int buttonNormalColor =  207;
        public static final int buttonPanelSideLayout =  208;
        public static final int buttonPressColor =  209;
        public static final int buttonStyle =  210;
        public static final int buttonStyleSmall =  211;
        public static final int buttonTint =  212;
        public static final int buttonTintMode =  213;
        public static final int canLoop =  214;
        public static final int canNav =  215;
        public static final int capture_textColor =  216;
        /**
         * The card* names take 217 to 223, ending with cardViewStyle; R2.style.CardView (9277) is
         * a separate constant.
         */
        public static final int cardBackgroundColor =  217;
        public static final int cardCornerRadius =  218;
        public static final int cardElevation =  219;
        public static final int cardMaxElevation =  220;
        public static final int cardPreventCornerOverlap =  221;
        public static final int cardUseCompatPadding =  222;
        public static final int cardViewStyle =  223;
        public static final int centerTextColor =  224;
        public static final int centered =  225;
        public static final int chainUseRtl =  226;
        public static final int checkboxStyle =  227;
        public static final int checkedChip =  228;
        public static final int checkedIcon =  229;
        public static final int checkedIconEnabled =  230;
        public static final int checkedIconVisible =  231;
        public static final int checkedTextViewStyle =  232;
        /**
         * The chip* names take 233 to 250 in one run, from chipBackgroundColor to chipStyle.
         */
        public static final int chipBackgroundColor =  233;
        public static final int chipCornerRadius =  234;
        public static final int chipEndPadding =  235;
        public static final int chipGroupStyle =  236;
        public static final int chipIcon =  237;
        public static final int chipIconEnabled =  238;
        public static final int chipIconSize =  239;
        public static final int chipIconTint =  240;
        public static final int chipIconVisible =  241;
        public static final int chipMinHeight =  242;
        public static final int chipSpacing =  243;
        public static final int chipSpacingHorizontal =  244;
        public static final int chipSpacingVertical =  245;
        public static final int chipStandaloneStyle =  246;
        public static final int chipStartPadding =  247;
        public static final int chipStrokeColor =  248;
        public static final int chipStrokeWidth =  249;
        public static final int chipStyle =  250;
        public static final int choose_color =  251;
        public static final int choose_type =  252;
        public static final int ci_gravity =  253;
        public static final int ci_height =  254;
        public static final int ci_margin =  255;
        public static final int ci_orientation =  256;
        public static final int ci_width =  257;
        public static final int circleRadius =  258;
        public static final int circleSeparation =  259;
        public static final int closeIcon =  260;
        public static final int closeIconEnabled =  261;
        public static final int closeIconEndPadding =  262;
        public static final int closeIconSize =  263;
        public static final int closeIconStartPadding =  264;
        public static final int closeIconTint =  265;
        public static final int closeIconVisible =  266;
        public static final int closeItemLayout =  267;
        public static final int collapseContentDescription =  268;
        public static final int collapseIcon =  269;
        public static final int collapsedTitleGravity =  270;
        public static final int collapsedTitleTextAppearance =  271;
        /**
         * A field named color inside attr, while R2 also has a nested class named color. Fully
         * qualified, R2.attr.color is the int 272 and R2.color is the class, so the names never
         * clash for callers outside R2.
         */
        public static final int color =  272;
        /**
         * attr.colorAccent (273) and color.colorAccent (1030) are separate constants; the nested
         * class picks which number a caller gets.
         */
        public static final int colorAccent =  273;
        public static final int colorBackgroundFloating =  274;
        public static final int colorButtonNormal =  275;
        public static final int colorControlActivated =  276;
        public static final int colorControlHighlight =  277;
        public static final int colorControlNormal =  278;
        public static final int colorError =  279;
        public static final int colorPrimary =  280;
        public static final int colorPrimaryDark =  281;
        public static final int colorSecondary =  282;
        public static final int colorSwitchThumbNormal =  283;
        public static final int commitIcon =  284;
        public static final int constraintSet =  285;
        public static final int constraint_referenced_ids =  286;
        public static final int content =  287;
        public static final int contentDescription =  288;
        public static final int contentInsetEnd =  289;
        public static final int contentInsetEndWithActions =  290;
        public static final int contentInsetLeft =  291;
        public static final int contentInsetRight =  292;
        public static final int contentInsetStart =  293;
        public static final int contentInsetStartWithNavigation =  294;
        public static final int contentPadding =  295;
        public static final int contentPaddingBottom =  296;
        public static final int contentPaddingLeft =  297;
        public static final int contentPaddingRight =  298;
        public static final int contentPaddingTop =  299;
        public static final int contentScrim =  300;
        public static final int controlBackground =  301;
        public static final int coordinatorLayoutStyle =  302;
        public static final int cornerRadius =  303;
        public static final int cornerSize =  304;
        public static final int counterEnabled =  305;
        public static final int counterMaxLength =  306;
        public static final int counterOverflowTextAppearance =  307;
        public static final int counterTextAppearance =  308;
        public static final int cover_color =  309;
        public static final int customNavigationLayout =  310;
        public static final int day_bg =  311;
        public static final int defaultColor =  312;
        public static final int defaultQueryHint =  313;
        /**
         * default_image (314) and R2.styleable.UserIconView_default_image (10696) are unrelated
         * numbers.
         */
        public static final int default_image =  314;
        public static final int dialogCornerRadius =  315;
        public static final int dialogPreferredPadding =  316;
        public static final int dialogTheme =  317;
        public static final int diffuse_color =  318;
        public static final int diffuse_coreColor =  319;
        public static final int diffuse_coreImage =  320;
        public static final int diffuse_coreRadius =  321;
        public static final int diffuse_maxWidth =  322;
        public static final int diffuse_speed =  323;
        public static final int diffuse_width =  324;
        public static final int dimens =  325;
        public static final int displayOptions =  326;
        public static final int divider =  327;
        public static final int dividerDrawable =  328;
        public static final int dividerDrawableHorizontal =  329;
        public static final int dividerDrawableVertical =  330;
        public static final int dividerHorizontal =  331;
        public static final int dividerPadding =  332;
        public static final int dividerVertical =  333;
        public static final int drawItemCount =  334;
        public static final int drawableSize =  335;
        public static final int drawerArrowStyle =  336;
        public static final int dropDownListViewStyle =  337;
        public static final int dropdownListPreferredItemHeight =  338;
        public static final int duration_fmax =  339;
        public static final int duration_max =  340;
        public static final int edge_flag =  341;
        public static final int edge_size =  342;
        public static final int editTextBackground =  343;
        public static final int editTextColor =  344;
        public static final int editTextStyle =  345;
        public static final int elevation =  346;
        public static final int emptyVisibility =  347;
        public static final int enforceMaterialTheme =  348;
        public static final int enforceTextAppearance =  349;
        public static final int errorEnabled =  350;
        public static final int errorTextAppearance =  351;
        public static final int expandActivityOverflowButtonDrawable =  352;
        public static final int expanded =  353;
        public static final int expandedTitleGravity =  354;
        public static final int expandedTitleMargin =  355;
        public static final int expandedTitleMarginBottom =  356;
        public static final int expandedTitleMarginEnd =  357;
        public static final int expandedTitleMarginStart =  358;
        public static final int expandedTitleMarginTop =  359;
        public static final int expandedTitleTextAppearance =  360;
        public static final int fa_radius =  361;
        public static final int fa_type =  362;
        public static final int fabAlignmentMode =  363;
        public static final int fabCradleMargin =  364;
        public static final int fabCradleRoundedCornerRadius =  365;
        public static final int fabCradleVerticalOffset =  366;
        public static final int fabCustomSize =  367;
        public static final int fabSize =  368;
        /**
         * The fab_ names run 369 to 384; the fab names without an underscore (fabAlignmentMode to
         * fabSize) sit just before them at 363 to 368.
         */
        public static final int fab_addButtonColorNormal =  369;
        public static final int fab_addButtonColorPressed =  370;
        public static final int fab_addButtonPlusIconColor =  371;
        public static final int fab_addButtonSize =  372;
        public static final int fab_addButtonStrokeVisible =  373;
        public static final int fab_colorDisabled =  374;
        public static final int fab_colorNormal =  375;
        public static final int fab_colorPressed =  376;
        public static final int fab_expandDirection =  377;
        public static final int fab_icon =  378;
        public static final int fab_labelStyle =  379;
        public static final int fab_labelsPosition =  380;
        public static final int fab_plusIconColor =  381;
        public static final int fab_size =  382;
        public static final int fab_stroke_visible =  383;
        public static final int fab_title =  384;
        public static final int fadeOut =  385;
        public static final int fastScrollEnabled =  386;
        public static final int fastScrollHorizontalThumbDrawable =  387;
        public static final int fastScrollHorizontalTrackDrawable =  388;
        public static final int fastScrollVerticalThumbDrawable =  389;
        public static final int fastScrollVerticalTrackDrawable =  390;
        public static final int fill =  391;
        public static final int fillColor =  392;
        public static final int finishColor =  393;
        public static final int firstBaselineToTopHeight =  394;
        public static final int fixAspectRatio =  395;
        public static final int flexDirection =  396;
        public static final int flexWrap =  397;
        public static final int floatingActionButtonStyle =  398;
        public static final int font =  399;
        public static final int fontFamily =  400;
        public static final int fontProviderAuthority =  401;
        public static final int fontProviderCerts =  402;
        public static final int fontProviderFetchStrategy =  403;
        public static final int fontProviderFetchTimeout =  404;
        public static final int fontProviderPackage =  405;
        public static final int fontProviderQuery =  406;
        public static final int fontStyle =  407;
        public static final int fontVariationSettings =  408;
        public static final int fontWeight =  409;
        public static final int foregroundInsidePadding =  410;
        public static final int freezesAnimation =  411;
        public static final int gapBetweenBars =  412;
        public static final int gifSource =  413;
        public static final int goIcon =  414;
        public static final int guidelines =  415;
        public static final int headerLayout =  416;
        /**
         * height is 417, a resource constant like the rest; it is not a size in pixels.
         */
        public static final int height =  417;
        public static final int helperText =  418;
        public static final int helperTextEnabled =  419;
        public static final int helperTextTextAppearance =  420;
        public static final int hideMotionSpec =  421;
        public static final int hideOnContentScroll =  422;
        public static final int hideOnScroll =  423;
        public static final int hintAnimationEnabled =  424;
        public static final int hintEnabled =  425;
        public static final int hintTextAppearance =  426;
        public static final int homeAsUpIndicator =  427;
        public static final int homeLayout =  428;
        public static final int hoveredFocusedTranslationZ =  429;
        /**
         * icon (430) is followed by iconEndPadding (431) and the iconF* names (432 to 436), then
         * iconGravity (437).
         */
        public static final int icon =  430;
        public static final int iconEndPadding =  431;
        public static final int iconFLeft =  432;
        public static final int iconFMargin =  433;
        public static final int iconFRight =  434;
        public static final int iconFSize =  435;
        public static final int iconFSrc =  436;
        public static final int iconGravity =  437;
        public static final int iconLeft =  438;
        public static final int iconMargin =  439;
        public static final int iconPadding =  440;
        public static final int iconRight =  441;
        public static final int iconSize =  442;
        public static final int iconSrc =  443;
        public static final int iconStartPadding =  444;
        public static final int iconTint =  445;
        public static final int iconTintMode =  446;
        public static final int iconifiedByDefault =  447;
        public static final int imageButtonStyle =  448;
        /**
         * image_radius is 449, unrelated to R2.styleable.UserIconView_image_radius (10697).
         */
        public static final int image_radius =  449;
        public static final int imgtype =  450;

        /**
         * Continues at 451 straight after imgtype (450); the numbered blank lines around these
         * fields skip no value.
         */
        public static final int inactiveColor =  451;
        public static final int inactiveType =  452;

        public static final int indeterminateProgressStyle =  453;
        public static final int indexBarPressBackground =  454;
        public static final int indexBarTextSize =  455;
        public static final int indicatorColor =  456;
        public static final int indicatorName =  457;
        public static final int initPosition =  458;
        public static final int initialActivityCount =  459;
        public static final int innnerColor =  460;
        public static final int insetForeground =  461;
        public static final int isBottom =  462;
        public static final int isLightTheme =  463;
        public static final int isNeed =  464;
        public static final int isOpaque =  465;
        public static final int isSwitch =  466;
        /**
         * item_checkCircle_backgroundColor (467) comes before itemBackground (470), while
         * item_count (482) comes after itemTextColor (481). The underscore is not placed the same
         * way in both stretches, so read values rather than inferring them from name order.
         */
        public static final int item_checkCircle_backgroundColor =  467;
        public static final int item_checkCircle_borderColor =  468;
        public static final int item_placeholder =  469;
        public static final int itemBackground =  470;
        public static final int itemHorizontalPadding =  471;
        public static final int itemHorizontalTranslationEnabled =  472;
        public static final int itemIconPadding =  473;
        public static final int itemIconSize =  474;
        public static final int itemIconTint =  475;
        public static final int itemPadding =  476;
        public static final int itemSpacing =  477;
        public static final int itemTextAppearance =  478;
        public static final int itemTextAppearanceActive =  479;
        public static final int itemTextAppearanceInactive =  480;
        public static final int itemTextColor =  481;
        /**
         * item_count is 482; R2.styleable.ViewPagerIndicator_item_count is 10707.
         */
        public static final int item_count =  482;
        public static final int item_magnification =  483;
        public static final int justifyContent =  484;
        public static final int keylines =  485;
        public static final int labelVisibilityMode =  486;
        public static final int lastBaselineToBottomHeight =  487;
        /**
         * A field named layout in attr holds 488; the nested class R2.layout is reached by its
         * qualified name, so the two do not interfere.
         */
        public static final int layout =  488;
        public static final int layoutManager =  489;
        public static final int layout_alignSelf =  490;
        public static final int layout_anchor =  491;
        public static final int layout_anchorGravity =  492;
        public static final int layout_behavior =  493;
        public static final int layout_collapseMode =  494;
        public static final int layout_collapseParallaxMultiplier =  495;
        public static final int layout_constrainedHeight =  496;
        public static final int layout_constrainedWidth =  497;
        public static final int layout_constraintBaseline_creator =  498;
        public static final int layout_constraintBaseline_toBaselineOf =  499;
        public static final int layout_constraintBottom_creator =  500;
        public static final int layout_constraintBottom_toBottomOf =  501;
        public static final int layout_constraintBottom_toTopOf =  502;
        public static final int layout_constraintCircle =  503;
        public static final int layout_constraintCircleAngle =  504;
        public static final int layout_constraintCircleRadius =  505;
        public static final int layout_constraintDimensionRatio =  506;
        public static final int layout_constraintEnd_toEndOf =  507;
        public static final int layout_constraintEnd_toStartOf =  508;
        public static final int layout_constraintGuide_begin =  509;
        public static final int layout_constraintGuide_end =  510;
        public static final int layout_constraintGuide_percent =  511;
        public static final int layout_constraintHeight_default =  512;
        public static final int layout_constraintHeight_max =  513;
        public static final int layout_constraintHeight_min =  514;
        public static final int layout_constraintHeight_percent =  515;
        public static final int layout_constraintHorizontal_bias =  516;
        public static final int layout_constraintHorizontal_chainStyle =  517;
        public static final int layout_constraintHorizontal_weight =  518;
        public static final int layout_constraintLeft_creator =  519;
        public static final int layout_constraintLeft_toLeftOf =  520;
        public static final int layout_constraintLeft_toRightOf =  521;
        public static final int layout_constraintRight_creator =  522;
        public static final int layout_constraintRight_toLeftOf =  523;
        public static final int layout_constraintRight_toRightOf =  524;
        public static final int layout_constraintStart_toEndOf =  525;
        public static final int layout_constraintStart_toStartOf =  526;
        public static final int layout_constraintTop_creator =  527;
        public static final int layout_constraintTop_toBottomOf =  528;
        public static final int layout_constraintTop_toTopOf =  529;
        public static final int layout_constraintVertical_bias =  530;
        public static final int layout_constraintVertical_chainStyle =  531;
        public static final int layout_constraintVertical_weight =  532;
        public static final int layout_constraintWidth_default =  533;
        public static final int layout_constraintWidth_max =  534;
        public static final int layout_constraintWidth_min =  535;
        public static final int layout_constraintWidth_percent =  536;
        public static final int layout_dodgeInsetEdges =  537;
        public static final int layout_editor_absoluteX =  538;
        public static final int layout_editor_absoluteY =  539;
        public static final int layout_flexBasisPercent =  540;
        public static final int layout_flexGrow =  541;
        public static final int layout_flexShrink =  542;
        public static final int layout_goneMarginBottom =  543;
        public static final int layout_goneMarginEnd =  544;
        public static final int layout_goneMarginLeft =  545;
        public static final int layout_goneMarginRight =  546;
        public static final int layout_goneMarginStart =  547;
        public static final int layout_goneMarginTop =  548;
        public static final int layout_insetEdge =  549;
        public static final int layout_keyline =  550;
        public static final int layout_maxHeight =  551;
        public static final int layout_maxWidth =  552;
        public static final int layout_minHeight =  553;
        public static final int layout_minWidth =  554;
        public static final int layout_optimizationLevel =  555;
        public static final int layout_order =  556;
        public static final int layout_scrollFlags =  557;
        public static final int layout_scrollInterpolator =  558;
        public static final int layout_wrapBefore =  559;
        public static final int leftThumbDrawable =  560;
        public static final int leftThumbIndex =  561;
        public static final int left_bottom_radius =  562;
        public static final int left_top_radius =  563;
        public static final int liftOnScroll =  564;
        public static final int lineColor =  565;
        public static final int lineHeight =  566;
        public static final int lineSpacing =  567;
        public static final int line_color =  568;
        public static final int listChoiceBackgroundIndicator =  569;
        public static final int listDividerAlertDialog =  570;
        public static final int listItemLayout =  571;
        public static final int listLayout =  572;
        public static final int listMenuViewStyle =  573;
        public static final int listPopupWindowStyle =  574;
        public static final int listPreferredItemHeight =  575;
        public static final int listPreferredItemHeightLarge =  576;
        public static final int listPreferredItemHeightSmall =  577;
        public static final int listPreferredItemPaddingLeft =  578;
        public static final int listPreferredItemPaddingRight =  579;
        public static final int locdimens =  580;
        public static final int logo =  581;
        public static final int logoDescription =  582;
        public static final int mardimens =  583;
        public static final int maskColor =  584;
        public static final int matProg_barColor =  585;
        public static final int matProg_barSpinCycleTime =  586;
        public static final int matProg_barWidth =  587;
        public static final int matProg_circleRadius =  588;
        public static final int matProg_fillRadius =  589;
        public static final int matProg_linearProgress =  590;
        public static final int matProg_progressIndeterminate =  591;
        public static final int matProg_rimColor =  592;
        public static final int matProg_rimWidth =  593;
        public static final int matProg_spinSpeed =  594;
        public static final int materialButtonStyle =  595;
        /**
         * From here on the literals have a single space after the equals sign; the sequence
         * continues at 596 after materialButtonStyle (595).
         */
        public static final int materialCardViewStyle = 596;
        /**
         * max (597) and max2 (598) are two separate constants.
         */
        public static final int max = 597;
        public static final int max2 = 598;
        public static final int maxActionInlineWidth = 599;
        public static final int maxButtonHeight = 600;
        public static final int maxHeight = 601;
        public static final int maxImageSize = 602;
        public static final int maxLine = 603;
        public static final int maxWidth = 604;
        public static final int measureWithLargestChild = 605;
        public static final int menu = 606;
        public static final int metaButtonBarButtonStyle = 607;
        public static final int metaButtonBarStyle = 608;
        public static final int minHeight = 609;
        public static final int minWidth = 610;
        public static final int mnFirstNeedPlay = 611;
        public static final int multiChoiceItemLayout = 612;
        /**
         * name is 613, a plain int field; it is not the name of anything shown here.
         */
        public static final int name = 613;
        public static final int navigationContentDescription = 614;
        public static final int navigationIcon = 615;
        public static final int navigationMode = 616;
        public static final int navigationViewStyle = 617;
        public static final int numericModifiers = 618;
        public static final int outerColor = 619;
        public static final int overlapAnchor = 620;
        public static final int paddingBottomNoButtons = 621;
        public static final int paddingEnd = 622;
        public static final int paddingStart = 623;
        public static final int paddingTopNoTitle = 624;
        public static final int page_bg = 625;
        public static final int panelBackground = 626;
        public static final int panelMenuListTheme = 627;
        public static final int panelMenuListWidth = 628;
        public static final int passwordToggleContentDescription = 629;
        public static final int passwordToggleDrawable = 630;
        public static final int passwordToggleEnabled = 631;
        public static final int passwordToggleTint = 632;
        public static final int passwordToggleTintMode = 633;
        /**
         * The attr pickerview_ fields take 634 to 639; the styleable fields with the doubled
         * prefix take 10730 to 10735.
         */
        public static final int pickerview_dividerColor = 634;
        public static final int pickerview_gravity = 635;
        public static final int pickerview_lineSpacingMultiplier = 636;
        public static final int pickerview_textColorCenter = 637;
        public static final int pickerview_textColorOut = 638;
        public static final int pickerview_textSize = 639;
        public static final int popupMenuStyle = 640;
        public static final int popupTheme = 641;
        public static final int popupWindowStyle = 642;
        /**
         * The ppv* names take 643 to 656 in one consecutive run.
         */
        public static final int ppvBackgroundColor = 643;
        public static final int ppvCounterclockwise = 644;
        public static final int ppvImage = 645;
        public static final int ppvInverted = 646;
        public static final int ppvMax = 647;
        public static final int ppvProgress = 648;
        public static final int ppvProgressColor = 649;
        public static final int ppvProgressFillType = 650;
        public static final int ppvShowStroke = 651;
        public static final int ppvShowText = 652;
        public static final int ppvStartAngle = 653;
        public static final int ppvStrokeColor = 654;
        public static final int ppvStrokeWidth = 655;
        public static final int ppvTypeface = 656;
        public static final int preserveIconSpacing = 657;
        public static final int pressedTranslationZ = 658;
        public static final int preview_bottomToolbar_apply_textColor = 659;
        public static final int preview_bottomToolbar_back_textColor = 660;
        /**
         * The progres_ fields (661 to 668) and the progress_ fields (677 to 684) differ by one
         * letter and hold different numbers. Picking one for the other compiles without complaint,
         * so the spelling must match the resource intended.
         */
        public static final int progres_reached_bar_height = 661;
        public static final int progres_reached_color = 662;
        public static final int progres_text_color = 663;
        public static final int progres_text_offset = 664;
        public static final int progres_text_size = 665;
        public static final int progres_text_visibility = 666;
        public static final int progres_unreached_bar_height = 667;
        public static final int progres_unreached_color = 668;
        /**
         * progress is 669, followed by the progressBar*, progressColor and progressStyle names
         * (670 to 673) before progress_current (674).
         */
        public static final int progress = 669;
        public static final int progressBarPadding = 670;
        public static final int progressBarStyle = 671;
        public static final int progressColor = 672;
        public static final int progressStyle = 673;
        public static final int progress_current = 674;
        public static final int progress_max = 675;
        public static final int progress_radius = 676;
        public static final int progress_reached_bar_height = 677;
        public static final int progress_reached_color = 678;
        public static final int progress_text_color = 679;
        public static final int progress_text_offset = 680;
        public static final int progress_text_size = 681;
        public static final int progress_text_visibility = 682;
        public static final int progress_unreached_bar_height = 683;
        public static final int progress_unreached_color = 684;
        public static final int queryBackground = 685;
        public static final int queryHint = 686;
        public static final int radioButtonStyle = 687;
        public static final int radius = 688;
        public static final int rangLineColor = 689;
        public static final int ratingBarStyle = 690;
        public static final int ratingBarStyleIndicator = 691;
        public static final int ratingBarStyleSmall = 692;
        public static final int rectRoundRadius = 693;
        public static final int reverseLayout = 694;
        public static final int rightPadding = 695;
        public static final int rightThumbDrawable = 696;
        public static final int rightThumbIndex = 697;
        public static final int right_bottom_radius = 698;
        public static final int right_top_radius = 699;
        public static final int ringColor = 700;
        public static final int ringWidth = 701;
        public static final int rippleColor = 702;
        /**
         * The ten rollviewpager_ names take 703 to 712.
         */
        public static final int rollviewpager_hint_alpha = 703;
        public static final int rollviewpager_hint_color = 704;
        public static final int rollviewpager_hint_gravity = 705;
        public static final int rollviewpager_hint_mode = 706;
        public static final int rollviewpager_hint_paddingBottom = 707;
        public static final int rollviewpager_hint_paddingLeft = 708;
        public static final int rollviewpager_hint_paddingRight = 709;
        public static final int rollviewpager_hint_paddingTop = 710;
        public static final int rollviewpager_hint_size = 711;
        public static final int rollviewpager_play_delay = 712;
        public static final int roundColor = 713;
        public static final int roundProgressColor = 714;
        public static final int roundWidth = 715;
        public static final int scrimAnimationDuration = 716;
        public static final int scrimBackground = 717;
        public static final int scrimVisibleHeightTrigger = 718;
        public static final int searchHintIcon = 719;
        public static final int searchIcon = 720;
        public static final int searchViewStyle = 721;
        public static final int seekBarStyle = 722;
        public static final int selectableItemBackground = 723;
        public static final int selectableItemBackgroundBorderless = 724;
        public static final int shadeRadio = 725;
        public static final int shadeWidth = 726;
        public static final int shadow_bottom = 727;
        public static final int shadow_left = 728;
        public static final int shadow_right = 729;
        public static final int showAsAction = 730;
        public static final int showDivider = 731;
        public static final int showDividerHorizontal = 732;
        public static final int showDividerVertical = 733;
        public static final int showDividers = 734;
        public static final int showMotionSpec = 735;
        public static final int showProgress = 736;
        public static final int showText = 737;
        public static final int showTitle = 738;
        public static final int show_last_next = 739;
        public static final int sidebuffer = 740;
        public static final int singleChoiceItemLayout = 741;
        public static final int singleLine = 742;
        public static final int singleSelection = 743;
        public static final int snackbarButtonStyle = 744;
        public static final int snackbarStyle = 745;
        public static final int solar_color = 746;
        public static final int spanCount = 747;
        /**
         * The nine sparkbutton_ attr fields take 748 to 756; the styleable fields with the doubled
         * prefix take 10736 to 10744.
         */
        public static final int sparkbutton_activeImage = 748;
        public static final int sparkbutton_activeImageTint = 749;
        public static final int sparkbutton_animationSpeed = 750;
        public static final int sparkbutton_iconSize = 751;
        public static final int sparkbutton_inActiveImage = 752;
        public static final int sparkbutton_inActiveImageTint = 753;
        public static final int sparkbutton_pressOnTouch = 754;
        public static final int sparkbutton_primaryColor = 755;
        public static final int sparkbutton_secondaryColor = 756;
        public static final int spinBars = 757;
        public static final int spinnerDropDownItemStyle = 758;
        public static final int spinnerStyle = 759;
        public static final int splitTrack = 760;
        public static final int srcCompat = 761;
        public static final int stackFromEnd = 762;
        public static final int starCount = 763;
        public static final int starEmpty = 764;
        public static final int starFill = 765;
        public static final int starImageSize = 766;
        public static final int startAngle = 767;
        public static final int state_above_anchor = 768;
        public static final int state_collapsed = 769;
        public static final int state_collapsible = 770;
        public static final int state_liftable = 771;
        public static final int state_lifted = 772;
        public static final int statusBarBackground = 773;
        public static final int statusBarScrim = 774;
        public static final int strokeColor = 775;
        public static final int strokeWidth = 776;
        /**
         * A field named style in attr holds 777; R2.style is a separate nested class, and the
         * qualified names keep them apart.
         */
        public static final int style = 777;
        public static final int subMenuArrow = 778;
        public static final int subject = 779;
        public static final int submitBackground = 780;
        public static final int subtitle = 781;
        public static final int subtitleTextAppearance = 782;
        public static final int subtitleTextColor = 783;
        public static final int subtitleTextStyle = 784;
        public static final int suggestionRowLayout = 785;
        public static final int switchMinWidth = 786;
        public static final int switchPadding = 787;
        public static final int switchStyle = 788;
        public static final int switchTextAppearance = 789;
        public static final int switch_choose = 790;
        public static final int synthesized_default_image = 791;
        public static final int synthesized_image_bg = 792;
        public static final int synthesized_image_gap = 793;
        public static final int synthesized_image_size = 794;
        /**
         * The tab* names run 795 to 820, from tabBackground to tabUnboundedRipple.
         */
        public static final int tabBackground = 795;
        public static final int tabContentStart = 796;
        public static final int tabGravity = 797;
        public static final int tabIconTint = 798;
        public static final int tabIconTintMode = 799;
        public static final int tabIndicator = 800;
        public static final int tabIndicatorAnimationDuration = 801;
        public static final int tabIndicatorColor = 802;
        public static final int tabIndicatorFullWidth = 803;
        public static final int tabIndicatorGravity = 804;
        public static final int tabIndicatorHeight = 805;
        public static final int tabInlineLabel = 806;
        public static final int tabMaxWidth = 807;
        public static final int tabMinWidth = 808;
        public static final int tabMode = 809;
        public static final int tabPadding = 810;
        public static final int tabPaddingBottom = 811;
        public static final int tabPaddingEnd = 812;
        public static final int tabPaddingStart = 813;
        public static final int tabPaddingTop = 814;
        public static final int tabRippleColor = 815;
        public static final int tabSelectedTextColor = 816;
        public static final int tabStyle = 817;
        public static final int tabTextAppearance = 818;
        public static final int tabTextColor = 819;
        public static final int tabUnboundedRipple = 820;
        public static final int textAllCaps = 821;
        public static final int textAppearanceBody1 = 822;
        public static final int textAppearanceBody2 = 823;
        public static final int textAppearanceButton = 824;
        public static final int textAppearanceCaption = 825;
        public static final int textAppearanceHeadline1 = 826;
        public static final int textAppearanceHeadline2 = 827;
        public static final int textAppearanceHeadline3 = 828;
        public static final int textAppearanceHeadline4 = 829;
        public static final int textAppearanceHeadline5 = 830;
        public static final int textAppearanceHeadline6 = 831;
        public static final int textAppearanceLargePopupMenu = 832;
        public static final int textAppearanceListItem = 833;
        public static final int textAppearanceListItemSecondary = 834;
        public static final int textAppearanceListItemSmall = 835;
        public static final int textAppearanceOverline = 836;
        public static final int textAppearancePopupMenuHeader = 837;
        public static final int textAppearanceSearchResultSubtitle = 838;
        public static final int textAppearanceSearchResultTitle = 839;
        public static final int textAppearanceSmallPopupMenu = 840;
        public static final int textAppearanceSubtitle1 = 841;
        public static final int textAppearanceSubtitle2 = 842;
        public static final int textColor = 843;
        public static final int textColorAlertDialogListItem = 844;
        public static final int textColorSearchUrl = 845;
        public static final int textEndPadding = 846;
        public static final int textInputStyle = 847;
        public static final int textIsDisplayable = 848;
        /**
         * textSize (849) and text_size (851) are different fields; textStartPadding (850) sits
         * between them.
         */
        public static final int textSize = 849;
        public static final int textStartPadding = 850;
        public static final int text_size = 851;
        public static final int textize = 852;
        public static final int textpadding = 853;
        /**
         * theme is 854; R2.styleable.View_theme is 10702.
         */
        public static final int theme = 854;
        public static final int thickness = 855;
        public static final int thumbTextPadding = 856;
        public static final int thumbTint = 857;
        public static final int thumbTintMode = 858;
        public static final int thumbWidth = 859;
        public static final int tickCount = 860;
        public static final int tickMark = 861;
        public static final int tickMarkTint = 862;
        public static final int tickMarkTintMode = 863;
        public static final int tint = 864;
        public static final int tintMode = 865;
        /**
         * title is 866, while R2.styleable.Toolbar_title is 10687.
         */
        public static final int title = 866;
        public static final int titleEnabled = 867;
        public static final int titleMargin = 868;
        public static final int titleMarginBottom = 869;
        public static final int titleMarginEnd = 870;
        public static final int titleMarginStart = 871;
        public static final int titleMarginTop = 872;
        public static final int titleMargins = 873;
        public static final int titleTextAppearance = 874;
        public static final int titleTextColor = 875;
        public static final int titleTextStyle = 876;
        public static final int toolbar = 877;
        public static final int toolbarId = 878;
        public static final int toolbarNavigationButtonStyle = 879;
        public static final int toolbarStyle = 880;
        public static final int tooltipForegroundColor = 881;
        public static final int tooltipFrameBackground = 882;
        public static final int tooltipText = 883;
        public static final int topBottomTextColor = 884;
        public static final int track = 885;
        public static final int trackTint = 886;
        public static final int trackTintMode = 887;
        public static final int ttcIndex = 888;
        /**
         * type is 889; the suffix matches wvType (920) only by text.
         */
        public static final int type = 889;
        public static final int useCompatPadding = 890;
        public static final int useRing = 891;
        public static final int viewInflaterClass = 892;
        public static final int view_screen = 893;
        public static final int voiceIcon = 894;
        public static final int week_color = 895;
        public static final int week_size = 896;
        public static final int week_str = 897;
        public static final int windowActionBar = 898;
        public static final int windowActionBarOverlay = 899;
        public static final int windowActionModeOverlay = 900;
        public static final int windowFixedHeightMajor = 901;
        public static final int windowFixedHeightMinor = 902;
        public static final int windowFixedWidthMajor = 903;
        public static final int windowFixedWidthMinor = 904;
        public static final int windowMinWidthMajor = 905;
        public static final int windowMinWidthMinor = 906;
        public static final int windowNoTitle = 907;
        /**
         * wlvBackgroundColor to wlvThickLineWidth take 908 to 914, in the same name order as the
         * styleable WaveLineView_ run.
         */
        public static final int wlvBackgroundColor = 908;
        public static final int wlvFineLineWidth = 909;
        public static final int wlvLineColor = 910;
        public static final int wlvMoveSpeed = 911;
        public static final int wlvSamplingSize = 912;
        public static final int wlvSensibility = 913;
        public static final int wlvThickLineWidth = 914;
        public static final int wvCenterLineColor = 915;
        public static final int wvCenterLineWidth = 916;
        public static final int wvLineColor = 917;
        public static final int wvLineSpace = 918;
        public static final int wvLineWidth = 919;
        /**
         * wvType (920) is the largest attr value; R2.bool starts at 921, so the blocks meet
         * without a gap.
         */
        public static final int wvType = 920;
    }

    /**
     * Holds four values, 921 to 924, between attr (ending 920) and color (starting 925).
     */
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 921;
        public static final int abc_allow_stacked_button_bar = 922;
        public static final int abc_config_actionMenuItemAllCaps = 923;
        /**
         * The constant is the number 924, not a boolean value; the nested class name says which
         * kind of resource it names.
         */
        public static final int mtrl_btn_textappearance_all_caps = 924;
    }


	/**
	 * Holds 925 to 1391, 467 values for 467 fields with none skipped; the first value follows
	 * R2.bool's last (924).
	 */
	public static final class color {
		/**
		 * The abc_ color names take 925 to 948 before abouttext (949).
		 */
		public static final int abc_background_cache_hint_selector_material_dark = 925;
		public static final int abc_background_cache_hint_selector_material_light = 926;
		public static final int abc_btn_colored_borderless_text_material = 927;
		public static final int abc_btn_colored_text_material = 928;
		public static final int abc_color_highlight_material = 929;
		public static final int abc_hint_foreground_material_dark = 930;
		public static final int abc_hint_foreground_material_light = 931;
		public static final int abc_input_method_navigation_guard = 932;
		public static final int abc_primary_text_disable_only_material_dark = 933;
		public static final int abc_primary_text_disable_only_material_light = 934;
		public static final int abc_primary_text_material_dark = 935;
		public static final int abc_primary_text_material_light = 936;
		public static final int abc_search_url_text = 937;
		public static final int abc_search_url_text_normal = 938;
		public static final int abc_search_url_text_pressed = 939;
		public static final int abc_search_url_text_selected = 940;
		public static final int abc_secondary_text_material_dark = 941;
		public static final int abc_secondary_text_material_light = 942;
		public static final int abc_tint_btn_checkable = 943;
		public static final int abc_tint_default = 944;
		public static final int abc_tint_edittext = 945;
		public static final int abc_tint_seek_thumb = 946;
		public static final int abc_tint_spinner = 947;
		public static final int abc_tint_switch_track = 948;
		public static final int abouttext = 949;
		public static final int accent_material_dark = 950;
		public static final int accent_material_light = 951;
		public static final int activity_nickname_color = 952;
		public static final int antiquewhite = 953;
		public static final int back_text_color = 954;
		public static final int background_floating_material_dark = 955;
		public static final int background_floating_material_light = 956;
		public static final int background_material_dark = 957;
		public static final int background_material_light = 958;
		public static final int bg_color = 959;
		public static final int bg_menu = 960;
		public static final int bg_negative_btn = 961;
		public static final int bg_positive_btn = 962;
		public static final int bg_ui_box_color = 963;
		public static final int biography = 964;
		/**
		 * black is 965; black_font_color (966), black_half (967) and black_translucent (968)
		 * follow.
		 */
		public static final int black = 965;
		public static final int black_font_color = 966;
		public static final int black_half = 967;
		public static final int black_translucent = 968;
		public static final int blue = 969;
		public static final int blue_circle_hint = 970;
		public static final int border = 971;
		public static final int bottom_text = 972;
		public static final int bottom_text_select = 973;
		public static final int bright_foreground_disabled_material_dark = 974;
		public static final int bright_foreground_disabled_material_light = 975;
		public static final int bright_foreground_inverse_material_dark = 976;
		public static final int bright_foreground_inverse_material_light = 977;
		public static final int bright_foreground_material_dark = 978;
		public static final int bright_foreground_material_light = 979;
		public static final int btn_blue_standard_color = 980;
		public static final int btn_negative = 981;
		public static final int btn_negative_hover = 982;
		public static final int btn_positive = 983;
		public static final int btn_positive_hover = 984;
		public static final int button_material_dark = 985;
		public static final int button_material_light = 986;
		public static final int cardview_dark_background = 987;
		public static final int cardview_light_background = 988;
		public static final int cardview_shadow_end_color = 989;
		public static final int cardview_shadow_start_color = 990;
		public static final int cartoon_bg = 991;
		/**
		 * The cg_ color names run 992 to 1013, each its own constant.
		 */
		public static final int cg_black = 992;
		public static final int cg_blue = 993;
		public static final int cg_blue2 = 994;
		public static final int cg_course_text = 995;
		public static final int cg_deep_grey = 996;
		public static final int cg_get_course_clicked = 997;
		public static final int cg_green = 998;
		public static final int cg_grey = 999;
		public static final int cg_level_red = 1000;
		public static final int cg_light_grey = 1001;
		public static final int cg_mobile_register_bind = 1002;
		public static final int cg_no_comment_bg = 1003;
		public static final int cg_no_comment_grey = 1004;
		public static final int cg_rate_lesson_red = 1005;
		public static final int cg_st_edit_hint_text = 1006;
		public static final int cg_st_edit_text = 1007;
		public static final int cg_start_btn = 1008;
		public static final int cg_teach_black = 1009;
		public static final int cg_teach_blue = 1010;
		public static final int cg_teach_btn_blue = 1011;
		public static final int cg_teach_grey = 1012;
		public static final int cg_teach_red = 1013;
		public static final int chartreuse = 1014;
		public static final int chat_action_bar_bg = 1015;
		public static final int chat_action_bar_text = 1016;
		public static final int chat_background_color = 1017;
		public static final int chat_bottom_back_color = 1018;
		public static final int chat_date_color = 1019;
		public static final int chat_input_line_color = 1020;
		public static final int chat_message_content_color = 1021;
		public static final int chat_message_time_color = 1022;
		public static final int chat_message_voice_color_send = 1023;
		public static final int chat_nickname_color = 1024;
		public static final int chat_text = 1025;
		public static final int chat_title_line_color = 1026;
		public static final int chatget = 1027;
		public static final int chatlist_black_color = 1028;
		public static final int chatlist_gray_color = 1029;
		/**
		 * colorAccent here is 1030; R2.attr.colorAccent is 273.
		 */
		public static final int colorAccent = 1030;
		public static final int colorActivityBackground = 1031;
		public static final int colorDivider = 1032;
		public static final int colorInvateShare_Black = 1033;
		public static final int colorInvateShare_Red = 1034;
		public static final int colorInvateShare_blue = 1035;
		public static final int colorLine1 = 1036;
		public static final int colorLine2 = 1037;
		public static final int colorLine3 = 1038;
		public static final int colorNormalBackground = 1039;
		public static final int colorPlayerBtBackground = 1040;
		public static final int colorPlayerProgress = 1041;
		public static final int colorPlayerProgressBg = 1042;
		public static final int colorPlayerProgressSecond = 1043;
		/**
		 * colorPrimary (1044) and colorPrimaryDark (1045) differ from R2.attr.colorPrimary (280)
		 * and R2.attr.colorPrimaryDark (281).
		 */
		public static final int colorPrimary = 1044;
		public static final int colorPrimaryDark = 1045;
		public static final int colorScore = 1046;
		/**
		 * Numbered in text order, not by the digits: colorSendName1 is 1047 and colorSendName10 is
		 * 1048, so colorSendName1 is followed by 10, 11, 13 and so on. Not every number between 1
		 * and 96 has a field.
		 */
		public static final int colorSendName1 = 1047;
		public static final int colorSendName10 = 1048;
		public static final int colorSendName11 = 1049;
		public static final int colorSendName13 = 1050;
		public static final int colorSendName14 = 1051;
		public static final int colorSendName15 = 1052;
		public static final int colorSendName16 = 1053;
		public static final int colorSendName17 = 1054;
		public static final int colorSendName18 = 1055;
		public static final int colorSendName19 = 1056;
		public static final int colorSendName20 = 1057;
		public static final int colorSendName21 = 1058;
		public static final int colorSendName22 = 1059;
		public static final int colorSendName23 = 1060;
		public static final int colorSendName25 = 1061;
		public static final int colorSendName26 = 1062;
		public static final int colorSendName27 = 1063;
		public static final int colorSendName29 = 1064;
		public static final int colorSendName31 = 1065;
		public static final int colorSendName32 = 1066;
		public static final int colorSendName33 = 1067;
		public static final int colorSendName34 = 1068;
		public static final int colorSendName36 = 1069;
		public static final int colorSendName37 = 1070;
		public static final int colorSendName38 = 1071;
		public static final int colorSendName41 = 1072;
		public static final int colorSendName42 = 1073;
		public static final int colorSendName43 = 1074;
		public static final int colorSendName45 = 1075;
		public static final int colorSendName47 = 1076;
		public static final int colorSendName48 = 1077;
		public static final int colorSendName49 = 1078;
		public static final int colorSendName53 = 1079;
		public static final int colorSendName54 = 1080;
		public static final int colorSendName55 = 1081;
		public static final int colorSendName56 = 1082;
		public static final int colorSendName57 = 1083;
		public static final int colorSendName58 = 1084;
		public static final int colorSendName59 = 1085;
		public static final int colorSendName60 = 1086;
		public static final int colorSendName62 = 1087;
		public static final int colorSendName63 = 1088;
		public static final int colorSendName64 = 1089;
		public static final int colorSendName65 = 1090;
		public static final int colorSendName66 = 1091;
		public static final int colorSendName67 = 1092;
		public static final int colorSendName68 = 1093;
		public static final int colorSendName69 = 1094;
		public static final int colorSendName70 = 1095;
		public static final int colorSendName71 = 1096;
		public static final int colorSendName72 = 1097;
		public static final int colorSendName73 = 1098;
		public static final int colorSendName74 = 1099;
		public static final int colorSendName75 = 1100;
		public static final int colorSendName76 = 1101;
		public static final int colorSendName77 = 1102;
		public static final int colorSendName78 = 1103;
		public static final int colorSendName79 = 1104;
		/**
		 * colorSendName8 is 1105, between colorSendName79 (1104) and colorSendName80 (1106),
		 * because as text 8 sorts after 79 and before 80.
		 */
		public static final int colorSendName8 = 1105;
		public static final int colorSendName80 = 1106;
		public static final int colorSendName83 = 1107;
		public static final int colorSendName88 = 1108;
		public static final int colorSendName89 = 1109;
		/**
		 * colorSendName9 is 1110, after colorSendName89 (1109) and before colorSendName90 (1111).
		 */
		public static final int colorSendName9 = 1110;
		public static final int colorSendName90 = 1111;
		public static final int colorSendName91 = 1112;
		public static final int colorSendName92 = 1113;
		public static final int colorSendName93 = 1114;
		public static final int colorSendName94 = 1115;
		public static final int colorSendName95 = 1116;
		public static final int colorSendName96 = 1117;
		public static final int colorShade = 1118;
		public static final int colorVioceBtBackground = 1119;
		public static final int colorWhite = 1120;
		public static final int color_content_black = 1121;
		public static final int com_facebook_picker_search_bar_background = 1122;
		public static final int com_facebook_picker_search_bar_text = 1123;
		public static final int confirm_color = 1124;
		public static final int contentcolorblue = 1125;
		public static final int contentcolorgrey = 1126;
		public static final int contentcolortime = 1127;
		public static final int conversation_time_color = 1128;
		public static final int conversation_top_color = 1129;
		public static final int copyright_textcolor = 1130;
		public static final int corner = 1131;
		public static final int country_code = 1132;
		public static final int country_code_clicked = 1133;
		public static final int country_code_new = 1134;
		public static final int course_ad = 1135;
		public static final int course_color = 1136;
		public static final int course_level_bg = 1137;
		public static final int course_level_five = 1138;
		public static final int course_level_four = 1139;
		public static final int course_level_one = 1140;
		public static final int course_level_six = 1141;
		public static final int course_level_three = 1142;
		public static final int course_level_two = 1143;
		public static final int course_text = 1144;
		public static final int couse_rb_color = 1145;
		public static final int custom_transparent = 1146;
		public static final int dark_gray = 1147;
		public static final int darkorange = 1148;
		/**
		 * color.date (1149) and array.date (82) share a name but not a value.
		 */
		public static final int date = 1149;
		public static final int deeppink = 1150;
		public static final int default_background_color = 1151;
		public static final int default_progress_color = 1152;
		public static final int default_stroke_color = 1153;
		public static final int default_text_color = 1154;
		public static final int design_bottom_navigation_shadow_color = 1155;
		public static final int design_default_color_primary = 1156;
		public static final int design_default_color_primary_dark = 1157;
		public static final int design_error = 1158;
		public static final int design_fab_shadow_end_color = 1159;
		public static final int design_fab_shadow_mid_color = 1160;
		public static final int design_fab_shadow_start_color = 1161;
		public static final int design_fab_stroke_end_inner_color = 1162;
		public static final int design_fab_stroke_end_outer_color = 1163;
		public static final int design_fab_stroke_top_inner_color = 1164;
		public static final int design_fab_stroke_top_outer_color = 1165;
		public static final int design_snackbar_background_color = 1166;
		public static final int design_tint_password_toggle = 1167;
		public static final int dialog_line_bg = 1168;
		public static final int dim_foreground_disabled_material_dark = 1169;
		public static final int dim_foreground_disabled_material_light = 1170;
		public static final int dim_foreground_material_dark = 1171;
		public static final int dim_foreground_material_light = 1172;
		public static final int divider_color = 1173;
		public static final int done_color = 1174;
		public static final int emoji_download_color = 1175;
		public static final int emoji_downloaded_color = 1176;
		public static final int emoji_name = 1177;
		public static final int emoji_package_author = 1178;
		public static final int emoji_package_name = 1179;
		public static final int emoji_package_price = 1180;
		public static final int error_color_material_dark = 1181;
		public static final int error_color_material_light = 1182;
		public static final int fb_login_rg_color = 1183;
		public static final int filter_gender_textcolor = 1184;
		public static final int filter_line_color = 1185;
		public static final int filter_nation_tag_textcolor = 1186;
		public static final int font_blue = 1187;
		public static final int foreground_material_dark = 1188;
		public static final int foreground_material_light = 1189;
		public static final int freetalk_price = 1190;
		public static final int gainsboro = 1191;
		public static final int gray = 1192;
		public static final int gray_background = 1193;
		public static final int green = 1194;
		public static final int grey = 1195;
		public static final int grey_black = 1196;
		public static final int grey_kfc_line = 1197;
		public static final int grey_ui_box = 1198;
		public static final int grey_white = 1199;
		public static final int guideline = 1200;
		public static final int half_trans = 1201;
		public static final int headtitle = 1202;
		public static final int headtitle_color = 1203;
		public static final int headtitledown = 1204;
		public static final int highlighted_text_material_dark = 1205;
		public static final int highlighted_text_material_light = 1206;
		public static final int input_title_line_color = 1207;
		public static final int inreview_color = 1208;
		public static final int item_split_color = 1209;
		public static final int kfccolor = 1210;
		public static final int learn_black = 1211;
		public static final int light_blue = 1212;
		public static final int lightgrey = 1213;
		public static final int like_count_text_color = 1214;
		public static final int line = 1215;
		public static final int link_color = 1216;
		public static final int list_bottom_text_bg = 1217;
		public static final int list_divider_color = 1218;
		public static final int live_redju = 1219;
		public static final int livenoticegreen = 1220;
		public static final int logbg = 1221;
		public static final int login_country_click = 1222;
		public static final int login_line = 1223;
		public static final int login_rg_sel = 1224;
		public static final int login_rg_unsel = 1225;
		public static final int magenta = 1226;
		public static final int main_color = 1227;
		public static final int main_page_title_color = 1228;
		public static final int mainmenucolor = 1229;
		public static final int mainmenucolorbody = 1230;
		/**
		 * The material_ color names run 1231 to 1242; the suffix digits, such as 800 or 950, are
		 * not part of the constants' values.
		 */
		public static final int material_blue_grey_800 = 1231;
		public static final int material_blue_grey_900 = 1232;
		public static final int material_blue_grey_950 = 1233;
		public static final int material_deep_teal_200 = 1234;
		public static final int material_deep_teal_500 = 1235;
		public static final int material_grey_100 = 1236;
		public static final int material_grey_300 = 1237;
		public static final int material_grey_50 = 1238;
		public static final int material_grey_600 = 1239;
		public static final int material_grey_800 = 1240;
		public static final int material_grey_850 = 1241;
		public static final int material_grey_900 = 1242;
		public static final int messagecolor = 1243;
		/**
		 * The mtrl_ color names take 1244 to 1269 in one run.
		 */
		public static final int mtrl_bottom_nav_colored_item_tint = 1244;
		public static final int mtrl_bottom_nav_item_tint = 1245;
		public static final int mtrl_btn_bg_color_disabled = 1246;
		public static final int mtrl_btn_bg_color_selector = 1247;
		public static final int mtrl_btn_ripple_color = 1248;
		public static final int mtrl_btn_stroke_color_selector = 1249;
		public static final int mtrl_btn_text_btn_ripple_color = 1250;
		public static final int mtrl_btn_text_color_disabled = 1251;
		public static final int mtrl_btn_text_color_selector = 1252;
		public static final int mtrl_btn_transparent_bg_color = 1253;
		public static final int mtrl_chip_background_color = 1254;
		public static final int mtrl_chip_close_icon_tint = 1255;
		public static final int mtrl_chip_ripple_color = 1256;
		public static final int mtrl_chip_text_color = 1257;
		public static final int mtrl_fab_ripple_color = 1258;
		public static final int mtrl_scrim_color = 1259;
		public static final int mtrl_tabs_colored_ripple_color = 1260;
		public static final int mtrl_tabs_icon_color_selector = 1261;
		public static final int mtrl_tabs_icon_color_selector_colored = 1262;
		public static final int mtrl_tabs_legacy_text_color_selector = 1263;
		public static final int mtrl_tabs_ripple_color = 1264;
		public static final int mtrl_text_btn_text_color_selector = 1265;
		public static final int mtrl_textinput_default_box_stroke_color = 1266;
		public static final int mtrl_textinput_disabled_color = 1267;
		public static final int mtrl_textinput_filled_box_default_background_color = 1268;
		public static final int mtrl_textinput_hovered_box_stroke_color = 1269;
		public static final int mygrid_color = 1270;
		public static final int navigation_bar_color = 1271;
		public static final int negative_text = 1272;
		public static final int new_main_color = 1273;
		public static final int none_color = 1274;
		public static final int notification_action_color_filter = 1275;
		public static final int notification_icon_bg_color = 1276;
		public static final int notification_material_background_media_default_color = 1277;
		public static final int orange = 1278;
		public static final int other_message_text = 1279;
		public static final int partTranslucent = 1280;
		public static final int phone_black = 1281;
		public static final int phone_blue = 1282;
		public static final int phone_gray = 1283;
		public static final int popup_half_trans = 1284;
		public static final int positive_text = 1285;
		public static final int post_send_background = 1286;
		public static final int post_voice_button_pressed_color = 1287;
		public static final int postline = 1288;
		public static final int postsend_background = 1289;
		public static final int preview_back_color = 1290;
		public static final int primary_dark_material_dark = 1291;
		public static final int primary_dark_material_light = 1292;
		public static final int primary_material_dark = 1293;
		public static final int primary_material_light = 1294;
		public static final int primary_text_default_material_dark = 1295;
		public static final int primary_text_default_material_light = 1296;
		public static final int primary_text_disabled_material_dark = 1297;
		public static final int primary_text_disabled_material_light = 1298;
		public static final int profile_name_color = 1299;
		public static final int profile_tag_color = 1300;
		public static final int progress_learn = 1301;
		public static final int qrcode_biography_color = 1302;
		public static final int qrcode_info_color = 1303;
		public static final int qrcode_nickname_color = 1304;
		public static final int qrcode_titlebar_color = 1305;
		public static final int read_dot_bg = 1306;
		public static final int red = 1307;
		public static final int register_country_textcolor = 1308;
		public static final int register_info_textcolor = 1309;
		public static final int register_line_color = 1310;
		public static final int register_next_btn_clickable_color = 1311;
		public static final int register_nickname_color = 1312;
		public static final int register_nickname_tag_color = 1313;
		public static final int reject_color = 1314;
		public static final int remote_user_bg = 1315;
		public static final int reserve_finish = 1316;
		public static final int reserve_finish_new = 1317;
		public static final int reserve_info = 1318;
		public static final int reserve_list_flag = 1319;
		public static final int ripple_material_dark = 1320;
		public static final int ripple_material_light = 1321;
		public static final int secondary_text_default_material_dark = 1322;
		public static final int secondary_text_default_material_light = 1323;
		public static final int secondary_text_disabled_material_dark = 1324;
		public static final int secondary_text_disabled_material_light = 1325;
		public static final int section_space = 1326;
		public static final int share_content = 1327;
		public static final int slide_bar_hint_color = 1328;
		public static final int slip_title_bar_back_color = 1329;
		public static final int slip_title_bar_selected_text = 1330;
		public static final int slip_title_bar_unselected_text = 1331;
		public static final int slip_title_bar_unselected_text_new = 1332;
		public static final int split_lint_color = 1333;
		public static final int status_bar_color = 1334;
		public static final int suite_value_mid_line = 1335;
		public static final int surrounding_area = 1336;
		public static final int switch_thumb_disabled_material_dark = 1337;
		public static final int switch_thumb_disabled_material_light = 1338;
		public static final int switch_thumb_material_dark = 1339;
		public static final int switch_thumb_material_light = 1340;
		public static final int switch_thumb_normal_material_dark = 1341;
		public static final int switch_thumb_normal_material_light = 1342;
		public static final int system_notice_line_color = 1343;
		public static final int system_notice_msg_color = 1344;
		public static final int system_notice_time_color = 1345;
		public static final int tab_text_normal_color = 1346;
		public static final int tab_text_selected_color = 1347;
		public static final int teacher_comment_item_content = 1348;
		public static final int teacher_comment_item_name = 1349;
		public static final int teacher_comment_item_time = 1350;
		public static final int textSecond = 1351;
		public static final int text_color_black = 1352;
		public static final int text_color_gray = 1353;
		public static final int text_gray1 = 1354;
		public static final int text_main_table_color = 1355;
		public static final int text_negative = 1356;
		public static final int text_negative_hover = 1357;
		public static final int text_positive = 1358;
		public static final int text_positive_hover = 1359;
		public static final int text_tips_color = 1360;
		public static final int title_bar_font_color = 1361;
		public static final int title_color = 1362;
		public static final int tomlive_remain_time = 1363;
		public static final int tomlive_teacher_name = 1364;
		public static final int tomlive_teacher_nation = 1365;
		public static final int tomlivemessage_username = 1366;
		public static final int tooltip_background_dark = 1367;
		public static final int tooltip_background_light = 1368;
		public static final int topic_content_color = 1369;
		public static final int topic_hint_color = 1370;
		public static final int tranback = 1371;
		public static final int trans = 1372;
		public static final int translaback = 1373;
		public static final int translucent = 1374;
		public static final int translucent_dark = 1375;
		public static final int transparent = 1376;
		public static final int userbackground = 1377;
		public static final int userpage = 1378;
		public static final int userpage_follow_blue = 1379;
		public static final int userpage_follow_gray = 1380;
		public static final int video_progress_color = 1381;
		public static final int video_text_color = 1382;
		public static final int video_time_circle = 1383;
		public static final int view_line = 1384;
		public static final int view_line_new = 1385;
		public static final int voice_normal = 1386;
		public static final int voice_pressed = 1387;
		/**
		 * color.white is 1388; R2.drawable.white is 3759.
		 */
		public static final int white = 1388;
		public static final int white_translucent = 1389;
		public static final int whitesmoke = 1390;
		/**
		 * yellow is 1391, the top of color; R2.dimen starts at 1392.
		 */
		public static final int yellow = 1391;
	}



  /**
   * Holds two runs: 1392 to 1776 and 2216 to 2244, each with no value skipped. No field anywhere
   * in R2 takes 1777 to 2215, so a value chosen there would not clash with any constant in R2.
   */
  public static final class dimen {
    /**
     * These literals are written without spaces around the equals sign; that has no effect on the
     * value.
     */
    public static final int abc_action_bar_content_inset_material=1392;
    public static final int abc_action_bar_content_inset_with_nav=1393;
    public static final int abc_action_bar_default_height_material=1394;
    public static final int abc_action_bar_default_padding_end_material=1395;
    public static final int abc_action_bar_default_padding_start_material=1396;
    public static final int abc_action_bar_elevation_material=1397;
    public static final int abc_action_bar_icon_vertical_padding_material=1398;
    public static final int abc_action_bar_overflow_padding_end_material=1399;
    public static final int abc_action_bar_overflow_padding_start_material=1400;
    public static final int abc_action_bar_stacked_max_height=1401;
    public static final int abc_action_bar_stacked_tab_max_width=1402;
    public static final int abc_action_bar_subtitle_bottom_margin_material=1403;
    public static final int abc_action_bar_subtitle_top_margin_material=1404;
    public static final int abc_action_button_min_height_material=1405;
    public static final int abc_action_button_min_width_material=1406;
    public static final int abc_action_button_min_width_overflow_material=1407;
    public static final int abc_alert_dialog_button_bar_height=1408;
    public static final int abc_alert_dialog_button_dimen=1409;
    public static final int abc_button_inset_horizontal_material=1410;
    public static final int abc_button_inset_vertical_material=1411;
    public static final int abc_button_padding_horizontal_material=1412;
    public static final int abc_button_padding_vertical_material=1413;
    public static final int abc_cascading_menus_min_smallest_width=1414;
    public static final int abc_config_prefDialogWidth=1415;
    public static final int abc_control_corner_material=1416;
    public static final int abc_control_inset_material=1417;
    public static final int abc_control_padding_material=1418;
    public static final int abc_dialog_corner_radius_material=1419;
    public static final int abc_dialog_fixed_height_major=1420;
    public static final int abc_dialog_fixed_height_minor=1421;
    public static final int abc_dialog_fixed_width_major=1422;
    public static final int abc_dialog_fixed_width_minor=1423;
    public static final int abc_dialog_list_padding_bottom_no_buttons=1424;
    public static final int abc_dialog_list_padding_top_no_title=1425;
    public static final int abc_dialog_min_width_major=1426;
    public static final int abc_dialog_min_width_minor=1427;
    public static final int abc_dialog_padding_material=1428;
    public static final int abc_dialog_padding_top_material=1429;
    public static final int abc_dialog_title_divider_material=1430;
    public static final int abc_disabled_alpha_material_dark=1431;
    public static final int abc_disabled_alpha_material_light=1432;
    public static final int abc_dropdownitem_icon_width=1433;
    public static final int abc_dropdownitem_text_padding_left=1434;
    public static final int abc_dropdownitem_text_padding_right=1435;
    public static final int abc_edit_text_inset_bottom_material=1436;
    public static final int abc_edit_text_inset_horizontal_material=1437;
    public static final int abc_edit_text_inset_top_material=1438;
    public static final int abc_floating_window_z=1439;
    public static final int abc_list_item_padding_horizontal_material=1440;
    public static final int abc_panel_menu_list_width=1441;
    public static final int abc_progress_bar_height_material=1442;
    public static final int abc_search_view_preferred_height=1443;
    public static final int abc_search_view_preferred_width=1444;
    public static final int abc_seekbar_track_background_height_material=1445;
    public static final int abc_seekbar_track_progress_height_material=1446;
    public static final int abc_select_dialog_padding_start_material=1447;
    public static final int abc_switch_padding=1448;
    public static final int abc_text_size_body_1_material=1449;
    public static final int abc_text_size_body_2_material=1450;
    public static final int abc_text_size_button_material=1451;
    public static final int abc_text_size_caption_material=1452;
    public static final int abc_text_size_display_1_material=1453;
    public static final int abc_text_size_display_2_material=1454;
    public static final int abc_text_size_display_3_material=1455;
    public static final int abc_text_size_display_4_material=1456;
    public static final int abc_text_size_headline_material=1457;
    public static final int abc_text_size_large_material=1458;
    public static final int abc_text_size_medium_material=1459;
    public static final int abc_text_size_menu_header_material=1460;
    public static final int abc_text_size_menu_material=1461;
    public static final int abc_text_size_small_material=1462;
    public static final int abc_text_size_subhead_material=1463;
    public static final int abc_text_size_subtitle_material_toolbar=1464;
    public static final int abc_text_size_title_material=1465;
    public static final int abc_text_size_title_material_toolbar=1466;
    /**
     * about_line1_margin_top is 1467, right after the abc_ names end at 1466.
     */
    public static final int about_line1_margin_top=1467;
    public static final int album_bottom_layout_height=1468;
    public static final int album_myGrid_horizontalSpacing=1469;
    public static final int album_myGrid_margin=1470;
    public static final int album_myGrid_margin_top=1471;
    public static final int album_myGrid_verticalSpacing=1472;
    public static final int album_selected_total_tv_margin=1473;
    public static final int album_selected_total_tv_textsize=1474;
    public static final int alert_btn_confirm_margin=1475;
    public static final int alert_btn_confirm_padding=1476;
    public static final int alert_btn_confirm_textsize=1477;
    public static final int alert_content_margin=1478;
    public static final int alert_content_margin_top=1479;
    public static final int alert_content_textsize=1480;
    public static final int alert_line_margin=1481;
    public static final int alert_lv_dialog_margin_top=1482;
    public static final int alert_title_margin=1483;
    public static final int alert_title_textsize=1484;
    public static final int alert_view_height=1485;
    public static final int alert_view_margin=1486;
    public static final int alert_view_margin_top=1487;
    public static final int background_image_view=1488;
    public static final int background_image_view_margin_top=1489;
    public static final int biography_margin_top=1490;
    public static final int biography_textsize=1491;
    public static final int blog_sendmsg_emotion_size=1492;
    public static final int border_thickness=1493;
    public static final int btn_height=1494;
    public static final int btn_height_large=1495;
    public static final int btn_margin_bottom=1496;
    public static final int btn_margin_left=1497;
    public static final int btn_margin_middle=1498;
    public static final int btn_margin_right=1499;
    public static final int btn_margin_top=1500;
    public static final int btn_padding_left=1501;
    public static final int btn_padding_right=1502;
    public static final int btn_text_size=1503;
    public static final int button_change_background_height=1504;
    public static final int button_change_background_margin_top=1505;
    public static final int button_change_background_width=1506;
    /**
     * The cardview_ dimen names take 1507 to 1509; similar names in color and attr hold other
     * numbers.
     */
    public static final int cardview_compat_inset_shadow=1507;
    public static final int cardview_default_elevation=1508;
    public static final int cardview_default_radius=1509;
    /**
     * The chat_ dimen names run 1510 to 1553, then chatlist_ continues at 1554.
     */
    public static final int chat_common_padding=1510;
    public static final int chat_common_text_padding=1511;
    public static final int chat_content_image_width=1512;
    public static final int chat_content_max_width=1513;
    public static final int chat_content_text_size=1514;
    public static final int chat_content_toolong_image_width=1515;
    public static final int chat_content_toolong_text_size=1516;
    public static final int chat_content_translate_image_height=1517;
    public static final int chat_content_translate_image_width=1518;
    public static final int chat_content_translate_max_width=1519;
    public static final int chat_content_voice_layout_height=1520;
    public static final int chat_date_text_size=1521;
    public static final int chat_emoji_btn_send_width=1522;
    public static final int chat_emoji_btn_width=1523;
    public static final int chat_emoji_height=1524;
    public static final int chat_emoji_pageindex_margin=1525;
    public static final int chat_fb_textsize=1526;
    public static final int chat_input_center_edit_maxheight=1527;
    public static final int chat_input_center_edit_minheight=1528;
    public static final int chat_input_center_margin=1529;
    public static final int chat_input_center_voice_height=1530;
    public static final int chat_input_icon_width=1531;
    public static final int chat_input_voice_text_size=1532;
    public static final int chat_input_voice_width=1533;
    public static final int chat_item_icon_face_margin=1534;
    public static final int chat_item_icon_status_width=1535;
    public static final int chat_item_margin_top=1536;
    public static final int chat_item_margin_vertical=1537;
    public static final int chat_listview_golast_margin_bottom=1538;
    public static final int chat_listview_golast_margin_right=1539;
    public static final int chat_mic_image_width=1540;
    public static final int chat_mic_layout_padding=1541;
    public static final int chat_mic_layout_width=1542;
    public static final int chat_mic_text_margin_top=1543;
    public static final int chat_mic_text_size=1544;
    public static final int chat_network_hint_text_size=1545;
    public static final int chat_network_hint_width=1546;
    public static final int chat_nickname_text_size=1547;
    public static final int chat_time_margin=1548;
    public static final int chat_translate_image_height=1549;
    public static final int chat_translate_image_width=1550;
    public static final int chat_translate_layout_height=1551;
    public static final int chat_translate_layout_margin_right=1552;
    public static final int chat_translate_layout_width=1553;
    public static final int chatlist_face_margin_right=1554;
    public static final int chatlist_location_iconsize=1555;
    public static final int chatlist_location_textsize=1556;
    public static final int chatlist_margin=1557;
    public static final int chatlist_margin_left=1558;
    public static final int chatlist_margin_right=1559;
    public static final int chatlist_nickname_textsize=1560;
    public static final int chatlist_unread_padding_virtical=1561;
    public static final int chatlist_unread_textsize=1562;
    public static final int choose_imageview_margin=1563;
    public static final int choose_imageview_size=1564;
    public static final int citychild_padding=1565;
    public static final int citychild_text_height=1566;
    public static final int citychild_textsize=1567;
    public static final int citystar_cityname_textsize=1568;
    public static final int citystar_country_margin_left=1569;
    public static final int citystar_distance_margin_right=1570;
    public static final int citystar_distance_textsize=1571;
    public static final int citystar_gender_margin_left=1572;
    public static final int citystar_gender_padding=1573;
    public static final int citystar_gender_textsize=1574;
    public static final int citystar_item_margin_left=1575;
    public static final int citystar_item_title_height=1576;
    public static final int citystar_item_title_textsize=1577;
    public static final int citystar_more_icon_margin_right=1578;
    public static final int citystar_nick_name_textsize=1579;
    public static final int citystar_nickname_maxwidth=1580;
    public static final int citystar_search_edit_margin=1581;
    public static final int citystar_search_edit_padding_left=1582;
    public static final int citystar_search_edit_textsize=1583;
    public static final int citystar_search_image_height=1584;
    public static final int citystar_search_image_margin_left=1585;
    public static final int citystar_search_image_width=1586;
    public static final int clear_btn_margin_right=1587;
    public static final int com_facebook_picker_divider_width=1588;
    public static final int com_facebook_picker_place_image_size=1589;
    public static final int comment_checkbox_size=1590;
    public static final int comment_checkbox_textsize=1591;
    public static final int comment_frame_margin_right=1592;
    public static final int comment_image_height=1593;
    public static final int comment_image_width=1594;
    public static final int comment_postedit_height=1595;
    public static final int comment_postedit_padding=1596;
    public static final int comment_relative_margin=1597;
    public static final int comment_share_margin_left=1598;
    public static final int comment_share_margin_top=1599;
    public static final int comment_share_micvoice_img_size=1600;
    public static final int comment_textconumber_margin_right=1601;
    public static final int comment_textconumber_textsize=1602;
    public static final int comment_time_textsize=1603;
    public static final int comment_view2_margin_bottom=1604;
    public static final int comment_voice_image_size=1605;
    public static final int comment_voice_shark_padding=1606;
    public static final int comment_voice_show_margin_right=1607;
    public static final int comment_voice_show_margin_top=1608;
    public static final int commentlist_voice_width=1609;
    public static final int commentsend_voice_image_height_new=1610;
    public static final int common_24px=1611;
    public static final int common_padding_large=1612;
    /**
     * Values follow the text of the names, not the size in them: common_size_0 is 1613,
     * common_size_1 is 1614, common_size_10 is 1615 and common_size_100 is 1616. The suffix digits
     * are part of the name only.
     */
    public static final int common_size_0=1613;
    public static final int common_size_1=1614;
    public static final int common_size_10=1615;
    public static final int common_size_100=1616;
    public static final int common_size_102=1617;
    public static final int common_size_103=1618;
    public static final int common_size_104=1619;
    public static final int common_size_105=1620;
    public static final int common_size_106=1621;
    public static final int common_size_109=1622;
    public static final int common_size_11=1623;
    public static final int common_size_110=1624;
    public static final int common_size_112=1625;
    public static final int common_size_113=1626;
    public static final int common_size_114=1627;
    public static final int common_size_115=1628;
    public static final int common_size_117=1629;
    public static final int common_size_12=1630;
    public static final int common_size_120=1631;
    public static final int common_size_121=1632;
    public static final int common_size_125=1633;
    public static final int common_size_126=1634;
    public static final int common_size_127=1635;
    public static final int common_size_128=1636;
    public static final int common_size_129=1637;
    public static final int common_size_13=1638;
    public static final int common_size_130=1639;
    public static final int common_size_132=1640;
    public static final int common_size_133=1641;
    public static final int common_size_134=1642;
    public static final int common_size_135=1643;
    public static final int common_size_137=1644;
    public static final int common_size_138=1645;
    public static final int common_size_14=1646;
    public static final int common_size_140=1647;
    public static final int common_size_145=1648;
    public static final int common_size_149=1649;
    public static final int common_size_15=1650;
    public static final int common_size_150=1651;
    public static final int common_size_152=1652;
    public static final int common_size_153=1653;
    public static final int common_size_154=1654;
    public static final int common_size_155=1655;
    public static final int common_size_158=1656;
    public static final int common_size_16=1657;
    public static final int common_size_160=1658;
    public static final int common_size_162=1659;
    public static final int common_size_163=1660;
    public static final int common_size_165=1661;
    public static final int common_size_166=1662;
    public static final int common_size_17=1663;
    public static final int common_size_170=1664;
    public static final int common_size_175=1665;
    public static final int common_size_176=1666;
    public static final int common_size_178=1667;
    public static final int common_size_18=1668;
    public static final int common_size_180=1669;
    public static final int common_size_19=1670;
    public static final int common_size_190=1671;
    public static final int common_size_192=1672;
    public static final int common_size_195=1673;
    /**
     * common_size_2 is 1674, after common_size_195 (1673), because as text "2" follows every name
     * starting with "1".
     */
    public static final int common_size_2=1674;
    public static final int common_size_20=1675;
    public static final int common_size_200=1676;
    public static final int common_size_205=1677;
    public static final int common_size_206=1678;
    public static final int common_size_21=1679;
    public static final int common_size_210=1680;
    public static final int common_size_214=1681;
    public static final int common_size_215=1682;
    public static final int common_size_218=1683;
    public static final int common_size_22=1684;
    public static final int common_size_220=1685;
    public static final int common_size_224=1686;
    public static final int common_size_225=1687;
    public static final int common_size_226=1688;
    public static final int common_size_23=1689;
    public static final int common_size_230=1690;
    public static final int common_size_232=1691;
    public static final int common_size_236=1692;
    public static final int common_size_24=1693;
    public static final int common_size_241=1694;
    public static final int common_size_245=1695;
    public static final int common_size_249=1696;
    public static final int common_size_25=1697;
    public static final int common_size_250=1698;
    public static final int common_size_255=1699;
    public static final int common_size_256=1700;
    public static final int common_size_26=1701;
    public static final int common_size_260=1702;
    public static final int common_size_27=1703;
    public static final int common_size_270=1704;
    public static final int common_size_28=1705;
    public static final int common_size_280=1706;
    public static final int common_size_286=1707;
    public static final int common_size_29=1708;
    public static final int common_size_290=1709;
    public static final int common_size_292=1710;
    public static final int common_size_299=1711;
    /**
     * common_size_3 is 1712, following common_size_299 (1711) in text order.
     */
    public static final int common_size_3=1712;
    public static final int common_size_30=1713;
    public static final int common_size_300=1714;
    public static final int common_size_31=1715;
    public static final int common_size_310=1716;
    public static final int common_size_315=1717;
    public static final int common_size_32=1718;
    public static final int common_size_325=1719;
    public static final int common_size_326=1720;
    public static final int common_size_33=1721;
    public static final int common_size_330=1722;
    public static final int common_size_333=1723;
    public static final int common_size_334=1724;
    public static final int common_size_34=1725;
    public static final int common_size_340=1726;
    public static final int common_size_342=1727;
    public static final int common_size_343=1728;
    public static final int common_size_35=1729;
    public static final int common_size_350=1730;
    public static final int common_size_36=1731;
    public static final int common_size_360=1732;
    public static final int common_size_362=1733;
    public static final int common_size_366=1734;
    public static final int common_size_37=1735;
    public static final int common_size_375=1736;
    public static final int common_size_38=1737;
    public static final int common_size_386=1738;
    public static final int common_size_39=1739;
    /**
     * common_size_4 is 1740, one above common_size_39 (1739).
     */
    public static final int common_size_4=1740;
    public static final int common_size_40=1741;
    public static final int common_size_400=1742;
    public static final int common_size_41=1743;
    public static final int common_size_42=1744;
    public static final int common_size_420=1745;
    public static final int common_size_43=1746;
    public static final int common_size_44=1747;
    public static final int common_size_45=1748;
    public static final int common_size_46=1749;
    public static final int common_size_47=1750;
    public static final int common_size_48=1751;
    public static final int common_size_480=1752;
    public static final int common_size_49=1753;
    /**
     * common_size_5 (1754) follows common_size_49 (1753).
     */
    public static final int common_size_5=1754;
    public static final int common_size_50=1755;
    public static final int common_size_51=1756;
    public static final int common_size_52=1757;
    public static final int common_size_53=1758;
    public static final int common_size_54=1759;
    public static final int common_size_55=1760;
    public static final int common_size_56=1761;
    public static final int common_size_57=1762;
    public static final int common_size_58=1763;
    public static final int common_size_59=1764;
    /**
     * common_size_6 (1765) follows common_size_59 (1764).
     */
    public static final int common_size_6=1765;
    public static final int common_size_60=1766;
    public static final int common_size_61=1767;
    public static final int common_size_62=1768;
    public static final int common_size_63=1769;
    public static final int common_size_64=1770;
    public static final int common_size_65=1771;
    public static final int common_size_66=1772;
    public static final int common_size_67=1773;
    public static final int common_size_68=1774;
    public static final int common_size_69=1775;
    /**
     * common_size_7 is 1776, the last value of the first run.
     */
    public static final int common_size_7=1776;
		/**
		 * The second run starts here at 2216 and rises by one per field to 2244; the indentation
		 * switches to tabs, which does not matter to the compiler.
		 */
		public static final int transchat_globallayout_item_height = 2216;
		public static final int transchat_globallayout_width = 2217;
		public static final int transchat_image_height = 2218;
		public static final int transchat_image_margin_left = 2219;
		public static final int transchat_image_width = 2220;
		public static final int transchat_languagelayout_height = 2221;
		public static final int transchat_languagelayout_width = 2222;
		public static final int transchat_text_margin_left = 2223;
		public static final int transchat_text_textsize = 2224;
		/**
		 * translate_icon_height is 2225, between transchat_text_textsize (2224) and
		 * up_relativelayout_margin_top (2226).
		 */
		public static final int translate_icon_height = 2225;
		public static final int up_relativelayout_margin_top = 2226;
		public static final int user_gender_age_margin_bottom = 2227;
		public static final int userinfo_padding = 2228;
		public static final int userinfo_padding_right = 2229;
		public static final int userpage_face_margin_maptop = 2230;
		public static final int userpage_face_size = 2231;
		public static final int userpage_margin_left = 2232;
		public static final int userpage_margin_right = 2233;
		public static final int userpage_margin_top = 2234;
		public static final int userpage_padding = 2235;
		public static final int userprofile_edit_input_margin_left = 2236;
		public static final int userprofile_edit_input_margin_vertical = 2237;
		public static final int userprofile_edit_nickname_text_size = 2238;
		public static final int userprofile_edit_value_cancel_padding_right = 2239;
		public static final int userprofile_edit_value_text_padding_right = 2240;
		public static final int userprofile_edit_value_text_size = 2241;
		public static final int version_margin_top = 2242;
		public static final int version_textsize = 2243;
		/**
		 * view_height is 2244, the top of dimen; R2.drawable starts at 2245.
		 */
		public static final int view_height = 2244;
  }

// Nested resource-constant classes that map resource names to their integer identifiers.


	public static final class drawable {
		/**
		 * Holds two runs, 2245 to 2681 and 3674 to 3761, each with no value skipped, starting one
		 * above dimen's last value (2244).
		 */
		public static final int abc_ab_share_pack_mtrl_alpha = 2245;
		public static final int abc_action_bar_item_background_material = 2246;
		public static final int abc_btn_borderless_material = 2247;
		public static final int abc_btn_check_material = 2248;
		/**
		 * abc_btn_check_to_on_mtrl_000 is 2249 and _015 is 2250; the digit suffixes are part of
		 * the names, not offsets.
		 */
		public static final int abc_btn_check_to_on_mtrl_000 = 2249;
		public static final int abc_btn_check_to_on_mtrl_015 = 2250;
		public static final int abc_btn_colored_material = 2251;
		public static final int abc_btn_default_mtrl_shape = 2252;
		public static final int abc_btn_radio_material = 2253;
		public static final int abc_btn_radio_to_on_mtrl_000 = 2254;
		public static final int abc_btn_radio_to_on_mtrl_015 = 2255;
		public static final int abc_btn_switch_to_on_mtrl_00001 = 2256;
		public static final int abc_btn_switch_to_on_mtrl_00012 = 2257;
		public static final int abc_cab_background_internal_bg = 2258;
		public static final int abc_cab_background_top_material = 2259;
		public static final int abc_cab_background_top_mtrl_alpha = 2260;
		public static final int abc_control_background_material = 2261;
		public static final int abc_dialog_material_background = 2262;
		public static final int abc_edit_text_material = 2263;
		public static final int abc_ic_ab_back_material = 2264;
		public static final int abc_ic_arrow_drop_right_black_24dp = 2265;
		public static final int abc_ic_clear_material = 2266;
		public static final int abc_ic_commit_search_api_mtrl_alpha = 2267;
		public static final int abc_ic_go_search_api_material = 2268;
		public static final int abc_ic_menu_copy_mtrl_am_alpha = 2269;
		public static final int abc_ic_menu_cut_mtrl_alpha = 2270;
		public static final int abc_ic_menu_overflow_material = 2271;
		public static final int abc_ic_menu_paste_mtrl_am_alpha = 2272;
		public static final int abc_ic_menu_selectall_mtrl_alpha = 2273;
		public static final int abc_ic_menu_share_mtrl_alpha = 2274;
		public static final int abc_ic_search_api_material = 2275;
		public static final int abc_ic_star_black_16dp = 2276;
		public static final int abc_ic_star_black_36dp = 2277;
		public static final int abc_ic_star_black_48dp = 2278;
		public static final int abc_ic_star_half_black_16dp = 2279;
		public static final int abc_ic_star_half_black_36dp = 2280;
		public static final int abc_ic_star_half_black_48dp = 2281;
		public static final int abc_ic_voice_search_api_material = 2282;
		public static final int abc_item_background_holo_dark = 2283;
		public static final int abc_item_background_holo_light = 2284;
		public static final int abc_list_divider_material = 2285;
		public static final int abc_list_divider_mtrl_alpha = 2286;
		public static final int abc_list_focused_holo = 2287;
		public static final int abc_list_longpressed_holo = 2288;
		public static final int abc_list_pressed_holo_dark = 2289;
		public static final int abc_list_pressed_holo_light = 2290;
		public static final int abc_list_selector_background_transition_holo_dark = 2291;
		public static final int abc_list_selector_background_transition_holo_light = 2292;
		public static final int abc_list_selector_disabled_holo_dark = 2293;
		public static final int abc_list_selector_disabled_holo_light = 2294;
		public static final int abc_list_selector_holo_dark = 2295;
		public static final int abc_list_selector_holo_light = 2296;
		public static final int abc_menu_hardkey_panel_mtrl_mult = 2297;
		public static final int abc_popup_background_mtrl_mult = 2298;
		public static final int abc_ratingbar_indicator_material = 2299;
		public static final int abc_ratingbar_material = 2300;
		public static final int abc_ratingbar_small_material = 2301;
		public static final int abc_scrubber_control_off_mtrl_alpha = 2302;
		public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2303;
		public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2304;
		public static final int abc_scrubber_primary_mtrl_alpha = 2305;
		public static final int abc_scrubber_track_mtrl_alpha = 2306;
		public static final int abc_seekbar_thumb_material = 2307;
		public static final int abc_seekbar_tick_mark_material = 2308;
		public static final int abc_seekbar_track_material = 2309;
		public static final int abc_spinner_mtrl_am_alpha = 2310;
		public static final int abc_spinner_textfield_background_material = 2311;
		public static final int abc_switch_thumb_material = 2312;
		public static final int abc_switch_track_mtrl_alpha = 2313;
		public static final int abc_tab_indicator_material = 2314;
		public static final int abc_tab_indicator_mtrl_alpha = 2315;
		public static final int abc_text_cursor_material = 2316;
		public static final int abc_text_select_handle_left_mtrl_dark = 2317;
		public static final int abc_text_select_handle_left_mtrl_light = 2318;
		public static final int abc_text_select_handle_middle_mtrl_dark = 2319;
		public static final int abc_text_select_handle_middle_mtrl_light = 2320;
		public static final int abc_text_select_handle_right_mtrl_dark = 2321;
		public static final int abc_text_select_handle_right_mtrl_light = 2322;
		public static final int abc_textfield_activated_mtrl_alpha = 2323;
		public static final int abc_textfield_default_mtrl_alpha = 2324;
		public static final int abc_textfield_search_activated_mtrl_alpha = 2325;
		public static final int abc_textfield_search_default_mtrl_alpha = 2326;
		public static final int abc_textfield_search_material = 2327;
		public static final int abc_vector_test = 2328;
		public static final int account_live_bg = 2329;
		public static final int account_live_linbg = 2330;
		/**
		 * The selector, face, more and text-input action drawables take 2331 to 2334 in name
		 * order.
		 */
		public static final int action_audio_selector = 2331;
		public static final int action_face_selector = 2332;
		public static final int action_more_selector = 2333;
		public static final int action_textinput_selector = 2334;
		public static final int activity_post_default = 2335;
		public static final int activity_social = 2336;
		public static final int add_emoji = 2337;
		public static final int add_friend_menu = 2338;
		public static final int add_group_member = 2339;
		public static final int add_pic = 2340;
		public static final int add_profile = 2341;
		public static final int add_search_icon = 2342;
		public static final int add_teacher_bg = 2343;
		public static final int addr_click = 2344;
		public static final int addr_del_click = 2345;
		public static final int addr_del_normal = 2346;
		public static final int addr_normal = 2347;
		public static final int address_add = 2348;
		public static final int address_notice_info = 2349;
		public static final int ai_btn_gray = 2350;
		public static final int ai_btn_white = 2351;
		public static final int ai_btn_yellow = 2352;
		public static final int ai_char_reading = 2353;
		/**
		 * Text order again: ai_test_1 is 2354, ai_test_10 is 2355 and ai_test_19 is 2364; after
		 * ai_test_23 (2368) comes ai_test_5 (2369), then 6 to 9 up to 2373.
		 */
		public static final int ai_test_1 = 2354;
		public static final int ai_test_10 = 2355;
		public static final int ai_test_11 = 2356;
		public static final int ai_test_12 = 2357;
		public static final int ai_test_13 = 2358;
		public static final int ai_test_14 = 2359;
		public static final int ai_test_15 = 2360;
		public static final int ai_test_16 = 2361;
		public static final int ai_test_17 = 2362;
		public static final int ai_test_18 = 2363;
		public static final int ai_test_19 = 2364;
		public static final int ai_test_20 = 2365;
		public static final int ai_test_21 = 2366;
		public static final int ai_test_22 = 2367;
		public static final int ai_test_23 = 2368;
		public static final int ai_test_5 = 2369;
		public static final int ai_test_6 = 2370;
		public static final int ai_test_7 = 2371;
		public static final int ai_test_8 = 2372;
		public static final int ai_test_9 = 2373;
		/**
		 * ai_test_anim is 2374, after ai_test_9 (2373).
		 */
		public static final int ai_test_anim = 2374;
		public static final int ai_voice_reading = 2375;
		public static final int album_camera_photo = 2376;
		public static final int alert_bg = 2377;
		public static final int alipay_btn_selector = 2378;
		public static final int alipay_confirm_clicked = 2379;
		public static final int alipay_confirm_disabled = 2380;
		public static final int alipay_confirm_normal = 2381;
		public static final int anim_chat_voice_recv = 2382;
		public static final int anim_chat_voice_send = 2383;
		public static final int anim_course_calling = 2384;
		public static final int anim_image_post = 2385;
		public static final int anim_refresh = 2386;
		public static final int anim_voice_loading = 2387;
		public static final int anim_voice_post = 2388;
		public static final int anim_voice_post1 = 2389;
		public static final int anim_voice_post_comment = 2390;
		public static final int anim_voice_post_comment_new = 2391;
		public static final int anim_voice_post_followup_official = 2392;
		public static final int anim_voice_post_translate = 2393;
		public static final int anim_voice_translate = 2394;
		public static final int app_name_zh = 2395;
		public static final int appointment_50 = 2396;
		public static final int arrow_next = 2397;
		public static final int arrow_right = 2398;
		public static final int arrow_right_white = 2399;
		public static final int ask_for_leave_normal = 2400;
		public static final int audi_cancel = 2401;
		public static final int audi_check = 2402;
		public static final int audition_bg = 2403;
		public static final int audition_btn = 2404;
		public static final int avd_hide_password = 2405;
		public static final int avd_show_password = 2406;
		public static final int baidu_logo = 2407;
		public static final int baise_yuanjiao_juxing = 2408;
		public static final int baise_yuanjiao_juxing_black_border = 2409;
		public static final int baise_yuanjiao_juxing_green_border = 2410;
		public static final int baise_yuanjiao_juxing_red_border = 2411;
		public static final int baise_yuanjiao_juxing_white_border = 2412;
		public static final int beauty = 2413;
		public static final int bg_banjiao = 2414;
		public static final int bg_border_blue = 2415;
		public static final int bg_border_white = 2416;
		public static final int bg_button_border = 2417;
		/**
		 * bg_chat_recv (2418), bg_chat_sen (2419) and bg_chat_send (2420) are three distinct
		 * constants that differ by a letter or two; pick the exact name.
		 */
		public static final int bg_chat_recv = 2418;
		public static final int bg_chat_sen = 2419;
		public static final int bg_chat_send = 2420;
		public static final int bg_divider = 2421;
		public static final int bg_edit = 2422;
		public static final int bg_face_image = 2423;
		public static final int bg_filter_right_line = 2424;
		public static final int bg_follow_item = 2425;
		public static final int bg_follow_item_finished = 2426;
		public static final int bg_followup = 2427;
		public static final int bg_followup_mine = 2428;
		public static final int bg_giftlayout = 2429;
		public static final int bg_handsfree = 2430;
		public static final int bg_item_chat_recv = 2431;
		public static final int bg_item_chat_recv_sel = 2432;
		public static final int bg_item_chat_send = 2433;
		public static final int bg_item_chat_send_sel = 2434;
		public static final int bg_mute_mic = 2435;
		public static final int bg_player_bt = 2436;
		public static final int bg_regphone = 2437;
		public static final int bg_round_corner = 2438;
		public static final int bg_search_divider = 2439;
		public static final int bg_video = 2440;
		public static final int bg_vioce_bt = 2441;
		public static final int bg_waveview = 2442;
		public static final int black_background = 2443;
		public static final int blank_earth = 2444;
		public static final int blank_location = 2445;
		public static final int blank_luoye = 2446;
		public static final int blue_btn_bg = 2447;
		public static final int blue_circle = 2448;
		public static final int blue_target = 2449;
		public static final int book_image = 2450;
		public static final int bottom_action_border = 2451;
		public static final int broad_checkbox = 2452;
		public static final int btn_blue_corner = 2453;
		public static final int btn_blue_five_click = 2454;
		public static final int btn_blue_five_unclick = 2455;
		public static final int btn_blue_normal = 2456;
		public static final int btn_blue_press = 2457;
		public static final int btn_blue_thirty = 2458;
		public static final int btn_bord_suit = 2459;
		public static final int btn_changebackground = 2460;
		public static final int btn_chat_add = 2461;
		public static final int btn_chat_delete = 2462;
		public static final int btn_chat_voice = 2463;
		public static final int btn_contact_qrcode_add = 2464;
		public static final int btn_course_refresh = 2465;
		public static final int btn_course_refresh_pressed = 2466;
		public static final int btn_follow = 2467;
		public static final int btn_follow_cancel = 2468;
		public static final int btn_gray_eight = 2469;
		public static final int btn_guide_enter = 2470;
		public static final int btn_guide_enter_clicked = 2471;
		public static final int btn_hide = 2472;
		public static final int btn_leave_five_click = 2473;
		public static final int btn_leave_selector = 2474;
		public static final int btn_login_back = 2475;
		/**
		 * The btn_menu_* drawables come in threes, such as btn_menu_chat (2476), _normal (2477)
		 * and _selected (2478).
		 */
		public static final int btn_menu_chat = 2476;
		public static final int btn_menu_chat_normal = 2477;
		public static final int btn_menu_chat_selected = 2478;
		public static final int btn_menu_college = 2479;
		public static final int btn_menu_college_normal = 2480;
		public static final int btn_menu_college_selected = 2481;
		public static final int btn_menu_more = 2482;
		public static final int btn_menu_more_normal = 2483;
		public static final int btn_menu_more_selected = 2484;
		public static final int btn_menu_social = 2485;
		public static final int btn_menu_social_normal = 2486;
		public static final int btn_menu_social_selected = 2487;
		public static final int btn_menu_tomlive = 2488;
		public static final int btn_menu_tomlive_normal = 2489;
		public static final int btn_menu_tomlive_selected = 2490;
		public static final int btn_qrcode_code = 2491;
		public static final int btn_qrcode_scan = 2492;
		public static final int btn_red_corner = 2493;
		public static final int btn_show = 2494;
		public static final int btn_translate = 2495;
		public static final int btn_white_bottom = 2496;
		public static final int btn_white_five = 2497;
		public static final int btn_white_floating = 2498;
		public static final int btn_white_ten = 2499;
		public static final int btn_white_thirty = 2500;
		public static final int button_sub_action = 2501;
		public static final int calend_blue_circle = 2502;
		public static final int camera_cancel = 2503;
		public static final int camera_close = 2504;
		public static final int camera_ensure = 2505;
		public static final int camera_filter = 2506;
		public static final int camera_menu = 2507;
		public static final int camera_switch = 2508;
		public static final int camera_video = 2509;
		public static final int camera_video_userinfo = 2510;
		public static final int cancel_item_post = 2511;
		public static final int cancel_x = 2512;
		public static final int cash_exchange = 2513;
		public static final int castind_item_bg = 2514;
		public static final int castind_item_bg_1 = 2515;
		public static final int castind_item_bg_2 = 2516;
		public static final int cg_add_video = 2517;
		public static final int cg_cancel_grab_bg = 2518;
		public static final int cg_cancel_grab_normal = 2519;
		public static final int cg_cancel_grab_pressed = 2520;
		public static final int cg_comment_course_blue = 2521;
		public static final int cg_course_checked_shape = 2522;
		public static final int cg_course_send_normal = 2523;
		public static final int cg_course_send_null = 2524;
		public static final int cg_course_send_pressed = 2525;
		public static final int cg_course_unchecked_shape = 2526;
		public static final int cg_course_wait = 2527;
		public static final int cg_cur_course_shape = 2528;
		public static final int cg_current1 = 2529;
		public static final int cg_current2 = 2530;
		public static final int cg_current3 = 2531;
		public static final int cg_go_class_bg = 2532;
		public static final int cg_go_class_normal = 2533;
		/**
		 * cg_go_class_bg (2532), _normal (2533) and _pressed (2534) follow the same three-part
		 * pattern as other cg_ entries.
		 */
		public static final int cg_go_class_pressed = 2534;
		public static final int cg_goal_checked_shape = 2535;
		public static final int cg_goal_unchecked_shape = 2536;
		public static final int cg_grade_disabled = 2537;
		public static final int cg_grade_selected = 2538;
		public static final int cg_grade_unselect = 2539;
		public static final int cg_has_identified = 2540;
		public static final int cg_has_identified_teacher = 2541;
		public static final int cg_language_selected = 2542;
		public static final int cg_language_unselected = 2543;
		public static final int cg_lesson_disabled = 2544;
		public static final int cg_lesson_selected = 2545;
		public static final int cg_lesson_unselect = 2546;
		public static final int cg_level_high_disabled = 2547;
		public static final int cg_level_high_selected = 2548;
		public static final int cg_level_high_unselect = 2549;
		public static final int cg_level_low_disabled = 2550;
		public static final int cg_level_low_selected = 2551;
		public static final int cg_level_low_unselect = 2552;
		public static final int cg_level_middle_disabled = 2553;
		public static final int cg_level_middle_selected = 2554;
		public static final int cg_level_middle_unselect = 2555;
		public static final int cg_mobile_register_arrow1 = 2556;
		public static final int cg_mobile_register_arrow2 = 2557;
		public static final int cg_mobile_register_arrow3 = 2558;
		public static final int cg_mobile_register_btnbg_zh = 2559;
		public static final int cg_mobile_register_textbg = 2560;
		public static final int cg_no_course = 2561;
		public static final int cg_no_identify = 2562;
		public static final int cg_review_no_pass = 2563;
		public static final int cg_review_passed = 2564;
		public static final int cg_send_course_bg = 2565;
		public static final int cg_stu_charge_bg = 2566;
		public static final int cg_stu_charge_normal = 2567;
		public static final int cg_stu_charge_pressed = 2568;
		public static final int cg_stu_save_bg = 2569;
		public static final int cg_stu_save_normal = 2570;
		public static final int cg_stu_save_pressed = 2571;
		public static final int cg_tea_radio_bg = 2572;
		public static final int cg_uncomment_course_bg = 2573;
		public static final int cg_wait_course = 2574;
		public static final int change_phone_fb_bg = 2575;
		public static final int chat_audio_ch_selector = 2576;
		public static final int chat_bar_back = 2577;
		public static final int chat_bubble_myself = 2578;
		public static final int chat_c2c = 2579;
		public static final int chat_camera_selector = 2580;
		public static final int chat_cancel_more_back = 2581;
		public static final int chat_card_item_bg = 2582;
		public static final int chat_emoji_add_back = 2583;
		public static final int chat_emoji_back = 2584;
		public static final int chat_friends_selector = 2585;
		public static final int chat_gifts_rec = 2586;
		public static final int chat_gifts_unrec = 2587;
		public static final int chat_group = 2588;
		public static final int chat_img_loading = 2589;
		public static final int chat_keyboard_back = 2590;
		public static final int chat_location = 2591;
		public static final int chat_map_selector = 2592;
		public static final int chat_more_back = 2593;
		public static final int chat_msg_read = 2594;
		public static final int chat_msg_recv = 2595;
		public static final int chat_no_topic = 2596;
		public static final int chat_other_bg = 2597;
		public static final int chat_packet_selector = 2598;
		public static final int chat_pic_selector = 2599;
		public static final int chat_right_slide = 2600;
		public static final int chat_send_back = 2601;
		public static final int chat_sendfailed_reload = 2602;
		public static final int chat_slide_off = 2603;
		public static final int chat_time_bg = 2604;
		public static final int chat_time_border = 2605;
		public static final int chat_topic_detail = 2606;
		public static final int chat_translation = 2607;
		public static final int chat_translation_select = 2608;
		public static final int chatgroup_icon = 2609;
		public static final int chatlogo = 2610;
		public static final int check_box_selected = 2611;
		public static final int check_box_unselected = 2612;
		public static final int checkbox_close = 2613;
		public static final int checkbox_disabled = 2614;
		public static final int checkbox_off = 2615;
		public static final int checkbox_on = 2616;
		public static final int checkbox_selector = 2617;
		public static final int checkbox_small_off = 2618;
		public static final int checkbox_small_on = 2619;
		public static final int choose_pic_focus = 2620;
		public static final int choose_pic_normal = 2621;
		public static final int choose_pic_pressed = 2622;
		public static final int choose_pic_selector = 2623;
		public static final int choose_pic_unfocus = 2624;
		public static final int choose_show_selector = 2625;
		public static final int city_add = 2626;
		public static final int city_add_click = 2627;
		public static final int city_add_drawable = 2628;
		public static final int city_chat = 2629;
		public static final int city_chat_arraw = 2630;
		public static final int city_chat_click = 2631;
		public static final int city_chat_drawable = 2632;
		public static final int city_groups = 2633;
		public static final int class_bg = 2634;
		public static final int class_warn_cls = 2635;
		public static final int close_mic = 2636;
		public static final int close_press_white = 2637;
		public static final int close_x_normal = 2638;
		public static final int close_x_packet = 2639;
		public static final int code_btn = 2640;
		public static final int com_facebook_button_blue_focused = 2641;
		public static final int com_facebook_button_blue_normal = 2642;
		public static final int com_facebook_button_blue_pressed = 2643;
		public static final int com_facebook_button_grey_focused = 2644;
		public static final int com_facebook_button_grey_normal = 2645;
		public static final int com_facebook_button_grey_pressed = 2646;
		public static final int com_facebook_close = 2647;
		public static final int com_facebook_inverse_icon = 2648;
		public static final int com_facebook_logo = 2649;
		public static final int com_facebook_picker_default_separator_color = 2650;
		public static final int com_facebook_picker_magnifier = 2651;
		public static final int comment_teacher_info = 2652;
		/**
		 * The comment_voice_ names alternate single and doubled letters, a to gg, taking 2653 to
		 * 2666 one per name.
		 */
		public static final int comment_voice_a = 2653;
		public static final int comment_voice_aa = 2654;
		public static final int comment_voice_b = 2655;
		public static final int comment_voice_bb = 2656;
		public static final int comment_voice_c = 2657;
		public static final int comment_voice_cc = 2658;
		public static final int comment_voice_d = 2659;
		public static final int comment_voice_dd = 2660;
		public static final int comment_voice_e = 2661;
		public static final int comment_voice_ee = 2662;
		public static final int comment_voice_f = 2663;
		public static final int comment_voice_ff = 2664;
		public static final int comment_voice_g = 2665;
		public static final int comment_voice_gg = 2666;
		public static final int compose_photo_focus = 2667;
		public static final int con_speek = 2668;
		public static final int content_clear = 2669;
		public static final int content_clear_normal = 2670;
		public static final int content_clear_pressed = 2671;
		public static final int contract_check = 2672;
		public static final int contract_uncheck = 2673;
		public static final int contri_one = 2674;
		public static final int contri_one_crown = 2675;
		public static final int contri_one_sort = 2676;
		public static final int contri_three = 2677;
		public static final int contri_three_crown = 2678;
		public static final int contri_three_sort = 2679;
		public static final int contri_two = 2680;
		public static final int contri_two_crown = 2681;
    /**
     * Starts the second run at 3674 and rises by one per field to 3761; these lines use spaces and
     * no spaces around the equals sign.
     */
    public static final int tx_deldte=3674;
    public static final int tx_upload_img_progress=3675;
    public static final int umcsdk_check_image=3676;
    public static final int umcsdk_load_dot_white=3677;
    public static final int umcsdk_login_btn_bg=3678;
    public static final int umcsdk_mobile_logo=3679;
    public static final int umcsdk_return_bg=3680;
    public static final int umcsdk_shanyan_authbackground=3681;
    public static final int umcsdk_shanyan_btn_normal=3682;
    public static final int umcsdk_shanyan_btn_press=3683;
    public static final int umcsdk_shanyan_loading_bg=3684;
    public static final int umcsdk_shanyan_progress_anim=3685;
    public static final int umcsdk_shanyan_progress_bar_states=3686;
    public static final int umcsdk_uncheck_image=3687;
    public static final int uni_group=3688;
    public static final int user_face_moren=3689;
    public static final int user_info_bg=3690;
    public static final int user_info_porait=3691;
    public static final int user_info_tv_f=3692;
    public static final int user_info_tv_following=3693;
    public static final int user_info_tv_following_selected=3694;
    public static final int user_info_tv_m=3695;
    public static final int user_info_tv_normol=3696;
    public static final int userinfo_back=3697;
    public static final int userinfo_back_blue=3698;
    public static final int userinfo_edit=3699;
    public static final int userinfo_edit_p=3700;
    public static final int userinfo_id_bg=3701;
    public static final int userinfo_id_country=3702;
    public static final int userinfo_id_lang=3703;
    public static final int userinfo_id_sex=3704;
    public static final int userinfo_introduction=3705;
    public static final int userinfo_item_bg=3706;
    public static final int userinfo_more=3707;
    public static final int userinfo_more_blue=3708;
    public static final int userinfo_reverse=3709;
    public static final int userinfo_top_bg=3710;
    public static final int userinfo_top_up=3711;
    public static final int username_border=3712;
    public static final int userpage_pop_back=3713;
    public static final int video_balck_bg=3714;
    public static final int video_bg_bottom=3715;
    public static final int video_bg_top=3716;
    public static final int video_big_play=3717;
    public static final int video_blue_bg=3718;
    public static final int video_blue_t_bg=3719;
    public static final int video_cls_big_pause=3720;
    public static final int video_cls_pause=3721;
    public static final int video_cls_play=3722;
    public static final int video_down_progress=3723;
    public static final int video_down_progress_c=3724;
    public static final int video_indicator_focused=3725;
    public static final int video_indicator_unfocused=3726;
    public static final int video_pause=3727;
    public static final int video_pause_btn=3728;
    public static final int video_play=3729;
    public static final int video_play_btn=3730;
    public static final int video_progress_style=3731;
    public static final int video_progress_style1=3732;
    public static final int video_replay=3733;
    public static final int video_seekbar_thumb=3734;
    public static final int video_warn=3735;
    public static final int view_original_image_border=3736;
    public static final int voice_back=3737;
    public static final int voice_btn_selector=3738;
    /**
     * voice_msg_playing_1 to _3 take 3739 to 3741.
     */
    public static final int voice_msg_playing_1=3739;
    public static final int voice_msg_playing_2=3740;
    public static final int voice_msg_playing_3=3741;
    public static final int voice_player_progress_diy=3742;
    public static final int voice_record_deep=3743;
    public static final int voice_record_t=3744;
    public static final int voiceprograssbar=3745;
    public static final int wait_background=3746;
    public static final int wallet_selector_bg=3747;
    public static final int watermark=3748;
    public static final int wechatpay_btn_selector=3749;
    public static final int wechatpay_confirm_clicked=3750;
    public static final int wechatpay_confirm_disabled=3751;
    public static final int wechatpay_confirm_normal=3752;
    public static final int weixinbat=3753;
    public static final int welcome_bg=3754;
    public static final int welcome_logo=3755;
    public static final int wheel_bg=3756;
    public static final int wheel_val=3757;
    public static final int whitdraw_msg_bg=3758;
    /**
     * drawable.white is 3759, while color.white is 1388.
     */
    public static final int white=3759;
    public static final int yiny=3760;
    /**
     * yinyt is 3761, the top of drawable; R2.id starts at 3762.
     */
    public static final int yinyt=3761;
	}



    /**
     * Holds 3762 to 3910, the single value 4702, and 6654 to 6681; within each run no value is
     * skipped.
     */
    public static final class id {
        /**
         * The names in capitals and mixed case take 3762 to 3788 before the first all-lowercase
         * name, account_add_code (3789).
         */
        public static final int ALT = 3762;
        public static final int AlbumImageView_search_addfriend_id = 3763;
        public static final int CTRL = 3764;
        public static final int FILL = 3765;
        public static final int FUNCTION = 3766;
        /**
         * ImageView0 is 3767, ImageView00 3768, then ImageView01 to ImageView06 up to 3774; text
         * order places 00 right after 0.
         */
        public static final int ImageView0 = 3767;
        public static final int ImageView00 = 3768;
        public static final int ImageView01 = 3769;
        public static final int ImageView02 = 3770;
        public static final int ImageView03 = 3771;
        public static final int ImageView04 = 3772;
        public static final int ImageView05 = 3773;
        public static final int ImageView06 = 3774;
        public static final int META = 3775;
        public static final int RECT_PROGRESS_IN = 3776;
        public static final int RECT_PROGRESS_OUT_BOTTOM = 3777;
        public static final int RECT_PROGRESS_OUT_LEFT = 3778;
        public static final int RECT_PROGRESS_OUT_RIGHT = 3779;
        public static final int RECT_PROGRESS_OUT_TOP = 3780;
        public static final int RING = 3781;
        public static final int SHIFT = 3782;
        public static final int STROKE = 3783;
        public static final int SWEEP = 3784;
        public static final int SYM = 3785;
        /**
         * SetPic (3786) comes after SYM (3785): in a character-code sort, capital Y comes before
         * lowercase e.
         */
        public static final int SetPic = 3786;
        public static final int System_Message = 3787;
        public static final int WATER = 3788;
        public static final int account_add_code = 3789;
        public static final int account_add_country = 3790;
        public static final int account_add_name = 3791;
        public static final int account_add_phone = 3792;
        public static final int account_add_to = 3793;
        public static final int account_ex_fb_notify = 3794;
        public static final int account_fb_tv1 = 3795;
        public static final int account_fb_tv2 = 3796;
        public static final int account_gridview = 3797;
        public static final int account_layout = 3798;
        public static final int account_paypal = 3799;
        public static final int account_record = 3800;
        public static final int account_reward_tv1 = 3801;
        public static final int account_reward_tv2 = 3802;
        public static final int account_tag = 3803;
        public static final int account_tv = 3804;
        public static final int account_tv0 = 3805;
        public static final int account_tv1 = 3806;
        public static final int account_tv2 = 3807;
        public static final int account_tv3 = 3808;
        public static final int account_tv4 = 3809;
        public static final int account_tv5 = 3810;
        public static final int account_withdraw_count = 3811;
        public static final int account_withdraw_tv = 3812;
        public static final int account_zhifubao = 3813;
        public static final int act_ranging = 3814;
        public static final int act_title = 3815;
        public static final int action0 = 3816;
        public static final int action_bar = 3817;
        public static final int action_bar_activity_content = 3818;
        public static final int action_bar_container = 3819;
        public static final int action_bar_root = 3820;
        public static final int action_bar_spinner = 3821;
        public static final int action_bar_subtitle = 3822;
        public static final int action_bar_title = 3823;
        public static final int action_container = 3824;
        public static final int action_context_bar = 3825;
        public static final int action_divider = 3826;
        public static final int action_image = 3827;
        public static final int action_menu_divider = 3828;
        public static final int action_menu_presenter = 3829;
        public static final int action_mode_bar = 3830;
        public static final int action_mode_bar_stub = 3831;
        public static final int action_mode_close_button = 3832;
        public static final int action_text = 3833;
        public static final int actionbar = 3834;
        public static final int actionbar_title = 3835;
        public static final int actions = 3836;
        public static final int activity_chooser_view_content = 3837;
        /**
         * add is 3838, before addEmojiView (3839), so a shorter name precedes its longer
         * extensions here.
         */
        public static final int add = 3838;
        public static final int addEmojiView = 3839;
        public static final int addPhoto = 3840;
        public static final int add_btn_next = 3841;
        public static final int add_code_btn = 3842;
        public static final int add_contact = 3843;
        public static final int add_countdown_btn = 3844;
        public static final int add_follow_image = 3845;
        public static final int add_follow_text = 3846;
        public static final int add_friend_titlebar = 3847;
        /**
         * id.add_group_member (3848) and drawable.add_group_member (2339) share a simple name but
         * nothing else.
         */
        public static final int add_group_member = 3848;
        public static final int add_item = 3849;
        public static final int add_teacher = 3850;
        public static final int add_wording = 3851;
        public static final int addbutton_layout = 3852;
        public static final int addition_layout = 3853;
        public static final int addr_del = 3854;
        public static final int addr_et_addr = 3855;
        public static final int addr_et_con = 3856;
        public static final int addr_et_full = 3857;
        public static final int addr_et_phone = 3858;
        public static final int addr_item_address = 3859;
        public static final int addr_item_name = 3860;
        public static final int addr_item_phone = 3861;
        public static final int addr_save = 3862;
        public static final int address_text = 3863;
        public static final int agree = 3864;
        public static final int ai_c_tv1 = 3865;
        public static final int ai_c_tv2 = 3866;
        public static final int ai_c_tv3 = 3867;
        public static final int ai_int = 3868;
        public static final int ai_item_face = 3869;
        public static final int ai_item_img = 3870;
        public static final int ai_item_layout = 3871;
        public static final int ai_item_name = 3872;
        public static final int ai_item_num = 3873;
        public static final int ai_item_score = 3874;
        public static final int ai_lin_1 = 3875;
        public static final int aiwebView = 3876;
        public static final int alertTitle = 3877;
        public static final int alert_content = 3878;
        public static final int alert_title = 3879;
        public static final int alipay_btn = 3880;
        public static final int alipay_name = 3881;
        /**
         * all (3882) and always (3887) are separate constants; short common words appear as names
         * throughout this class.
         */
        public static final int all = 3882;
        public static final int all_country = 3883;
        public static final int all_layout = 3884;
        public static final int all_topic_layout = 3885;
        public static final int all_view_ontouch = 3886;
        public static final int always = 3887;
        public static final int amr_encoder_data = 3888;
        public static final int amr_encoder_quit = 3889;
        public static final int amr_encoder_start = 3890;
        public static final int anim_image = 3891;
        public static final int animation_gift = 3892;
        public static final int animation_num = 3893;
        public static final int animation_person_rl = 3894;
        public static final int app_name = 3895;
        public static final int application_status_tv = 3896;
        public static final int async = 3897;
        public static final int audio_bg = 3898;
        public static final int audio_content_ll = 3899;
        public static final int audio_play_iv = 3900;
        public static final int audio_time_tv = 3901;
        public static final int audio_unread = 3902;
        public static final int audit_status = 3903;
        public static final int auto = 3904;
        public static final int auto_focus = 3905;
        public static final int av_video_str0 = 3906;
        public static final int av_video_str1 = 3907;
        public static final int avatar = 3908;
        public static final int back = 3909;
        /**
         * back_btn is 3910, the top of the first run.
         */
        public static final int back_btn = 3910;
        /**
         * A field named id inside the class named id; Java allows a member with its enclosing
         * class's simple name, so callers write R2.id.id. Its value, 4702, stands apart from both
         * runs.
         */
        public static final int id = 4702;
		/**
		 * The third run starts at 6654 and continues one per field to 6681.
		 */
		public static final int wallet_cb_alipay = 6654;
		public static final int wallet_cb_paypel = 6655;
		public static final int wallet_records = 6656;
		public static final int want_learn_layout = 6657;
		public static final int warn_cancel = 6658;
		public static final int warn_img = 6659;
		public static final int warn_info = 6660;
		public static final int wave_view = 6661;
		public static final int waveview = 6662;
		/**
		 * webView (6663) and webview (6665) differ only in letter case; Java identifiers are
		 * case-sensitive, so they are separate fields with separate numbers.
		 */
		public static final int webView = 6663;
		public static final int web_trophy = 6664;
		public static final int webview = 6665;
		public static final int webview_course_intro = 6666;
		/**
		 * id.webview_layout (6667) and layout.webview_layout (7330) share a name; the nested class
		 * picks the number.
		 */
		public static final int webview_layout = 6667;
		public static final int webview_rule = 6668;
		public static final int wechat_btn = 6669;
		public static final int wechat_image = 6670;
		public static final int wechatpay_btn = 6671;
		public static final int whole_layout = 6672;
		public static final int wishes_tv = 6673;
		public static final int withText = 6674;
		public static final int wrap = 6675;
		/**
		 * wrap_content here is a plain int, 6676, between wrap (6675) and wrap_reverse (6677).
		 */
		public static final int wrap_content = 6676;
		public static final int wrap_reverse = 6677;
		public static final int xlistview_footer_content = 6678;
		public static final int xlistview_footer_hint_layout = 6679;
		public static final int xlistview_footer_hint_textview = 6680;
		/**
		 * xlistview_footer_progressbar is 6681, the top of id; R2.integer starts at 6682.
		 */
		public static final int xlistview_footer_progressbar = 6681;
    }

    /**
     * Holds 6682 to 6698, seventeen fields with no value skipped.
     */
    public static final class integer {
        public static final int abc_config_activityDefaultDur = 6682;
        public static final int abc_config_activityShortDur = 6683;
        /**
         * The constant is 6684 because it comes third in the run (6682, 6683, 6684), not because
         * of any duration; the name refers to a resource, and this number only identifies it.
         */
        public static final int animation_default_duration = 6684;
        public static final int app_bar_elevation_anim_duration = 6685;
        public static final int bottom_sheet_slide_duration = 6686;
        public static final int cancel_button_image_alpha = 6687;
        public static final int config_tooltipAnimTime = 6688;
        public static final int design_snackbar_text_max_lines = 6689;
        public static final int design_tab_indicator_anim_duration_ms = 6690;
        /**
         * hide_password_duration is 6691 and show_password_duration is 6697, each taken from the
         * running sequence; neither number is a time value.
         */
        public static final int hide_password_duration = 6691;
        public static final int like_anim_duration = 6692;
        public static final int mtrl_btn_anim_delay_ms = 6693;
        public static final int mtrl_btn_anim_duration_ms = 6694;
        public static final int mtrl_chip_anim_duration = 6695;
        public static final int mtrl_tab_indicator_anim_duration_ms = 6696;
        public static final int show_password_duration = 6697;
        /**
         * status_bar_notification_info_maxnum is 6698, the top of integer; R2.layout starts at
         * 6699.
         */
        public static final int status_bar_notification_info_maxnum = 6698;
    }

/*
 * Resource identifiers: the nested string and layout holders map resource names to their numeric values.
 */


	public static final class layout {
		/**
		 * Holds 6699 to 7332, 634 values for 634 fields with none skipped.
		 */
		public static final int abc_action_bar_title_item=6699;
		public static final int abc_action_bar_up_container=6700;
		public static final int abc_action_menu_item_layout=6701;
		public static final int abc_action_menu_layout=6702;
		public static final int abc_action_mode_bar=6703;
		public static final int abc_action_mode_close_item_material=6704;
		public static final int abc_activity_chooser_view=6705;
		public static final int abc_activity_chooser_view_list_item=6706;
		public static final int abc_alert_dialog_button_bar_material=6707;
		public static final int abc_alert_dialog_material=6708;
		public static final int abc_alert_dialog_title_material=6709;
		public static final int abc_cascading_menu_item_layout=6710;
		public static final int abc_dialog_title_material=6711;
		public static final int abc_expanded_menu_layout=6712;
		public static final int abc_list_menu_item_checkbox=6713;
		public static final int abc_list_menu_item_icon=6714;
		public static final int abc_list_menu_item_layout=6715;
		public static final int abc_list_menu_item_radio=6716;
		public static final int abc_popup_menu_header_item_layout=6717;
		public static final int abc_popup_menu_item_layout=6718;
		public static final int abc_screen_content_include=6719;
		public static final int abc_screen_simple=6720;
		public static final int abc_screen_simple_overlay_action_mode=6721;
		public static final int abc_screen_toolbar=6722;
		public static final int abc_search_dropdown_item_icons_2line=6723;
		public static final int abc_search_view=6724;
		public static final int abc_select_dialog_material=6725;
		public static final int abc_tooltip=6726;
		/**
		 * abense_layout (6727) comes between abc_tooltip (6726) and about (6728), placed by its
		 * text.
		 */
		public static final int abense_layout=6727;
		public static final int about=6728;
		public static final int account_add=6729;
		public static final int account_exch_cash=6730;
		public static final int account_live=6731;
		public static final int account_select=6732;
		public static final int act_show_picture=6733;
		public static final int actionbar_trans=6734;
		public static final int activity_album=6735;
		public static final int activity_camera=6736;
		public static final int activity_cashout=6737;
		public static final int activity_channel=6738;
		public static final int activity_emoji_collection=6739;
		public static final int activity_emoji_detail=6740;
		public static final int activity_emoji_shop=6741;
		public static final int activity_follow_up=6742;
		public static final int activity_image_edit=6743;
		public static final int activity_landvideo_play=6744;
		public static final int activity_live_room=6745;
		public static final int activity_live_room_host_exit=6746;
		public static final int activity_loading=6747;
		public static final int activity_main=6748;
		public static final int activity_main_new=6749;
		public static final int activity_more=6750;
		public static final int activity_new_friends=6751;
		public static final int activity_photo_view=6752;
		public static final int activity_qrcode=6753;
		public static final int activity_review=6754;
		public static final int activity_social=6755;
		public static final int activity_starlive=6756;
		public static final int activity_tearcher_train_index=6757;
		public static final int activity_training=6758;
		public static final int activity_training_status=6759;
		public static final int activity_underline=6760;
		public static final int activity_video_play=6761;
		public static final int activity_video_room=6762;
		public static final int activity_video_view=6763;
		/**
		 * layout.add_emoji (6764) and drawable.add_emoji (2337) are separate constants with the
		 * same simple name.
		 */
		public static final int add_emoji=6764;
		public static final int add_emoji_delete_dialog=6765;
		public static final int add_emoji_item=6766;
		public static final int add_friend_menu=6767;
		public static final int address_add_layout=6768;
		public static final int address_layout=6769;
		public static final int address_layout_item=6770;
		public static final int address_show_msg=6771;
		public static final int ai_layout=6772;
		public static final int ai_rnk_item=6773;
		public static final int ai_test_layout1=6774;
		public static final int ai_test_layout2=6775;
		public static final int ai_test_layout3=6776;
		public static final int ai_test_layout3_top=6777;
		public static final int ai_test_layout4=6778;
		public static final int ainative_layout=6779;
		public static final int album_folder=6780;
		public static final int album_preview=6781;
		public static final int album_show=6782;
		public static final int alert_dialog_difinition=6783;
		public static final int another_login_layout=6784;
		public static final int apply_join_group=6785;
		public static final int audiocall_activity_call_history=6786;
		public static final int audiocall_activity_call_main=6787;
		public static final int audiocall_activity_select_contact=6788;
		public static final int audiocall_item_select_contact=6789;
		public static final int audiocall_item_selected_contact=6790;
		public static final int audiocall_item_user_layout=6791;
		public static final int base_reserve_fragment_layout=6792;
		public static final int big_image_item=6793;
		public static final int calend_layout=6794;
		public static final int camera_bottom_layout=6795;
		public static final int camera_edit=6796;
		public static final int camera_edit_pannel=6797;
		public static final int camera_filter_layout=6798;
		public static final int camera_layout=6799;
		public static final int camera_view=6800;
		public static final int card_item_recv=6801;
		public static final int card_item_send=6802;
		public static final int cash_view=6803;
		public static final int casting_info_item=6804;
		public static final int category_search_layout=6805;
		public static final int category_search_post_item=6806;
		/**
		 * The cg_ layouts take 6807 to 6842 in one run.
		 */
		public static final int cg_charge_layout=6807;
		public static final int cg_course_calling_layout=6808;
		public static final int cg_course_push_layout=6809;
		public static final int cg_course_record_item=6810;
		public static final int cg_course_record_layout=6811;
		public static final int cg_course_wait_layout=6812;
		public static final int cg_live_profile_layout=6813;
		public static final int cg_livecash_record_item=6814;
		public static final int cg_livecash_record_layout=6815;
		public static final int cg_loading_anim_layout=6816;
		public static final int cg_name_birth_layout=6817;
		public static final int cg_no_course_layout=6818;
		public static final int cg_profile_main_layout=6819;
		public static final int cg_rate_head=6820;
		public static final int cg_record_item_head=6821;
		public static final int cg_salary_account_layout=6822;
		public static final int cg_start_course_layout=6823;
		public static final int cg_start_course_new_layout=6824;
		public static final int cg_stu_profile_layout=6825;
		public static final int cg_student_freetalk_rate_layout=6826;
		public static final int cg_student_rate_layout=6827;
		public static final int cg_teach_profile_layout=6828;
		public static final int cg_teach_record_header_layout=6829;
		public static final int cg_teach_record_item=6830;
		public static final int cg_teach_record_layout=6831;
		public static final int cg_teacher_rate_layout=6832;
		public static final int cg_trade_record_item=6833;
		public static final int cg_trade_record_layout=6834;
		public static final int cg_wallet_layout=6835;
		public static final int change_phone=6836;
		public static final int change_pwd=6837;
		public static final int chat_activity=6838;
		public static final int chat_fragment=6839;
		public static final int chat_img_item=6840;
		public static final int chat_input_camera_view=6841;
		public static final int chat_input_layout=6842;
		public static final int chat_input_layout_actoin=6843;
		public static final int chat_inputmore_fragment=6844;
		public static final int chat_inputmore_layout=6845;
		public static final int chat_layout=6846;
		public static final int chat_location_item=6847;
		public static final int chat_notice_layout=6848;
		public static final int chat_photo_gridview=6849;
		public static final int chat_video=6850;
		public static final int chattargetlist=6851;
		public static final int check_dialog_item=6852;
		public static final int choose_imageview=6853;
		public static final int city_star=6854;
		public static final int city_star_new=6855;
		public static final int city_star_user=6856;
		public static final int class_channel=6857;
		public static final int class_inform_layout=6858;
		public static final int class_landscape_channel=6859;
		public static final int class_warn=6860;
		public static final int classroom_landscape_layout=6861;
		public static final int classroom_layout=6862;
		public static final int cls_details_info=6863;
		public static final int college_course_intro_item=6864;
		public static final int college_course_stu_item=6865;
		public static final int college_course_teach_item=6866;
		public static final int college_student_layout_new=6867;
		public static final int college_teacher_comment_item=6868;
		public static final int college_teaching_team_item=6869;
		public static final int comment_teacher_info=6870;
		public static final int commentsend=6871;
		public static final int common_pop_msg=6872;
		public static final int common_userphoto=6873;
		public static final int common_userphoto_avatar=6874;
		public static final int contact_add_activity=6875;
		public static final int contact_admin_layout=6876;
		public static final int contact_blacklist_activity=6877;
		public static final int contact_fragment=6878;
		public static final int contact_friend_profile_activity=6879;
		public static final int contact_friend_profile_layout=6880;
		public static final int contact_layout=6881;
		public static final int contact_list=6882;
		public static final int contact_new_friend_activity=6883;
		public static final int contact_new_friend_item=6884;
		public static final int contact_selecable_adapter_item=6885;
		public static final int content_url_layout=6886;
		public static final int contentlikelist=6887;
		public static final int contri_list=6888;
		public static final int contri_list_item=6889;
		public static final int conversation_adapter=6890;
		public static final int conversation_custom_adapter=6891;
		public static final int conversation_fragment=6892;
		public static final int conversation_layout=6893;
		public static final int conversation_pop_menu=6894;
		public static final int country_mobile_layout=6895;
		/**
		 * course is 6896, one before course_cb_layout (6897).
		 */
		public static final int course=6896;
		public static final int course_cb_layout=6897;
		public static final int course_consul_layout=6898;
		public static final int course_coupon_layout=6899;
		public static final int course_detial_item=6900;
		public static final int course_intro_detial=6901;
		public static final int course_intro_header=6902;
		public static final int course_intro_layout=6903;
		public static final int course_record_item=6904;
		public static final int course_suite_item=6905;
		public static final int course_suite_layout=6906;
		public static final int course_warn=6907;
		public static final int course_web=6908;
		public static final int design_bottom_navigation_item=6909;
		public static final int design_bottom_sheet_dialog=6910;
		public static final int design_layout_snackbar=6911;
		public static final int design_layout_snackbar_include=6912;
		public static final int design_layout_tab_icon=6913;
		public static final int design_layout_tab_text=6914;
		public static final int design_menu_item_action_area=6915;
		public static final int design_navigation_item=6916;
		public static final int design_navigation_item_header=6917;
		public static final int design_navigation_item_separator=6918;
		public static final int design_navigation_item_subheader=6919;
		public static final int design_navigation_menu=6920;
		public static final int design_navigation_menu_item=6921;
		public static final int design_text_input_password_icon=6922;
		public static final int dialog_mic_function_select=6923;
		public static final int dialog_share=6924;
		public static final int dialog_tomlive_start_cutpic=6925;
		public static final int download_dialog_layout=6926;
		public static final int exchange_rules=6927;
		public static final int expandable_group_item=6928;
		public static final int face_group_icon=6929;
		public static final int fb_login_layout=6930;
		public static final int fb_pwdinput_layout=6931;
		public static final int fb_pwdset_layout=6932;
		public static final int feedback=6933;
		public static final int followup_more=6934;
		public static final int foreign_friend_layout=6935;
		public static final int forward_to_activity=6936;
		public static final int forward_to_friends_activity=6937;
		public static final int fragment_face=6938;
		public static final int fragment_frends=6939;
		public static final int fragment_newlive=6940;
		public static final int fragment_newlive_base=6941;
		public static final int fragment_viewpager=6942;
		public static final int free_experience_layout=6943;
		public static final int freebao_friends_layout=6944;
		public static final int freetalk_record_layout=6945;
		public static final int general_search_item=6946;
		public static final int general_search_item_foot=6947;
		public static final int get_red_packet=6948;
		public static final int gift_animation=6949;
		public static final int gift_window_layout=6950;
		public static final int group_account_save=6951;
		public static final int group_apply_manager_activity=6952;
		public static final int group_apply_manager_layout=6953;
		public static final int group_apply_member_activity=6954;
		public static final int group_fragment_del_members=6955;
		public static final int group_fragment_invite_members=6956;
		public static final int group_fragment_members=6957;
		public static final int group_info_activity=6958;
		public static final int group_info_fragment=6959;
		public static final int group_info_layout=6960;
		public static final int group_list_activity=6961;
		public static final int group_member_adpater=6962;
		public static final int group_member_apply_adpater=6963;
		public static final int group_member_del_adpater=6964;
		public static final int group_member_del_layout=6965;
		public static final int group_member_invite_layout=6966;
		public static final int group_member_layout=6967;
		public static final int group_member_pop_menu=6968;
		public static final int group_page_activity=6969;
		public static final int groups_list=6970;
		public static final int guide_desc_layout=6971;
		public static final int guide_describe_layout=6972;
		public static final int guide_layout=6973;
		public static final int guide_terms_pop=6974;
		public static final int header_messagelist=6975;
		public static final int headtextlayout=6976;
		public static final int history_videolist_layout=6977;
		public static final int image_edit_item=6978;
		public static final int image_filte=6979;
		public static final int image_filte_item=6980;
		public static final int img_edit_cancel_dialog=6981;
		public static final int img_item=6982;
		public static final int include_learn_progress_level=6983;
		public static final int include_learn_progress_rate=6984;
		public static final int include_pickerview_topbar=6985;
		public static final int include_progress_html5=6986;
        /**
         * From here the indentation switches to spaces and the literals take spaces around the
         * equals sign; the value continues from include_progress_html5 (6986) to 6987.
         */
        public static final int include_userphoto_avatar_item = 6987;
        public static final int index = 6988;
        public static final int information_pop = 6989;
        public static final int invate_details_item = 6990;
        public static final int invate_details_layout = 6991;
        public static final int inviting_done_layout = 6992;
        public static final int inviting_first_layout = 6993;
        public static final int inviting_layout = 6994;
        public static final int inviting_three_layout = 6995;
        public static final int inviting_two_layout = 6996;
        public static final int item_add_menu = 6997;
        public static final int item_chatlist = 6998;
        public static final int item_city_child = 6999;
        public static final int item_city_group = 7000;
        public static final int item_city_star = 7001;
        public static final int item_city_star_new = 7002;
        public static final int item_city_star_user = 7003;
        public static final int item_city_user = 7004;
        public static final int item_class_infomation_item = 7005;
        public static final int item_comment = 7006;
        public static final int item_comment_new = 7007;
        public static final int item_contactlist = 7008;
        public static final int item_contanct_add_menu = 7009;
        public static final int item_content_like = 7010;
        public static final int item_delete_layout = 7011;
        public static final int item_draftlist = 7012;
        public static final int item_edit_view = 7013;
        public static final int item_emoji = 7014;
        public static final int item_face = 7015;
        public static final int item_fans = 7016;
        public static final int item_follow_up = 7017;
        public static final int item_follow_up_mine = 7018;
        public static final int item_freebao_friends = 7019;
        public static final int item_friends_action = 7020;
        public static final int item_friends_action_grid = 7021;
        public static final int item_grid_cartoon = 7022;
        public static final int item_history_videolist = 7023;
        public static final int item_invit = 7024;
        public static final int item_invit_layout = 7025;
        public static final int item_language = 7026;
        public static final int item_latest_chat = 7027;
        public static final int item_local_videolist = 7028;
        public static final int item_month_layout = 7029;
        public static final int item_mychat = 7030;
        public static final int item_mygridview = 7031;
        public static final int item_nearby_grid = 7032;
        public static final int item_nearby_people = 7033;
        public static final int item_new_friends = 7034;
        public static final int item_peopleknow = 7035;
        public static final int item_post = 7036;
        public static final int item_post_photo = 7037;
        public static final int item_post_remind = 7038;
        public static final int item_regular_layout = 7039;
        public static final int item_regular_layout_item = 7040;
        public static final int item_reward = 7041;
        public static final int item_select_language = 7042;
        public static final int item_setting_layout = 7043;
        public static final int item_system_notice = 7044;
        public static final int item_teacher_regular_layout = 7045;
        public static final int item_textview = 7046;
        public static final int item_textvoiceview = 7047;
        public static final int item_voicview_recv = 7048;
        public static final int item_voicview_send = 7049;
        /**
         * The jc_ and jz_ layouts occupy 7050 to 7057.
         */
        public static final int jc_layout_standard = 7050;
        public static final int jc_video_player = 7051;
        public static final int jz_dialog_brightness = 7052;
        public static final int jz_dialog_progress = 7053;
        public static final int jz_dialog_volume = 7054;
        public static final int jz_layout_clarity = 7055;
        public static final int jz_layout_clarity_item = 7056;
        public static final int jz_layout_standard = 7057;
        public static final int kfc_layout = 7058;
        public static final int layout_album = 7059;
        public static final int layout_audition_buttons = 7060;
        public static final int layout_basepickerview = 7061;
        public static final int layout_captcha = 7062;
        public static final int layout_chat_action_bar = 7063;
        public static final int layout_chat_image_progress = 7064;
        public static final int layout_chat_remind = 7065;
        public static final int layout_contact_info = 7066;
        public static final int layout_contact_menu = 7067;
        public static final int layout_contact_qrcode_add = 7068;
        public static final int layout_countrycode = 7069;
        public static final int layout_crop = 7070;
        public static final int layout_date_picker = 7071;
        public static final int layout_dialog = 7072;
        public static final int layout_draftlist = 7073;
        public static final int layout_emoji = 7074;
        public static final int layout_ensure_dialog = 7075;
        public static final int layout_face_grid = 7076;
        public static final int layout_forgetpassword = 7077;
        public static final int layout_friends_action = 7078;
        public static final int layout_hint_circle = 7079;
        public static final int layout_input = 7080;
        public static final int layout_input_chat = 7081;
        public static final int layout_input_function = 7082;
        public static final int layout_input_post = 7083;
        public static final int layout_item_section = 7084;
        public static final int layout_joiner_progress = 7085;
        public static final int layout_language = 7086;
        public static final int layout_leave_picker = 7087;
        public static final int layout_login = 7088;
        public static final int layout_loginbyphone = 7089;
        public static final int layout_loginnew = 7090;
        public static final int layout_main_tab_item = 7091;
        public static final int layout_matchreg_dialog = 7092;
        public static final int layout_mic_anim = 7093;
        public static final int layout_network_hint = 7094;
        public static final int layout_page_common = 7095;
        public static final int layout_page_post = 7096;
        public static final int layout_pictureview = 7097;
        public static final int layout_post_image_progress = 7098;
        public static final int layout_post_language = 7099;
        public static final int layout_post_share = 7100;
        public static final int layout_preview = 7101;
        public static final int layout_progress_dialog = 7102;
        public static final int layout_pull_to_reflesh_header = 7103;
        public static final int layout_qrcode = 7104;
        public static final int layout_qrcode_scan = 7105;
        public static final int layout_radial_buttons = 7106;
        public static final int layout_registration3 = 7107;
        public static final int layout_registration4 = 7108;
        public static final int layout_registration_base = 7109;
        public static final int layout_setting = 7110;
        public static final int layout_shanyan_dialog_privacy = 7111;
        public static final int layout_shanyan_dialog_privacy_land = 7112;
        public static final int layout_shanyan_loading_item = 7113;
        public static final int layout_shanyan_login = 7114;
        public static final int layout_shanyan_navigationbar_item = 7115;
        public static final int layout_shanyan_privacy = 7116;
        public static final int layout_shanyan_privacy_item = 7117;
        public static final int layout_share = 7118;
        public static final int layout_spark_button = 7119;
        public static final int layout_topicsearch = 7120;
        public static final int layout_trtc_func = 7121;
        public static final int layout_update_phone = 7122;
        public static final int layout_userprofile_edit_top = 7123;
        public static final int layout_video_dialog = 7124;
        public static final int layout_video_image_progress = 7125;
        public static final int layout_view_detail = 7126;
        public static final int leanrning_progress = 7127;
        public static final int leave_layout = 7128;
        public static final int leave_layout_details_item = 7129;
        public static final int letter_toast_layout = 7130;
        public static final int line_controller_view = 7131;
        public static final int live_host_info = 7132;
        public static final int live_more_action = 7133;
        public static final int live_room_fg = 7134;
        public static final int live_room_slidemenu = 7135;
        public static final int live_share = 7136;
        public static final int live_tc_layout = 7137;
        public static final int load_more = 7138;
        public static final int local_videolist_layout = 7139;
        public static final int location_item = 7140;
        public static final int location_layout = 7141;
        /**
         * map is 7142, a layout constant; the word has no special meaning to the compiler.
         */
        public static final int map = 7142;
        public static final int message_adapter_content_audio = 7143;
        public static final int message_adapter_content_file = 7144;
        public static final int message_adapter_content_header = 7145;
        public static final int message_adapter_content_image = 7146;
        public static final int message_adapter_content_text = 7147;
        public static final int message_adapter_content_tips = 7148;
        public static final int message_adapter_item_content = 7149;
        public static final int message_adapter_item_empty = 7150;
        public static final int messagelist = 7151;
        public static final int messagelist_item = 7152;
        public static final int mn_player_progress_view = 7153;
        public static final int mn_player_view = 7154;
        public static final int mtrl_layout_snackbar = 7155;
        public static final int mtrl_layout_snackbar_include = 7156;
        public static final int my_red_packet_layout = 7157;
        public static final int my_toast_layout = 7158;
        public static final int mychat = 7159;
        public static final int mychatlist = 7160;
        public static final int nearby_people_user = 7161;
        public static final int new_comm_title = 7162;
        public static final int no_content_earth = 7163;
        public static final int no_content_leaf = 7164;
        public static final int no_content_location = 7165;
        public static final int notice_fragment_layout = 7166;
        public static final int notice_layout = 7167;
        /**
         * The notification_ layouts take 7168 to 7182 in one run.
         */
        public static final int notification_action = 7168;
        public static final int notification_action_tombstone = 7169;
        public static final int notification_media_action = 7170;
        public static final int notification_media_cancel_action = 7171;
        public static final int notification_template_big_media = 7172;
        public static final int notification_template_big_media_custom = 7173;
        public static final int notification_template_big_media_narrow = 7174;
        public static final int notification_template_big_media_narrow_custom = 7175;
        public static final int notification_template_custom_big = 7176;
        public static final int notification_template_icon_group = 7177;
        public static final int notification_template_lines_media = 7178;
        public static final int notification_template_media = 7179;
        public static final int notification_template_media_custom = 7180;
        public static final int notification_template_part_chronometer = 7181;
        public static final int notification_template_part_time = 7182;
        public static final int occupation_save = 7183;
        public static final int other_login_item = 7184;
        public static final int permssion_layout = 7185;
        public static final int permssion_tips_layout = 7186;
        public static final int phone_user_list = 7187;
        public static final int photo_album_list_item = 7188;
        public static final int photo_folder = 7189;
        public static final int photo_gridview = 7190;
        public static final int photo_gridview_item = 7191;
        public static final int photo_list_item = 7192;
        public static final int photos_gridview_item = 7193;
        public static final int pickerview_options = 7194;
        public static final int policy_webview = 7195;
        public static final int pop_dialog_adapter = 7196;
        public static final int pop_menu_adapter = 7197;
        public static final int pop_menu_layout = 7198;
        public static final int popup_start_c2c_chat_activity = 7199;
        public static final int popup_start_group_chat_activity = 7200;
        public static final int post_comment_self_edit = 7201;
        public static final int post_comment_warn = 7202;
        public static final int post_gridview = 7203;
        public static final int post_gridview_item = 7204;
        public static final int post_list_fragment_layout = 7205;
        public static final int post_list_fragment_layout_new = 7206;
        public static final int post_more = 7207;
        public static final int post_more_action_warn = 7208;
        public static final int post_remind_infos = 7209;
        public static final int post_tips_layout = 7210;
        public static final int postsend = 7211;
        public static final int postsend_grid_item = 7212;
        public static final int profile_icon_view = 7213;
        public static final int profile_video_layout = 7214;
        public static final int pull_to_refresh_header = 7215;
        public static final int punch_layout = 7216;
        public static final int punch_result_layout = 7217;
        public static final int punch_share_layout = 7218;
        public static final int qav_video_layer_ui = 7219;
        public static final int received_red_packet_item = 7220;
        public static final int recommend_group = 7221;
        public static final int red_packet_edit_layout = 7222;
        public static final int red_packet_list_fragment = 7223;
        public static final int reg_hold_guide_layout = 7224;
        public static final int regular_course_layout = 7225;
        public static final int regular_teacher_course_layout = 7226;
        public static final int reserve_cancel_dialog = 7227;
        public static final int reserve_course_layout = 7228;
        public static final int reserve_dialog_layout = 7229;
        public static final int reserve_grid_item = 7230;
        public static final int reserve_grid_teacher_item = 7231;
        public static final int reserve_pop_item = 7232;
        public static final int reserve_pop_layout = 7233;
        public static final int reserve_rule = 7234;
        public static final int reserve_tab_layout = 7235;
        public static final int reserve_teacher_course_layout = 7236;
        public static final int reserver_isstudent = 7237;
        public static final int reverse_layout = 7238;
        public static final int reward_dialog_layout = 7239;
        public static final int reward_list_layout = 7240;
        public static final int reward_pop_layout = 7241;
        public static final int save_img_layout = 7242;
        public static final int scroll_content_layout = 7243;
        public static final int search_head_layout = 7244;
        public static final int search_layout = 7245;
        public static final int search_page_layout = 7246;
        public static final int search_post_include = 7247;
        public static final int search_user_include = 7248;
        public static final int secondsearch = 7249;
        public static final int select_dialog_item_material = 7250;
        public static final int select_dialog_multichoice_material = 7251;
        public static final int select_dialog_singlechoice_material = 7252;
        public static final int select_imageview = 7253;
        public static final int select_language = 7254;
        public static final int select_language_item = 7255;
        public static final int selection_activity = 7256;
        public static final int send_gift_view = 7257;
        public static final int send_gift_view_charge = 7258;
        public static final int send_gift_view_charge_item = 7259;
        public static final int send_gift_view_item = 7260;
        public static final int send_post_pop_layout = 7261;
        public static final int sent_red_packet_item = 7262;
        public static final int several_pic_layout = 7263;
        public static final int shanyan_demo_dialog_layout = 7264;
        public static final int shanyan_dialog_layout = 7265;
        public static final int shanyan_phobackground = 7266;
        public static final int show_select_imageview = 7267;
        public static final int simple_item = 7268;
        public static final int single_reserve_fragment = 7269;
        public static final int single_teacher_reserve_fg = 7270;
        public static final int starkids_grid_ac_item = 7271;
        public static final int starkids_grid_item = 7272;
        public static final int starteacher_grid_item = 7273;
        public static final int stu_profile_course = 7274;
        public static final int support_simple_spinner_dropdown_item = 7275;
        public static final int swipe_listview_item = 7276;
        public static final int swipeback_layout = 7277;
        public static final int teacher_account_select = 7278;
        public static final int teacher_comment = 7279;
        public static final int teaching_team_layout = 7280;
        public static final int terms_webview = 7281;
        public static final int test_chat_input_custom_fragment = 7282;
        public static final int test_custom_message_layout1 = 7283;
        public static final int title_bar_layout = 7284;
        public static final int title_bar_layout_new = 7285;
        public static final int title_page_bar_layout = 7286;
        public static final int toast_warn = 7287;
        public static final int tomlive_list_item = 7288;
        public static final int tomlive_message_item = 7289;
        public static final int tomlive_user_signup_list_item = 7290;
        public static final int tomnewlive_list_item = 7291;
        public static final int topic_all_layout = 7292;
        public static final int topic_detail_layout = 7293;
        public static final int topic_edit_layout = 7294;
        public static final int train_notify_item = 7295;
        public static final int training_complete_or_not = 7296;
        public static final int trans_copy_tra = 7297;
        public static final int trophy_web = 7298;
        public static final int trtc_floating_window = 7299;
        public static final int tuikit_activity_camera = 7300;
        public static final int two_tab_fragment = 7301;
        public static final int two_tab_fragment_new = 7302;
        public static final int underline_list_item = 7303;
        public static final int underline_teacher_item = 7304;
        public static final int uplaodvideo_dialog_layout = 7305;
        public static final int user_account_save = 7306;
        public static final int user_filter_layout = 7307;
        public static final int useraccount = 7308;
        public static final int userinfo = 7309;
        public static final int userinfo_edit = 7310;
        public static final int userinfo_face_img = 7311;
        public static final int userinfo_lang_txt = 7312;
        public static final int userinfo_name_change = 7313;
        public static final int userinfo_new = 7314;
        public static final int userinfo_post_item = 7315;
        public static final int userinfo_video_layout = 7316;
        public static final int userinfo_vip_imation = 7317;
        public static final int userpage = 7318;
        public static final int userpage_pop_layout = 7319;
        public static final int userpage_scan_layout = 7320;
        public static final int userpage_video_layout = 7321;
        public static final int video_course_player = 7322;
        public static final int video_download = 7323;
        public static final int video_guide_layout = 7324;
        public static final int video_mnchat_player = 7325;
        public static final int video_player = 7326;
        public static final int videocall_activity_online_call = 7327;
        public static final int videocall_item_user_user_layout = 7328;
        public static final int view_dialog = 7329;
        /**
         * layout.webview_layout (7330) shares its name with id.webview_layout (6667).
         */
        public static final int webview_layout = 7330;
        public static final int welcome = 7331;
        /**
         * xlistview_footer is 7332, the top of layout; no field in R2 takes 7333 to 8849.
         */
        public static final int xlistview_footer = 7332;
	}

	/**
	 * Holds 8850 to 9073, 224 values for 224 fields with none skipped; the last value is one below
	 * the first style value (9074).
	 */
	public static final class string {
		/**
		 * ui_text160_1 is 8850, the lowest string value, and the ui_text names that follow
		 * continue in text order.
		 */
		public static final int ui_text160_1=8850;
		public static final int ui_text161=8851;
		public static final int ui_text162=8852;
		public static final int ui_text163=8853;
		public static final int ui_text165=8854;
		public static final int ui_text166=8855;
		public static final int ui_text167=8856;
		public static final int ui_text169=8857;
		/**
		 * ui_text17 is 8858, between ui_text169 (8857) and ui_text170 (8859), because the names
		 * are sorted as text.
		 */
		public static final int ui_text17=8858;
		public static final int ui_text170=8859;
		public static final int ui_text176=8860;
		public static final int ui_text177=8861;
		/**
		 * ui_text1771 (8862) sits between ui_text177 (8861) and ui_text178 (8863).
		 */
		public static final int ui_text1771=8862;
		public static final int ui_text178=8863;
		public static final int ui_text179=8864;
		public static final int ui_text180=8865;
		public static final int ui_text182=8866;
		public static final int ui_text183=8867;
		public static final int ui_text184=8868;
		public static final int ui_text185=8869;
		public static final int ui_text186=8870;
		public static final int ui_text187=8871;
		public static final int ui_text188=8872;
		public static final int ui_text189=8873;
		public static final int ui_text190=8874;
		public static final int ui_text191=8875;
		public static final int ui_text192=8876;
		public static final int ui_text193=8877;
		public static final int ui_text194=8878;
		public static final int ui_text195=8879;
		public static final int ui_text196=8880;
		public static final int ui_text1961=8881;
		public static final int ui_text197=8882;
		public static final int ui_text198=8883;
		public static final int ui_text200=8884;
		public static final int ui_text201=8885;
		public static final int ui_text202=8886;
		public static final int ui_text205=8887;
		public static final int ui_text206=8888;
		public static final int ui_text207=8889;
		public static final int ui_text208=8890;
		public static final int ui_text215=8891;
		public static final int ui_text216=8892;
		public static final int ui_text218=8893;
		public static final int ui_text219=8894;
		public static final int ui_text220=8895;
		public static final int ui_text221=8896;
		public static final int ui_text222=8897;
		public static final int ui_text226=8898;
		public static final int ui_text227=8899;
		public static final int ui_text228=8900;
		public static final int ui_text229=8901;
		public static final int ui_text230=8902;
		public static final int ui_text231=8903;
		public static final int ui_text236=8904;
		public static final int ui_text237=8905;
		public static final int ui_text238=8906;
		public static final int ui_text240=8907;
		/**
		 * ui_text49 is 8908, after ui_text240 (8907), since as text "4" follows every name
		 * starting with "2".
		 */
		public static final int ui_text49=8908;
		public static final int ui_text49_1=8909;
		public static final int ui_text50=8910;
		/**
		 * ui_text500 (8911) comes right after ui_text50 (8910) and before ui_text501 (8912).
		 */
		public static final int ui_text500=8911;
		public static final int ui_text501=8912;
		public static final int ui_text504=8913;
		public static final int ui_text505=8914;
		public static final int ui_text506=8915;
		public static final int ui_text507=8916;
		public static final int ui_text508=8917;
		public static final int ui_text51=8918;
		public static final int ui_text514=8919;
		public static final int ui_text515=8920;
		public static final int ui_text516=8921;
		public static final int ui_text518=8922;
		public static final int ui_text519=8923;
		/**
		 * ui_text51_1 is 8924, after ui_text519 (8923) and before ui_text52 (8925); here the
		 * underscore sorts after the digits.
		 */
		public static final int ui_text51_1=8924;
		public static final int ui_text52=8925;
		public static final int ui_text520=8926;
		public static final int ui_text521=8927;
		public static final int ui_text522=8928;
		public static final int ui_text523=8929;
		public static final int ui_text526=8930;
		public static final int ui_text527=8931;
		public static final int ui_text528=8932;
		public static final int ui_text529=8933;
		public static final int ui_text530=8934;
		public static final int ui_text531=8935;
		public static final int ui_text532=8936;
		public static final int ui_text533=8937;
		public static final int ui_text534=8938;
		public static final int ui_text535=8939;
		public static final int ui_text536=8940;
		public static final int ui_text537=8941;
		public static final int ui_text538=8942;
		public static final int ui_text539=8943;
		public static final int ui_text540=8944;
		public static final int ui_text541=8945;
		public static final int ui_text542=8946;
		public static final int ui_text543=8947;
		public static final int ui_text544=8948;
		public static final int ui_text545=8949;
		public static final int ui_text546=8950;
		public static final int ui_text547=8951;
		public static final int ui_text548=8952;
		public static final int ui_text549=8953;
		public static final int ui_text550=8954;
		public static final int ui_text552=8955;
		public static final int ui_text553=8956;
		public static final int ui_text554=8957;
		public static final int ui_text555=8958;
		public static final int ui_text556=8959;
		public static final int ui_text557=8960;
		public static final int ui_text558=8961;
		public static final int ui_text559=8962;
		public static final int ui_text560=8963;
		public static final int ui_text561=8964;
		public static final int ui_text562=8965;
		public static final int ui_text563=8966;
		public static final int ui_text602=8967;
		public static final int ui_text604=8968;
		public static final int ui_text605=8969;
		public static final int ui_text607=8970;
		public static final int ui_text608=8971;
		public static final int ui_text609=8972;
		public static final int ui_text613=8973;
		public static final int ui_text65=8974;
		public static final int ui_text66=8975;
		public static final int ui_text83=8976;
		public static final int ui_text84=8977;
		public static final int ui_text85=8978;
		public static final int ui_text86=8979;
		/**
		 * ui_text9 is 8980, after ui_text86 (8979) and before ui_text91 (8981).
		 */
		public static final int ui_text9=8980;
		public static final int ui_text91=8981;
		/**
		 * un_download (8982) starts the names after ui_text, followed by unbind (8983).
		 */
		public static final int un_download=8982;
		public static final int unbind=8983;
		public static final int uninstall_wechat=8984;
		public static final int unkown_source=8985;
		public static final int unread=8986;
		public static final int update_password_hint=8987;
		public static final int update_phone_captcha_info=8988;
		public static final int update_phone_confirm=8989;
		public static final int update_phone_info=8990;
		public static final int update_phone_same=8991;
		public static final int update_phone_success=8992;
		public static final int update_title=8993;
		public static final int updategenderfemale=8994;
		public static final int updategenderman=8995;
		public static final int upload_portrait=8996;
		public static final int uploadimagesuccess=8997;
		/**
		 * user_age (8998) precedes user_course_langs (8999) and user_course_langs2 (9000); the
		 * trailing 2 makes a separate field.
		 */
		public static final int user_age=8998;
		public static final int user_course_langs=8999;
		public static final int user_course_langs2=9000;
		public static final int user_id=9001;
		public static final int user_nationality=9002;
		public static final int user_profile_title=9003;
		public static final int useraccount_photo_atleast1=9004;
		public static final int userinfo_baseinfo=9005;
		public static final int userinfo_cancel_shyied=9006;
		public static final int userinfo_clstime=9007;
		public static final int userinfo_clstime_t=9008;
		public static final int userinfo_delete_fans=9009;
		public static final int userinfo_fans_shyied=9010;
		public static final int userinfo_my_profile=9011;
		public static final int userinfo_newpost=9012;
		public static final int userinfo_nopost=9013;
		public static final int username_contain_black=9014;
		public static final int username_empty=9015;
		public static final int username_format=9016;
		public static final int username_numbers=9017;
		public static final int userpage_add_follow=9018;
		public static final int userpage_chat=9019;
		public static final int userpage_has_followed=9020;
		public static final int userpage_modify_remark=9021;
		public static final int userpage_n_followed=9022;
		public static final int userpage_post_m=9023;
		public static final int userpage_post_ms=9024;
		public static final int userpage_post_r=9025;
		public static final int userpage_post_t=9026;
		public static final int userpage_post_ts=9027;
		public static final int userpage_post_y=9028;
		public static final int userpage_removed=9029;
		public static final int userpage_y_followed=9030;
		public static final int v_cache=9031;
		public static final int vdec=9032;
		public static final int version_notice=9033;
		/**
		 * string.video is 9034, with the video_* strings after it.
		 */
		public static final int video=9034;
		public static final int video_big=9035;
		public static final int video_call=9036;
		public static final int video_cannot_beautify=9037;
		public static final int video_guide_des_1=9038;
		public static final int video_guide_des_2=9039;
		public static final int video_guide_des_3=9040;
		public static final int video_guide_title_1=9041;
		public static final int video_guide_title_2=9042;
		public static final int video_guide_title_3=9043;
		public static final int video_time_out=9044;
		public static final int view_original_image=9045;
		public static final int vocabulary_label=9046;
		public static final int voice_no_data=9047;
		public static final int voice_recognize_failed=9048;
		public static final int voice_trans_en=9049;
		public static final int voice_trans_zh=9050;
		public static final int wallet_gift_cens_title=9051;
		public static final int wallet_gift_title=9052;
		public static final int wallet_recharge_cens_title=9053;
		public static final int wallet_recharge_title=9054;
		public static final int wallet_txt1=9055;
		public static final int wallet_txt2=9056;
		public static final int wallet_txt3=9057;
		public static final int wallet_txt4=9058;
		public static final int wallet_txt5=9059;
		public static final int wallet_txt6=9060;
		public static final int wallet_txt7=9061;
		public static final int want_learn=9062;
		public static final int wechat_friend_text=9063;
		public static final int wechatpay_transfer=9064;
		public static final int weibosdk_demo_cancel_download_weibo=9065;
		public static final int welcome_image=9066;
		public static final int withdraw_canmot_msg=9067;
		public static final int withdraw_delonther_msg=9068;
		public static final int withdraw_delself_msg=9069;
		public static final int withdraw_msg=9070;
		public static final int wrong_phone_length=9071;
		public static final int xlistview_footer_hint_ready=9072;
		/**
		 * yes_label is 9073, the largest string value; R2.style starts at 9074, so the two blocks
		 * meet without a gap.
		 */
		public static final int yes_label=9073;
	}
}

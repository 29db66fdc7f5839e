package com.fb;

/**
 * Holds int resource identifiers grouped by resource type in nested classes. Every field is a
 * static final int with a literal initializer, so it is a compile-time constant. The compiler
 * copies the number into each class that reads it. After changing a value, recompile every class
 * that uses it, or that class keeps the old number.
 */
public final class R2 {

    /**
     * The lowercase nested class names follow the resource type names, such as
     * R2.bool.abc_action_bar_embed_tabs. Renaming a class breaks every reference written that way.
     */
    public static final class bool {
        /**
         * The bool identifiers run from 921 to 924, one apart, in declaration order. This range
         * does not overlap the attr range of 88 to 595, so no number here also appears in attr.
         */
        public static final int abc_action_bar_embed_tabs = 921;
        public static final int abc_allow_stacked_button_bar = 922;
        public static final int abc_config_actionMenuItemAllCaps = 923;
        /**
         * This is the last bool identifier, at 924. A new entry added after it would take 925 and
         * keep the run without gaps.
         */
        public static final int mtrl_btn_textappearance_all_caps = 924;
    }

    /**
     * Attribute identifiers start at 88 and rise by one per field in declaration order, ending at
     * 595. That makes 508 distinct values. Because each value is unique and constant, any two of
     * them can appear as case labels in the same switch without a duplicate-label compile error.
     */
    public static final class attr {
        /**
         * The run begins with the capitalized names, then moves to the lowercase ones. Number
         * order follows declaration order, not any particular sorting of the names. When inserting
         * a field, check that its number is not already taken rather than inferring it from its
         * neighbours.
         */
        public static final int FrameColor = 88;
        public static final int FrameLength = 89;
        public static final int FrameWidth = 90;
        public static final int Inside_Interval = 91;
        public static final int Paint_Color = 92;
        public static final int Paint_Width = 93;
        public static final int ResultPointColor = 94;
        /**
         * From here on, some initializers have extra spaces before the number. This has no effect
         * on the value.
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
        public static final int background =  164;
        public static final int backgroundSplit =  165;
        public static final int backgroundStacked =  166;
        public static final int backgroundTint =  167;
        public static final int backgroundTintMode =  168;
        public static final int barLength =  169;
        public static final int barrierAllowsGoneWidgets =  170;
        /**
         * The numbering continues unbroken across the blank line that follows: 171 here, then 172
         * on the next field.
         */
        public static final int barrierDirection =  171;

        /**
         * This resumes at 172, directly after barrierDirection at 171. The blank line above is not
         * a gap in the numbers.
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
        public static final int color =  272;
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
         * The next three fields continue 449, 450, 451 across the blank line. Moving or deleting
         * the blank line changes no value.
         */
        public static final int image_radius =  449;
        public static final int imgtype =  450;

        /**
         * This resumes at 451, one past imgtype at 450, so the run of values stays contiguous.
         */
        public static final int inactiveColor =  451;
        public static final int inactiveType =  452;

        /**
         * This continues at 453 after the blank line, one past inactiveType at 452.
         */
        public static final int indeterminateProgressStyle =  453;
        public static final int indexBarPressBackground =  454;
        public static final int indexBarTextSize =  455;
        public static final int indicatorColor =  456;
        public static final int indicatorName =  457;
        public static final int initPosition =  458;
        public static final int initialActivityCount =  459;
        /**
         * The value is used exactly as spelled here. Code that reads this attribute must use the
         * same spelling, or it will not compile.
         */
        public static final int innnerColor =  460;
        public static final int insetForeground =  461;
        public static final int isBottom =  462;
        public static final int isLightTheme =  463;
        public static final int isNeed =  464;
        public static final int isOpaque =  465;
        public static final int isSwitch =  466;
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
         * itemBackground gets a higher number than the item_checkCircle and item_placeholder
         * fields declared above it. The values are assigned in the order written, not by name.
         */
        public static final int item_count =  482;
        public static final int item_magnification =  483;
        public static final int justifyContent =  484;
        public static final int keylines =  485;
        public static final int labelVisibilityMode =  486;
        public static final int lastBaselineToBottomHeight =  487;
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
        /**
         * This is the last attribute identifier, at 595. A field appended after it would take 596
         * and keep the sequence unbroken. That number is well below the bool range starting at
         * 921, so both ranges stay disjoint.
         */
        public static final int materialButtonStyle =  595;
    }
}

package com.fb;

/**
 * Every value here is a static final int, so it is a compile-time constant. Callers compile the
 * number itself into their own code, not a reference to this field. If a value changes, each class
 * that reads it has to be recompiled, or it keeps the old number.
 */
public final class R2 {
    /**
     * Within this class the names run in ASCII order and the values climb by one with them, from 1
     * up to 80. No value repeats here or in the other nested classes shown, so each number
     * identifies exactly one name across the whole file.
     */
    public static final class anim {
        /**
         * Numbering starts at 1, not 0, so no name maps to 0. A caller can therefore use 0 as a
         * "no id" marker without colliding with a real entry.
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
        public static final int activity_enter = 13;
        public static final int activity_exit = 14;
        /**
         * Names are kept exactly as spelled, with no separators inside. Any code or resource that
         * looks them up by name must use the same spelling, or the lookup will not match.
         */
        public static final int alpha_visable = 15;
        public static final int anim_chat_voice_downloading = 16;
        public static final int audition_close = 17;
        public static final int audition_img_close = 18;
        public static final int audition_open = 19;
        public static final int base_slide_remain = 20;
        public static final int city_por_show = 21;
        public static final int design_bottom_sheet_slide_in = 22;
        public static final int design_bottom_sheet_slide_out = 23;
        public static final int design_snackbar_in = 24;
        public static final int design_snackbar_out = 25;
        public static final int enter_lefttoright = 26;
        public static final int enter_righttoleft = 27;
        public static final int enter_uptodown = 28;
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
        public static final int hidepopwindow = 48;
        public static final int like_anim = 49;
        public static final int loading = 50;
        public static final int location_show_anim = 51;
        public static final int out_lefttoright = 52;
        public static final int out_righttoleft = 53;
        public static final int packet_show_anim = 54;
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
        /**
         * The two names in this pair differ in more than their fade direction. Each is its own
         * constant and must be referenced as spelled.
         */
        public static final int shanyan_demo_fade_in_anim = 70;
        public static final int shanyan_dmeo_fade_out_anim = 71;
        public static final int show_close = 72;
        public static final int show_open = 73;
        public static final int showpopwindow = 74;
        public static final int slide_left_in = 75;
        public static final int slide_left_out = 76;
        public static final int slide_right_in = 77;
        public static final int slide_right_out = 78;
        public static final int start_countor_animation = 79;
        /**
         * This is the last anim value, 80. The array block continues from 81, so adding one anim
         * entry while keeping the sequence dense would push every array value up by one. For
         * example, weekdays would move from 87 to 88.
         */
        public static final int umcsdk_anim_loading = 80;
    }

    /**
     * This block continues the numbering straight after anim: 81 through 87, seven entries in
     * ASCII order of name. Its values are separate from the anim ones, so an anim id and an array
     * id never compare equal.
     */
    public static final class array {
        /**
         * The first array value is 81, which is one past the last anim value, 80.
         */
        public static final int constellationarray = 81;
        public static final int date = 82;
        public static final int emoji_filter = 83;
        public static final int group_join_type = 84;
        public static final int group_type = 85;
        public static final int weekdayname = 86;
        /**
         * This is the last array value, 87. The attr block shown here begins at 596, so values 88
         * through 595 belong to no name in this file.
         */
        public static final int weekdays = 87;
    }
    /**
     * This block holds 325 values, 596 through 920 inclusive (920 − 596 + 1 = 325), still in ASCII
     * order of name. Uppercase letters sort before '_' under that order, so showTitle (738) comes
     * before show_last_next (739).
     */
    public static final class attr {
        /**
         * The first attr value shown is 596, which is not contiguous with the array block that
         * ends at 87.
         */
        public static final int materialCardViewStyle = 596;
        /**
         * In ASCII order '2' sorts before 'A', which is why max2 (598) sits between max (597) and
         * maxActionInlineWidth (599).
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
        public static final int pickerview_dividerColor = 634;
        public static final int pickerview_gravity = 635;
        public static final int pickerview_lineSpacingMultiplier = 636;
        public static final int pickerview_textColorCenter = 637;
        public static final int pickerview_textColorOut = 638;
        public static final int pickerview_textSize = 639;
        public static final int popupMenuStyle = 640;
        public static final int popupTheme = 641;
        public static final int popupWindowStyle = 642;
        public static final int ppvBackgroundColor = 643;
        public static final int ppvCounterclockwise = 644;
        public static final int ppvImage = 645;
        public static final int ppvInverted = 646;
        /**
         * Each of these is a constant distinct from max (597) and progress_max (675), even where
         * the names share a word. A caller must pick the exact field it means.
         */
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
         * Names starting with progres_ and with progress_ form two separate sets with different
         * values. For example, progres_reached_color is 662 and progress_reached_color is 678, so
         * one cannot stand in for the other.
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
         * progress (669) is its own entry, separate from every progres_ and progress_ name around
         * it.
         */
        public static final int progress = 669;
        public static final int progressBarPadding = 670;
        public static final int progressBarStyle = 671;
        public static final int progressColor = 672;
        public static final int progressStyle = 673;
        public static final int progress_current = 674;
        public static final int progress_max = 675;
        public static final int progress_radius = 676;
        /**
         * This set mirrors the progres_ names above, eight entries each. Every counterpart differs
         * by exactly 16: 661 + 16 = 677 and 668 + 16 = 684.
         */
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
        /**
         * These state_ names are ordinary ints like the rest of the block. Nothing in this file
         * groups them apart from their shared prefix.
         */
        public static final int state_above_anchor = 768;
        public static final int state_collapsed = 769;
        public static final int state_collapsible = 770;
        public static final int state_liftable = 771;
        public static final int state_lifted = 772;
        public static final int statusBarBackground = 773;
        public static final int statusBarScrim = 774;
        public static final int strokeColor = 775;
        public static final int strokeWidth = 776;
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
         * textSize (849), text_size (851) and textize (852) are three distinct values. Code meant
         * to read one of them will not see a value stored under another.
         */
        public static final int textSize = 849;
        public static final int textStartPadding = 850;
        public static final int text_size = 851;
        public static final int textize = 852;
        public static final int textpadding = 853;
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
         * title (866) and titleEnabled (867) are adjacent only because of name ordering, not
         * because they are related.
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
         * This is the last value in the file, 920. Adding names before it while keeping the
         * numbering dense would shift every later value, and callers compiled against the old
         * numbers would need recompiling.
         */
        public static final int wvType = 920;
    }
}

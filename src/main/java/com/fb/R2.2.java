package com.fb;

/**
 * Holds only int constants, grouped by nested class, and has no methods or state. Because every
 * field is static final with a literal value, each is a compile-time constant. Code that reads one
 * gets the number copied into its own class file when it is built. Changing a value here therefore
 * only reaches callers after they are recompiled too.
 */
public final class R2 {

    /**
     * The lowercase nested class name is part of every qualified reference, such as
     * R2.style.Theme_AppCompat, so renaming it breaks all users. Its constants may appear where
     * Java demands a constant expression, such as case labels and annotation arguments.
     */
    public static final class style {
        /**
         * The values in this class run without gaps from 9309 here to 9609 at the end, and each
         * value is used exactly once. That gives 301 fields for 301 numbers. Code that switches
         * over these values relies on no two names sharing a number, so a new entry must not reuse
         * one.
         */
        public static final int PostWarnAnimation = 9309;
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
        public static final int Theme_AppCompat = 9417;
        public static final int Theme_AppCompat_CompactMenu = 9418;
        public static final int Theme_AppCompat_DayNight = 9419;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = 9420;
        public static final int Theme_AppCompat_DayNight_Dialog = 9421;
        /**
         * Declaration order and numeric order differ here. Dialog is 9421, Dialog_Alert 9422 and
         * Dialog_MinWidth 9423, so DialogWhenLarge takes 9424 even though it is declared before
         * the other two. The numbering places every Dialog_ variant ahead of DialogWhenLarge.
         * Moving lines around changes nothing, but renumbering to match the line order would
         * change the values callers have already compiled in.
         */
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 9424;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 9422;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 9423;
        public static final int Theme_AppCompat_DayNight_NoActionBar = 9425;
        public static final int Theme_AppCompat_Dialog = 9426;
        /**
         * The same ordering rule as the DayNight group applies. Dialog is 9426, Dialog_Alert 9427,
         * Dialog_MinWidth 9428, then DialogWhenLarge is 9429.
         */
        public static final int Theme_AppCompat_DialogWhenLarge = 9429;
        public static final int Theme_AppCompat_Dialog_Alert = 9427;
        public static final int Theme_AppCompat_Dialog_MinWidth = 9428;
        public static final int Theme_AppCompat_Light = 9430;
        public static final int Theme_AppCompat_Light_DarkActionBar = 9431;
        public static final int Theme_AppCompat_Light_Dialog = 9432;
        /**
         * The Light group repeats the pattern. Light_Dialog is 9432, its Alert and MinWidth
         * variants are 9433 and 9434, and Light_DialogWhenLarge follows at 9435.
         */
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
        public static final int Theme_MaterialComponents = 9444;
        public static final int Theme_MaterialComponents_BottomSheetDialog = 9445;
        public static final int Theme_MaterialComponents_Bridge = 9446;
        public static final int Theme_MaterialComponents_CompactMenu = 9447;
        public static final int Theme_MaterialComponents_Dialog = 9448;
        /**
         * The MaterialComponents dialogs follow the same order. Dialog is 9448, Dialog_Alert 9449,
         * Dialog_MinWidth 9450, and DialogWhenLarge is 9451.
         */
        public static final int Theme_MaterialComponents_DialogWhenLarge = 9451;
        public static final int Theme_MaterialComponents_Dialog_Alert = 9449;
        public static final int Theme_MaterialComponents_Dialog_MinWidth = 9450;
        public static final int Theme_MaterialComponents_Light = 9452;
        public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 9453;
        public static final int Theme_MaterialComponents_Light_Bridge = 9454;
        public static final int Theme_MaterialComponents_Light_DarkActionBar = 9455;
        public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 9456;
        public static final int Theme_MaterialComponents_Light_Dialog = 9457;
        /**
         * The Light MaterialComponents dialogs repeat the pattern once more. Light_Dialog is 9457,
         * Light_Dialog_Alert 9458, Light_Dialog_MinWidth 9459, then Light_DialogWhenLarge is 9460.
         */
        public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 9460;
        public static final int Theme_MaterialComponents_Light_Dialog_Alert = 9458;
        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 9459;
        public static final int Theme_MaterialComponents_Light_NoActionBar = 9461;
        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 9462;
        public static final int Theme_MaterialComponents_NoActionBar = 9463;
        public static final int Theme_MaterialComponents_NoActionBar_Bridge = 9464;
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
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 9479;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 9480;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 9481;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 9482;
        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 9483;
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
         * ButtonBar and ButtonBar_AlertDialog are declared before the Button_ variants, but they
         * are numbered after them. The five Button_ entries take 9497 to 9501, and the two
         * ButtonBar entries take 9502 and 9503. A search for the next free number must scan all
         * values, not just read the neighbouring lines.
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
         * The last few names are lowercase while the rest start with a capital. They still sit in
         * the same numbering run, 9606 to 9609, right after Widget_Support_CoordinatorLayout at
         * 9605.
         */
        public static final int activity_enter_out = 9606;
        public static final int ai_text_style = 9607;
        public static final int block_level_style = 9608;
        /**
         * This is the highest value in the class, 9609. A value added above it extends the run, so
         * 9610 is the next number not taken here.
         */
        public static final int class_dialog = 9609;
    }
}

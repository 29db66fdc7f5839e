package com.fb;

/**
 * Holds only nested classes of public static final int fields, each set from an int literal. That
 * makes every field a compile-time constant, so Java copies the number into each class that reads
 * it. If a value here changes and the readers are not recompiled, they keep the old number. Being
 * constant expressions, these fields can also be used where Java requires one, such as annotation
 * arguments and switch case labels.
 */
public final class R2 {
	/**
	 * Holds 467 entries running from 925 to 1391 without gaps, each name one higher than the one
	 * before it. Values rise in the sort order of the names, not in any order of meaning. Adding
	 * or removing a name in the middle shifts the value of every later name, so all classes that
	 * read these must be rebuilt together.
	 */
	public static final class color {
		/**
		 * First and lowest color value. abc_background_cache_hint_selector_material_dark sorts
		 * before abouttext because 'c' comes before 'o', so it gets 925 and abouttext gets 949.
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
		 * Mixed-case names sort by character code, and every uppercase letter comes before '_'.
		 * That is why colorAccent through colorWhite (1030 to 1120) all come before
		 * color_content_black at 1121. Any new name in this stretch must keep that order, or the
		 * values after it shift.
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
		public static final int colorPrimary = 1044;
		public static final int colorPrimaryDark = 1045;
		public static final int colorScore = 1046;
		/**
		 * The number in these names is part of the text, not a position. Names sort digit by
		 * digit, so colorSendName1 is 1047, colorSendName10 is 1048 and colorSendName11 is 1049.
		 * The numbers missing from the names leave no gaps in the values, because the values step
		 * by exactly one per entry.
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
		 * colorSendName8 sorts after colorSendName79, since '8' comes after '7', so it follows
		 * 1104 with 1105. Do not read a numeric order in the names as matching the values.
		 */
		public static final int colorSendName8 = 1105;
		public static final int colorSendName80 = 1106;
		public static final int colorSendName83 = 1107;
		public static final int colorSendName88 = 1108;
		public static final int colorSendName89 = 1109;
		/**
		 * colorSendName9 is 1110. It sits between colorSendName89 at 1109 and colorSendName90 at
		 * 1111 for the same digit-by-digit reason.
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
		/**
		 * colorWhite is 1120 and this name is 1121. The uppercase 'W' sorts before '_', so every
		 * camel-case color name ends before the first color_ name.
		 */
		public static final int color_content_black = 1121;
		/**
		 * Keep this name exactly as written. Code that reads the field by name fails to compile if
		 * the name changes, even when the value stays the same.
		 */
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
		/**
		 * partTranslucent follows other_message_text at 1279 because 'p' comes after 'o'. The
		 * uppercase 'T' inside the name only matters against other names that begin with "part".
		 */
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
		/**
		 * textSecond gets 1351, one below text_color_black at 1352. At the fifth character, 'S'
		 * sorts before '_'.
		 */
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
		 * white is 1388. The three entries after it, white_translucent, whitesmoke and yellow, end
		 * the range at 1391. No color value falls inside the dimen range of 2216 to 2244. That
		 * matters only where a switch or lookup mixes values from both groups, since Java rejects
		 * duplicate case labels.
		 */
		public static final int white = 1388;
		public static final int white_translucent = 1389;
		public static final int whitesmoke = 1390;
		/**
		 * Last and highest color value, 1391. A name that sorts after yellow would take 1392 under
		 * the same step-by-one pattern.
		 */
		public static final int yellow = 1391;
	}
	/**
	 * Holds 29 entries running from 2216 to 2244 without gaps, under the same ordering rule as
	 * color. transchat_globallayout_item_height gets 2216 and view_height gets 2244. These numbers
	 * are kept apart from the color values, so a value from either group identifies its group.
	 */
	public static final class dimen {
		/**
		 * First and lowest dimen value. transchat_globallayout_item_height sorts before
		 * transchat_globallayout_width because 'i' comes before 'w', so it gets 2216 and the width
		 * gets 2217.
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
		 * translate_icon_height is 2225, directly after the nine transchat_ names from 2216 to
		 * 2224. "transc" sorts before "transl".
		 */
		public static final int translate_icon_height = 2225;
		public static final int up_relativelayout_margin_top = 2226;
		public static final int user_gender_age_margin_bottom = 2227;
		public static final int userinfo_padding = 2228;
		public static final int userinfo_padding_right = 2229;
		/**
		 * userpage_face_margin_maptop through userpage_padding take 2230 to 2235. userprofile_
		 * names follow from 2236, because 'p' after "user" sorts before 'r'.
		 */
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
		 * Last and highest dimen value, 2244. Renaming or removing any entry before it shifts this
		 * value too.
		 */
		public static final int view_height = 2244;
	}
}

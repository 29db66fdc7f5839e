package com.fb;

/**
 * Every field below is a static final int initialised with a literal, so each is a compile-time
 * constant. The compiler copies the number into every class that reads it. If a value here
 * changes, every class that uses it must be recompiled, or it keeps the old number. Being
 * constants, these fields can also serve as switch case labels and annotation arguments.
 */
public final class R2 {
    /**
     * integer is a legal class name because only int is a keyword. Code must therefore write
     * R2.integer.x, with the lower-case spelling, to reach these fields.
     */
    public static final class integer {
        /**
         * These numbers are handles, not the durations, counts or alpha levels the names suggest.
         * The integer block runs without gaps from 6682 to 6698, 17 entries in name order, so each
         * value is 6682 plus the entry's position. For example, animation_default_duration is
         * third, giving 6682 + 2 = 6684.
         */
        public static final int abc_config_activityDefaultDur = 6682;
        public static final int abc_config_activityShortDur = 6683;
        public static final int animation_default_duration = 6684;
        public static final int app_bar_elevation_anim_duration = 6685;
        public static final int bottom_sheet_slide_duration = 6686;
        public static final int cancel_button_image_alpha = 6687;
        public static final int config_tooltipAnimTime = 6688;
        /**
         * 6689 is the handle for the max-lines setting, not a line count. Passing it where a
         * number of lines is expected would ask for thousands of lines.
         */
        public static final int design_snackbar_text_max_lines = 6689;
        public static final int design_tab_indicator_anim_duration_ms = 6690;
        public static final int hide_password_duration = 6691;
        public static final int like_anim_duration = 6692;
        public static final int mtrl_btn_anim_delay_ms = 6693;
        public static final int mtrl_btn_anim_duration_ms = 6694;
        public static final int mtrl_chip_anim_duration = 6695;
        public static final int mtrl_tab_indicator_anim_duration_ms = 6696;
        public static final int show_password_duration = 6697;
        /**
         * status_bar_notification_info_maxnum, at 6698, closes the integer block. It is a handle
         * like the others, not a maximum count.
         */
        public static final int status_bar_notification_info_maxnum = 6698;
    }

    /**
     * The layout block runs without gaps from 6987 to 7332, giving 346 entries. Each value is one
     * more than the entry above it. For example, include_userphoto_avatar_item is 6987, index is
     * 6988, and item_city_group, the fourteenth entry, is 6987 + 13 = 7000.
     */
    public static final class layout {
        public static final int include_userphoto_avatar_item = 6987;
        public static final int index = 6988;
        public static final int information_pop = 6989;
        /**
         * Callers must spell field names exactly as they appear here, since lookup is by
         * identifier at compile time. A reference that differs by one letter fails to compile
         * rather than falling back to a similar name.
         */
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
        /**
         * item_city_star, item_city_star_new and item_city_star_user are three distinct entries
         * with values 7001, 7002 and 7003. A shorter name that is a prefix of a longer one does
         * not stand for the group.
         */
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
        public static final int jc_layout_standard = 7050;
        public static final int jc_video_player = 7051;
        public static final int jz_dialog_brightness = 7052;
        public static final int jz_dialog_progress = 7053;
        public static final int jz_dialog_volume = 7054;
        public static final int jz_layout_clarity = 7055;
        public static final int jz_layout_clarity_item = 7056;
        public static final int jz_layout_standard = 7057;
        /**
         * Short names like this one and map (7142) are used as they stand. Each is still a unique
         * handle within the layout block.
         */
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
        /**
         * This entry and pull_to_refresh_header (7215) are separate fields with different values,
         * 7103 and 7215. Their names differ only in spelling, so switching from one to the other
         * changes which layout is referenced.
         */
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
        public static final int webview_layout = 7330;
        public static final int welcome = 7331;
        /**
         * xlistview_footer, at 7332, is the last and highest layout value.
         */
        public static final int xlistview_footer = 7332;
    }

    /**
     * The id block holds 149 entries running without gaps from 3762 (ALT) to 3910 (back_btn), then
     * the single entry at 4702. The three blocks use ranges that do not overlap, 3762–4702,
     * 6682–6698 and 6987–7332. A number taken from any block therefore maps back to exactly one
     * field of this class.
     */
    public static final class id {
        /**
         * Entries are in plain character-code order, so upper-case letters sort before lower-case.
         * That is why ALT comes before AlbumImageView, SYM comes before SetPic, and every
         * capitalised name comes before account_add_code. An entry added out of this order would
         * shift the count-based relation between position and value.
         */
        public static final int ALT = 3762;
        public static final int AlbumImageView_search_addfriend_id = 3763;
        public static final int CTRL = 3764;
        public static final int FILL = 3765;
        public static final int FUNCTION = 3766;
        /**
         * ImageView0 and ImageView00 are distinct fields, 3767 and 3768. The extra zero is part of
         * the identifier, not padding.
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
         * SetPic comes after SYM because 'e' has a higher character code than 'Y'. The ordering
         * here is by character code, not case-insensitive.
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
        /**
         * action0 is a separate field from action_bar and the other action_ entries. The digit
         * sorts before the underscore by character code, which places it first in this run.
         */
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
         * Short field names such as add, all, always, async and auto are ordinary entries in the
         * id block. They carry handles 3838, 3882, 3887, 3897 and 3904 like any other, and their
         * names are not keywords.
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
        public static final int all = 3882;
        public static final int all_country = 3883;
        public static final int all_layout = 3884;
        public static final int all_topic_layout = 3885;
        public static final int all_view_ontouch = 3886;
        /**
         * always is a plain field name with the value 3887. It is read as an int constant wherever
         * it is referenced.
         */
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
         * back_btn, at 3910, closes the gap-free run of the id block. The next value, on the entry
         * below, is not 3911.
         */
        public static final int back_btn = 3910;
        /**
         * This field has the same simple name as its enclosing class. In expression context Java
         * reads a bare id as this field and not as the type, so code inside this class that needs
         * the type must write R2.id. Its value, 4702, also breaks the run above: back_btn is 3910,
         * a gap of 792. The value cannot be worked out by counting entries.
         */
        public static final int id = 4702;
    }
}

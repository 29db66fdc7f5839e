package com.fb;

// Nested resource-constant classes that map resource names to their integer identifiers.
public final class R2 {

	/**
	 * Holds 437 constants valued 2245 through 2681, with no gaps and no repeats: 2681 - 2245 + 1 =
	 * 437, which equals the entry count. Names run in ascending character order and values rise
	 * with them, so a name's position fixes its number. Each field is a static final int set from
	 * a literal, which makes it a compile-time constant. The compiler copies the number into every
	 * class that reads it, so a changed value only reaches code that is recompiled against this
	 * file.
	 */
	public static final class drawable {
		/**
		 * First and lowest value in this class. Because values follow name order, a new name that
		 * sorts ahead of this one would push every later value up by one if the pattern is kept.
		 * Every class that copied the old numbers would then need recompiling.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha = 2245;
		public static final int abc_action_bar_item_background_material = 2246;
		public static final int abc_btn_borderless_material = 2247;
		public static final int abc_btn_check_material = 2248;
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
		public static final int ai_test_1 = 2354;
		/**
		 * Ordering is by character, not by numeric suffix. ai_test_10 (2355) directly follows
		 * ai_test_1 (2354) because it extends that name. ai_test_19 (2364) likewise comes before
		 * ai_test_20 (2365).
		 */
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
		/**
		 * ai_test_5 gets 2369, after ai_test_23 at 2368, because the character '5' sorts after
		 * '2'. The suffix therefore gives no arithmetic route to the value: ai_test_5 is 2369, not
		 * 2354 + 4.
		 */
		public static final int ai_test_5 = 2369;
		public static final int ai_test_6 = 2370;
		public static final int ai_test_7 = 2371;
		public static final int ai_test_8 = 2372;
		public static final int ai_test_9 = 2373;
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
		public static final int bg_chat_recv = 2418;
		public static final int bg_chat_sen = 2419;
		/**
		 * bg_chat_sen (2419) sorts before bg_chat_send (2420) because a name that is a prefix of
		 * another comes first. They are separate constants with separate values.
		 */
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
		/**
		 * chat_c2c (2579) precedes chat_camera_selector (2580) because the digit '2' sorts before
		 * the letter 'a'.
		 */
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
		/**
		 * The com_facebook_ entries fill the contiguous run 2641 to 2651 only because their shared
		 * prefix sorts between code_btn and comment_teacher_info. Nothing but name order groups
		 * them.
		 */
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
		/**
		 * contri_one, contri_three and contri_two are numbered in alphabetical order (2674, 2677,
		 * 2680), not in counting order. The first two words each take three consecutive values:
		 * the base name, then its _crown and _sort forms.
		 */
		public static final int contri_one = 2674;
		public static final int contri_one_crown = 2675;
		public static final int contri_one_sort = 2676;
		public static final int contri_three = 2677;
		public static final int contri_three_crown = 2678;
		public static final int contri_three_sort = 2679;
		public static final int contri_two = 2680;
		/**
		 * Highest value in this class, 2681. Values in id start above it, so no number appears in
		 * both classes. A switch mixing constants from both would therefore not hit a duplicate
		 * case label.
		 */
		public static final int contri_two_crown = 2681;

	}

	/**
	 * Holds 29 constants: id at 4702, then a contiguous run from 6654 through 6681 for the other
	 * 28 names. Names are in ascending character order and values rise with them. No constant here
	 * uses the values 4703 to 6653.
	 */
	public static final class id {
		/**
		 * A field may share its name with its enclosing class because Java keeps type names and
		 * field names apart, so this reads as R2.id.id. It sorts first ('i' before 'w') and has
		 * the lowest value, so the order rule still holds, though the run is not contiguous after
		 * it.
		 */
		public static final int id = 4702;
		/**
		 * Start of the contiguous run: 6681 - 6654 + 1 = 28 names, one value each.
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
		 * webView (6663) precedes web_trophy (6664) and webview (6665) because uppercase 'V' sorts
		 * before '_', which sorts before lowercase 'v'. webView and webview are distinct
		 * identifiers, since Java names are case-sensitive.
		 */
		public static final int webView = 6663;
		public static final int web_trophy = 6664;
		public static final int webview = 6665;
		public static final int webview_course_intro = 6666;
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
		 * wrap_content (6676) follows wrap (6675) because it is a longer name sharing that prefix.
		 * wrap_reverse (6677) comes next because 'c' sorts before 'r'.
		 */
		public static final int wrap_content = 6676;
		public static final int wrap_reverse = 6677;
		public static final int xlistview_footer_content = 6678;
		public static final int xlistview_footer_hint_layout = 6679;
		public static final int xlistview_footer_hint_textview = 6680;
		/**
		 * Last and highest value in this class. As compile-time constants, all values here may
		 * serve as switch case labels or annotation element values. Two constants with the same
		 * value in one switch would fail to compile.
		 */
		public static final int xlistview_footer_progressbar = 6681;

	}
}

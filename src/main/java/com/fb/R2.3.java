package com.fb;

/*
 * Resource identifiers: the nested string and layout holders map resource names to their numeric values.
 */
public final class R2 {

	/**
	 * Layout identifiers. Each value is a static final int initialised with a literal, so it is a
	 * compile-time constant. Java copies such constants into every class that reads them, and they
	 * can serve as switch case labels. If a number here changes, any class compiled against the
	 * old number keeps using it until that class is recompiled.
	 */
	public static final class layout {
		/**
		 * The values start at 6699 and rise by exactly one per declaration, with no gaps and no
		 * repeats. Declaration order is the ascending sort of the names by character code. Adding
		 * a name in the middle would keep that order only if every later value moved up by one,
		 * and each moved value reaches callers only through recompilation.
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
		 * This comes after abc_tooltip because the names are compared character by character. Both
		 * start with "ab", and 'e' sorts after 'c'.
		 */
		public static final int abense_layout=6727;
		/**
		 * Lengths do not affect the order, so a shorter name can follow a longer one. "about"
		 * sorts after "abense_layout" because 'o' comes after 'e' at the third character.
		 */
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
		/**
		 * Digit suffixes sort as text, not as numbers. The suffixes 1 to 4 run in sequence here
		 * only because each is a single digit. ai_test_layout3_top goes between 3 and 4 because
		 * the longer name shares the shorter one as its prefix.
		 */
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
		/**
		 * This is the last layout value. It closes the range 6699 to 6986, which holds 288
		 * entries. That range ends well before the first string value, so no layout number can
		 * equal a string number.
		 */
		public static final int include_progress_html5=6986;
	}

	/**
	 * String identifiers follow the same rules as the layout holder. Each is a compile-time
	 * constant that callers inline. Values increase by one in declaration order, and the names are
	 * sorted by character code.
	 */
	public static final class string {
		/**
		 * The string range starts at 8850. Names are ordered as text, so numeric parts in them do
		 * not line up with numeric order. Here "160_1" comes before "161" because '0' sorts below
		 * '1' at the third digit. The value 8850 does not depend on the number inside the name.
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
		 * ui_text17 follows ui_text169 and comes before ui_text170. At the fourth character after
		 * "ui_text", the shorter name "17" has run out while "170" continues, and a string that
		 * ends earlier sorts first. So the values run 8857, 8858, 8859 even though the numbers in
		 * the names go 169, 17, 170.
		 */
		public static final int ui_text17=8858;
		public static final int ui_text170=8859;
		public static final int ui_text176=8860;
		public static final int ui_text177=8861;
		/**
		 * ui_text1771 comes between ui_text177 (8861) and ui_text178 (8863). It shares "177" as a
		 * prefix with the first, and its next character '1' sorts below the '8' in "178". That
		 * places it at 8862.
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
		/**
		 * ui_text1961 comes between ui_text196 and ui_text197 for the same prefix reason as
		 * ui_text1771. It takes the next value, 8881.
		 */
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
		 * ui_text49 comes after ui_text240 because only the first differing character is compared.
		 * That character is '4' against '2'. As a result the two-digit names 49 to 91 are split
		 * between several places in the list instead of forming one block.
		 */
		public static final int ui_text49=8908;
		public static final int ui_text49_1=8909;
		public static final int ui_text50=8910;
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
		 * ui_text51_1 comes after ui_text519 and before ui_text52. The underscore has code 0x5F,
		 * which is above every digit, so "51_" sorts after "519". It is still below "52" because
		 * '1' is less than '2' at the second digit.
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
		/**
		 * The suffixes jump from 563 to 602 with no 564 to 601. Names that are missing do not
		 * leave gaps in the numbers: 8966 is followed directly by 8967.
		 */
		public static final int ui_text602=8967;
		public static final int ui_text604=8968;
		public static final int ui_text605=8969;
		public static final int ui_text607=8970;
		public static final int ui_text608=8971;
		public static final int ui_text609=8972;
		public static final int ui_text613=8973;
		/**
		 * ui_text65 comes after ui_text613 because '5' is greater than '1' at the second digit.
		 * The last four ui_text names then run 86, 9, 91, and after them come names starting with
		 * "un".
		 */
		public static final int ui_text65=8974;
		public static final int ui_text66=8975;
		public static final int ui_text83=8976;
		public static final int ui_text84=8977;
		public static final int ui_text85=8978;
		public static final int ui_text86=8979;
		/**
		 * ui_text9 sorts before ui_text91 because it is a prefix of it. Both sort after every
		 * other ui_text name because '9' is the highest leading digit.
		 */
		public static final int ui_text9=8980;
		public static final int ui_text91=8981;
		/**
		 * Every ui_text name sorts before "un_download" because 'i' comes before 'n' in the second
		 * character. That is the point where the "u" names move on from ui_text.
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
		 * user_age follows uploadimagesuccess because 's' comes after 'p' at the second character.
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
		/**
		 * v_cache comes before vdec because '_' (0x5F) is lower than the lowercase letters, which
		 * start at 0x61. The same rule places wallet_txt1 to wallet_txt7 after the wallet_* title
		 * names.
		 */
		public static final int v_cache=9031;
		public static final int vdec=9032;
		public static final int version_notice=9033;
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
		 * This is the last string value. It closes the range 8850 to 9073, which holds 224
		 * entries. The layout range stops at 6986, so the two ranges do not overlap.
		 */
		public static final int yes_label=9073;
	}
}

package com.fb;

/**
 * Every field here is a static final int with a constant initializer, so the Java compiler inlines
 * the number into each class that reads it. Changing a value only reaches other classes once they
 * are recompiled. Until then they keep the old number.
 */
public final class R2 {
  /**
   * The names in this class are in string order, and the values rise by exactly one per entry. For
   * example, abc_action_bar_content_inset_material is 1392 and
   * abc_action_bar_content_inset_with_nav is 1393. Inserting a name mid-list breaks that run
   * unless every later value is shifted too. Callers compiled against the old numbers would then
   * hold different ones.
   */
  public static final class dimen {
    /**
     * Only the int is stored, not any measurement. The dimension itself is not written in this
     * file.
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
    public static final int cardview_compat_inset_shadow=1507;
    public static final int cardview_default_elevation=1508;
    public static final int cardview_default_radius=1509;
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
    /**
     * The number in a name does not match the value assigned to it. common_size_126 holds 1634,
     * and common_24px holds 1611. Read the suffix as part of the name and never use it as the
     * field's value.
     */
    public static final int common_24px=1611;
    public static final int common_padding_large=1612;
    /**
     * The common_size_ entries sort by their text, not by the number in the name. So
     * common_size_10 (1615) comes right before common_size_100 (1616), and common_size_109 (1622)
     * comes before common_size_11 (1623). A new common_size_ name has to be placed by string order
     * for the values to stay consecutive.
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
     * common_size_2 (1674) sits after common_size_195 (1673) and before common_size_20 (1675).
     * This is the same string ordering as above. The single-digit names are spread through the
     * list rather than grouped at the front.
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
     * 1776 is the highest value in this class. The next number in the sequence would be 1777, as
     * long as nothing later in this class already uses it.
     */
    public static final int common_size_7=1776;
  }

  /**
   * The values here continue the one-per-entry run in name order, from tx_deldte at 3674 to yinyt
   * at 3761. That is 88 entries.
   */
  public static final class drawable {
    /**
     * Names are used exactly as written, including their spelling. Any caller that refers to a
     * field by name breaks if the name is changed here, even when the value stays the same.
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
     * white follows whitdraw_msg_bg because of plain character order: "whitd" sorts before
     * "white". This is the same string ordering used throughout both classes.
     */
    public static final int white=3759;
    public static final int yiny=3760;
    public static final int yinyt=3761;
  }
}

package com.garvaren.ui;

public final class R {

    public static final class ViewIds {

        // aapt resource value: 0x7f080763
        public static final int v_ai_label2 = 0x7f080763;

        // aapt resource value: 0x7f080764
        public static final int v_arrow = 0x7f080764;

        // aapt resource value: 0x7f080765
        public static final int v_author = 0x7f080765;

        // aapt resource value: 0x7f080766
        public static final int v_author_sub = 0x7f080766;

        // aapt resource value: 0x7f080767
        public static final int v_avatar_left_bg = 0x7f080767;

        // aapt resource value: 0x7f080768
        public static final int v_avatar_right_bg = 0x7f080768;

        // aapt resource value: 0x7f080769
        public static final int v_b_cover1 = 0x7f080769;

        // aapt resource value: 0x7f08076a
        public static final int v_b_cover2 = 0x7f08076a;

        // aapt resource value: 0x7f08076b
        public static final int v_ba_ji = 0x7f08076b;

        // aapt resource value: 0x7f08076c
        public static final int v_back = 0x7f08076c;

        // aapt resource value: 0x7f08076d
        public static final int v_bg = 0x7f08076d;

        // aapt resource value: 0x7f08076e
        public static final int v_blank = 0x7f08076e;

        // aapt resource value: 0x7f08076f
        public static final int v_block = 0x7f08076f;

        // aapt resource value: 0x7f080770
        public static final int v_bottom_cover = 0x7f080770;

        // aapt resource value: 0x7f080771
        public static final int v_bottom_image = 0x7f080771;

        // aapt resource value: 0x7f080772
        public static final int v_bottom_input_cover = 0x7f080772;

        // aapt resource value: 0x7f080773
        public static final int v_bottom_mask = 0x7f080773;

        // aapt resource value: 0x7f080774
        public static final int v_btm_bg = 0x7f080774;

        // aapt resource value: 0x7f080775
        public static final int v_card_bottom = 0x7f080775;

        // aapt resource value: 0x7f080776
        public static final int v_charge_record = 0x7f080776;

        // aapt resource value: 0x7f080777
        public static final int v_chat_mode = 0x7f080777;

        // aapt resource value: 0x7f080779
        public static final int v_clear = 0x7f080779;

        // aapt resource value: 0x7f08077a
        public static final int v_close = 0x7f08077a;

        // aapt resource value: 0x7f08077b
        public static final int v_close_comment = 0x7f08077b;

        // aapt resource value: 0x7f08077e
        public static final int v_close_sub = 0x7f08077e;

        // aapt resource value: 0x7f08077f
        public static final int v_close_talk = 0x7f08077f;

        // aapt resource value: 0x7f080780
        public static final int v_close_tip = 0x7f080780;

        // aapt resource value: 0x7f080781
        public static final int v_clothes = 0x7f080781;

        // aapt resource value: 0x7f080782
        public static final int v_coin_icon = 0x7f080782;

        // aapt resource value: 0x7f080783
        public static final int v_collect_house = 0x7f080783;

        // aapt resource value: 0x7f080784
        public static final int v_collection = 0x7f080784;

        // aapt resource value: 0x7f080785
        public static final int v_comment = 0x7f080785;

        // aapt resource value: 0x7f080786
        public static final int v_continue = 0x7f080786;

        // aapt resource value: 0x7f080787
        public static final int v_copy_id = 0x7f080787;

        // aapt resource value: 0x7f080788
        public static final int v_copy_invite_code = 0x7f080788;

        // aapt resource value: 0x7f080789
        public static final int v_core_dimension = 0x7f080789;

        // aapt resource value: 0x7f08078a
        public static final int v_corn = 0x7f08078a;

        // aapt resource value: 0x7f08078b
        public static final int v_cover = 0x7f08078b;

        // aapt resource value: 0x7f08078c
        public static final int v_delete = 0x7f08078c;

        // aapt resource value: 0x7f08078d
        public static final int v_diary = 0x7f08078d;

        // aapt resource value: 0x7f08078e
        public static final int v_diary_dot = 0x7f08078e;

        // aapt resource value: 0x7f08078f
        public static final int v_diary_get = 0x7f08078f;

        // aapt resource value: 0x7f080790
        public static final int v_dot = 0x7f080790;

        // aapt resource value: 0x7f080791
        public static final int v_draw_card_arrow = 0x7f080791;

        // aapt resource value: 0x7f080792
        public static final int v_earth = 0x7f080792;

        // aapt resource value: 0x7f080793
        public static final int v_edit_intro = 0x7f080793;

        // aapt resource value: 0x7f080794
        public static final int v_else = 0x7f080794;

        // aapt resource value: 0x7f080795
        public static final int v_empty = 0x7f080795;

        // aapt resource value: 0x7f080797
        public static final int v_empty_img = 0x7f080797;

        // aapt resource value: 0x7f080798
        public static final int v_energy = 0x7f080798;

        // aapt resource value: 0x7f080799
        public static final int v_enter_room = 0x7f080799;

        // aapt resource value: 0x7f08079a
        public static final int v_er_wei_ma = 0x7f08079a;

        // aapt resource value: 0x7f08079b
        public static final int v_finish = 0x7f08079b;

        // aapt resource value: 0x7f08079c
        public static final int v_finish_script = 0x7f08079c;

        // aapt resource value: 0x7f08079e
        public static final int v_follow = 0x7f08079e;

        // aapt resource value: 0x7f0807a0
        public static final int v_friend_level = 0x7f0807a0;

        // aapt resource value: 0x7f0807a1
        public static final int v_friend_level_icon = 0x7f0807a1;

        // aapt resource value: 0x7f0807a2
        public static final int v_friend_see = 0x7f0807a2;

        // aapt resource value: 0x7f0807a3
        public static final int v_get_gold = 0x7f0807a3;

        // aapt resource value: 0x7f0807a4
        public static final int v_gift = 0x7f0807a4;

        // aapt resource value: 0x7f0807a5
        public static final int v_guide1 = 0x7f0807a5;

        // aapt resource value: 0x7f0807a6
        public static final int v_guide2 = 0x7f0807a6;

        // aapt resource value: 0x7f0807a8
        public static final int v_heart_beat = 0x7f0807a8;

        // aapt resource value: 0x7f0807a9
        public static final int v_history = 0x7f0807a9;

        // aapt resource value: 0x7f0807aa
        public static final int v_hot_share = 0x7f0807aa;

        // aapt resource value: 0x7f0807ab
        public static final int v_hot_world = 0x7f0807ab;

        // aapt resource value: 0x7f0807ac
        public static final int v_house = 0x7f0807ac;

        // aapt resource value: 0x7f0807ad
        public static final int v_icon = 0x7f0807ad;

        // aapt resource value: 0x7f0807ae
        public static final int v_icon1 = 0x7f0807ae;

        // aapt resource value: 0x7f0807af
        public static final int v_indicator_buy = 0x7f0807af;

        // aapt resource value: 0x7f0807b0
        public static final int v_indicator_effect = 0x7f0807b0;

        // aapt resource value: 0x7f0807b1
        public static final int v_indicator_my = 0x7f0807b1;

        // aapt resource value: 0x7f0807b2
        public static final int v_indicator_owned = 0x7f0807b2;

        // aapt resource value: 0x7f0807b3
        public static final int v_indicator_skin = 0x7f0807b3;

        // aapt resource value: 0x7f0807b4
        public static final int v_info = 0x7f0807b4;

        // aapt resource value: 0x7f0807b5
        public static final int v_item_border = 0x7f0807b5;

        // aapt resource value: 0x7f0807b6
        public static final int v_juvenile_switch = 0x7f0807b6;

        // aapt resource value: 0x7f0807b7
        public static final int v_level_bg = 0x7f0807b7;

        // aapt resource value: 0x7f0807b8
        public static final int v_lianpei = 0x7f0807b8;

        // aapt resource value: 0x7f0807ba
        public static final int v_light_burst = 0x7f0807ba;

        // aapt resource value: 0x7f0807bb
        public static final int v_line = 0x7f0807bb;

        // aapt resource value: 0x7f0807bc
        public static final int v_line_bottom = 0x7f0807bc;

        // aapt resource value: 0x7f0807bd
        public static final int v_line_top = 0x7f0807bd;

        // aapt resource value: 0x7f0807be
        public static final int v_live_status = 0x7f0807be;

        // aapt resource value: 0x7f0807bf
        public static final int v_lock = 0x7f0807bf;

        // aapt resource value: 0x7f0807c0
        public static final int v_lock_overlay = 0x7f0807c0;

        // aapt resource value: 0x7f0807c1
        public static final int v_mall_label = 0x7f0807c1;

        // aapt resource value: 0x7f0807c2
        public static final int v_mask = 0x7f0807c2;

        // aapt resource value: 0x7f0807c3
        public static final int v_more = 0x7f0807c3;

        // aapt resource value: 0x7f0807c4
        public static final int v_more_earth = 0x7f0807c4;

        // aapt resource value: 0x7f0807c5
        public static final int v_more_note = 0x7f0807c5;

        // aapt resource value: 0x7f0807c6
        public static final int v_more_talk_dot = 0x7f0807c6;

        // aapt resource value: 0x7f0807c7
        public static final int v_nav_left = 0x7f0807c7;

        // aapt resource value: 0x7f0807c8
        public static final int v_notice = 0x7f0807c8;

        // aapt resource value: 0x7f0807cb
        public static final int v_outside = 0x7f0807cb;

        // aapt resource value: 0x7f0807cd
        public static final int v_phone_chat1 = 0x7f0807cd;

        // aapt resource value: 0x7f0807ce
        public static final int v_photos_line = 0x7f0807ce;

        // aapt resource value: 0x7f0807cf
        public static final int v_private_chat = 0x7f0807cf;

        // aapt resource value: 0x7f0807d0
        public static final int v_private_chat1 = 0x7f0807d0;

        // aapt resource value: 0x7f0807d1
        public static final int v_private_chat2 = 0x7f0807d1;

        // aapt resource value: 0x7f0807d2
        public static final int v_private_chat3 = 0x7f0807d2;

        // aapt resource value: 0x7f0807d3
        public static final int v_progress = 0x7f0807d3;

        // aapt resource value: 0x7f0807d4
        public static final int v_rare_bg = 0x7f0807d4;

        // aapt resource value: 0x7f0807d5
        public static final int v_re_talk = 0x7f0807d5;

        // aapt resource value: 0x7f0807d6
        public static final int v_rebellious_nature = 0x7f0807d6;

        // aapt resource value: 0x7f0807d7
        public static final int v_red_packet_line = 0x7f0807d7;

        // aapt resource value: 0x7f0807d8
        public static final int v_room_list_status = 0x7f0807d8;

        // aapt resource value: 0x7f0807d9
        public static final int v_same_style = 0x7f0807d9;

        // aapt resource value: 0x7f0807da
        public static final int v_same_style_bg = 0x7f0807da;

        // aapt resource value: 0x7f0807db
        public static final int v_select = 0x7f0807db;

        // aapt resource value: 0x7f0807dc
        public static final int v_select_border = 0x7f0807dc;

        // aapt resource value: 0x7f0807dd
        public static final int v_selected = 0x7f0807dd;

        // aapt resource value: 0x7f0807de
        public static final int v_selected_border = 0x7f0807de;

        // aapt resource value: 0x7f0807e0
        public static final int v_send = 0x7f0807e0;

        // aapt resource value: 0x7f0807e1
        public static final int v_setting = 0x7f0807e1;

        // aapt resource value: 0x7f0807e2
        public static final int v_sex = 0x7f0807e2;

        // aapt resource value: 0x7f0807e5
        public static final int v_share = 0x7f0807e5;

        // aapt resource value: 0x7f0807e6
        public static final int v_shimmer = 0x7f0807e6;

        // aapt resource value: 0x7f0807e8
        public static final int v_show_big_intro = 0x7f0807e8;

        // aapt resource value: 0x7f0807e9
        public static final int v_show_more = 0x7f0807e9;

        // aapt resource value: 0x7f0807ea
        public static final int v_show_more_sub = 0x7f0807ea;

        // aapt resource value: 0x7f0807eb
        public static final int v_star = 0x7f0807eb;

        // aapt resource value: 0x7f0807ec
        public static final int v_submit = 0x7f0807ec;

        // aapt resource value: 0x7f0807ed
        public static final int v_tab_about_indicator = 0x7f0807ed;

        // aapt resource value: 0x7f0807ee
        public static final int v_tab_story_indicator = 0x7f0807ee;

        // aapt resource value: 0x7f0807ef
        public static final int v_talk = 0x7f0807ef;

        // aapt resource value: 0x7f0807f0
        public static final int v_title = 0x7f0807f0;

        // aapt resource value: 0x7f0807f1
        public static final int v_to_sub = 0x7f0807f1;

        // aapt resource value: 0x7f0807f2
        public static final int v_tools_mask = 0x7f0807f2;

        // aapt resource value: 0x7f0807f3
        public static final int v_top_bg = 0x7f0807f3;

        // aapt resource value: 0x7f0807f5
        public static final int v_top_icon = 0x7f0807f5;

        // aapt resource value: 0x7f0807f6
        public static final int v_top_image = 0x7f0807f6;

        // aapt resource value: 0x7f0807f7
        public static final int v_top_notice = 0x7f0807f7;

        // aapt resource value: 0x7f0807f8
        public static final int v_top_vip_bg = 0x7f0807f8;

        // aapt resource value: 0x7f0807f9
        public static final int v_transfer_line = 0x7f0807f9;

        // aapt resource value: 0x7f0807fa
        public static final int v_vip = 0x7f0807fa;

        // aapt resource value: 0x7f0807fb
        public static final int v_zan = 0x7f0807fb;

        // aapt resource value: 0x7f0807fc
        public static final int v_zan_no = 0x7f0807fc;

        // aapt resource value: 0x7f0807fd
        public static final int v_zan_sub = 0x7f0807fd;

        // aapt resource value: 0x7f080804
        public static final int viewPager = 0x7f080804;

        // aapt resource value: 0x7f080806
        public static final int view_divider_line = 0x7f080806;

        // aapt resource value: 0x7f08080b
        public static final int view_line = 0x7f08080b;

        // aapt resource value: 0x7f08080c
        public static final int view_mute_switch = 0x7f08080c;

        // aapt resource value: 0x7f08080f
        public static final int view_pager = 0x7f08080f;

        // aapt resource value: 0x7f080810
        public static final int view_pager_tags = 0x7f080810;

        // aapt resource value: 0x7f080811
        public static final int view_top_switch = 0x7f080811;

        // aapt resource value: 0x7f080817
        public static final int vip_subscribe = 0x7f080817;

        // aapt resource value: 0x7f08081a
        public static final int vp_container = 0x7f08081a;

        // aapt resource value: 0x7f08081c
        public static final int vp_house = 0x7f08081c;

        // aapt resource value: 0x7f08081d
        public static final int vp_photps = 0x7f08081d;

        // aapt resource value: 0x7f08081e
        public static final int vvp = 0x7f08081e;

        // aapt resource value: 0x7f08082c
        public static final int wv_content = 0x7f08082c;

        // aapt resource value: 0x7f08082d
        public static final int wv_main = 0x7f08082d;

        // aapt resource value: 0x7f08082e
        public static final int wv_show_poster_show = 0x7f08082e;

        // aapt resource value: 0x7f080832
        public static final int year = 0x7f080832;

        private ViewIds() {
        }
    }

    public static final class layout {

        // aapt resource value: 0x7f0b001c
        public static final int activity_account_information = 0x7f0b001c;

        // aapt resource value: 0x7f0b001d
        public static final int activity_auto_loading = 0x7f0b001d;

        // aapt resource value: 0x7f0b001e
        public static final int activity_card = 0x7f0b001e;

        // aapt resource value: 0x7f0b001f
        public static final int activity_card_avatar_upload = 0x7f0b001f;

        // aapt resource value: 0x7f0b0020
        public static final int activity_card_dynamic_upload = 0x7f0b0020;

        // aapt resource value: 0x7f0b0021
        public static final int activity_card_image_list = 0x7f0b0021;

        // aapt resource value: 0x7f0b0022
        public static final int activity_card_take_same_style = 0x7f0b0022;

        // aapt resource value: 0x7f0b0023
        public static final int activity_card_video = 0x7f0b0023;

        // aapt resource value: 0x7f0b0024
        public static final int activity_center_html_dialog = 0x7f0b0024;

        // aapt resource value: 0x7f0b0025
        public static final int activity_character_card = 0x7f0b0025;

        // aapt resource value: 0x7f0b0026
        public static final int activity_charge = 0x7f0b0026;

        // aapt resource value: 0x7f0b0027
        public static final int activity_charge_dialog = 0x7f0b0027;

        // aapt resource value: 0x7f0b0028
        public static final int activity_charge_energy = 0x7f0b0028;

        // aapt resource value: 0x7f0b0029
        public static final int activity_charge_exchange = 0x7f0b0029;

        // aapt resource value: 0x7f0b002a
        public static final int activity_charge_record = 0x7f0b002a;

        // aapt resource value: 0x7f0b002b
        public static final int activity_charge_vip = 0x7f0b002b;

        // aapt resource value: 0x7f0b002c
        public static final int activity_chat = 0x7f0b002c;

        // aapt resource value: 0x7f0b002d
        public static final int activity_chat_love_companions = 0x7f0b002d;

        // aapt resource value: 0x7f0b002e
        public static final int activity_collect_house = 0x7f0b002e;

        // aapt resource value: 0x7f0b002f
        public static final int activity_companion_mask_edit = 0x7f0b002f;

        // aapt resource value: 0x7f0b0030
        public static final int activity_companion_phone = 0x7f0b0030;

        // aapt resource value: 0x7f0b0031
        public static final int activity_daily_chat_charge = 0x7f0b0031;

        // aapt resource value: 0x7f0b0032
        public static final int activity_diary_detail = 0x7f0b0032;

        // aapt resource value: 0x7f0b0033
        public static final int activity_diary_list = 0x7f0b0033;

        // aapt resource value: 0x7f0b0034
        public static final int activity_edit = 0x7f0b0034;

        // aapt resource value: 0x7f0b0035
        public static final int activity_edit_introduce = 0x7f0b0035;

        // aapt resource value: 0x7f0b0036
        public static final int activity_edit_invitation_code = 0x7f0b0036;

        // aapt resource value: 0x7f0b0037
        public static final int activity_edit_tolan = 0x7f0b0037;

        // aapt resource value: 0x7f0b0039
        public static final int activity_exchange = 0x7f0b0039;

        // aapt resource value: 0x7f0b003b
        public static final int activity_fragment_container = 0x7f0b003b;

        // aapt resource value: 0x7f0b003c
        public static final int activity_friend = 0x7f0b003c;

        // aapt resource value: 0x7f0b003d
        public static final int activity_get_code = 0x7f0b003d;

        // aapt resource value: 0x7f0b003e
        public static final int activity_growth_value = 0x7f0b003e;

        // aapt resource value: 0x7f0b003f
        public static final int activity_half_html_dialog = 0x7f0b003f;

        // aapt resource value: 0x7f0b0040
        public static final int activity_heart_voice_list = 0x7f0b0040;

        // aapt resource value: 0x7f0b0041
        public static final int activity_heartbeat_record = 0x7f0b0041;

        // aapt resource value: 0x7f0b0042
        public static final int activity_home_tab = 0x7f0b0042;

        // aapt resource value: 0x7f0b0043
        public static final int activity_htmldisplay = 0x7f0b0043;

        // aapt resource value: 0x7f0b0044
        public static final int activity_inoput = 0x7f0b0044;

        // aapt resource value: 0x7f0b0045
        public static final int activity_interaction_list = 0x7f0b0045;

        // aapt resource value: 0x7f0b0046
        public static final int activity_list_love_companion_search = 0x7f0b0046;

        // aapt resource value: 0x7f0b0047
        public static final int activity_list_love_companions = 0x7f0b0047;

        // aapt resource value: 0x7f0b0048
        public static final int activity_loading_help = 0x7f0b0048;

        // aapt resource value: 0x7f0b0049
        public static final int activity_login_list = 0x7f0b0049;

        // aapt resource value: 0x7f0b004a
        public static final int activity_love_companion_home = 0x7f0b004a;

        // aapt resource value: 0x7f0b004b
        public static final int activity_main = 0x7f0b004b;

        // aapt resource value: 0x7f0b004c
        public static final int activity_mall = 0x7f0b004c;

        // aapt resource value: 0x7f0b004f
        public static final int activity_memory_list = 0x7f0b004f;

        // aapt resource value: 0x7f0b0050
        public static final int activity_msg_list = 0x7f0b0050;

        // aapt resource value: 0x7f0b0051
        public static final int activity_my_time = 0x7f0b0051;

        // aapt resource value: 0x7f0b0052
        public static final int activity_new_html = 0x7f0b0052;

        // aapt resource value: 0x7f0b0053
        public static final int activity_our_appearance = 0x7f0b0053;

        // aapt resource value: 0x7f0b0054
        public static final int activity_perfect_information = 0x7f0b0054;

        // aapt resource value: 0x7f0b0056
        public static final int activity_report_advice = 0x7f0b0056;

        // aapt resource value: 0x7f0b0058
        public static final int activity_search_lovcompanion = 0x7f0b0058;

        // aapt resource value: 0x7f0b0059
        public static final int activity_select_digital_human = 0x7f0b0059;

        // aapt resource value: 0x7f0b005a
        public static final int activity_select_from_msg = 0x7f0b005a;

        // aapt resource value: 0x7f0b005b
        public static final int activity_setting = 0x7f0b005b;

        // aapt resource value: 0x7f0b005c
        public static final int activity_short_play_check = 0x7f0b005c;

        // aapt resource value: 0x7f0b0062
        public static final int activity_video_list = 0x7f0b0062;

        // aapt resource value: 0x7f0b0063
        public static final int activity_vip_card = 0x7f0b0063;

        // aapt resource value: 0x7f0b0066
        public static final int authsdk_widget_custom_layout = 0x7f0b0066;

        // aapt resource value: 0x7f0b0067
        public static final int card_dialog = 0x7f0b0067;

        // aapt resource value: 0x7f0b0068
        public static final int card_dong_tai_dialog = 0x7f0b0068;

        // aapt resource value: 0x7f0b0069
        public static final int chat_settings_dialog = 0x7f0b0069;

        // aapt resource value: 0x7f0b006b
        public static final int custom_dialog_layout = 0x7f0b006b;

        // aapt resource value: 0x7f0b006c
        public static final int custom_full_port = 0x7f0b006c;

        // aapt resource value: 0x7f0b006d
        public static final int custom_notice_dialog = 0x7f0b006d;

        // aapt resource value: 0x7f0b007d
        public static final int dialog_backtrack = 0x7f0b007d;

        // aapt resource value: 0x7f0b007e
        public static final int dialog_buy_card_success = 0x7f0b007e;

        // aapt resource value: 0x7f0b007f
        public static final int dialog_buy_house = 0x7f0b007f;

        // aapt resource value: 0x7f0b0080
        public static final int dialog_buy_house_decor = 0x7f0b0080;

        // aapt resource value: 0x7f0b0081
        public static final int dialog_buy_prop = 0x7f0b0081;

        // aapt resource value: 0x7f0b0082
        public static final int dialog_card_unlock_notice = 0x7f0b0082;

        // aapt resource value: 0x7f0b0083
        public static final int dialog_charge_battery = 0x7f0b0083;

        // aapt resource value: 0x7f0b0084
        public static final int dialog_charge_select = 0x7f0b0084;

        // aapt resource value: 0x7f0b0085
        public static final int dialog_chat_send_position = 0x7f0b0085;

        // aapt resource value: 0x7f0b0086
        public static final int dialog_chat_send_red_packet = 0x7f0b0086;

        // aapt resource value: 0x7f0b0087
        public static final int dialog_chat_send_transfer = 0x7f0b0087;

        // aapt resource value: 0x7f0b0088
        public static final int dialog_common_confirm = 0x7f0b0088;

        // aapt resource value: 0x7f0b008a
        public static final int dialog_common_login = 0x7f0b008a;

        // aapt resource value: 0x7f0b008b
        public static final int dialog_companion_sms_heartbeat = 0x7f0b008b;

        // aapt resource value: 0x7f0b008c
        public static final int dialog_confirm_from_head = 0x7f0b008c;

        // aapt resource value: 0x7f0b008f
        public static final int dialog_couple_photo_result = 0x7f0b008f;

        // aapt resource value: 0x7f0b0090
        public static final int dialog_couple_photo_upload = 0x7f0b0090;

        // aapt resource value: 0x7f0b0091
        public static final int dialog_edit_sex_picker = 0x7f0b0091;

        // aapt resource value: 0x7f0b0092
        public static final int dialog_enter_charge = 0x7f0b0092;

        // aapt resource value: 0x7f0b0093
        public static final int dialog_enter_charge_vip = 0x7f0b0093;

        // aapt resource value: 0x7f0b0094
        public static final int dialog_get_building = 0x7f0b0094;

        // aapt resource value: 0x7f0b0095
        public static final int dialog_heart_voice_unlock = 0x7f0b0095;

        // aapt resource value: 0x7f0b0096
        public static final int dialog_heartbeat_command = 0x7f0b0096;

        // aapt resource value: 0x7f0b0097
        public static final int dialog_heartbeat_diary = 0x7f0b0097;

        // aapt resource value: 0x7f0b0098
        public static final int dialog_heartbeat_instruction = 0x7f0b0098;

        // aapt resource value: 0x7f0b0099
        public static final int dialog_house = 0x7f0b0099;

        // aapt resource value: 0x7f0b009a
        public static final int dialog_house_decor = 0x7f0b009a;

        // aapt resource value: 0x7f0b009b
        public static final int dialog_house_photo_album = 0x7f0b009b;

        // aapt resource value: 0x7f0b009c
        public static final int dialog_intimacy_rule = 0x7f0b009c;

        // aapt resource value: 0x7f0b009d
        public static final int dialog_intimacy_upgrade = 0x7f0b009d;

        // aapt resource value: 0x7f0b009e
        public static final int dialog_invite_card = 0x7f0b009e;

        // aapt resource value: 0x7f0b009f
        public static final int dialog_invite_companion = 0x7f0b009f;

        // aapt resource value: 0x7f0b00a0
        public static final int dialog_key_update_anim = 0x7f0b00a0;

        // aapt resource value: 0x7f0b00a1
        public static final int dialog_loading_progress = 0x7f0b00a1;

        // aapt resource value: 0x7f0b00a2
        public static final int dialog_login_show_rule = 0x7f0b00a2;

        // aapt resource value: 0x7f0b00a3
        public static final int dialog_love_companion_comment = 0x7f0b00a3;

        // aapt resource value: 0x7f0b00a4
        public static final int dialog_love_companion_comment_action = 0x7f0b00a4;

        // aapt resource value: 0x7f0b00a5
        public static final int dialog_love_companion_intro = 0x7f0b00a5;

        // aapt resource value: 0x7f0b00a6
        public static final int dialog_permissions_use_hint = 0x7f0b00a6;

        // aapt resource value: 0x7f0b00a7
        public static final int dialog_phone_login = 0x7f0b00a7;

        // aapt resource value: 0x7f0b00a8
        public static final int dialog_picture_preview = 0x7f0b00a8;

        // aapt resource value: 0x7f0b00a9
        public static final int dialog_progress_bar = 0x7f0b00a9;

        // aapt resource value: 0x7f0b00aa
        public static final int dialog_real_name_auth = 0x7f0b00aa;

        // aapt resource value: 0x7f0b00ab
        public static final int dialog_share_layout_new = 0x7f0b00ab;

        // aapt resource value: 0x7f0b00ac
        public static final int dialog_share_me_layout = 0x7f0b00ac;

        // aapt resource value: 0x7f0b00ad
        public static final int dialog_share_my_time_layout = 0x7f0b00ad;

        // aapt resource value: 0x7f0b00ae
        public static final int dialog_show_permissions = 0x7f0b00ae;

        // aapt resource value: 0x7f0b00af
        public static final int dialog_time_notice = 0x7f0b00af;

        // aapt resource value: 0x7f0b00b0
        public static final int dialog_treasure_box = 0x7f0b00b0;

        // aapt resource value: 0x7f0b00b1
        public static final int dialog_treasure_box_history = 0x7f0b00b1;

        // aapt resource value: 0x7f0b00b2
        public static final int dialog_treasure_reward = 0x7f0b00b2;

        // aapt resource value: 0x7f0b00b3
        public static final int dialog_update_version = 0x7f0b00b3;

        // aapt resource value: 0x7f0b00b4
        public static final int dialog_use_prop = 0x7f0b00b4;

        // aapt resource value: 0x7f0b00b5
        public static final int dialog_vap_anim = 0x7f0b00b5;

        // aapt resource value: 0x7f0b00b7
        public static final int fragment_character_card_mine = 0x7f0b00b7;

        // aapt resource value: 0x7f0b00b8
        public static final int fragment_character_card_ta = 0x7f0b00b8;

        // aapt resource value: 0x7f0b00b9
        public static final int fragment_companion_phone_lock = 0x7f0b00b9;

        // aapt resource value: 0x7f0b00ba
        public static final int fragment_companion_phone_main = 0x7f0b00ba;

        // aapt resource value: 0x7f0b00bb
        public static final int fragment_companion_phone_page1 = 0x7f0b00bb;

        // aapt resource value: 0x7f0b00bc
        public static final int fragment_companion_phone_page2 = 0x7f0b00bc;

        // aapt resource value: 0x7f0b00bd
        public static final int fragment_dynamic = 0x7f0b00bd;

        // aapt resource value: 0x7f0b00be
        public static final int fragment_favorite_list = 0x7f0b00be;

        // aapt resource value: 0x7f0b00bf
        public static final int fragment_friend = 0x7f0b00bf;

        // aapt resource value: 0x7f0b00c0
        public static final int fragment_friend_list = 0x7f0b00c0;

        // aapt resource value: 0x7f0b00c1
        public static final int fragment_hot = 0x7f0b00c1;

        // aapt resource value: 0x7f0b00c2
        public static final int fragment_hot_item = 0x7f0b00c2;

        // aapt resource value: 0x7f0b00c3
        public static final int fragment_live_list = 0x7f0b00c3;

        // aapt resource value: 0x7f0b00c4
        public static final int fragment_love_companion = 0x7f0b00c4;

        // aapt resource value: 0x7f0b00c5
        public static final int fragment_love_companion_about = 0x7f0b00c5;

        // aapt resource value: 0x7f0b00c6
        public static final int fragment_love_companion_search_list = 0x7f0b00c6;

        // aapt resource value: 0x7f0b00c7
        public static final int fragment_love_companion_story = 0x7f0b00c7;

        // aapt resource value: 0x7f0b00c8
        public static final int fragment_mall_bag = 0x7f0b00c8;

        // aapt resource value: 0x7f0b00c9
        public static final int fragment_mall_charge = 0x7f0b00c9;

        // aapt resource value: 0x7f0b00ca
        public static final int fragment_mall_charge_energy = 0x7f0b00ca;

        // aapt resource value: 0x7f0b00cb
        public static final int fragment_mall_private_chat = 0x7f0b00cb;

        // aapt resource value: 0x7f0b00cc
        public static final int fragment_mall_privilege = 0x7f0b00cc;

        // aapt resource value: 0x7f0b00cd
        public static final int fragment_mall_prop = 0x7f0b00cd;

        // aapt resource value: 0x7f0b00ce
        public static final int fragment_message_user = 0x7f0b00ce;

        // aapt resource value: 0x7f0b00cf
        public static final int fragment_my = 0x7f0b00cf;

        // aapt resource value: 0x7f0b00d0
        public static final int fragment_our_alien = 0x7f0b00d0;

        // aapt resource value: 0x7f0b00d1
        public static final int fragment_our_me = 0x7f0b00d1;

        // aapt resource value: 0x7f0b00d2
        public static final int fragment_recommend = 0x7f0b00d2;

        // aapt resource value: 0x7f0b00d3
        public static final int fragment_theater = 0x7f0b00d3;

        // aapt resource value: 0x7f0b00d5
        public static final int htmldisplay = 0x7f0b00d5;

        // aapt resource value: 0x7f0b00da
        public static final int include_report_item = 0x7f0b00da;

        // aapt resource value: 0x7f0b00db
        public static final int item_activity_poster_small = 0x7f0b00db;

        // aapt resource value: 0x7f0b00dc
        public static final int item_base_header = 0x7f0b00dc;

        // aapt resource value: 0x7f0b00dd
        public static final int item_building_note_l = 0x7f0b00dd;

        // aapt resource value: 0x7f0b00de
        public static final int item_buy_house = 0x7f0b00de;

        // aapt resource value: 0x7f0b00df
        public static final int item_card_dynamic_upload_info = 0x7f0b00df;

        // aapt resource value: 0x7f0b00e0
        public static final int item_card_image_indocator = 0x7f0b00e0;

        // aapt resource value: 0x7f0b00e1
        public static final int item_card_image_upload = 0x7f0b00e1;

        // aapt resource value: 0x7f0b00e2
        public static final int item_card_info = 0x7f0b00e2;

        // aapt resource value: 0x7f0b00e3
        public static final int item_card_same_style = 0x7f0b00e3;

        // aapt resource value: 0x7f0b00e4
        public static final int item_card_zan_detail_info_new = 0x7f0b00e4;

        // aapt resource value: 0x7f0b00e5
        public static final int item_character_card_mine = 0x7f0b00e5;

        // aapt resource value: 0x7f0b00e6
        public static final int item_character_card_ta = 0x7f0b00e6;

        // aapt resource value: 0x7f0b00e7
        public static final int item_charge = 0x7f0b00e7;

        // aapt resource value: 0x7f0b00e8
        public static final int item_charge_battery = 0x7f0b00e8;

        // aapt resource value: 0x7f0b00e9
        public static final int item_charge_energy = 0x7f0b00e9;

        // aapt resource value: 0x7f0b00ea
        public static final int item_charge_record = 0x7f0b00ea;

        // aapt resource value: 0x7f0b00eb
        public static final int item_chat_header_l = 0x7f0b00eb;

        // aapt resource value: 0x7f0b00ec
        public static final int item_chat_header_s = 0x7f0b00ec;

        // aapt resource value: 0x7f0b00ed
        public static final int item_collect_house_doll = 0x7f0b00ed;

        // aapt resource value: 0x7f0b00ee
        public static final int item_companion_appearance_card = 0x7f0b00ee;

        // aapt resource value: 0x7f0b00ef
        public static final int item_companion_avatar_card = 0x7f0b00ef;

        // aapt resource value: 0x7f0b00f0
        public static final int item_companion_mask = 0x7f0b00f0;

        // aapt resource value: 0x7f0b00f1
        public static final int item_companion_status = 0x7f0b00f1;

        // aapt resource value: 0x7f0b00f2
        public static final int item_companion_story = 0x7f0b00f2;

        // aapt resource value: 0x7f0b00f3
        public static final int item_consumption_record = 0x7f0b00f3;

        // aapt resource value: 0x7f0b00f4
        public static final int item_diary_image = 0x7f0b00f4;

        // aapt resource value: 0x7f0b00f5
        public static final int item_diary_list = 0x7f0b00f5;

        // aapt resource value: 0x7f0b00f6
        public static final int item_diary_text = 0x7f0b00f6;

        // aapt resource value: 0x7f0b00f7
        public static final int item_digital_human = 0x7f0b00f7;

        // aapt resource value: 0x7f0b00f8
        public static final int item_favorite_companion = 0x7f0b00f8;

        // aapt resource value: 0x7f0b00f9
        public static final int item_friend_follow_new = 0x7f0b00f9;

        // aapt resource value: 0x7f0b00fa
        public static final int item_growth_value = 0x7f0b00fa;

        // aapt resource value: 0x7f0b00fb
        public static final int item_heart_voice = 0x7f0b00fb;

        // aapt resource value: 0x7f0b00fc
        public static final int item_heartbeat_instruction = 0x7f0b00fc;

        // aapt resource value: 0x7f0b00fd
        public static final int item_heartbeat_record = 0x7f0b00fd;

        // aapt resource value: 0x7f0b00fe
        public static final int item_home_bottom_tab = 0x7f0b00fe;

        // aapt resource value: 0x7f0b00ff
        public static final int item_house_decor = 0x7f0b00ff;

        // aapt resource value: 0x7f0b0100
        public static final int item_house_photo_album = 0x7f0b0100;

        // aapt resource value: 0x7f0b0101
        public static final int item_interaction_message = 0x7f0b0101;

        // aapt resource value: 0x7f0b0102
        public static final int item_intimacy_rule = 0x7f0b0102;

        // aapt resource value: 0x7f0b0103
        public static final int item_invite_companion = 0x7f0b0103;

        // aapt resource value: 0x7f0b0104
        public static final int item_love_companion_comment = 0x7f0b0104;

        // aapt resource value: 0x7f0b0105
        public static final int item_love_companion_reply = 0x7f0b0105;

        // aapt resource value: 0x7f0b0106
        public static final int item_love_companion_search = 0x7f0b0106;

        // aapt resource value: 0x7f0b0107
        public static final int item_love_companion_search_tag = 0x7f0b0107;

        // aapt resource value: 0x7f0b0108
        public static final int item_love_companion_search_tag_page = 0x7f0b0108;

        // aapt resource value: 0x7f0b0109
        public static final int item_love_companion_tool = 0x7f0b0109;

        // aapt resource value: 0x7f0b010a
        public static final int item_mall_bag = 0x7f0b010a;

        // aapt resource value: 0x7f0b010b
        public static final int item_mall_prop = 0x7f0b010b;

        // aapt resource value: 0x7f0b010c
        public static final int item_mall_tab = 0x7f0b010c;

        // aapt resource value: 0x7f0b010d
        public static final int item_memory_command_note = 0x7f0b010d;

        // aapt resource value: 0x7f0b010e
        public static final int item_memory_default = 0x7f0b010e;

        // aapt resource value: 0x7f0b010f
        public static final int item_memory_gift = 0x7f0b010f;

        // aapt resource value: 0x7f0b0110
        public static final int item_memory_heart_voice = 0x7f0b0110;

        // aapt resource value: 0x7f0b0111
        public static final int item_message_get_house = 0x7f0b0111;

        // aapt resource value: 0x7f0b0112
        public static final int item_message_heartbeat_command = 0x7f0b0112;

        // aapt resource value: 0x7f0b0113
        public static final int item_message_heartbeat_self_define = 0x7f0b0113;

        // aapt resource value: 0x7f0b0114
        public static final int item_message_heartbeat_self_define2 = 0x7f0b0114;

        // aapt resource value: 0x7f0b0115
        public static final int item_message_heartbeat_self_define3 = 0x7f0b0115;

        // aapt resource value: 0x7f0b0116
        public static final int item_message_heartbeat_time = 0x7f0b0116;

        // aapt resource value: 0x7f0b0117
        public static final int item_message_invite_card_u = 0x7f0b0117;

        // aapt resource value: 0x7f0b0118
        public static final int item_message_left = 0x7f0b0118;

        // aapt resource value: 0x7f0b0119
        public static final int item_message_left_l = 0x7f0b0119;

        // aapt resource value: 0x7f0b011a
        public static final int item_message_left_s = 0x7f0b011a;

        // aapt resource value: 0x7f0b011b
        public static final int item_message_left_u = 0x7f0b011b;

        // aapt resource value: 0x7f0b011c
        public static final int item_message_lianpei_left = 0x7f0b011c;

        // aapt resource value: 0x7f0b011d
        public static final int item_message_lianpei_right = 0x7f0b011d;

        // aapt resource value: 0x7f0b011e
        public static final int item_message_right = 0x7f0b011e;

        // aapt resource value: 0x7f0b011f
        public static final int item_message_right_l = 0x7f0b011f;

        // aapt resource value: 0x7f0b0120
        public static final int item_message_right_u = 0x7f0b0120;

        // aapt resource value: 0x7f0b0121
        public static final int item_msg_interaction = 0x7f0b0121;

        // aapt resource value: 0x7f0b0122
        public static final int item_msg_user = 0x7f0b0122;

        // aapt resource value: 0x7f0b0123
        public static final int item_my_house = 0x7f0b0123;

        // aapt resource value: 0x7f0b0124
        public static final int item_my_time = 0x7f0b0124;

        // aapt resource value: 0x7f0b0125
        public static final int item_privilege_compare_row = 0x7f0b0125;

        // aapt resource value: 0x7f0b0126
        public static final int item_recommend_comment = 0x7f0b0126;

        // aapt resource value: 0x7f0b0127
        public static final int item_recommend_comment_sub = 0x7f0b0127;

        // aapt resource value: 0x7f0b0128
        public static final int item_reply_inspiration = 0x7f0b0128;

        // aapt resource value: 0x7f0b0129
        public static final int item_short_play_info = 0x7f0b0129;

        // aapt resource value: 0x7f0b012a
        public static final int item_theater_banner = 0x7f0b012a;

        // aapt resource value: 0x7f0b012b
        public static final int item_theater_banner_item = 0x7f0b012b;

        // aapt resource value: 0x7f0b012c
        public static final int item_theater_grid = 0x7f0b012c;

        // aapt resource value: 0x7f0b012d
        public static final int item_theater_grid_item = 0x7f0b012d;

        // aapt resource value: 0x7f0b012e
        public static final int item_theater_horizontal = 0x7f0b012e;

        // aapt resource value: 0x7f0b012f
        public static final int item_theater_horizontal_item = 0x7f0b012f;

        // aapt resource value: 0x7f0b0130
        public static final int item_theater_title = 0x7f0b0130;

        // aapt resource value: 0x7f0b0131
        public static final int item_tik_tok = 0x7f0b0131;

        // aapt resource value: 0x7f0b0132
        public static final int item_tiktok_controller = 0x7f0b0132;

        // aapt resource value: 0x7f0b0133
        public static final int item_time_divider = 0x7f0b0133;

        // aapt resource value: 0x7f0b0134
        public static final int item_time_divider_l = 0x7f0b0134;

        // aapt resource value: 0x7f0b0135
        public static final int item_time_divider_u = 0x7f0b0135;

        // aapt resource value: 0x7f0b0136
        public static final int item_treasure_box_history_header = 0x7f0b0136;

        // aapt resource value: 0x7f0b0137
        public static final int item_treasure_box_history_reward = 0x7f0b0137;

        // aapt resource value: 0x7f0b0138
        public static final int item_treasure_reward = 0x7f0b0138;

        // aapt resource value: 0x7f0b0139
        public static final int item_vip_card = 0x7f0b0139;

        // aapt resource value: 0x7f0b013a
        public static final int item_vip_privilege = 0x7f0b013a;

        // aapt resource value: 0x7f0b013b
        public static final int juvenile_change_state_activity_layout = 0x7f0b013b;

        // aapt resource value: 0x7f0b013c
        public static final int juvenile_dialog_layout = 0x7f0b013c;

        // aapt resource value: 0x7f0b013e
        public static final int layout_chat_continue_guide = 0x7f0b013e;

        // aapt resource value: 0x7f0b013f
        public static final int layout_chat_me_item = 0x7f0b013f;

        // aapt resource value: 0x7f0b0140
        public static final int layout_chat_other_item = 0x7f0b0140;

        // aapt resource value: 0x7f0b0141
        public static final int layout_expand = 0x7f0b0141;

        // aapt resource value: 0x7f0b0142
        public static final int layout_house_side_action_buttons = 0x7f0b0142;

        // aapt resource value: 0x7f0b0150
        public static final int login_privacy_alert_dialog = 0x7f0b0150;

        // aapt resource value: 0x7f0b0184
        public static final int network_diagnoseis = 0x7f0b0184;

        // aapt resource value: 0x7f0b018b
        public static final int one_key_login_extra = 0x7f0b018b;

        // aapt resource value: 0x7f0b0191
        public static final int pickerview_time = 0x7f0b0191;

        // aapt resource value: 0x7f0b0192
        public static final int popup_comment_user_info = 0x7f0b0192;

        // aapt resource value: 0x7f0b01a8
        public static final int ps_title_bar = 0x7f0b01a8;

        // aapt resource value: 0x7f0b01aa
        public static final int public_talk_report_dialog = 0x7f0b01aa;

        // aapt resource value: 0x7f0b01ac
        public static final int room_custom_notice_dialog = 0x7f0b01ac;

        // aapt resource value: 0x7f0b01bc
        public static final int tab_item_custom = 0x7f0b01bc;

        // aapt resource value: 0x7f0b01bd
        public static final int tab_item_friend = 0x7f0b01bd;

        // aapt resource value: 0x7f0b01be
        public static final int tab_item_our_apperance = 0x7f0b01be;

        // aapt resource value: 0x7f0b01e9
        public static final int unity_chat_view = 0x7f0b01e9;

        // aapt resource value: 0x7f0b01ed
        public static final int unity_half_screen_poster_dialog = 0x7f0b01ed;

        // aapt resource value: 0x7f0b01f6
        public static final int unity_player_loading_view = 0x7f0b01f6;

        // aapt resource value: 0x7f0b01f8
        public static final int user_agreement_dialog = 0x7f0b01f8;

        // aapt resource value: 0x7f0b01fa
        public static final int view_activity_poster_carousel = 0x7f0b01fa;

        // aapt resource value: 0x7f0b01fb
        public static final int view_companion_phone_icon = 0x7f0b01fb;

        // aapt resource value: 0x7f0b01fc
        public static final int view_companion_phone_icon_slot = 0x7f0b01fc;

        // aapt resource value: 0x7f0b01fd
        public static final int view_companion_phone_password_dot = 0x7f0b01fd;

        // aapt resource value: 0x7f0b01fe
        public static final int view_companion_phone_password_key = 0x7f0b01fe;

        // aapt resource value: 0x7f0b0200
        public static final int view_home_bottom_tab = 0x7f0b0200;

        // aapt resource value: 0x7f0b0201
        public static final int view_large_runway = 0x7f0b0201;

        // aapt resource value: 0x7f0b0202
        public static final int view_open_notice = 0x7f0b0202;

        // aapt resource value: 0x7f0b0204
        public static final int view_room_container = 0x7f0b0204;

        // aapt resource value: 0x7f0b0208
        public static final int widget_smart_recycler = 0x7f0b0208;

        private layout() {
        }
    }
}

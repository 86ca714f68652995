package com.garvaren.ui;

public final class R {

    public static final class string {
        private string() {
        }

        public static final int str_charge_title = 2131821597;
        public static final int str_charge_way = 2131821598;
        public static final int str_charging_please_wait = 2131821599;
        public static final int str_chat_no_disturb = 2131821600;
        public static final int str_chat_setting = 2131821601;
        public static final int str_chest_get_free = 2131821602;
        public static final int str_clear_all_cache = 2131821603;
        public static final int str_clear_chat = 2131821604;
        public static final int str_clear_image_cache = 2131821605;
        public static final int str_clear_media_cache = 2131821606;
        public static final int str_clear_script_cache = 2131821607;
        public static final int str_click_blank_to_close = 2131821608;
        public static final int str_closed_mic = 2131821609;
        public static final int str_collect = 2131821610;
        public static final int str_collect_house = 2131821611;
        public static final int str_coming_soon = 2131821612;
        public static final int str_comment = 2131821613;
        public static final int str_confirm_from_head_on = 2131821614;
        public static final int str_confirm_from_head_on2 = 2131821615;
        public static final int str_congrats_get = 2131821616;
        public static final int str_consumption_record_title = 2131821617;
        public static final int str_contact_customer_service = 2131821618;
        public static final int str_contact_customer_service1 = 2131821619;
        public static final int str_core_dimension = 2131821620;
        public static final int str_corn_box = 2131821621;
        public static final int str_corn_usage_desc = 2131821622;
        public static final int str_creating = 2131821623;
        public static final int str_current_ver = 2131821624;
        public static final int str_delete = 2131821625;
        public static final int str_diary = 2131821626;
        public static final int str_dimension = 2131821627;
        public static final int str_draw_mode_1 = 2131821628;
        public static final int str_draw_mode_2 = 2131821629;
        public static final int str_draw_mode_3 = 2131821630;
        public static final int str_draw_mode_unknown = 2131821631;
        public static final int str_dress_up = 2131821632;
        public static final int str_edit_invitation_code_desc = 2131821633;
        public static final int str_edit_others_invitation_code = 2131821634;
        public static final int str_energy_box = 2131821635;
        public static final int str_energy_box_desc = 2131821636;
        public static final int str_energy_mode = 2131821637;
        public static final int str_energy_value = 2131821638;
        public static final int str_enter_script = 2131821639;
        public static final int str_exchange_desc = 2131821640;
        public static final int str_fans = 2131821641;
        public static final int str_find_some_msg = 2131821642;
        public static final int str_finish_script = 2131821643;
        public static final int str_follow = 2131821644;
        public static final int str_friend = 2131821645;
        public static final int str_friend_days = 2131821646;
        public static final int str_from_head_on = 2131821647;
        public static final int str_get_cards = 2131821648;
        public static final int str_get_chest = 2131821649;
        public static final int str_get_code = 2131821650;
        public static final int str_get_energy = 2131821651;
        public static final int str_get_vip_card = 2131821652;
        public static final int str_go_back = 2131821653;
        public static final int str_go_on_charge = 2131821654;
        public static final int str_go_to_open = 2131821655;
        public static final int str_go_to_see = 2131821656;
        public static final int str_group_photo = 2131821657;
        public static final int str_growrh_value = 2131821658;
        public static final int str_heartbeat_instruction = 2131821659;
        public static final int str_heartbeat_instruction_content = 2131821660;
        public static final int str_heartbeat_record = 2131821661;
        public static final int str_heartbeat_rule = 2131821662;
        public static final int str_help = 2131821663;
        public static final int str_his_phone = 2131821664;
        public static final int str_history = 2131821665;
        public static final int str_hit_chat_limit = 2131821666;
        public static final int str_hot = 2131821667;
        public static final int str_house = 2131821668;
        public static final int str_how_get_groth_value = 2131821669;
        public static final int str_in_hand = 2131821670;
        public static final int str_input_nickname = 2131821671;
        public static final int str_introduce = 2131821672;
        public static final int str_introduce2 = 2131821673;
        public static final int str_introduce_edit = 2131821674;
        public static final int str_invitation_code = 2131821675;
        public static final int str_join = 2131821676;
        public static final int str_juvenlie = 2131821677;
        public static final int str_late_say = 2131821678;
        public static final int str_limit_discount = 2131821679;
        public static final int str_loadin1 = 2131821680;
        public static final int str_log_off = 2131821681;
        public static final int str_login = 2131821682;
        public static final int str_login_2 = 2131821683;
        public static final int str_login_3 = 2131821684;
        public static final int str_login_4 = 2131821685;
        public static final int str_login_agreement = 2131821686;
        public static final int str_login_code = 2131821687;
        public static final int str_login_get_pwd = 2131821688;
        public static final int str_login_yinsi = 2131821689;
        public static final int str_lover = 2131821690;
        public static final int str_mall = 2131821691;
        public static final int str_medal = 2131821692;
        public static final int str_medal_count = 2131821693;
        public static final int str_message = 2131821694;
        public static final int str_my = 2131821695;
        public static final int str_my_avatar_frame = 2131821696;
        public static final int str_my_fans = 2131821697;
        public static final int str_my_follow = 2131821698;
        public static final int str_my_growth_value = 2131821699;
        public static final int str_my_invite_code = 2131821700;
        public static final int str_my_medal = 2131821701;
        public static final int str_my_name_auth = 2131821702;
        public static final int str_net_check = 2131821703;
        public static final int str_next = 2131821704;
        public static final int str_nick_name1 = 2131821705;
        public static final int str_nick_name_limit = 2131821706;
        public static final int str_no = 2131821707;
        public static final int str_no_charge = 2131821708;
        public static final int str_no_chat = 2131821709;
        public static final int str_no_comment = 2131821710;
        public static final int str_no_corn = 2131821711;
        public static final int str_no_diary = 2131821712;
        public static final int str_no_favorite = 2131821713;
        public static final int str_no_friend = 2131821714;
        public static final int str_no_prop = 2131821715;
        public static final int str_no_record = 2131821716;
        public static final int str_no_search_result = 2131821717;
        public static final int str_note = 2131821718;
        public static final int str_om_label1 = 2131821719;
        public static final int str_om_label2 = 2131821720;
        public static final int str_open_10_times = 2131821722;
        public static final int str_open_1_time = 2131821723;
        public static final int str_open_guda = 2131821724;
        public static final int str_open_unlimited_chat = 2131821725;
        public static final int str_open_vip = 2131821726;
        public static final int str_order_number_prefix = 2131821727;
        public static final int str_our_earth = 2131821728;
        public static final int str_paid_pool_desc = 2131821729;
        public static final int str_pending_receive = 2131821730;
        public static final int str_permission_1 = 2131821731;
        public static final int str_permission_2 = 2131821732;
        public static final int str_pi_finish = 2131821733;
        public static final int str_pi_str1 = 2131821734;
        public static final int str_pi_str2 = 2131821735;
        public static final int str_pi_str3 = 2131821736;
        public static final int str_pi_str4 = 2131821737;
        public static final int str_pi_str5 = 2131821738;
        public static final int str_pi_str6 = 2131821739;
        public static final int str_pi_str7 = 2131821740;
        public static final int str_pi_str8 = 2131821741;
        public static final int str_pity_desc = 2131821742;
        public static final int str_planet = 2131821743;
        public static final int str_play_script = 2131821744;
        public static final int str_player_setting = 2131821745;
        public static final int str_please_input_valid_amount = 2131821746;
        public static final int str_please_input_your_position = 2131821747;
        public static final int str_please_receive = 2131821748;
        public static final int str_please_select_charge_amount = 2131821749;
        public static final int str_position = 2131821750;
        public static final int str_press_show_speak = 2131821751;
        public static final int str_press_show_text = 2131821752;
        public static final int str_price_per_time = 2131821753;
        public static final int str_privacy_policy = 2131821754;
        public static final int str_private_chat = 2131821755;
        public static final int str_privilege_agreement = 2131821756;
        public static final int str_privilege_benefit_name = 2131821757;
        public static final int str_privilege_chat_memory = 2131821758;
        public static final int str_privilege_check = 2131821759;
        public static final int str_privilege_guda_svip = 2131821760;
        public static final int str_privilege_guda_vip = 2131821761;
        public static final int str_privilege_member_compare = 2131821762;
        public static final int str_privilege_memory_normal = 2131821763;
        public static final int str_privilege_memory_ultra = 2131821764;
        public static final int str_privilege_recall_boost = 2131821765;
        public static final int str_privilege_recall_fast = 2131821766;
        public static final int str_privilege_recall_normal = 2131821767;
        public static final int str_privilege_renew_tip = 2131821768;
        public static final int str_privilege_unlimited_chat = 2131821769;
        public static final int str_provide_by_ai = 2131821770;
        public static final int str_provide_by_ai2 = 2131821771;
        public static final int str_publish = 2131821772;
        public static final int str_put_down = 2131821773;
        public static final int str_quit = 2131821774;
        public static final int str_rare = 2131821775;
        public static final int str_read_and_agree_agreement = 2131821776;
        public static final int str_read_rules = 2131821777;
        public static final int str_read_rules1 = 2131821778;
        public static final int str_rebellious_nature = 2131821779;
        public static final int str_received = 2131821780;
        public static final int str_received_packet = 2131821781;
        public static final int str_received_packet2 = 2131821782;
        public static final int str_received_self = 2131821783;
        public static final int str_record = 2131821784;
        public static final int str_red_packet = 2131821785;
        public static final int str_red_packet2 = 2131821786;
        public static final int str_red_packet_amount = 2131821787;
        public static final int str_red_packet_hint_200 = 2131821788;
        public static final int str_red_packet_note = 2131821789;
        public static final int str_red_packet_note_hint = 2131821790;
        public static final int str_refuse = 2131821791;
        public static final int str_return_chat = 2131821792;
        public static final int str_rules_note = 2131821793;
        public static final int str_save_to_clipboard = 2131821794;
        public static final int str_scan_er_wei_ma = 2131821795;
        public static final int str_script = 2131821796;
        public static final int str_search = 2131821797;
        public static final int str_search_you_like = 2131821798;
        public static final int str_see_all_medal = 2131821799;
        public static final int str_see_your_match = 2131821800;
        public static final int str_see_your_personal_data = 2131821801;
        public static final int str_select_pic = 2131821802;
        public static final int str_self_info = 2131821803;
        public static final int str_send = 2131821804;
        public static final int str_send_position = 2131821805;
        public static final int str_send_red_packet = 2131821806;
        public static final int str_send_to = 2131821807;
        public static final int str_set_a_name = 2131821808;
        public static final int str_set_agent_name = 2131821809;
        public static final int str_set_invitation_code = 2131821810;
        public static final int str_set_top_chat = 2131821811;
        public static final int str_setting = 2131821812;
        public static final int str_sex = 2131821813;
        public static final int str_share = 2131821814;
        public static final int str_share_friends = 2131821815;
        public static final int str_share_pos = 2131821816;
        public static final int str_share_qq = 2131821817;
        public static final int str_share_qzone = 2131821818;
        public static final int str_share_success_desc = 2131821819;
        public static final int str_share_to = 2131821820;
        public static final int str_share_weibo = 2131821821;
        public static final int str_share_wx = 2131821822;
        public static final int str_short_play_check = 2131821823;
        public static final int str_show_part = 2131821824;
        public static final int str_small_phone = 2131821826;
        public static final int str_star_spirit = 2131821827;
        public static final int str_start_here = 2131821828;
        public static final int str_talk_with_ta = 2131821829;
        public static final int str_terms_of_use = 2131821830;
        public static final int str_theater = 2131821831;
        public static final int str_transfer = 2131821832;
        public static final int str_transfer_amount = 2131821833;
        public static final int str_transfer_hint_0 = 2131821834;
        public static final int str_transfer_note = 2131821835;
        public static final int str_transfer_note_hint = 2131821836;
        public static final int str_transfer_to_user = 2131821837;
        public static final int str_treasure_history_title = 2131821838;
        public static final int str_type_invite_code = 2131821839;
        public static final int str_unbind = 2131821840;
        public static final int str_unlock_more_chat_time = 2131821841;
        public static final int str_use_charge_exchange_more_talk = 2131821842;
        public static final int str_user_id = 2131821843;
        public static final int str_view_red_packet = 2131821844;
        public static final int str_vip_card_open = 2131821845;
        public static final int str_vip_center = 2131821846;
        public static final int str_vip_cloth_desc = 2131821847;
        public static final int str_vip_desc = 2131821848;
        public static final int str_vip_discard = 2131821849;
        public static final int str_vip_price_per_day = 2131821850;
        public static final int str_vip_subscribe = 2131821851;
        public static final int str_vip_subscribe_desc = 2131821852;
        public static final int str_wechat = 2131821853;
        public static final int str_weekly_card = 2131821854;
        public static final int str_weekly_charge = 2131821855;
        public static final int str_yes = 2131821856;
        public static final int str_you = 2131821857;
        public static final int str_your_balance = 2131821858;
        public static final int str_your_left_money = 2131821859;
        public static final int str_your_name = 2131821860;
        public static final int str_zan = 2131821861;
        public static final int str_zfb = 2131821862;
        public static final int str_zidingyi = 2131821863;

        public static final int switch_msg = 2131821866;

        public static final int ta_card_tab = 2131821869;

        public static final int tex_all = 2131821875;
        public static final int tex_boy = 2131821876;
        public static final int tex_change_avatar = 2131821877;
        public static final int tex_dong_tai = 2131821878;
        public static final int tex_get_zan = 2131821879;
        public static final int tex_girl = 2131821880;
        public static final int tex_huiyi = 2131821881;
        public static final int tex_is_contain_living_log = 2131821882;
        public static final int tex_my_time = 2131821883;
        public static final int tex_report_abuse = 2131821884;
        public static final int tex_report_ad = 2131821885;
        public static final int tex_report_copyright = 2131821886;
        public static final int tex_report_input_hint = 2131821887;
        public static final int tex_report_no_content = 2131821888;
        public static final int tex_report_religion = 2131821889;
        public static final int tex_report_sex = 2131821890;
        public static final int tex_report_title = 2131821891;
        public static final int tex_room_report_user = 2131821892;
        public static final int tex_save = 2131821893;
        public static final int tex_screen = 2131821894;
        public static final int tex_see_all = 2131821895;
        public static final int tex_skip = 2131821896;
        public static final int tex_submit_update = 2131821897;
        public static final int tex_sucai_ku = 2131821898;
        public static final int tex_update_avatar1 = 2131821899;
        public static final int tex_update_avatar2 = 2131821900;
        public static final int tex_update_str1 = 2131821901;
        public static final int tex_update_str2 = 2131821902;

        public static final int time_notice_content = 2131821906;
        public static final int time_notice_title = 2131821907;

        public static final int title_charge_list = 2131821921;
        public static final int title_earth = 2131821922;
        public static final int title_good_friend = 2131821923;
        public static final int title_recharge_record = 2131821924;
        public static final int title_setting = 2131821925;
        public static final int toast_buy_success = 2131821926;
        public static final int toast_select_charge_item = 2131821927;
        public static final int toast_text_game_exception = 2131821928;
        public static final int tourist_login = 2131821931;
        public static final int tv_confirm = 2131821932;
        public static final int tv_select_character = 2131821933;
        public static final int tv_select_character_notice = 2131821934;
        public static final int txt_card_note = 2131821935;
        public static final int txt_edit_info = 2131821936;
        public static final int txt_go_new_guide = 2131821937;
        public static final int txt_go_to_see = 2131821938;
        public static final int txt_same_style1 = 2131821939;
        public static final int txt_same_style2 = 2131821940;
        public static final int txt_same_style3 = 2131821941;
        public static final int uname_cannot_empty = 2131821952;

        public static final int unlock_failed = 2131821989;
        public static final int update_version_title = 2131821990;
        public static final int use = 2131821991;
        public static final int wx_verson_low_tip = 2131821992;
        public static final int yesterday = 2131821993;
        public static final int you = 2131821994;
    }

    public static final class style {
        private style() {
        }

        public static final int ActivityTurnStyle = 2131886081;
        public static final int AutoLoadingTheme = 2131886092;
        public static final int CharacterCardTabTextStyle = 2131886374;
        public static final int Corner10ShapeStyle = 2131886376;
        public static final int Corner5ShapeStyle = 2131886377;
        public static final int CustomAlertDialog = 2131886378;

        public static final int DialogAnimation_SlideTop = 2131886380;

        public static final int ImageSelectVideoBottomStyle = 2131886393;
        public static final int MallTabTextStyle = 2131886395;
        public static final int MaterialOverlayForUnity = 2131886416;
        public static final int RoundCheckboxTheme = 2131886445;
        public static final int RoundedTopRight25 = 2131886446;
        public static final int SJGameDialogAnimationStyle = 2131886464;
        public static final int Theme_GuDa = 2131886679;
        public static final int TransparentDialogTheme = 2131886868;
        public static final int Widget_SeekBar_video = 2131887245;
        public static final int anim_sclae_inout_style = 2131887247;
        public static final int anim_translate_inout_style = 2131887248;
        public static final int animationStyle = 2131887249;
        public static final int dialog = 2131887259;
        public static final int message_fg_color = 2131887262;
        public static final int sj_game_dialog_transparent = 2131887268;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] MarqueeView = {
                2130904081,
                2130904289,
                2130904311,
                2130904571,
                2130904589,
        };

        public static final int MarqueeView_marqueeText = 0x00000000;
        public static final int MarqueeView_repeatText = 0x00000001;
        public static final int MarqueeView_scrollSpeed = 0x00000002;
        public static final int MarqueeView_textColor = 0x00000003;
        public static final int MarqueeView_textSize = 0x00000004;
        public static final int[] RCAttrs = {
                2130903515,
                2130904298,
                2130904299,
                2130904300,
                2130904301,
                2130904302,
                2130904303,
                2130904468,
                2130904469
        };
        public static final int RCAttrs_clip_background = 0;
        public static final int RCAttrs_round_as_circle = 1;
        public static final int RCAttrs_round_corner = 2;
        public static final int RCAttrs_round_corner_bottom_left = 3;
        public static final int RCAttrs_round_corner_bottom_right = 4;
        public static final int RCAttrs_round_corner_top_left = 5;
        public static final int RCAttrs_round_corner_top_right = 6;
        public static final int RCAttrs_stroke_color = 7;
        public static final int RCAttrs_stroke_width = 8;

        public static final int[] VoiceWaveView = {
                16842927,
                2130903729,
                2130904035,
                2130904039
        };

        public static final int ExpandLayout_collapseIconResId = 0;
        public static final int ExpandLayout_collapseLessText = 1;
        public static final int ExpandLayout_contentTextColor = 2;
        public static final int ExpandLayout_contentTextSize = 3;
        public static final int ExpandLayout_expandIconResId = 4;
        public static final int ExpandLayout_expandIconWidth = 5;
        public static final int ExpandLayout_expandMoreText = 6;
        public static final int ExpandLayout_expandStyle = 7;
        public static final int ExpandLayout_expandTextColor = 8;
        public static final int ExpandLayout_expandTextSize = 9;

        public static final int ExpandLayout_lineSpacingExtra = 10;
        public static final int ExpandLayout_lineSpacingMultiplier = 11;
        public static final int ExpandLayout_maxLines = 12;
        public static final int ExpandLayout_spaceMargin = 13;

        public static final int VoiceWaveView_android_gravity = 0;
        public static final int VoiceWaveView_duration = 1;
        public static final int VoiceWaveView_lineSpace = 2;
        public static final int VoiceWaveView_lineWidth = 3;

        public static final int[] ExpandLayout = {
                2130903530,
                2130903531,
                2130903627,
                2130903628,
                2130903763,
                2130903764,
                2130903765,
                2130903766,
                2130903767,
                2130903768,
                2130904037,
                2130904038,
                2130904133,
                2130904360
        };
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths           = 2132017152;
        public static final int network_security_config           = 2132017153;
        public static final int share_file_path           = 2132017155;
    }
}

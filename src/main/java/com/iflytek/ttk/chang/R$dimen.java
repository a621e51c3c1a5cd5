package com.iflytek.ttk.chang;

/**
 * Each field is an Android resource ID that resolves a dimension through Resources.getDimension or
 * getDimensionPixelSize, never a size in pixels itself. The values follow the aapt layout of
 * package byte, type byte and entry index, so 2131099648 is 0x7F050000: package 0x7F, type 0x05,
 * entry 0.
 */
public final class R$dimen {
    /**
     * IDs are not in name order. This one, 2131099695, is entry 47 of the type, so a renamed or
     * added resource can shift every neighbouring value when resources are compiled again.
     */
    public static final int account_binded_tip_size = 2131099695;
    public static final int account_name_size = 2131099693;
    public static final int account_third_account_login_tip_size = 2131099694;
    public static final int act_list_item_height = 2131099764;
    public static final int activity_horizontal_margin = 2131099654;
    public static final int activity_vertical_margin = 2131099655;
    public static final int add_attention_btn_height = 2131099765;
    public static final int add_attention_btn_width = 2131099766;
    public static final int add_attention_drawable_padding = 2131099768;
    public static final int add_attention_tv_size = 2131099767;
    public static final int alphabet_size = 2131099656;
    public static final int common_avatar_size = 2131099761;
    public static final int common_big_btn_height = 2131099678;
    public static final int common_big_btn_side_margin = 2131099679;
    public static final int common_big_btn_tv_size = 2131099680;
    public static final int common_bottom_bar_height = 2131099664;
    public static final int common_bottom_bar_tv_size = 2131099665;
    public static final int common_btn_height = 2131099684;
    public static final int common_btn_height_plus = 2131099685;
    public static final int common_check_icon_size = 2131099762;
    public static final int common_edt_height = 2131099683;
    public static final int common_edt_text_size = 2131099682;
    public static final int common_func_btn_drawpad = 2131099713;
    public static final int common_func_btn_height = 2131099711;
    public static final int common_func_btn_tv_size = 2131099712;
    public static final int common_func_divider_height = 2131099732;
    public static final int common_list_margin_left = 2131099666;
    public static final int common_list_margin_left2 = 2131099667;
    public static final int common_search_bar_height = 2131099675;
    public static final int common_search_bar_tv_size = 2131099676;
    public static final int common_search_drawable_padding = 2131099677;
    public static final int common_tab_divider_height = 2131099731;
    public static final int common_tab_height = 2131099729;
    public static final int common_title_height = 2131099709;
    public static final int common_top_bar_height = 2131099661;
    public static final int common_top_bar_height2 = 2131099662;
    public static final int common_top_bar_tv_size = 2131099663;
    public static final int contact_us_content_label_size = 2131099699;
    public static final int contact_us_content_text_size = 2131099700;
    public static final int contact_us_content_tip_size = 2131099701;
    public static final int cover_avatar_size = 2131099751;
    public static final int default_circle_indicator_radius = 2131099659;
    public static final int default_circle_indicator_stroke_width = 2131099660;
    /**
     * The name does not fix the size. The value behind this ID comes from the resource tables and
     * can differ per configuration or be edited without this constant changing.
     */
    public static final int dp_66 = 2131099710;
    public static final int dynamic_avatar_size = 2131099750;
    public static final int dynamic_item_vertical_space = 2131099799;
    public static final int empty_content_tip_tv_size = 2131099734;
    public static final int empty_img_margin_top = 2131099727;
    public static final int empty_tip_margin_top = 2131099728;
    public static final int find_icon_padding = 2131099770;
    public static final int find_label_text_size = 2131099771;
    public static final int find_list_icon_size = 2131099772;
    public static final int find_list_item_height = 2131099769;
    public static final int func_btn_padding = 2131099736;
    public static final int grade_item_height = 2131099778;
    public static final int grade_table_item_height = 2131099779;
    public static final int header_footer_layout_height = 2131099651;
    public static final int header_footer_left_right_padding = 2131099652;
    public static final int header_footer_top_bottom_padding = 2131099653;
    /**
     * The three indicator entries hold the lowest indices, 2131099648 to 2131099650, and start the
     * type's range.
     */
    public static final int indicator_corner_radius = 2131099649;
    public static final int indicator_internal_padding = 2131099650;
    public static final int indicator_right_padding = 2131099648;
    public static final int kroom_avatar_size = 2131099745;
    public static final int kroom_big_btn_height = 2131099742;
    public static final int kroom_big_btn_tv_size = 2131099743;
    public static final int kroom_common_margin = 2131099741;
    public static final int kroom_cover_height = 2131099747;
    public static final int kroom_cover_size = 2131099746;
    public static final int kroom_create_avatar_bg_height = 2131099756;
    public static final int kroom_create_avatar_size = 2131099757;
    public static final int kroom_desc_height = 2131099748;
    public static final int kroom_edit_avatar_size = 2131099758;
    public static final int kroom_empty_margin_top = 2131099759;
    public static final int kroom_header_content_div_height = 2131099763;
    public static final int kroom_header_size = 2131099744;
    public static final int kroom_member_avatar_size = 2131099755;
    public static final int kroom_new_comments_drawable_padding = 2131099760;
    public static final int kroom_top_tab_height = 2131099730;
    public static final int kroom_type_item_height = 2131099752;
    public static final int left_sm_head_height = 2131099673;
    public static final int left_sm_left_offset = 2131099674;
    public static final int list_checkbox_size = 2131099697;
    public static final int list_footer_normal_height = 2131099708;
    public static final int list_header_normal_height = 2131099707;
    public static final int list_item_arrow_text_size = 2131099691;
    public static final int list_margin_left_wide = 2131099696;
    public static final int list_padding = 2131099669;
    public static final int list_round_size = 2131099698;
    public static final int login_btn_text_size = 2131099681;
    public static final int mvs_of_tag_title_height = 2131099725;
    public static final int page_tab_height = 2131099705;
    public static final int person_center_height = 2131099773;
    public static final int persons_of_tag_title_height = 2131099726;
    public static final int pop_item_height = 2131099702;
    public static final int pop_item_padding = 2131099703;
    /**
     * The "_dp" suffix is part of the resource name only. getDimension still returns pixels after
     * scaling for the device density.
     */
    public static final int pop_item_text_size_dp = 2131099704;
    public static final int preview_main_frame_margin = 2131099721;
    public static final int preview_main_frame_margin2 = 2131099722;
    public static final int preview_main_frame_padding = 2131099723;
    public static final int preview_main_list_footer_height = 2131099724;
    public static final int preview_main_logo_margin = 2131099715;
    public static final int preview_main_tab_height = 2131099714;
    public static final int preview_main_tab_line_width = 2131099719;
    public static final int preview_main_tab_marginright = 2131099720;
    public static final int preview_main_tab_text_size = 2131099716;
    public static final int preview_main_tab_text_size1 = 2131099717;
    public static final int preview_main_tab_text_size2 = 2131099718;
    public static final int recommend_list_item_avatar_size = 2131099740;
    public static final int recommend_list_item_height = 2131099739;
    public static final int recommend_user_btns_padding = 2131099738;
    public static final int scale_header_normal_height = 2131099706;
    public static final int search_bar_clear_edt_padding_right = 2131099737;
    public static final int search_bar_container_height = 2131099753;
    public static final int search_bar_height = 2131099754;
    public static final int setting_column_btn_text_size = 2131099690;
    public static final int setting_column_text_size = 2131099689;
    public static final int setting_column_title_size = 2131099688;
    public static final int setting_list_item_distance = 2131099687;
    public static final int setting_list_item_height = 2131099686;
    public static final int shadow_width = 2131099670;
    public static final int sing4gold_challenger_avatar_size = 2131099789;
    public static final int sing4gold_challenger_item_height = 2131099790;
    public static final int sing4gold_challenger_item_margin = 2131099791;
    public static final int singer_artist_top = 2131099775;
    public static final int singer_lyr_bottom = 2131099774;
    public static final int singer_progress = 2131099776;
    public static final int slidingmenu_offset = 2131099668;
    public static final int small_user_photo_height = 2131099777;
    public static final int song_list_item_min_height = 2131099733;
    public static final int song_record_score_bottom = 2131099792;
    /**
     * The t-series runs from t1 at 2131099780 up to t8 at 2131099787, and t10 follows at
     * 2131099788. No t9 entry is declared here, so code must not build these names by number.
     */
    public static final int t1 = 2131099780;
    public static final int t10 = 2131099788;
    public static final int t2 = 2131099781;
    public static final int t3 = 2131099782;
    public static final int t4 = 2131099783;
    public static final int t5 = 2131099784;
    public static final int t6 = 2131099785;
    public static final int t7 = 2131099786;
    public static final int t8 = 2131099787;
    public static final int tab_title_padding_top = 2131099672;
    public static final int tab_title_size = 2131099671;
    public static final int telescope_ptr_default_margin_top = 2131099749;
    /**
     * These IDs sit in the application's package range, 0x7F, alongside the app's own entries, so
     * they are not reserved for the library.
     */
    public static final int umeng_socialize_pad_window_height = 2131099657;
    public static final int umeng_socialize_pad_window_width = 2131099658;
    public static final int user_session_edit_tv_size = 2131099735;
    public static final int user_sex_height = 2131099796;
    public static final int user_sex_left = 2131099793;
    public static final int user_sex_width = 2131099795;
    public static final int user_v_height = 2131099798;
    public static final int user_v_left = 2131099794;
    public static final int user_v_width = 2131099797;
    /**
     * The highest entry here, dynamic_item_vertical_space at 2131099799, is index 151. It spans
     * 152 consecutive slots from the base 2131099648.
     */
    public static final int userinfo_margin_left = 2131099692;

    /**
     * Instances carry no state. All members are static constants that javac inlines into callers,
     * so a caller compiled against older values keeps those old numbers until it is compiled
     * again.
     */
    public R$dimen() {
    }
}

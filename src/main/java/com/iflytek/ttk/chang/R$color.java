package com.iflytek.ttk.chang;

/**
 * Color resource IDs, type 0x09, read through getColor or getColorStateList. Values are not in
 * name order: c1 is 0x0090 and c10 is 0x0099, so the numeric suffix does not match the index
 * order.
 */
public final class R$color {
    public static final int alpha95_c1 = 0x7f09008f;
    public static final int alpha_00 = 0x7f09000b;
    public static final int alpha_zero = 0x7f09002b;
    public static final int background = 0x7f09000f;
    public static final int bg_common = 0x7f09003f;
    public static final int bg_dark_gray = 0x7f09008e;
    public static final int bg_gold_battle = 0x7f0900a9;
    public static final int bg_light_gray = 0x7f0900ab;
    public static final int bg_search_bar = 0x7f090041;
    public static final int big_btn_text = 0x7f09004e;
    public static final int big_btn_text_sel = 0x7f09004f;
    /**
     * Names ending in selector or sel point to color state lists, not single colors. Load them
     * with getColorStateList so the pressed and selected states are kept; getColor returns only
     * the default color.
     */
    public static final int big_btn_white_text_selector = 0x7f0900ac;
    public static final int black = 0x7f090008;
    public static final int black_btn = 0x7f090019;
    public static final int blue = 0x7f090007;
    public static final int bottom_btn_gray_red_selector = 0x7f0900ad;
    public static final int brown = 0x7f090029;
    public static final int btn_gray_blue_selector = 0x7f0900ae;
    public static final int btn_gray_red_selector = 0x7f0900af;
    public static final int btn_gray_white_selector = 0x7f0900b0;
    public static final int btn_gray_white_selector2 = 0x7f0900b1;
    public static final int btn_gray_white_selector3 = 0x7f0900b2;
    public static final int btn_gray_white_selector4 = 0x7f0900b3;
    public static final int btn_text_black_red = 0x7f0900b4;
    public static final int btn_text_color_normal = 0x7f09003a;
    public static final int btn_text_color_pressed = 0x7f09003b;
    public static final int btn_text_red_normal = 0x7f09003d;
    public static final int btn_text_red_selected = 0x7f09003e;
    public static final int btn_white_red_selector = 0x7f0900b5;
    /**
     * c1 to c17 take consecutive indices 0x0090 to 0x00a0 in numeric order. The IDs carry no color
     * value; the actual color lives in the resource.
     */
    public static final int c1 = 0x7f090090;
    public static final int c10 = 0x7f090099;
    public static final int c11 = 0x7f09009a;
    public static final int c12 = 0x7f09009b;
    public static final int c13 = 0x7f09009c;
    public static final int c14 = 0x7f09009d;
    public static final int c15 = 0x7f09009e;
    public static final int c16 = 0x7f09009f;
    public static final int c17 = 0x7f0900a0;
    public static final int c2 = 0x7f090091;
    public static final int c3 = 0x7f090092;
    public static final int c4 = 0x7f090093;
    public static final int c5 = 0x7f090094;
    public static final int c6 = 0x7f090095;
    public static final int c7 = 0x7f090096;
    public static final int c8 = 0x7f090097;
    public static final int c9 = 0x7f090098;
    public static final int cancle = 0x7f09007d;
    public static final int cinereus = 0x7f090032;
    public static final int color_normal = 0x7f090054;
    public static final int color_publish_add_location_selector = 0x7f0900b6;
    public static final int color_selected = 0x7f090053;
    public static final int color_tab_text_normal = 0x7f090039;
    public static final int common_bar_bg = 0x7f09003c;
    public static final int contact_tip_color = 0x7f09007a;
    public static final int default_circle_indicator_fill_color = 0x7f0900a1;
    public static final int default_circle_indicator_page_color = 0x7f0900a2;
    public static final int default_circle_indicator_stroke_color = 0x7f0900a3;
    public static final int delete_choose = 0x7f0900a7;
    public static final int delete_unchoose = 0x7f0900a8;
    public static final int dividerHeight = 0x7f090033;
    public static final int edt_hint_text = 0x7f09004d;
    public static final int edt_text = 0x7f09004c;
    public static final int epilogue_text_color = 0x7f090087;
    public static final int female = 0x7f09007c;
    public static final int footer_bar_bg = 0x7f09006c;
    public static final int gold = 0x7f090014;
    public static final int gray = 0x7f09000c;
    public static final int grayStart = 0x7f0900a4;
    public static final int gray_99 = 0x7f090016;
    public static final int gray_cc = 0x7f090015;
    /**
     * greed and green, and gray and grey, are distinct entries with distinct IDs. Swapping one for
     * another can change the displayed color.
     */
    public static final int greed = 0x7f09002f;
    public static final int green = 0x7f090012;
    public static final int grey = 0x7f090028;
    public static final int grey21 = 0x7f090013;
    public static final int half_transparent = 0x7f090018;
    public static final int half_white = 0x7f09001a;
    public static final int home_menu_bar_text_color = 0x7f09006b;
    public static final int info_text = 0x7f090088;
    public static final int kroom_delete_text1 = 0x7f0900b7;
    public static final int kroom_delete_text2 = 0x7f0900b8;
    public static final int kroom_func_btn_bg1 = 0x7f09005c;
    public static final int kroom_func_btn_bg2 = 0x7f09005d;
    public static final int kroom_password_cancel = 0x7f09005b;
    public static final int kroom_password_enter = 0x7f090059;
    public static final int kroom_password_request = 0x7f09005a;
    public static final int ktv_home_text_selector = 0x7f0900b9;
    public static final int ktv_remote_mic_text_selector = 0x7f0900ba;
    public static final int ktv_remote_switch_off_text_selector = 0x7f0900bb;
    public static final int ktv_remote_switch_on_text_selector = 0x7f0900bc;
    public static final int left_slidmenu_bg = 0x7f090038;
    public static final int letter_text_selector = 0x7f0900bd;
    public static final int light_blue = 0x7f0900aa;
    public static final int light_orange = 0x7f09000a;
    public static final int list_container_divider = 0x7f090078;
    public static final int list_container_divider_color = 0x7f090045;
    public static final int list_divider = 0x7f090079;
    public static final int list_divider_color = 0x7f090046;
    public static final int list_empty_reload_btn = 0x7f09004b;
    public static final int list_empty_tip = 0x7f09004a;
    public static final int list_item_desc = 0x7f090048;
    public static final int list_item_name = 0x7f090050;
    public static final int list_item_participate_number = 0x7f090049;
    public static final int list_item_sub_name = 0x7f090051;
    public static final int list_item_thrd_name = 0x7f090052;
    public static final int list_item_user_name = 0x7f090047;
    public static final int listview_item_1 = 0x7f090081;
    public static final int lucensy = 0x7f090004;
    public static final int main_bg_color = 0x7f090068;
    public static final int main_color = 0x7f09006a;
    public static final int main_edittext_text_color = 0x7f090067;
    public static final int main_tab_msg_textcolor_selector = 0x7f0900be;
    public static final int main_tab_textcolor_selector = 0x7f0900bf;
    public static final int male = 0x7f09007b;
    public static final int msg_list_content = 0x7f090082;
    public static final int msg_list_name = 0x7f090083;
    public static final int mv_tag_text_color = 0x7f090084;
    public static final int orange = 0x7f090006;
    public static final int pink = 0x7f090031;
    public static final int popup_dialog_divider_color = 0x7f090037;
    public static final int popwindow_text_selector = 0x7f0900c0;
    public static final int possible_result_points = 0x7f090002;
    public static final int read = 0x7f09002a;
    public static final int recommend_attention = 0x7f090057;
    public static final int recommend_unattention = 0x7f090058;
    public static final int red = 0x7f09000e;
    public static final int result_view = 0x7f090000;
    public static final int rosiness = 0x7f09002e;
    public static final int search_tv_color = 0x7f090042;
    public static final int select_city_item_textcolor = 0x7f090066;
    public static final int select_city_label_bkcolor = 0x7f090064;
    public static final int select_city_label_textcolor = 0x7f090065;
    public static final int select_city_list_divider_color = 0x7f090069;
    public static final int selector_pink_text_view = 0x7f0900c1;
    public static final int setting_main_bg = 0x7f09006d;
    public static final int setting_main_red = 0x7f09006f;
    public static final int setting_main_white = 0x7f09006e;
    public static final int shallowBlack = 0x7f090030;
    public static final int sky_blue = 0x7f090034;
    public static final int song_text_selector = 0x7f0900c2;
    public static final int tab_common_divider = 0x7f09005f;
    public static final int tab_common_item_divider = 0x7f090060;
    public static final int tab_slid_cursor = 0x7f090061;
    public static final int tab_text_selected = 0x7f090062;
    public static final int tab_text_unselected = 0x7f090063;
    public static final int text_account_gray = 0x7f09007e;
    public static final int text_black = 0x7f090070;
    public static final int text_blue = 0x7f090075;
    public static final int text_blue_white_sel = 0x7f0900c3;
    public static final int text_btn_blue = 0x7f09008a;
    public static final int text_btn_red = 0x7f090089;
    public static final int text_color_big_btn_blue = 0x7f090043;
    public static final int text_color_big_btn_red = 0x7f090044;
    public static final int text_color_bound = 0x7f090080;
    public static final int text_color_buy_sel = 0x7f0900c4;
    public static final int text_color_clear_sel = 0x7f0900c5;
    public static final int text_color_normal = 0x7f090040;
    public static final int text_color_unbound = 0x7f09007f;
    public static final int text_dark_gray = 0x7f090073;
    public static final int text_edt_label = 0x7f090055;
    public static final int text_follow = 0x7f090056;
    public static final int text_gray = 0x7f090011;
    public static final int text_gray_dacker_selector = 0x7f0900c6;
    public static final int text_gray_nor = 0x7f090086;
    public static final int text_gray_sel = 0x7f090085;
    public static final int text_gray_whte_selector = 0x7f0900c7;
    public static final int text_grouplabel_gray = 0x7f090072;
    public static final int text_hint_gray = 0x7f090076;
    public static final int text_label_black = 0x7f090071;
    public static final int text_red = 0x7f090074;
    public static final int text_red_white_sel = 0x7f0900c8;
    public static final int text_tip_gray = 0x7f090077;
    public static final int text_white_red_sel = 0x7f0900c9;
    public static final int tip_green = 0x7f0900a6;
    public static final int tip_red = 0x7f0900a5;
    public static final int title_common_divider = 0x7f09005e;
    public static final int trans = 0x7f09000d;
    public static final int translucency = 0x7f090005;
    public static final int translucent = 0x7f09008d;
    public static final int translucent_black = 0x7f09008b;
    public static final int translucent_white = 0x7f09008c;
    /**
     * transparent, transparent_bg, transparent_zero, trans, alpha_zero and alpha_00 are separate
     * resources. They may resolve to different values even though their names look alike.
     */
    public static final int transparent = 0x7f090009;
    public static final int transparent_background = 0x7f090010;
    public static final int transparent_bg = 0x7f09002d;
    public static final int transparent_zero = 0x7f09002c;
    public static final int txt_gray_light_selector = 0x7f0900ca;
    public static final int umeng_socialize_color_group = 0x7f09001c;
    public static final int umeng_socialize_comments_bg = 0x7f09001b;
    public static final int umeng_socialize_divider = 0x7f09001f;
    public static final int umeng_socialize_edit_bg = 0x7f090026;
    public static final int umeng_socialize_grid_divider_line = 0x7f090027;
    public static final int umeng_socialize_list_item_bgcolor = 0x7f09001e;
    public static final int umeng_socialize_list_item_textcolor = 0x7f09001d;
    public static final int umeng_socialize_text_friends_list = 0x7f090022;
    public static final int umeng_socialize_text_share_content = 0x7f090023;
    public static final int umeng_socialize_text_time = 0x7f090020;
    public static final int umeng_socialize_text_title = 0x7f090021;
    public static final int umeng_socialize_text_ucenter = 0x7f090025;
    public static final int umeng_socialize_ucenter_bg = 0x7f090024;
    public static final int viewfinder_mask = 0x7f090001;
    public static final int white = 0x7f090003;
    public static final int yello = 0x7f090035;
    public static final int yellow = 0x7f090036;
    public static final int zise = 0x7f090017;
}

package com.iflytek.ttk.chang;

/**
 * Animation resource IDs, read with AnimationUtils.loadAnimation or overridePendingTransition.
 * Each value packs 0x7f (the app package), 0x04 (the anim type in this build) and a 16-bit entry
 * index.
 */
public final class R$anim {
    /**
     * The indices run 0x0000 to 0x0047 with no gaps, in name order. Adding or renaming one anim
     * file shifts every later value, so never store or hard-code these numbers outside a build.
     */
    public static final int activity_big_photo_in = 0x7f040000;
    public static final int activity_big_photo_out = 0x7f040001;
    public static final int dynamic_top_in = 0x7f040002;
    public static final int guide_in = 0x7f040003;
    public static final int in_from_left = 0x7f040004;
    public static final int in_from_right = 0x7f040005;
    public static final int mgyx_alpha_x = 0x7f040006;
    public static final int mgyx_alpha_z = 0x7f040007;
    public static final int mgyx_bbig = 0x7f040008;
    public static final int mgyx_begin_come = 0x7f040009;
    public static final int mgyx_begin_gone = 0x7f04000a;
    public static final int mgyx_finish_come = 0x7f04000b;
    public static final int mgyx_finish_gone = 0x7f04000c;
    public static final int mgyx_indexshang = 0x7f04000d;
    public static final int mgyx_indexxia = 0x7f04000e;
    public static final int mgyx_menudown = 0x7f04000f;
    public static final int mgyx_menuup = 0x7f040010;
    public static final int mgyx_slide_in_from_bottom = 0x7f040011;
    public static final int mgyx_slide_in_from_left = 0x7f040012;
    public static final int mgyx_slide_in_from_right = 0x7f040013;
    public static final int mgyx_slide_in_from_top = 0x7f040014;
    public static final int mgyx_slide_out_to_bottom = 0x7f040015;
    public static final int mgyx_slide_out_to_left = 0x7f040016;
    public static final int mgyx_slide_out_to_right = 0x7f040017;
    public static final int mgyx_slide_out_to_top = 0x7f040018;
    public static final int mv_begin_animation = 0x7f040019;
    public static final int nearby_find_anim = 0x7f04001a;
    public static final int normal = 0x7f04001b;
    public static final int out_to_left = 0x7f04001c;
    public static final int out_to_right = 0x7f04001d;
    public static final int photos_appreciate_alpha1 = 0x7f04001e;
    public static final int photos_appreciate_alpha2 = 0x7f04001f;
    public static final int photos_appreciate_todown1 = 0x7f040020;
    public static final int photos_appreciate_todown2 = 0x7f040021;
    public static final int photos_appreciate_toleft1 = 0x7f040022;
    public static final int photos_appreciate_toleft2 = 0x7f040023;
    public static final int photos_appreciate_toright1 = 0x7f040024;
    public static final int photos_appreciate_toright2 = 0x7f040025;
    public static final int photos_appreciate_toup1 = 0x7f040026;
    public static final int photos_appreciate_toup2 = 0x7f040027;
    public static final int rotate_arrow_down = 0x7f040028;
    public static final int rotate_arrow_up = 0x7f040029;
    public static final int scaleandalpha_invisible = 0x7f04002a;
    public static final int scaleandalpha_visible = 0x7f04002b;
    public static final int send_flower_down = 0x7f04002c;
    public static final int slide_in_from_bottom = 0x7f04002d;
    public static final int slide_in_from_top = 0x7f04002e;
    public static final int slide_out_to_bottom = 0x7f04002f;
    public static final int slide_out_to_top = 0x7f040030;
    public static final int song_btn_scale = 0x7f040031;
    public static final int translate_activity_close = 0x7f040032;
    public static final int translate_activity_open = 0x7f040033;
    public static final int translate_down_up = 0x7f040034;
    public static final int translate_in_from_bottom = 0x7f040035;
    public static final int translate_in_from_left = 0x7f040036;
    public static final int translate_in_from_right = 0x7f040037;
    public static final int translate_in_from_top = 0x7f040038;
    public static final int translate_left = 0x7f040039;
    public static final int translate_left_right = 0x7f04003a;
    public static final int translate_out_from_top = 0x7f04003b;
    public static final int translate_out_frombottom_anim = 0x7f04003c;
    public static final int translate_out_to_left = 0x7f04003d;
    public static final int translate_out_to_right = 0x7f04003e;
    public static final int translate_right = 0x7f04003f;
    public static final int translate_right_left = 0x7f040040;
    public static final int translate_up_down = 0x7f040041;
    /**
     * These entries share one ID space with the app's own animations. A library resource with the
     * same name as an app resource resolves to a single ID here.
     */
    public static final int umeng_socialize_fade_in = 0x7f040042;
    public static final int umeng_socialize_fade_out = 0x7f040043;
    public static final int umeng_socialize_shareboard_animation_in = 0x7f040044;
    public static final int umeng_socialize_shareboard_animation_out = 0x7f040045;
    public static final int umeng_socialize_slide_in_from_bottom = 0x7f040046;
    public static final int umeng_socialize_slide_out_from_bottom = 0x7f040047;
}

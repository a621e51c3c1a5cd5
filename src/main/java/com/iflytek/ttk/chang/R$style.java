package com.iflytek.ttk.chang;

/**
 * Style and theme resource IDs, for use with setTheme, Dialog constructors, or
 * obtainStyledAttributes. Each value is an ID, not a set of attributes.
 */
public final class R$style {
    public static final int AnimBottom = 2131427329;
    public static final int Animation = 2131427360;
    public static final int AnimationActivity = 2131427358;
    public static final int AnimationStyleDialogPopwindow_frombottom = 2131427386;
    public static final int AnimationStyleDialogPopwindow_fromtop = 2131427387;
    public static final int AppBaseTheme = 2131427331;
    public static final int AppTheme = 2131427332;
    public static final int CommonInputEditTextViewStyle = 2131427398;
    public static final int CommonListViewStyle = 2131427392;
    public static final int CustomCheckboxTheme = 2131427382;
    public static final int CustomCheckboxThemeDeal = 2131427383;
    public static final int CustomCheckboxThemeDeal2 = 2131427384;
    public static final int CustomCheckboxThemeDeal3 = 2131427385;
    public static final int CustomWindowTitleBackground = 2131427333;
    public static final int DialogCorpImgTipStyle = 2131427380;
    public static final int DialogNoTitleRoundCornerStyle = 2131427378;
    public static final int DialogNoTitleStyle = 2131427377;
    public static final int DialogNoTitleStyleTranslucentBg = 2131427374;
    public static final int DialogNoTitleStyleTranslucentBg2 = 2131427375;
    public static final int DialogNoTitleStyleTranslucentBgSoftKeyBoard = 2131427376;
    public static final int DialogNotBackground = 2131427379;
    public static final int DialogPopwindowStyle = 2131427381;
    public static final int DialogText = 2131427368;
    /**
     * An underscore in these field names stands in for a dot in the style name. DialogText_Title
     * is style "DialogText.Title", which by aapt's dot-naming rule inherits from DialogText unless
     * its XML names another parent.
     */
    public static final int DialogText_Title = 2131427369;
    public static final int FullHeightDialog = 2131427371;
    public static final int HomeDialog = 2131427362;
    public static final int IChangRatingBar = 2131427421;
    public static final int IChangRatingBarBig = 2131427422;
    public static final int KroomPasswordDialogStyle = 2131427391;
    public static final int MyDialogStyle = 2131427344;
    public static final int MyDialogStyleBottom = 2131427330;
    public static final int NoAnimationTheme = 2131427399;
    public static final int PullToRefreshListViewStyle = 2131427393;
    public static final int StyleBarTitle = 2131427361;
    public static final int StyleBaseListView = 2131427373;
    public static final int StyleButton = 2131427366;
    public static final int StyleDynamic = 2131427365;
    public static final int StyleLiyer = 2131427363;
    public static final int StyleTextGray = 2131427367;
    public static final int StyleTitle = 2131427364;
    public static final int TextAppearanceRedLarge = 2131427395;
    /**
     * This is the light variant of the appearance named just below. Its ID is one higher
     * (2131427417 against 2131427416), but only the resource definitions decide how the two
     * relate.
     */
    public static final int TextAppearance_Holo_Light_Widget_Switch = 2131427417;
    public static final int TextAppearance_Holo_Widget_Switch = 2131427416;
    public static final int Theme = 2131427359;
    public static final int Theme_DialogNoTitle = 2131427396;
    public static final int Theme_Start = 2131427389;
    /**
     * Theme_UMDefault and Theme_UMDialog are siblings under "Theme.". Swapping them changes only
     * which style resolves, never any other theme's parent.
     */
    public static final int Theme_UMDefault = 2131427354;
    public static final int Theme_UMDialog = 2131427353;
    public static final int Theme_dialog = 2131427370;
    public static final int Widget_Holo_CompoundButton_Switch = 2131427411;
    public static final int Widget_Holo_Light_CompoundButton_Switch = 2131427412;
    public static final int Widget_Holo_Remote_CompoundButton_Switch = 2131427413;
    public static final int Widget_Holo_Remote_YC_CompoundButton_Switch = 2131427414;
    public static final int bottombtn = 2131427341;
    public static final int commontext1 = 2131427342;
    public static final int commontext2 = 2131427343;
    public static final int dialogWindowAnim = 2131427394;
    public static final int grayline = 2131427336;
    public static final int homeTheme = 2131427390;
    public static final int ktv_home_tab = 2131427415;
    public static final int main_tab = 2131427397;
    public static final int message = 2131427335;
    public static final int myDialog = 2131427388;
    public static final int noAnimation = 2131427400;
    public static final int ptrHeaderTextAppearance = 2131427372;
    /**
     * radioButton takes index 0 of the style type (2131427328). IDs depend on entry order, not on
     * alphabetical field order, so sorting this list does not show compile order.
     */
    public static final int radioButton = 2131427328;
    public static final int righttext = 2131427340;
    public static final int rotateProgressTheme = 2131427420;
    public static final int setting_btn_big = 2131427407;
    public static final int setting_et_input = 2131427410;
    public static final int setting_tv = 2131427401;
    public static final int setting_tv_arrow = 2131427404;
    public static final int setting_tv_bind_arrow = 2131427409;
    public static final int setting_tv_find = 2131427405;
    public static final int setting_tv_label = 2131427406;
    public static final int setting_tv_radio = 2131427403;
    public static final int setting_tv_slide_radio = 2131427402;
    public static final int setting_tv_unbind_arrow = 2131427408;
    /**
     * This entry is named "test" yet stays a normal resource. Removing the style definition
     * removes this constant and breaks compilation of any code that uses it.
     */
    public static final int test = 2131427334;
    public static final int text_appearance_contact_content = 2131427419;
    public static final int text_appearance_contact_label = 2131427418;
    public static final int topbg = 2131427339;
    public static final int toptext = 2131427338;
    public static final int umeng_socialize_action_bar_item_im = 2131427346;
    public static final int umeng_socialize_action_bar_item_tv = 2131427347;
    public static final int umeng_socialize_action_bar_itemlayout = 2131427345;
    public static final int umeng_socialize_dialog_anim_fade = 2131427351;
    public static final int umeng_socialize_dialog_animations = 2131427350;
    public static final int umeng_socialize_divider = 2131427355;
    public static final int umeng_socialize_edit_padding = 2131427357;
    public static final int umeng_socialize_list_item = 2131427356;
    public static final int umeng_socialize_popup_dialog = 2131427349;
    public static final int umeng_socialize_popup_dialog_anim = 2131427348;
    public static final int umeng_socialize_shareboard_animation = 2131427352;
    public static final int whiteline = 2131427337;

    /**
     * Constants only. Like the other R classes, callers inline these values at compile time and
     * must be rebuilt when the IDs change.
     */
    public R$style() {
    }
}

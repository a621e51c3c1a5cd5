package com.iflytek.ttk.chang;

/**
 * Attribute IDs for custom view XML attributes, all under type 0x01. Styleable index arrays refer
 * to these values, so the two must come from the same build.
 */
public final class R$attr {
    /**
     * Entry indices follow declaration order in the attribute definitions, not the alphabetical
     * order shown. For example, ptrRefreshableViewBackground is 0x0000 and backDraw is 0x007b.
     */
    public static final int backDraw = 0x7f01007b;
    public static final int barColor = 0x7f010039;
    public static final int barLength = 0x7f010040;
    public static final int barWidth = 0x7f01003f;
    public static final int borderColor = 0x7f01001e;
    public static final int borderSize = 0x7f010019;
    /**
     * border_color and borderColor are separate attributes with separate IDs. Setting one in a
     * layout does not set the other.
     */
    public static final int border_color = 0x7f010045;
    public static final int border_width = 0x7f010044;
    public static final int bottomBorderColor = 0x7f010022;
    public static final int bottomBorderSize = 0x7f01001d;
    public static final int bottomRadiuSize = 0x7f010027;
    public static final int centered = 0x7f01005c;
    public static final int circleColor = 0x7f01003d;
    public static final int circleradius = 0x7f010062;
    public static final int click_remove_id = 0x7f01008e;
    public static final int collapsed_height = 0x7f01007e;
    public static final int contourColor = 0x7f010042;
    public static final int contourSize = 0x7f010043;
    public static final int currentTextColor = 0x7f01002a;
    public static final int delayMillis = 0x7f010041;
    public static final int disableDependentsState = 0x7f01006c;
    public static final int dividerColor = 0x7f01002d;
    public static final int dividerPadding = 0x7f010030;
    public static final int dividerWidth = 0x7f010055;
    public static final int drag_enabled = 0x7f010088;
    public static final int drag_handle_id = 0x7f01008c;
    public static final int drag_scroll_start = 0x7f01007f;
    public static final int drag_start_mode = 0x7f01008b;
    public static final int drop_animation_duration = 0x7f010087;
    public static final int fillColor = 0x7f010060;
    public static final int fillRoundProgressColor = 0x7f01004a;
    public static final int fling_handle_id = 0x7f01008d;
    public static final int float_alpha = 0x7f010084;
    public static final int float_background_color = 0x7f010081;
    public static final int freezesAnimation = 0x7f010018;
    public static final int gifSource = 0x7f010016;
    public static final int hasStickyHeaders = 0x7f010066;
    public static final int imgHeight = 0x7f010047;
    public static final int imgSrc = 0x7f010046;
    public static final int indicatorColor = 0x7f01002b;
    public static final int indicatorHeight = 0x7f01002e;
    public static final int innerBgColor = 0x7f010028;
    public static final int isDrawingListUnderStickyHeader = 0x7f010067;
    public static final int isOpaque = 0x7f010017;
    public static final int isSolid = 0x7f010029;
    public static final int leftBorderColor = 0x7f01001f;
    public static final int leftBorderSize = 0x7f01001a;
    public static final int leftRadiuSize = 0x7f010024;
    /**
     * Generic names such as max, progress, style, text and textColor are app-scoped attributes,
     * distinct from the framework's android: attributes of the same name. A layout must use the
     * app namespace to reach these IDs.
     */
    public static final int max = 0x7f01004f;
    public static final int max_drag_scroll_speed = 0x7f010080;
    public static final int mytextColor = 0x7f010037;
    public static final int mytextSize = 0x7f010038;
    public static final int pageColor = 0x7f010061;
    public static final int progress = 0x7f010050;
    public static final int ptrAdapterViewBackground = 0x7f010010;
    public static final int ptrAnimationStyle = 0x7f01000c;
    public static final int ptrDrawable = 0x7f010006;
    public static final int ptrDrawableBottom = 0x7f010012;
    public static final int ptrDrawableEnd = 0x7f010008;
    public static final int ptrDrawableStart = 0x7f010007;
    public static final int ptrDrawableTop = 0x7f010011;
    public static final int ptrGridHorizontalSpacing = 0x7f010015;
    public static final int ptrGridNumOfColumns = 0x7f010013;
    public static final int ptrGridVerticalSpacing = 0x7f010014;
    public static final int ptrHeaderBackground = 0x7f010001;
    public static final int ptrHeaderSubTextColor = 0x7f010003;
    public static final int ptrHeaderTextAppearance = 0x7f01000a;
    public static final int ptrHeaderTextColor = 0x7f010002;
    public static final int ptrListViewExtrasEnabled = 0x7f01000e;
    public static final int ptrMode = 0x7f010004;
    public static final int ptrOverScroll = 0x7f010009;
    public static final int ptrRefreshableViewBackground = 0x7f010000;
    public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
    public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
    public static final int ptrShowIndicator = 0x7f010005;
    public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
    public static final int radiuSize = 0x7f010023;
    public static final int radius = 0x7f01003e;
    public static final int rate = 0x7f010053;
    public static final int remove_animation_duration = 0x7f010086;
    public static final int remove_enabled = 0x7f01008a;
    public static final int remove_mode = 0x7f010082;
    public static final int rightBorderColor = 0x7f010020;
    public static final int rightBorderSize = 0x7f01001b;
    public static final int rightRadiuSize = 0x7f010026;
    public static final int rimColor = 0x7f01003a;
    public static final int rimWidth = 0x7f01003b;
    public static final int round = 0x7f010054;
    public static final int roundColor = 0x7f010048;
    public static final int roundProgressColor = 0x7f010049;
    public static final int roundWidth = 0x7f01004b;
    public static final int scrollOffset = 0x7f010032;
    public static final int selectedColor = 0x7f01005d;
    public static final int shouldExpand = 0x7f010034;
    public static final int slideBar = 0x7f01007a;
    public static final int slideClipStyle = 0x7f01007c;
    public static final int slide_shuffle_speed = 0x7f010085;
    public static final int snap = 0x7f010063;
    public static final int sort_enabled = 0x7f010089;
    public static final int spinSpeed = 0x7f01003c;
    public static final int stickyListHeadersListViewStyle = 0x7f010065;
    public static final int strokeColor = 0x7f010064;
    public static final int strokeWidth = 0x7f01005e;
    public static final int style = 0x7f010052;
    public static final int summaryOff = 0x7f010069;
    public static final int summaryOn = 0x7f010068;
    public static final int switchMinHeight = 0x7f010076;
    public static final int switchMinWidth = 0x7f010075;
    public static final int switchPadding = 0x7f010077;
    public static final int switchPreferenceStyle = 0x7f010079;
    public static final int switchStyle = 0x7f010078;
    public static final int switchTextAppearance = 0x7f010074;
    public static final int switchTextOff = 0x7f01006b;
    public static final int switchTextOn = 0x7f01006a;
    public static final int tabBackground = 0x7f010033;
    public static final int tabPaddingLeftRight = 0x7f010031;
    public static final int text = 0x7f010036;
    public static final int textAllCaps = 0x7f010035;
    public static final int textColor = 0x7f01004c;
    public static final int textIsDisplayable = 0x7f010051;
    public static final int textOff = 0x7f010072;
    public static final int textOn = 0x7f010071;
    public static final int textProgressSize = 0x7f01004e;
    public static final int textSize = 0x7f01004d;
    public static final int thumb = 0x7f01006d;
    public static final int thumbOff = 0x7f01006f;
    public static final int thumbOn = 0x7f01006e;
    public static final int thumbTextPadding = 0x7f010073;
    public static final int topBorderColor = 0x7f010021;
    public static final int topBorderSize = 0x7f01001c;
    public static final int topRadiuSize = 0x7f010025;
    public static final int track = 0x7f010070;
    public static final int track_drag_sort = 0x7f010083;
    public static final int underlineColor = 0x7f01002c;
    public static final int underlineHeight = 0x7f01002f;
    public static final int unselectedColor = 0x7f01005f;
    public static final int use_default_controller = 0x7f01008f;
    public static final int vpiCirclePageIndicatorStyle = 0x7f010056;
    public static final int vpiIconPageIndicatorStyle = 0x7f010057;
    public static final int vpiLinePageIndicatorStyle = 0x7f010058;
    public static final int vpiTabPageIndicatorStyle = 0x7f01005a;
    public static final int vpiTitlePageIndicatorStyle = 0x7f010059;
    public static final int vpiUnderlinePageIndicatorStyle = 0x7f01005b;
    public static final int workTimeLineStyle = 0x7f01007d;
}

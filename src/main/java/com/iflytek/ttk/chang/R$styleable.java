package com.iflytek.ttk.chang;

/**
 * Holds attribute id arrays for obtainStyledAttributes and, beside each array, int constants that
 * are positions inside that array. An index constant only has meaning against its own array:
 * reading a TypedArray made from CircleImageView at CircleImageView_border_color (1) returns the
 * value for the id in CircleImageView[1]. Every array here lists its ids in ascending order, the
 * order obtainStyledAttributes expects, so a new id must go in at its sorted place and every index
 * after it must shift by one.
 */
public  final class R$styleable
{
  /**
   * The Android_android_* constants below index this array, not an array named Android. Seven ids
   * give valid indexes 0 to 6; Android_android_textColorLink (6) is the last slot.
   */
  public static final int[] TextAppearance = { 16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907 };
  public static final int Android_android_textSize = 0;
  public static final int Android_android_typeface = 1;
  public static final int Android_android_textStyle = 2;
  public static final int Android_android_textColor = 3;
  public static final int Android_android_textColorHighlight = 4;
  public static final int Android_android_textColorHint = 5;
  public static final int Android_android_textColorLink = 6;
  /**
   * Two ids, so only indexes 0 and 1 are valid; reading index 2 of the resulting TypedArray falls
   * outside its attributes.
   */
  public static final int[] CircleImageView = { 2130772036, 2130772037 };
  public static final int CircleImageView_border_width = 0;
  public static final int CircleImageView_border_color = 1;
  /**
   * The two smaller ids lead, so the android_ indexes take 0 and 1 and the view's own attributes
   * start at 2. Adding another platform id here would move every later index.
   */
  public static final int[] CirclePageIndicator = { 16842948, 16842964, 2130772060, 2130772062, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068 };

  public static final int CirclePageIndicator_android_orientation = 0;
  public static final int CirclePageIndicator_android_background = 1;
  public static final int CirclePageIndicator_centered = 2;
  public static final int CirclePageIndicator_strokeWidth = 3;
  public static final int CirclePageIndicator_fillColor = 4;
  public static final int CirclePageIndicator_pageColor = 5;
  public static final int CirclePageIndicator_circleradius = 6;
  public static final int CirclePageIndicator_snap = 7;
  public static final int CirclePageIndicator_strokeColor = 8;
  /**
   * Eighteen ids map one to one onto indexes 0 to 17; the constants run in array order with no
   * gaps, and that match is what keeps each getter reading the intended attribute.
   */
  public static final int[] DragSortListView = { 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111 };

  public static final int DragSortListView_collapsed_height = 0;
  public static final int DragSortListView_drag_scroll_start = 1;
  public static final int DragSortListView_max_drag_scroll_speed = 2;
  public static final int DragSortListView_float_background_color = 3;
  public static final int DragSortListView_remove_mode = 4;
  public static final int DragSortListView_track_drag_sort = 5;
  public static final int DragSortListView_float_alpha = 6;
  public static final int DragSortListView_slide_shuffle_speed = 7;
  public static final int DragSortListView_remove_animation_duration = 8;
  public static final int DragSortListView_drop_animation_duration = 9;
  public static final int DragSortListView_drag_enabled = 10;
  public static final int DragSortListView_sort_enabled = 11;
  public static final int DragSortListView_remove_enabled = 12;
  public static final int DragSortListView_drag_start_mode = 13;
  public static final int DragSortListView_drag_handle_id = 14;
  public static final int DragSortListView_fling_handle_id = 15;
  public static final int DragSortListView_click_remove_id = 16;
  public static final int DragSortListView_use_default_controller = 17;
  public static final int[] GifTextureView = { 2130771990, 2130771991 };

  public static final int GifTextureView_gifSource = 0;
  public static final int GifTextureView_isOpaque = 1;
  public static final int[] GifView = { 2130771992 };

  public static final int GifView_freezesAnimation = 0;
  /**
   * The same platform id can sit at different positions in different arrays: fadingEdgeLength is
   * index 0 here but index 7 in StickyListHeadersListView, so an index from one view's set must
   * not be used with another's TypedArray.
   */
  public static final int[] HorizontalListView = { 16842976, 16843049, 16843685, 2130772053 };

  public static final int HorizontalListView_android_fadingEdgeLength = 0;
  public static final int HorizontalListView_android_divider = 1;
  public static final int HorizontalListView_android_requiresFadingEdge = 2;
  public static final int HorizontalListView_dividerWidth = 3;
  public static final int[] PagerSlidingTabStrip = { 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021 };

  public static final int PagerSlidingTabStrip_indicatorColor = 0;
  public static final int PagerSlidingTabStrip_underlineColor = 1;
  public static final int PagerSlidingTabStrip_dividerColor = 2;
  public static final int PagerSlidingTabStrip_indicatorHeight = 3;
  public static final int PagerSlidingTabStrip_underlineHeight = 4;
  public static final int PagerSlidingTabStrip_dividerPadding = 5;
  public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 6;
  public static final int PagerSlidingTabStrip_scrollOffset = 7;
  public static final int PagerSlidingTabStrip_tabBackground = 8;
  public static final int PagerSlidingTabStrip_shouldExpand = 9;
  public static final int PagerSlidingTabStrip_textAllCaps = 10;
  public static final int[] ProgressWheel = { 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035 };

  public static final int ProgressWheel_text = 0;
  public static final int ProgressWheel_mytextColor = 1;
  public static final int ProgressWheel_mytextSize = 2;
  public static final int ProgressWheel_barColor = 3;
  public static final int ProgressWheel_rimColor = 4;
  public static final int ProgressWheel_rimWidth = 5;
  public static final int ProgressWheel_spinSpeed = 6;
  public static final int ProgressWheel_circleColor = 7;
  public static final int ProgressWheel_radius = 8;
  public static final int ProgressWheel_barWidth = 9;
  public static final int ProgressWheel_barLength = 10;
  public static final int ProgressWheel_delayMillis = 11;
  public static final int ProgressWheel_contourColor = 12;
  public static final int ProgressWheel_contourSize = 13;
  /**
   * Twenty-two ids give indexes 0 to 21; PullToRefresh_ptrGridHorizontalSpacing (21) is the
   * highest valid one.
   */
  public static final int[] PullToRefresh = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989 };

  public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
  public static final int PullToRefresh_ptrHeaderBackground = 1;
  public static final int PullToRefresh_ptrHeaderTextColor = 2;
  public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
  public static final int PullToRefresh_ptrMode = 4;
  public static final int PullToRefresh_ptrShowIndicator = 5;
  public static final int PullToRefresh_ptrDrawable = 6;
  public static final int PullToRefresh_ptrDrawableStart = 7;
  public static final int PullToRefresh_ptrDrawableEnd = 8;
  public static final int PullToRefresh_ptrOverScroll = 9;
  public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
  public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
  public static final int PullToRefresh_ptrAnimationStyle = 12;
  public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
  public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
  public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
  public static final int PullToRefresh_ptrAdapterViewBackground = 16;
  public static final int PullToRefresh_ptrDrawableTop = 17;
  public static final int PullToRefresh_ptrDrawableBottom = 18;
  public static final int PullToRefresh_ptrGridNumOfColumns = 19;
  public static final int PullToRefresh_ptrGridVerticalSpacing = 20;
  public static final int PullToRefresh_ptrGridHorizontalSpacing = 21;
  public static final int[] RoundImageView = { 2130772051, 2130772052 };

  public static final int RoundImageView_rate = 0;
  public static final int RoundImageView_round = 1;
  public static final int[] RoundProgressBar = { 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050 };

  public static final int RoundProgressBar_roundColor = 0;
  public static final int RoundProgressBar_roundProgressColor = 1;
  public static final int RoundProgressBar_fillRoundProgressColor = 2;
  public static final int RoundProgressBar_roundWidth = 3;
  public static final int RoundProgressBar_textColor = 4;
  public static final int RoundProgressBar_textSize = 5;
  public static final int RoundProgressBar_textProgressSize = 6;
  public static final int RoundProgressBar_max = 7;
  public static final int RoundProgressBar_progress = 8;
  public static final int RoundProgressBar_textIsDisplayable = 9;
  public static final int RoundProgressBar_style = 10;
  public static final int[] ScaleToRefresh = { 2130772038, 2130772039 };

  public static final int ScaleToRefresh_imgSrc = 0;
  public static final int ScaleToRefresh_imgHeight = 1;
  public static final int[] SlideClipStyle = { 2130772092 };

  public static final int SlideClipStyle_slideClipStyle = 0;
  public static final int[] SlideClipView = { 2130772090, 2130772091 };

  public static final int SlideClipView_slideBar = 0;
  public static final int SlideClipView_backDraw = 1;
  /**
   * Twenty-two platform ids come first in ascending order, so the three view-specific attributes
   * sit at 22, 23 and 24 after them.
   */
  public static final int[] StickyListHeadersListView = { 16842879, 16842965, 16842966, 16842967, 16842968, 16842969, 16842974, 16842976, 16842987, 16843003, 16843004, 16843005, 16843006, 16843008, 16843009, 16843049, 16843050, 16843051, 16843302, 16843457, 16843573, 16843685, 2130772069, 2130772070, 2130772071 };

  public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
  public static final int StickyListHeadersListView_android_padding = 1;
  public static final int StickyListHeadersListView_android_paddingLeft = 2;
  public static final int StickyListHeadersListView_android_paddingTop = 3;
  public static final int StickyListHeadersListView_android_paddingRight = 4;
  public static final int StickyListHeadersListView_android_paddingBottom = 5;
  public static final int StickyListHeadersListView_android_scrollbars = 6;
  public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
  public static final int StickyListHeadersListView_android_clipToPadding = 8;
  public static final int StickyListHeadersListView_android_listSelector = 9;
  public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
  public static final int StickyListHeadersListView_android_stackFromBottom = 11;
  public static final int StickyListHeadersListView_android_scrollingCache = 12;
  public static final int StickyListHeadersListView_android_transcriptMode = 13;
  public static final int StickyListHeadersListView_android_cacheColorHint = 14;
  public static final int StickyListHeadersListView_android_divider = 15;
  public static final int StickyListHeadersListView_android_dividerHeight = 16;
  public static final int StickyListHeadersListView_android_choiceMode = 17;
  public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
  public static final int StickyListHeadersListView_android_overScrollMode = 19;
  public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
  public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
  public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
  public static final int StickyListHeadersListView_hasStickyHeaders = 23;
  public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;
  /**
   * Eleven ids give indexes 0 to 10; Switch_switchPadding (10) is the last slot.
   */
  public static final int[] Switch = { 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087 };

  public static final int Switch_thumb = 0;
  public static final int Switch_thumbOn = 1;
  public static final int Switch_thumbOff = 2;
  public static final int Switch_track = 3;
  public static final int Switch_textOn = 4;
  public static final int Switch_textOff = 5;
  public static final int Switch_thumbTextPadding = 6;
  public static final int Switch_switchTextAppearance = 7;
  public static final int Switch_switchMinWidth = 8;
  public static final int Switch_switchMinHeight = 9;
  public static final int Switch_switchPadding = 10;
  public static final int[] SwitchBackportTheme = { 2130772088, 2130772089 };

  public static final int SwitchBackportTheme_switchStyle = 0;
  public static final int SwitchBackportTheme_switchPreferenceStyle = 1;
  public static final int[] SwitchPreference = { 2130772072, 2130772073, 2130772074, 2130772075, 2130772076 };

  public static final int SwitchPreference_summaryOn = 0;
  public static final int SwitchPreference_summaryOff = 1;
  public static final int SwitchPreference_switchTextOn = 2;
  public static final int SwitchPreference_switchTextOff = 3;
  public static final int SwitchPreference_disableDependentsState = 4;
  /**
   * Each slot holds one style attribute for an indicator type, read through its index below.
   */
  public static final int[] ViewPagerIndicator = { 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059 };

  public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
  public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
  public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
  public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
  public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
  public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
  /**
   * This index belongs to the WorkTimeLineTheme array on the next line even though its name has a
   * different prefix. With one id in that array, 0 is the only valid index.
   */
  public static final int WorkTimeLine_Theme_workTimeLineStyle = 0;
  public static final int[] WorkTimeLineTheme = { 2130772093 };
  /**
   * The indexes for this array use the lower-case prefix customRe_ rather than the array's name.
   * Seventeen ids give indexes 0 to 16.
   */
  public static final int[] CustomRe = { 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009 };
  /**
   * The border values come as one shared size at 0 followed by separate left, right, top and
   * bottom sizes at 1 to 4; the colors follow the same layout at 5 to 9.
   */
  public static final int customRe_borderSize = 0;
  public static final int customRe_leftBorderSize = 1;
  public static final int customRe_rightBorderSize = 2;
  public static final int customRe_topBorderSize = 3;
  public static final int customRe_bottomBorderSize = 4;
  public static final int customRe_borderColor = 5;
  public static final int customRe_leftBorderColor = 6;
  public static final int customRe_rightBorderColor = 7;
  public static final int customRe_topBorderColor = 8;
  public static final int customRe_bottomBorderColor = 9;
  /**
   * The corner radius entries follow the border layout with a shared value first, but their
   * per-side order is left, top, right, bottom (11 to 14), unlike the borders' left, right, top,
   * bottom.
   */
  public static final int customRe_radiuSize = 10;
  public static final int customRe_leftRadiuSize = 11;
  public static final int customRe_topRadiuSize = 12;
  public static final int customRe_rightRadiuSize = 13;
  public static final int customRe_bottomRadiuSize = 14;
  public static final int customRe_innerBgColor = 15;
  public static final int customRe_isSolid = 16;
}

package com.daldelor.CouponLib;

public final class R {
    public static final class attr {
        public static final int minWidth = 0x7f010000;
        public static final int maxWidth = 0x7f010001;
        public static final int minHeight = 0x7f010002;
        public static final int maxHeight = 0x7f010003;
        public static final int indicatorName = 0x7f010004;
        public static final int indicatorColor = 0x7f010005;
        public static final int riv_corner_radius = 0x7f010015;
        public static final int riv_corner_radius_top_left = 0x7f010016;
        public static final int riv_corner_radius_top_right = 0x7f010017;
        public static final int riv_corner_radius_bottom_left = 0x7f010018;
        public static final int riv_corner_radius_bottom_right = 0x7f010019;
        public static final int riv_border_width = 0x7f01001a;
        public static final int riv_border_color = 0x7f01001b;
        public static final int riv_mutate_background = 0x7f01001c;
        public static final int riv_oval = 0x7f01001d;
        public static final int riv_tile_mode = 0x7f01001e;
        public static final int riv_tile_mode_x = 0x7f01001f;
        public static final int riv_tile_mode_y = 0x7f010020;
        public static final int cornerRadius = 0x7f010021;
        public static final int normalColor = 0x7f010022;
        public static final int selectedColor = 0x7f010023;
        public static final int backgroundColors = 0x7f010024;
        public static final int textColors = 0x7f010025;
        public static final int texts = 0x7f010026;
        public static final int block_direction = 0x7f010027;
        public static final int boundWidth = 0x7f010028;
        public static final int separatorWidth = 0x7f010029;
        public static final int gaps = 0x7f01002a;
        public static final int horizonGap = 0x7f01002b;
        public static final int verticalGap = 0x7f01002c;
        public static final int duration = 0x7f01002d;
        public static final int stroke_width = 0x7f01002e;
        public static final int color_tick = 0x7f01002f;
        public static final int color_checked = 0x7f010030;
        public static final int color_unchecked = 0x7f010031;
        public static final int color_unchecked_stroke = 0x7f010032;
    }
    public static final class string {
        public static final int app_name = 0x7f090009;
    }
    public static final class style {
        public static final int AVLoadingIndicatorView = 0x7f0a0000;
        public static final int AVLoadingIndicatorView_Large = 0x7f0a0001;
        public static final int AVLoadingIndicatorView_Small = 0x7f0a0002;
    }
    public static final class styleable {
        public static final int[] AVLoadingIndicatorView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
        public static final int[] RoundedImageView = { 0x0101011d, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
                0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020 };
        public static final int[] SegmentControl = { 0x01010095, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
                0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c };
        public static final int[] SmoothCheckBox = { 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
                0x7f010032 };
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#minWidth}
         attribute's value can be found in the {@link #AVLoadingIndicatorView} array.
        
         
         */
        public static final int AVLoadingIndicatorView_minWidth = 0;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#maxWidth}
         attribute's value can be found in the {@link #AVLoadingIndicatorView} array.
        
         
         */
        public static final int AVLoadingIndicatorView_maxWidth = 1;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#minHeight}
         attribute's value can be found in the {@link #AVLoadingIndicatorView} array.
        
         
         */
        public static final int AVLoadingIndicatorView_minHeight = 2;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#maxHeight}
         attribute's value can be found in the {@link #AVLoadingIndicatorView} array.
        
         
         */
        public static final int AVLoadingIndicatorView_maxHeight = 3;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#indicatorName}
         attribute's value can be found in the {@link #AVLoadingIndicatorView} array.
        
         
         */
        public static final int AVLoadingIndicatorView_indicatorName = 4;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#indicatorColor}
         attribute's value can be found in the {@link #AVLoadingIndicatorView} array.
        
         
         */
        public static final int AVLoadingIndicatorView_indicatorColor = 5;
        /** <p>This symbol is the offset where the {@link android.R.attr#scaleType}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         */
        public static final int RoundedImageView_android_scaleType = 0;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_corner_radius}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_corner_radius = 1;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_corner_radius_top_left}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_corner_radius_top_left = 2;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_corner_radius_top_right}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_corner_radius_top_right = 3;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_corner_radius_bottom_left}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_corner_radius_bottom_right}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_border_width}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_border_width = 6;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_border_color}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_border_color = 7;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_mutate_background}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_mutate_background = 8;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_oval}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_oval = 9;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_tile_mode}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_tile_mode = 10;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_tile_mode_x}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_tile_mode_x = 11;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#riv_tile_mode_y}
         attribute's value can be found in the {@link #RoundedImageView} array.
        
         
         */
        public static final int RoundedImageView_riv_tile_mode_y = 12;
        /** <p>This symbol is the offset where the {@link android.R.attr#textSize}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         */
        public static final int SegmentControl_android_textSize = 0;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#cornerRadius}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_cornerRadius = 1;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#normalColor}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_normalColor = 2;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#selectedColor}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_selectedColor = 3;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#backgroundColors}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_backgroundColors = 4;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#textColors}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_textColors = 5;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#texts}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_texts = 6;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#block_direction}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_block_direction = 7;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#boundWidth}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_boundWidth = 8;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#separatorWidth}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_separatorWidth = 9;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#gaps}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_gaps = 10;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#horizonGap}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_horizonGap = 11;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#verticalGap}
         attribute's value can be found in the {@link #SegmentControl} array.
        
         
         */
        public static final int SegmentControl_verticalGap = 12;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#duration}
         attribute's value can be found in the {@link #SmoothCheckBox} array.
        
         
         */
        public static final int SmoothCheckBox_duration = 0;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#stroke_width}
         attribute's value can be found in the {@link #SmoothCheckBox} array.
        
         
         */
        public static final int SmoothCheckBox_stroke_width = 1;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#color_tick}
         attribute's value can be found in the {@link #SmoothCheckBox} array.
        
         
         */
        public static final int SmoothCheckBox_color_tick = 2;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#color_checked}
         attribute's value can be found in the {@link #SmoothCheckBox} array.
        
         
         */
        public static final int SmoothCheckBox_color_checked = 3;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#color_unchecked}
         attribute's value can be found in the {@link #SmoothCheckBox} array.
        
         
         */
        public static final int SmoothCheckBox_color_unchecked = 4;
        /** <p>This symbol is the offset where the {@link com.daldelor.CouponLib.R.attr#color_unchecked_stroke}
         attribute's value can be found in the {@link #SmoothCheckBox} array.
        
         
         */
        public static final int SmoothCheckBox_color_unchecked_stroke = 5;
    }
    public static final class color {
        public static final int list_divider = 0x7f06000d;
    }
    public static final class layout {
        public static final int coupon = 0x7f030001;
        public static final int coupon_item = 0x7f030002;
        public static final int couponview = 0x7f030003;
        public static final int download_image = 0x7f030004;
        public static final int list_footer = 0x7f03001b;
        public static final int nearshop = 0x7f03001f;
        public static final int nearshop_item = 0x7f030020;
        public static final int refresh_listview_head = 0x7f030021;
    }
    public static final class id {
        public static final int uiMain = 0x7f0b0017;
        public static final int switcher = 0x7f0b002b;
        public static final int btShop = 0x7f0b0018;
        public static final int tvExpiryDate = 0x7f0b0019;
        public static final int btFilter = 0x7f0b001a;
        public static final int tvFilter = 0x7f0b001c;
        public static final int lvList = 0x7f0b001d;
        public static final int llView = 0x7f0b001e;
        public static final int btView = 0x7f0b0020;
        public static final int tvPrice = 0x7f0b001f;
        public static final int tvTitle = 0x7f0b0021;
        public static final int tvPic = 0x7f0b0023;
        public static final int tvSave = 0x7f0b0022;
        public static final int ivPic = 0x7f0b0024;
        public static final int cbSelect = 0x7f0b0025;
        public static final int rlUp = 0x7f0b0027;
        public static final int btCount = 0x7f0b002e;
        public static final int tvCount = 0x7f0b0026;
        public static final int bottomTools = 0x7f0b001b;
        public static final int rlDown = 0x7f0b002c;
        public static final int tvInfo = 0x7f0b002a;
        public static final int cbOnly = 0x7f0b0029;
        public static final int cbOK = 0x7f0b002d;
        public static final int btDetail = 0x7f0b0030;
        public static final int btShare = 0x7f0b002f;
        public static final int btBack = 0x7f0b0028;
        public static final int tvCurrType = 0x7f0b0031;
        public static final int tvTotal = 0x7f0b0032;
        public static final int pbState = 0x7f0b0033;
        public static final int tvCurrSize = 0x7f0b0034;
        public static final int tvName = 0x7f0b005a;
        public static final int ivLoading = 0x7f0b0079;
        public static final int pbLoading = 0x7f0b0078;
        public static final int llLocation = 0x7f0b0077;
        public static final int ivType = 0x7f0b007b;
        public static final int tvLocal = 0x7f0b007a;
        public static final int tvTel = 0x7f0b007c;
        public static final int tvAddress = 0x7f0b007d;
        public static final int tvDistance = 0x7f0b007e;
        public static final int clamp = 0x7f0b0003;
        public static final int mirror = 0x7f0b0004;
        public static final int repeat = 0x7f0b0005;
        public static final int horizon = 0x7f0b0006;
        public static final int vertical = 0x7f0b0007;
        public static final int tvCancel = 0x7f0b0035;
        public static final int tvFooter = 0x7f0b0073;
        public static final int head_contentLayout = 0x7f0b007f;
        public static final int head_arrowImageView = 0x7f0b0080;
        public static final int head_progressBar = 0x7f0b0081;
        public static final int head_tipsTextView = 0x7f0b0082;
        public static final int head_lastUpdatedTextView = 0x7f0b0083;
    }
    public static final class drawable {
        public static final int bt_view = 0x7f02000b;
        public static final int corner_nearshop = 0x7f020013;
        public static final int coupon_title = 0x7f020016;
        public static final int current_position = 0x7f020017;
        public static final int line_bottom = 0x7f020033;
        public static final int line_top = 0x7f020034;
        public static final int refresh_listview_arrow_down = 0x7f02003b;
        public static final int corner_dotted_gray = 0x7f020010;
        public static final int bt_view_normal = 0x7f02000c;
        public static final int bt_view_pressed = 0x7f02000d;
        public static final int kfc = 0x7f020024;
        public static final int line_top_bottom = 0x7f020035;
        public static final int mdl = 0x7f020036;
    }
}

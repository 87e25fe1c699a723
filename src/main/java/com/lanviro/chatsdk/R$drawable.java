/*
 * Declares drawable resource IDs, one constant per icon, background, cursor or star image. Code
 * hands a constant to an API such as ImageView.setImageResource or View.setBackgroundResource,
 * which resolves it to the actual drawable; comparing two constants only tells whether they name
 * the same resource.
 */
package com.lanviro.chatsdk;

public abstract class R$drawable {
    public static final int cs_dialog_background = 2131230878;
    public static final int ic_close = 2131230906;
    /**
     * The mm_chat_ entries run consecutively from 2131230944 to 2131230964, one per name in name
     * order, so each name maps to exactly one ID and no two names share a value.
     */
    public static final int mm_chat_corner_border_bg = 2131230944;
    public static final int mm_chat_cursor = 2131230945;
    public static final int mm_chat_ic_arrow_back_white_24dp = 2131230946;
    public static final int mm_chat_ic_attach_file_24dp = 2131230947;
    public static final int mm_chat_ic_avatar_offline = 2131230948;
    public static final int mm_chat_ic_camera_white_24dp = 2131230949;
    public static final int mm_chat_ic_check_circle_50dp = 2131230950;
    public static final int mm_chat_ic_close_24dp = 2131230951;
    public static final int mm_chat_ic_insert_drive_file_red_24dp = 2131230952;
    public static final int mm_chat_ic_insert_drive_file_red_40dp = 2131230953;
    public static final int mm_chat_ic_insert_drive_file_white_24dp = 2131230954;
    /**
     * The empty, filled and half star images, at 2131230955 to 2131230957, match by name the
     * drawable_empty, drawable_filled and drawable_half attribute slots of R$styleable.RatingView.
     */
    public static final int mm_chat_ic_star_empty = 2131230955;
    public static final int mm_chat_ic_star_filled = 2131230956;
    public static final int mm_chat_ic_star_half = 2131230957;
    public static final int mm_chat_ic_undo = 2131230958;
    public static final int mm_chat_left_chat_message_background = 2131230959;
    public static final int mm_chat_message_input_layout_background = 2131230960;
    public static final int mm_chat_online_avatar = 2131230961;
    public static final int mm_chat_placeholder = 2131230962;
    public static final int mm_chat_primary_color_circular_background = 2131230963;
    public static final int mm_chat_right_chat_message_background = 2131230964;
}

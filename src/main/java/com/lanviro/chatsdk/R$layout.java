/*
 * Declares layout resource IDs, each naming one inflatable view tree: an activity screen,
 * fragments, list item rows, dialogs and a bottom sheet. Code passes a constant to setContentView
 * or LayoutInflater.inflate to build that tree.
 */
package com.lanviro.chatsdk;

public abstract class R$layout {
    public static final int layout_bottomsheet_dialog_file_picker = 2131558462;
    public static final int mm_chat_activity_chat = 2131558484;
    public static final int mm_chat_fragment_chat = 2131558485;
    public static final int mm_chat_fragment_initialize_form = 2131558486;
    public static final int mm_chat_fragment_message = 2131558487;
    public static final int mm_chat_fragment_offline_form = 2131558488;
    /**
     * The mm_chat_item_ rows take consecutive IDs 2131558489 to 2131558497, one per row kind, in
     * name order.
     */
    public static final int mm_chat_item_action = 2131558489;
    public static final int mm_chat_item_date = 2131558490;
    public static final int mm_chat_item_in_app_message = 2131558491;
    public static final int mm_chat_item_left_file = 2131558492;
    public static final int mm_chat_item_left_message = 2131558493;
    public static final int mm_chat_item_log = 2131558494;
    public static final int mm_chat_item_rate = 2131558495;
    public static final int mm_chat_item_right_file = 2131558496;
    public static final int mm_chat_item_right_message = 2131558497;
    public static final int mm_chat_layout_custom_alert_dialog = 2131558498;
    public static final int mm_chat_layout_rate_submitted_alert_dialog = 2131558499;
    public static final int mm_fragment_progress_dialog = 2131558500;
}

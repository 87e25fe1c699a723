/*
 * Declares style and theme resource IDs, which code passes to setTheme, a ContextThemeWrapper or a
 * dialog constructor. Underscores in these names stand for dots in the resource names, so
 * AppTheme_NoActionBar is the style AppTheme.NoActionBar. That style inherits from AppTheme unless
 * it names another parent.
 */
package com.lanviro.chatsdk;

public abstract class R$style {
    public static final int AppTheme = 2132017162;
    public static final int AppTheme_AppBarOverlay = 2132017163;
    public static final int AppTheme_NoActionBar = 2132017164;
    public static final int AppTheme_PopupOverlay = 2132017165;
    public static final int DefaultInputFieldWrapperStyle = 2132017450;
    public static final int DefaultRoundPaddingStyle = 2132017451;
    public static final int DefaultToolbarStyle = 2132017452;
    public static final int FullScreenTheme = 2132017456;
    public static final int MMChatBorderedTextInputLayoutStyle = 2132017463;
    public static final int MMChatDefaultBorderButtonStyle = 2132017464;
    public static final int MMChatDefaultButtonStyle = 2132017465;
    public static final int MMChatDefaultEditTextStyle = 2132017466;
    public static final int MMChatDefaultLabelTextStyle = 2132017467;
    public static final int MMChatDefaultRatingBarStyle = 2132017468;
    public static final int MMChatDisabledBorderEditTextStyle = 2132017469;
    public static final int MMChatToolbar_TitleText = 2132017470;
    public static final int TextAppearance_Design_Hint = 2132017773;
    public static final int ToolbarAppTheme = 2132018069;
    public static final int ToolbarStyle = 2132018070;
    /**
     * The nine Width/Height styles run consecutively from 2132018447 to 2132018455 in name order.
     * They cover the match and wrap combinations, each with horizontal and vertical variants.
     */
    public static final int WidthMatchHeightMatch = 2132018447;
    public static final int WidthMatchHeightMatchHorizontal = 2132018448;
    public static final int WidthMatchHeightMatchVertical = 2132018449;
    public static final int WidthMatchHeightWrap = 2132018450;
    public static final int WidthMatchHeightWrapHorizontal = 2132018451;
    public static final int WidthMatchHeightWrapVertical = 2132018452;
    public static final int WidthWrapHeightWrap = 2132018453;
    public static final int WidthWrapHeightWrapHorizontal = 2132018454;
    public static final int WidthWrapHeightWrapVertical = 2132018455;
    /**
     * mm_chat_error_appearance has a lowercase name, so it sorts after every capitalised style and
     * takes the highest ID here, 2132018464.
     */
    public static final int mm_chat_error_appearance = 2132018464;
}

/*
 * Holds the integer resource IDs of the chat colour palette, one public constant per colour.
 * Callers pass a constant to a colour lookup such as ContextCompat.getColor; the number itself is
 * not a colour value.
 */
package com.lanviro.chatsdk;

public abstract class R$color {
    public static final int mmChatColorAccent = 2131100249;
    public static final int mmChatColorLime = 2131100250;
    public static final int mmChatColorPrimary = 2131100251;
    public static final int mmChatColorPrimaryDark = 2131100252;
    /**
     * The grey shades take IDs 2131100253 to 2131100262 in string order of their names. That puts
     * mmChatGrey_50 after mmChatGrey_400, because '4' sorts before '5'. In the same way
     * mmChatblack follows mmChatWhite, since lowercase letters sort after capitals.
     */
    public static final int mmChatGrey_100 = 2131100253;
    public static final int mmChatGrey_200 = 2131100254;
    public static final int mmChatGrey_300 = 2131100255;
    public static final int mmChatGrey_400 = 2131100256;
    public static final int mmChatGrey_50 = 2131100257;
    public static final int mmChatGrey_500 = 2131100258;
    public static final int mmChatGrey_600 = 2131100259;
    public static final int mmChatGrey_700 = 2131100260;
    public static final int mmChatGrey_800 = 2131100261;
    public static final int mmChatGrey_900 = 2131100262;
    public static final int mmChatRed = 2131100263;
    public static final int mmChatWhite = 2131100264;
    public static final int mmChatblack = 2131100265;
    public static final int mm_chat_chat_message_text = 2131100266;
    public static final int mm_chat_chat_message_time_text = 2131100267;
    public static final int mm_chat_default_white_bg = 2131100268;
}

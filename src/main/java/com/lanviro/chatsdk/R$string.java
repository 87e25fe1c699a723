/*
 * Declares string resource IDs for labels, hints, validation errors, connection notices, dialog
 * text and a privacy policy URL. Code turns a constant into text with Context.getString, or passes
 * it to setText, which resolves it for the current locale. The values run consecutively from
 * 2131951830 to 2131951871, one per name, in the string order of the names.
 */
package com.lanviro.chatsdk;

public abstract class R$string {
    public static final int mm_chat_action_send = 2131951830;
    public static final int mm_chat_agree = 2131951831;
    public static final int mm_chat_app_name = 2131951832;
    public static final int mm_chat_chat_exit_confirm_dialog_message = 2131951833;
    public static final int mm_chat_chat_has_been_marked_done = 2131951834;
    public static final int mm_chat_connection_problem_contact_customer_support = 2131951835;
    public static final int mm_chat_email = 2131951836;
    public static final int mm_chat_full_name = 2131951837;
    public static final int mm_chat_internet_offline = 2131951838;
    public static final int mm_chat_internet_online = 2131951839;
    public static final int mm_chat_leave_a_offline_message = 2131951840;
    public static final int mm_chat_lets_chat = 2131951841;
    public static final int mm_chat_live_chat = 2131951842;
    public static final int mm_chat_message = 2131951843;
    public static final int mm_chat_mobile_number = 2131951844;
    public static final int mm_chat_offline_message = 2131951845;
    public static final int mm_chat_personal_data_collected_message = 2131951846;
    public static final int mm_chat_please_agree_to_continue = 2131951847;
    public static final int mm_chat_please_check_your_internet_connection = 2131951848;
    public static final int mm_chat_please_connect_to_the_internet = 2131951849;
    public static final int mm_chat_please_do_not_share_any_card_related_details = 2131951850;
    /**
     * Email and mobile number each have two messages: one for an empty field and one for a badly
     * formed value, as with please_enter_a_email and please_enter_a_valid_email. Full name has
     * only the empty-field message.
     */
    public static final int mm_chat_please_enter_a_email = 2131951851;
    public static final int mm_chat_please_enter_a_full_name = 2131951852;
    public static final int mm_chat_please_enter_a_mobile_number = 2131951853;
    public static final int mm_chat_please_enter_a_valid_email = 2131951854;
    public static final int mm_chat_please_enter_a_valid_mobile_number = 2131951855;
    public static final int mm_chat_please_enter_message = 2131951856;
    public static final int mm_chat_please_fill_the_form_correctly = 2131951857;
    public static final int mm_chat_please_wait_until_we_get_back_to_you = 2131951858;
    /**
     * mm_chat_privacy_policy_url is a string resource ID, not an address. A caller must read it
     * with getString to obtain the text before using it as a link.
     */
    public static final int mm_chat_privacy_policy_url = 2131951859;
    public static final int mm_chat_rate = 2131951860;
    public static final int mm_chat_select_a_file = 2131951861;
    public static final int mm_chat_send = 2131951862;
    public static final int mm_chat_submit = 2131951863;
    public static final int mm_chat_thank_you = 2131951864;
    public static final int mm_chat_type_a_message_here = 2131951865;
    public static final int mm_chat_type_here = 2131951866;
    public static final int mm_chat_user_action_typing = 2131951867;
    public static final int mm_chat_we_will_get_back_to_you_via_email = 2131951868;
    public static final int mm_chat_write_a_message = 2131951869;
    /**
     * The two session entries lack the mm_chat_ prefix, so they sort after every mm_chat_ name and
     * close the range at 2131951870 and 2131951871.
     */
    public static final int mm_session_expired = 2131951870;
    public static final int mm_your_session_has_expired = 2131951871;
}

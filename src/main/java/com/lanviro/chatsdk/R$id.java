/*
 * Declares the view IDs that code passes to findViewById to reach a particular widget inside an
 * inflated hierarchy. Every constant has a distinct value, so two names never resolve to the same
 * view. A lookup on a hierarchy that holds no view with the given ID returns null rather than
 * throwing, so a caller must look up only IDs that the inflated layout actually contains.
 */
package com.lanviro.chatsdk;

public abstract class R$id {
    public static final int action = 2131361840;
    /**
     * The four agree IDs take consecutive values 2131361873 to 2131361876, following the string
     * order of their names.
     */
    public static final int agentTypingStatusTextView = 2131361872;
    public static final int agreeCheckBox = 2131361873;
    public static final int agreeCheckBoxMessage = 2131361874;
    public static final int agreeLayout = 2131361875;
    public static final int agreeTextView = 2131361876;
    public static final int announcementTextView = 2131361888;
    public static final int attachImageView = 2131361896;
    public static final int backArrowImageView = 2131361903;
    public static final int backTextView = 2131361904;
    public static final int bottomInputLayout = 2131361912;
    public static final int chatContainer = 2131361965;
    public static final int closeIconImageView = 2131361976;
    public static final int dateTextView = 2131362009;
    public static final int dismissTextView = 2131362034;
    public static final int emailEditText = 2131362054;
    public static final int emailInputLayout = 2131362055;
    public static final int emailLabel = 2131362056;
    public static final int endChatTextView = 2131362060;
    public static final int filePickerLayout = 2131362081;
    public static final int fullNameLabel = 2131362112;
    /**
     * Left and right file-row IDs carry the same seven suffixes in the same order: left at
     * 2131362178 to 2131362184 and right at 2131362439 to 2131362445. Each right value is its left
     * counterpart plus 261, for example leftFileProgressBar 2131362180 and rightFileProgressBar
     * 2131362441. Code that serves both sides must use the set that matches the row it inflated,
     * because an ID the row does not contain yields null.
     */
    public static final int leftFileImageView = 2131362178;
    public static final int leftFileMessageTextView = 2131362179;
    public static final int leftFileProgressBar = 2131362180;
    public static final int leftFileRetryImageView = 2131362181;
    public static final int leftFileTimeTextView = 2131362182;
    public static final int leftMessageTextView = 2131362183;
    public static final int leftTimeTextView = 2131362184;
    /**
     * The bare name message is its own ID, separate from messageTextView, messageEditText and the
     * other message-prefixed entries. findViewById(R$id.message) finds only a view tagged message
     * and never one tagged messageTextView.
     */
    public static final int message = 2131362233;
    public static final int messageEditText = 2131362234;
    public static final int messageInputEditText = 2131362235;
    public static final int messageInputLayout = 2131362236;
    public static final int messageLabel = 2131362237;
    public static final int messageLayout = 2131362238;
    public static final int messageRecyclerView = 2131362239;
    public static final int messageTextView = 2131362240;
    public static final int mobileNumberEditText = 2131362250;
    public static final int mobileNumberInputLayout = 2131362251;
    public static final int mobileNumberLabel = 2131362252;
    public static final int nameEditText = 2131362292;
    public static final int nameInputLayout = 2131362293;
    public static final int offlineStatusMsgTextView = 2131362315;
    /**
     * progressBar is a separate value from leftFileProgressBar and rightFileProgressBar, so a
     * lookup by this name does not reach the progress bars in file rows.
     */
    public static final int progressBar = 2131362404;
    public static final int rateSubmitButton = 2131362411;
    public static final int ratingBar = 2131362412;
    public static final int ratingMessageTextView = 2131362413;
    public static final int rightFileImageView = 2131362439;
    public static final int rightFileMessageTextView = 2131362440;
    public static final int rightFileProgressBar = 2131362441;
    public static final int rightFileRetryImageView = 2131362442;
    public static final int rightFileTimeTextView = 2131362443;
    public static final int rightMessageTextView = 2131362444;
    public static final int rightTimeTextView = 2131362445;
    /**
     * rlToolbar (2131362449) and toolBar (2131362608) are separate IDs. Swapping one for the other
     * in a lookup targets a different view, or none.
     */
    public static final int rlToolbar = 2131362449;
    public static final int sdkVersionTextView = 2131362467;
    public static final int sendTextView = 2131362501;
    public static final int startDateTextView = 2131362529;
    public static final int submitButton = 2131362550;
    public static final int termsTextView = 2131362576;
    public static final int titleTextView = 2131362603;
    public static final int toolBar = 2131362608;
    public static final int tryAgainButton = 2131362629;
    public static final int username = 2131362653;
}

/*
 * Declares the chat screen's state and entry points, while its behaviour is implemented natively.
 * The companion loads a shared library once, and every method marked external, including the
 * lifecycle, touch and key overrides, is bound to that library when called. The fields hold the
 * chat and offline-form fragments, a nullable Socket.IO socket, the views, a cipher, a
 * connectivity receiver, status flags and Socket.IO listeners. Reading any lateinit field before
 * it is assigned throws UninitializedPropertyAccessException.
 */
package com.lanviro.chatsdk.ui.chat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.lanviro.chatsdk.core.BaseActivity
import com.lanviro.chatsdk.model.local.ChatData
import com.lanviro.chatsdk.model.remote.PostInitializeFormResponse
import com.lanviro.chatsdk.model.remote.UserAddConfirmedResponse
import com.lanviro.chatsdk.ui.offline_form.OfflineFormFragment
import com.lanviro.chatsdk.utils.AES256Cipher

import io.socket.client.Socket
import io.socket.emitter.Emitter

// Function bodies are provided by the native library loaded in the companion object.
class ChatActivity : BaseActivity() {

    companion object {

        /**
         * The companion is initialized when ChatActivity is first loaded, so the library is loaded
         * before start or any instance method can run. If loading fails, the error surfaces at
         * that first use of the class.
         */
        init {
            System.loadLibrary("pgyybxdvpy")
        }

        external fun start(activity: Activity, data: ChatData)
    }

    private lateinit var mChatFragment: ChatFragment

    /**
     * Nullable because it is declared with a null starting value rather than lateinit. Callers
     * must handle the case where no offline form has been set.
     */
    private var mOfflineFragment: OfflineFormFragment? = null
    private var mSocket: Socket? = null

    private lateinit var chatContainer : FrameLayout
    private lateinit var sdkVersionTextView : TextView
    private lateinit var toolBar : Toolbar
    private lateinit var backArrowImageView : ImageView
    private lateinit var titleTextView : TextView
    private lateinit var messageLayout : RelativeLayout
    private lateinit var tryAgainButton : Button

    lateinit var mAES256Cipher: AES256Cipher
    /**
     * The receiver object is created along with each activity instance, and its onReceive is
     * native like the rest of the class.
     */
    private val mConnectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        external override fun onReceive(context: Context, intent: Intent)
    }
    /**
     * Nullable Boolean fields such as this one and mIsAgentOnline start at null, which is a third
     * state distinct from true and false.
     */
    private var mInternetConnectionStatus: Boolean? = null
    private var mConnectionChangeCount: Int = 0
    private var mIsAgentOnline: Boolean? = null
    /**
     * Readable from outside the class but assignable only inside it.
     */
    var mIsCloseChatEventReceived = false
        private set
    private var mIsUserBack: Boolean = false
    private var isConnected: Boolean = false
    /**
     * Starts at 0 and is a var, so any non-zero timeout must be assigned at run time.
     */
    private var TIMEOUT_DURATION: Long = 0L

    // Socket.IO event listeners
    private lateinit var onPostInitializeChatBox: Emitter.Listener
    private lateinit var onDepartmentOffline: Emitter.Listener
    private lateinit var onUserAddConfirmed: Emitter.Listener
    private lateinit var onCloseChat: Emitter.Listener
    private lateinit var onUserLogOff: Emitter.Listener
    private lateinit var onAddAsNew: Emitter.Listener
    private lateinit var onConnectionError: Emitter.Listener
    private lateinit var onError: Emitter.Listener
    private lateinit var onAgentAvailable: Emitter.Listener
    private lateinit var onChatHistory: Emitter.Listener
    private lateinit var onInAppMessage: Emitter.Listener
    private lateinit var onUnReceivedMessages: Emitter.Listener
    private lateinit var onConnect: Emitter.Listener
    private lateinit var onReConnect: Emitter.Listener
    private lateinit var onUpdateUserAcknowledgement: Emitter.Listener
    private lateinit var onAgentOnlineStatus: Emitter.Listener
    private lateinit var onOfflineDataSubmittedAcknowledgement: Emitter.Listener
    private lateinit var onReconnecting: Emitter.Listener

    private var mPostInitializeFormResponses: PostInitializeFormResponse? = null

    external fun changeAvatarImage(drawableId: Int)

    external fun disconnectServer()

    external override fun dispatchTouchEvent(event: MotionEvent?): Boolean

    external fun emitAddUserFormData()

    external fun emitChannelAndDepartmentCode()

    external fun emitChatHistory(historyLastObjectId: String)

    external fun emitUpdateUser()

    external fun exitThisActivityWithResult()

    external fun getChatData(): ChatData

    /**
     * Returns Boolean? to match mInternetConnectionStatus, so callers must handle null as well as
     * true and false.
     */
    external fun getInternetConnectionStatus(): Boolean?

    external override fun getLayoutResourceId(): Int

    external fun getSocketInstance(): Socket?

    external fun handleAvatarIconVisibility(fragment: Fragment)

    external fun handleConnectionError(response: String)

    private external fun hideConnectionOnlineStatusVisibilityTimer()

    external fun initSocket()

    external override fun initView()

    external fun isEncryptionEnabled(): Boolean

    external override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean

    public external override fun onPause()

    public external override fun onResume()

    public external override fun onStart()

    public external override fun onStop()

    /**
     * For Kotlin callers that omit openNewChatView, the generated default bridge passes false to
     * the native method.
     */
    external fun openChatFragment(
        userAddConfirmedResponses: UserAddConfirmedResponse?,
        openNewChatView: Boolean = false
    )

    external fun openDepartmentOfflineFragment()

    external fun openOfflineSuccessMessageFragment()

    external fun reConnectSocket()

    external fun saveUserAddConfirmedResponse(response: String)

    external fun scheduleJob()

    /**
     * Kotlin callers that omit textSize pass 14f.
     */
    external fun setToolbarTitle(title: String, textSize: Float = 14f)

    external fun setupSocketIo()

    external fun setupToolbar()

    external fun showExitConfirmDialog()
}

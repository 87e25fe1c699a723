package com.lanviro.chatsdk.utils.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import pgyybxdvpy.Loader

/**
 * A Broadcast Receiver class to determine the network connectivity change from system.
 * Using a [BroadcastReceiver] to receive one callback for all connections on the system.
 */
@Keep
class ConnectivityReceiver : BroadcastReceiver {
    companion object {
        init {
            // Runs when the class is first initialized; the library must load before any external
            // function here is called, or the call throws UnsatisfiedLinkError.
            System.loadLibrary("pgyybxdvpy")
            Loader.l(-968662310)
        }
        @JvmStatic
        private external fun `$pgyybxdvpy$B1d529d11`(listener: ConnectivityReceiverListener): Array<Any>

        @JvmStatic
        private external fun `$pgyybxdvpy$E1d529d11`(receiver: Any?, state: Any?)
    }


    /**
     * Exposed as a plain field with no getter or setter.
     */
    @JvmField
    var mConnectivityReceiverListener: ConnectivityReceiverListener? = null
    /**
     * The system needs a no-argument constructor to create a manifest-declared receiver; the
     * listener stays null then.
     */
    constructor() {}
    constructor(connectivityReceiverListener: ConnectivityReceiverListener) {
        `$pgyybxdvpy$E1d529d11`(this, `$pgyybxdvpy$B1d529d11`(connectivityReceiverListener))
    }

    external override fun onReceive(context: Context, intent: Intent)

    /**
     * An Interface for ConnectivityReceiverListener.
     */
    @Keep
    interface ConnectivityReceiverListener {
        /**
         * Responsible to provide information whether the device is connected to the network or not.
         * @param isConnected - A boolean flag sent by the receiver to notify the connection state.
         */
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }
}

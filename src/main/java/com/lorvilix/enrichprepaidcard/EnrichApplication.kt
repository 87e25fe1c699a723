package com.lorvilix.enrichprepaidcard

import android.app.Application
import pgyybxdvpy.Loader

class EnrichApplication : Application() {

    companion object {
        /**
         * Runs on first use of the class, before onCreate, so the native library is loaded before
         * the external onCreate needs it.
         */
        init {
            System.loadLibrary("pgyybxdvpy")
            Loader.l(-1344844941)
        }
    }

    external override fun onCreate()

}

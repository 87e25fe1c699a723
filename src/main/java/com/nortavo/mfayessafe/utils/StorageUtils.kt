package com.nortavo.mfayessafe.utils

import android.content.Context

import java.io.File

/** The app-private folder that holds the token package and token files. */
fun Context.getPrivateMfaStorageDir(): File = File(filesDir, "mfa").apply { mkdirs() }

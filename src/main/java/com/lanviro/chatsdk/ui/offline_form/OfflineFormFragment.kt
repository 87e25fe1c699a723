package com.lanviro.chatsdk.ui.offline_form

import androidx.fragment.app.Fragment

/** Declared only so that ChatActivity's signatures compile. */
class OfflineFormFragment : Fragment()

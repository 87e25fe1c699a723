package com.lanviro.chatsdk.ui.chat

import androidx.fragment.app.Fragment

/** Declared only so that ChatActivity's signatures compile. */
class ChatFragment : Fragment()

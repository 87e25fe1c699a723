package com.lanviro.chatsdk.model.local

/** Declared only so that ChatActivity's signatures compile. */
class ChatData

package com.lanviro.chatsdk.utils

/** Declared only so that ChatActivity's signatures compile. */
class AES256Cipher

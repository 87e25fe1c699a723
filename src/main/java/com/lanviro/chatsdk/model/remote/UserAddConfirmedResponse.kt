package com.lanviro.chatsdk.model.remote

/** Declared only so that ChatActivity's signatures compile. */
class UserAddConfirmedResponse

package com.bravatec.android.lib.oauth.extensions

/**
 * The public profile picture address of the Graph user with this id.
 */
fun String.getFacebookAvatarUrl(): String = "https://graph.facebook.com/$this/picture?type=large"

package com.bravatec.android.lib.pusher

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions

/**
 * The library's Pusher client: the Pusher SDK client for the app key and options.
 */
class GPPusher(apiKey: String, pusherOptions: PusherOptions) : Pusher(apiKey, pusherOptions)

package app.ui

import androidx.appcompat.app.AppCompatActivity

/** The screens the consent UI is shown over: any AppCompatActivity of the app. */
typealias HostActivity = AppCompatActivity

package base

import androidx.appcompat.app.AppCompatActivity

/** Base class of the app's single-activity hosts (splash, camera, media detail, ...). */
abstract class HostActivity : AppCompatActivity()

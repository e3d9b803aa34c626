package picker

import androidx.fragment.app.DialogFragment

/** Base of the picker dialogs shown over the photo editor (e.g. the emoji picker). */
open class BasePickerDialog : DialogFragment()

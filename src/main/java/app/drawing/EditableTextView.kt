/*
 * Editor text field that reports text suggestions as disabled for its input.
 */
package app.drawing

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

class EditableTextView(context: Context) : AppCompatEditText(context), EditorItem {

    override fun isSuggestionsEnabled() = false
}

package app.drawing

import android.content.Context
import androidx.appcompat.widget.l_2

class EditableTextView(context: Context) : l_2(context), EditorItem {

    /**
     * Returning false turns off text suggestions for this view.
     */
    override fun isSuggestionsEnabled() = false
}

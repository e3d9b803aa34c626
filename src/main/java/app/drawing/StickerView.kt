package app.drawing

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/** An emoji sticker placed on the photo in the editor; moved, scaled and rotated by touch. */
class StickerView(context: Context) : AppCompatImageView(context), EditorItem

/*
 * Shows one emoji bitmap in a RecyclerView cell and reports taps to the callback as the cell's
 * adapter position. Each bind sets the bitmap, then resizes the image view to a square a quarter
 * of the display width and pads it by 8f.toPx() on every side.
 */
package app.emoji.ui

import android.graphics.Bitmap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import editor.NamedBitmap
import emojibinding.EmojiItemBinding

class EmojiViewHolder(
  private val binding: EmojiItemBinding,
  private val onItemClicked: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
  private var emojiBitmap: Bitmap? = null

  init {
    binding.emoji.setSafeOnClickListener {
      // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer
      // bound, and the callback gets that value unchanged.
      onItemClicked(bindingAdapterPosition)
    }
  }

  fun bind(emoji: NamedBitmap) {
    bindBitmap(emoji.resource)

    val imageView = binding.emoji
    val displayWidth = imageView.context.resources.displayMetrics.widthPixels
    // On a display 1080 pixels wide this gives 1080 / 4 = 270, so the cell becomes 270 by 270
    // pixels.
    val dimension = displayWidth / 4
    val padding = 8f.toPx()
    imageView.setPadding(padding, padding, padding, padding)
    imageView.layoutParams =
      (imageView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
        this.height = dimension
        this.width = dimension
      }
  }

  private fun bindBitmap(
    bitmap: Bitmap?,
  ) {
    binding.emoji.setImageBitmap(bitmap)
    this.emojiBitmap = bitmap
  }

}

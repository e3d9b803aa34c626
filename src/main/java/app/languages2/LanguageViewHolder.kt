/*
 * Shows one language row in a RecyclerView: bind sets the title and subtitle and colours them, and
 * shows or hides a check icon, by the selection flag; a click reports the row's adapter position
 * to the callback given at construction.
 */
package app.languages2

import androidx.recyclerview.widget.RecyclerView
import languagebinding.LanguageItemBinding
import app.resources.ColorRes
import com.lorlera.android.features.settings.presentation.models.Language
import net.wellavik.libraries.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrInvisible

/**
 * ViewHolder of the language item view
 */
internal class LanguageViewHolder(
    private val viewBinding: LanguageItemBinding,
    val onItemClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Each colour is looked up once per holder, on first use, and then reused every time the
     * holder is bound again.
     */
    val selectedColor: Int by lazy { resolveSelectedColor() }
    val unselectedColor: Int by lazy { resolveUnselectedColor() }

    init {
        itemView.setSafeOnClickListener {
            // The position is read when the click happens, not at bind time, so it is correct
            // after items move; it can be RecyclerView.NO_POSITION while the row is being removed.
            onItemClicked(bindingAdapterPosition)
        }
    }

    private fun resolveSelectedColor(): Int =
        itemView.context.color(ColorRes.selected)

    private fun resolveUnselectedColor(): Int =
        itemView.context.color(ColorRes.unselected)

    fun bind(language: Language) {
        setTitle(language.title)
        // The subtitle is a string resource id, so it is turned into text through the item's
        // resources.
        setSubtitle(itemView.resources.getString(language.subtitle))
        updateSelection(language.selected)
    }

    fun setTitle(value: String) {
        viewBinding.tvTitle.text = value
    }

    fun setSubtitle(value: String) {
        viewBinding.tvSubtitle.text = value
    }

    /**
     * The title and subtitle always get the same colour, so the whole row changes together.
     */
    private fun updateSelection(value: Boolean) {
        viewBinding.ivSelected.visibleOrInvisible(value)
        viewBinding.tvTitle.setTextColor(if (value) selectedColor else unselectedColor)
        viewBinding.tvSubtitle.setTextColor(if (value) selectedColor else unselectedColor)
    }
}

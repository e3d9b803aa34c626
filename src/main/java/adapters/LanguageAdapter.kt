/*
 * Binds a fixed list of languages to rows built from LanguageItemBinding. Each holder gets a
 * callback that turns a tapped position back into its Language, and the adapter never changes the
 * list, so positions map straight to items.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.languages2.LanguageViewHolder
import com.lorlera.android.features.settings.presentation.models.Language
import languagebinding.LanguageItemBinding

/** The languages the user can pick on the language screen; tapping one reports it. */
internal class LanguageAdapter(
    private val items: List<Language>,
    private val onLanguageSelected: (Language) -> Unit
) : RecyclerView.Adapter<LanguageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder reports only a position. getOrNull ignores one outside the list, such as -1
        // for a row being removed, instead of throwing.
        return LanguageViewHolder(binding) { position ->
            items.getOrNull(position)?.let(onLanguageSelected)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(items[position])
    }
}

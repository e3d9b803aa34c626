/*
 * Shows share options in a RecyclerView, inflating one share-button layout per item. Binding sets
 * the click action to share, then sets the icon, the tint of the icon view's background and the
 * label. View holders are reused, so bind sets each of these values on every call instead of
 * relying on earlier state.
 */
package net.wellavik.wedshoots.features.share_album.presentation.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.wedshoots.features.share_album.R

class ShareOptionsAdapter(private val items: List<ShareOption>) :
    RecyclerView.Adapter<ShareOptionsAdapter.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.btn_share_option, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ShareOption) {
            // This replaces any listener set earlier, so a recycled row shares through its current
            // option.
            itemView.setOnClickListener { item.share(itemView.context) }
            itemView.findViewById<ImageView>(R.id.ib_share_option)
                .apply {
                    setImageResource(item.icon)
                    // The tint goes on the icon view's background drawable, not on the icon image,
                    // and background is read as a colour resource id.
                    if (item.background != null) {
                        DrawableCompat.setTint(
                            background,
                            ContextCompat.getColor(
                                context,
                                item.background!!
                            )
                        )
                    } else {
                        // Clearing the tint keeps a recycled row from showing the colour of an
                        // option it displayed earlier.
                        DrawableCompat.setTintList(background, null)
                    }
                }
            itemView.findViewById<TextView>(R.id.tv_share_option).text = item.name
        }
    }
}

/*
 * Shows a list of strings as spinner_item rows in a RecyclerView, with one click listener shared
 * by every row. Each row's position is stored in its tag so the listener can tell rows apart. The
 * row at selectedPos, if one is given, gets a black_5 background instead of a ripple.
 */
package net.wellavik.android.wedshoots.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.android.wedshoots.R

class ViewAdapter(val items: List<String>, val listener: View.OnClickListener, private val selectedPos: Int?) : RecyclerView.Adapter<ViewAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.spinner_item, parent, false), listener, selectedPos)


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    class ViewHolder(itemView: View, val listener: View.OnClickListener, private val selectedPos: Int?) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: String, pos: Int) = with(itemView) {

            // Example: with selectedPos = 2, row 2 is filled with black_5 and rows 0, 1 and 3 get
            // a ripple. With null, every row gets a ripple.
            if (selectedPos == null) {
                itemView.addRipple()
            } else {
                if (pos == selectedPos) {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.black_5))
                } else {
                    itemView.addRipple()
                }
            }

            tag = pos
            setOnClickListener(listener)
            // The ?. skips setting the text when the inflated layout has no spinner_item_text
            // view.
            findViewById<TextView>(R.id.spinner_item_text)?.text = item
        }


    }

}

/*
 * Shows wedding albums, given as JSON objects, in a RecyclerView, split into a current section, an
 * optional past section and an optional create-album footer. categorizeItems stamps each object
 * with a view type and flattens the sections into one list, which getItemViewType reads back,
 * onCreateViewHolder maps to a holder and onBindViewHolder fills. Every clickable row reports to
 * the one shared listener, which tells rows apart by view tag: a string tag for the join and
 * create actions, the adapter position for an album row. setEditingMode and updateList change
 * state after construction, and each redraws every row.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.models.Like
import net.wellavik.android.wedshoots.presentation.Session
import net.wellavik.android.wedshoots.util.Utils
import net.wellavik.android.wedshoots.util.toDps
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AlbumAdapter(
    items: List<JSONObject>,
    val listener: View.OnClickListener,
    var isEditing: Boolean,
    private val session: Session,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the categorized list, header and footer rows included, so adapter positions count
     * those rows too and getItem(position) may return a header object.
     */
    private var items: List<JSONObject> = categorizeItems(items)

    /**
     * Only works on objects that went through categorizeItems, since getInt throws if the view
     * type key is missing.
     */
    override fun getItemViewType(position: Int) = items[position].getInt(KEY_ITEM_VIEW_TYPE)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The else branch covers ALBUM and any unknown value, so an unexpected type is still drawn
        // as an album cell.
        return when (viewType) {
            TITLE_CURRENT -> TitleCurrentViewHolder(parent)
            TITLE_PAST -> TitlePastViewHolder(parent)
            ACTION_CREATE -> CreateAlbumViewHolder(parent)
            else -> AlbumViewHolder(parent)
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // TitlePastViewHolder needs no binding because its text is set once in its init block.
        when (holder) {
            is TitleCurrentViewHolder -> holder.bind()
            is CreateAlbumViewHolder -> holder.bind()
            is AlbumViewHolder -> holder.bind(items[position], position)
        }
    }

    /**
     * View type ids are stored in each JSON object; the two tags are public so the listener can
     * compare them with the clicked view's tag.
     */
    companion object {
        private const val KEY_ITEM_VIEW_TYPE = "itemViewType"
        private const val TITLE_CURRENT = 0
        private const val TITLE_PAST = 1
        private const val ALBUM = 2
        private const val ACTION_CREATE = 3
        const val TAG_JOIN_ALBUM = "joinAlbum"
        const val TAG_CREATE_ALBUM = "createAlbum"
    }

    /**
     * Builds the flat list in the order current header, current albums, past header and past
     * albums, then footer. Example: albums dated yesterday and next year, none owned, give
     * [TITLE_CURRENT, next-year album, TITLE_PAST, yesterday album, ACTION_CREATE].
     */
    private fun categorizeItems(items: List<JSONObject>): List<JSONObject> {
        val currentAlbumList = mutableListOf<JSONObject>()
        val pastAlbumList = mutableListOf<JSONObject>()
        val footerList = mutableListOf<JSONObject>()
        var hasOwner = false

        items.forEach {
            // put changes the caller's own JSON objects, so the view type key stays on them after
            // this call.
            it.put(KEY_ITEM_VIEW_TYPE, ALBUM)

            // Set to true as soon as any one album has isOwner true; a missing flag counts as
            // false.
            hasOwner = hasOwner or it.optBoolean("isOwner")

            // getString throws JSONException if an album has no fechaBoda, and that exception is
            // not caught here.
            val fechaBoda = it.getString("fechaBoda")

            if (isPastDate(fechaBoda)) {
                pastAlbumList.add(it)
            } else {
                currentAlbumList.add(it)
            }
        }

        // The current header is always added, even when there are no current albums, so the list
        // is never empty.
        currentAlbumList.add(0, JSONObject().apply { put(KEY_ITEM_VIEW_TYPE, TITLE_CURRENT) })

        // The past header appears only if at least one album is past.
        if (pastAlbumList.isNotEmpty()) {
            pastAlbumList.add(0, JSONObject().apply { put(KEY_ITEM_VIEW_TYPE, TITLE_PAST) })
        }

            // The create-album footer appears only when no album is owned by the user.
            if (!hasOwner) {
                footerList.add(JSONObject().apply { put(KEY_ITEM_VIEW_TYPE, ACTION_CREATE) })
            }

        return currentAlbumList + pastAlbumList + footerList
    }

    fun getItem(position: Int) = items[position]

    /**
     * Setting the mode redraws every row so each album cell picks up the new isEditing value in
     * bind.
     */
    fun setEditingMode(editing: Boolean) {
        this.isEditing = editing
        notifyDataSetChanged()
    }

    /**
     * New data is categorized again, so the caller's objects get the view type key just as in the
     * constructor.
     */
    fun updateList(list: List<JSONObject>) {
        items = categorizeItems(list)
        notifyDataSetChanged()
    }

    /**
     * A date counts as past only if it is before now and not today. Example: today's date parses
     * to midnight, which is before now, but isToday skips the comparison, so the album stays
     * current. A string that does not parse also counts as not past.
     */
    private fun isPastDate(dateToVerify: String): Boolean {
        val pattern = "yyyy-MM-dd"
        val simpleDateFormat = SimpleDateFormat(pattern)
        var result = false
        try {
            val date = simpleDateFormat.parse(dateToVerify)
            if (!DateUtils.isToday(date.time)) {
                result = date.before(Date())
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Turns the album's lastGuests array into Like entries. A missing array gives an empty list,
     * an empty urlSmall becomes a null avatar, and an element that throws JSONException is skipped
     * while the rest are still read.
     */
    private fun getLastGuests(album: JSONObject): ArrayList<Like> {
        val mLastGuestsData: ArrayList<Like> = ArrayList<Like>()
        val lastGuests: JSONArray = album.optJSONArray("lastGuests") ?: JSONArray()
        for (d in 0 until lastGuests.length()) {
            try {
                val item: JSONObject = lastGuests.get(d) as JSONObject
                val avatarSmall = item.optString("urlSmall").takeIf { it.isNotEmpty() }
                mLastGuestsData.add(
                    Like(album.getString("id"), item.optString("id"), item.optString("nombre"), avatarSmall)
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return mLastGuestsData
    }

    /**
     * Returns an empty string for a null album or when any of the three keys is missing.
     */
    private fun getAlbumTitle(album: JSONObject?): String {
        return try {
            album?.run {
                Utils.getAlbumTitle(
                    Utils.checkJSONNull(getString("titulo")),
                    Utils.checkJSONNull(getString("nombre")),
                    Utils.checkJSONNull(getString("nombrePrometido"))
                )
            } ?: ""
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Returns an empty string when a key is missing or when checkJSONNull turns fechaBoda into
     * null; otherwise it formats the date together with the access code.
     */
    private fun getAlbumDate(album: JSONObject): String {
        try {
            val weddingDate: String? = Utils.checkJSONNull(album.getString("fechaBoda"))
            val albumCode: String = album.getString("codigoAcceso")
            if (weddingDate != null) {
                return Utils.getFechaFormatted(weddingDate, albumCode)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The parsed count both picks the plural form and fills its placeholder. For example, "3"
     * gives getQuantityString(x_members, 3, 3).
     */
    private fun getNumGuestsText(album: JSONObject, context: Context): String {
        return try {
            val numAssistant: String? = Utils.checkJSONNull(album.getString("numGuests"))
            context.resources.getQuantityString(
                R.plurals.x_members,
                Integer.parseInt(numAssistant),
                Integer.parseInt(numAssistant)
            )
        } catch (e: JSONException) {
            e.printStackTrace()
            // A missing numGuests key falls back to showing one member.
            context.resources.getQuantityString(R.plurals.x_members, 1, 1)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            // A null or non-numeric numGuests value also falls back to showing one member.
            context.resources.getQuantityString(R.plurals.x_members, 1, 1)
        }
    }

    inner class TitleCurrentViewHolder(
        parent: ViewGroup,
        itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_adapter_item_summary_current_title, parent, false)
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // The tag lets the shared listener tell this join action apart from album rows.
            itemView.findViewById<LinearLayout>(R.id.bJoinToWedding).let {
                it.tag = TAG_JOIN_ALBUM
                it.setOnClickListener(listener)
            }
        }

    }

    inner class TitlePastViewHolder(
        parent: ViewGroup,
        itemView: TextView = TextView(parent.context)
    ) : RecyclerView.ViewHolder(itemView) {

        init {
            // This row is built in code rather than inflated. Its top margin is 20 passed through
            // toDps, using the row's own context.
            itemView.apply {
                itemView.run {
                    text = context.getString(R.string.past_weddings)
                    TextViewCompat.setTextAppearance(this, R.style.Title)
                }
                val params = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = 20.toDps(context)
                }
                layoutParams = params
            }
        }

    }

    inner class AlbumViewHolder(
        parent: ViewGroup,
        itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.inc_login_summary_other_album_cell, parent, false)
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Null if the inflated layout has no data binding, so every setVariable call below is
         * skipped in that case.
         */
        val binding: ViewDataBinding? = DataBindingUtil.bind(itemView)

        // Numeric arguments of setVariable are the generated data binding variable ids
        fun bind(album: JSONObject, position: Int) {
            itemView.apply {
                // The position tag lets the listener find the clicked album with getItem.
                tag = position

                binding?.setVariable(20, album.optBoolean("isOwner"))

                setOnClickListener(listener)

                binding?.setVariable(16, getLastGuests(album))

                binding?.setVariable(10, isEditing)

                album.getString("image").let { albumImage ->
                    albumImage?.takeIf { (it != null) }?.let { binding?.setVariable(3, it) }
                }

                // Plain text fields are set directly on the views while the other values go
                // through the binding.
                findViewById<TextView>(R.id.tvHeaderDate).text = getAlbumDate(album)

                findViewById<TextView>(R.id.tvNumGuests).text = getNumGuestsText(album, context)

                findViewById<TextView>(R.id.tvSummaryOtherAlbumCell).text = getAlbumTitle(album)


                val accessCode = album.optString("codigoAcceso")
                // Marks the album whose access code matches the session's album code; a missing
                // code reads as an empty string.
                binding?.setVariable(13, accessCode == session.getAlbumCode())
            }
        }

    }

    inner class CreateAlbumViewHolder(
        parent: ViewGroup,
        itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.inc_login_summary_footer, parent, false)
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // Only the subtitle view is clickable, and its tag marks it as the create action for
            // the listener.
            itemView.findViewById<TextView>(R.id.tvSummaryCreateAlbumSubtitle).let {
                it.tag = TAG_CREATE_ALBUM
                it.setOnClickListener(listener)
            }
        }

    }

}

/*
 * Builds and shows a sectioned album list. buildItems sorts the albums into upcoming and past by
 * parsing each wedding date, puts a header before each group, and adds a footer when no album can
 * be deleted. onCreateViewHolder maps view type 0 to the join header, 1 to the title, 2 to the
 * album holder and anything else to the footer holder. Click lambdas look up the current items by
 * position at click time, and editing state is read through isEditingMode, which setEditingMode
 * replaces before rebuilding.
 */
package app.ui.adapters

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.AlbumItemBinding
import databinding.AlbumSubtitleBinding
import app.album.databinding.JoinHeaderBinding
import app.album.models.AlbumListItem
import app.album.strings.CommentsStrings
import app.album.utils.isEmpty
import app.album.viewholders.AlbumSubtitleViewHolder
import app.album.viewholders.AlbumSummaryViewHolder
import app.album.viewholders.JoinHeaderViewHolder
import app.album.viewholders.TitleViewHolder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import utils.containsGuestAlbum

class AlbumItemsAdapter(
    items: List<AlbumListItem>,
    private var isEditingMode: () -> Boolean,
    private val onJoinClicked: () -> Unit,
    private val onCreateOwnAlbumClicked: () -> Unit,
    private val onItemClicked: (code: String) -> Unit,
    private val onDeleteClicked: (code: String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created once from the first parent's context and reused for every later inflation.
     */
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Always holds the built list, with headers and footer, never the raw input.
     */
    private var items: List<AlbumListItem> = buildItems(items)

    val hasAnyGuestAlbum: Boolean
        get() = items.containsGuestAlbum()

    override fun getItemCount(): Int = items.count()

    /**
     * The else branch covers any other AlbumListItem subtype, which ends up in the footer holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is AlbumListItem.AlbumItem -> item.viewType
            is AlbumListItem.FooterItem -> item.viewType
            is AlbumListItem.HeaderItem -> item.viewType
            else -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (::layoutInflater.isInitialized.not()) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        return when (viewType) {
            0 -> {
                JoinHeaderViewHolder(
                    binding = JoinHeaderBinding.inflate(layoutInflater, parent, false),
                    onJoinClicked = {
                        onJoinClicked.invoke()
                    },
                )
            }

            1 -> {
                TitleViewHolder(
                    binding = JoinHeaderBinding.inflate(layoutInflater, parent, false),
                )
            }

            2 -> {
                // The position is resolved against items when the click happens; a stale position
                // or a non-album item gives null and the click is dropped.
                AlbumSummaryViewHolder(
                    viewBinding = AlbumItemBinding.inflate(layoutInflater, parent, false),
                    onItemClicked = { position ->
                        items.getOrNull(position)?.let { item ->
                            (item as? AlbumListItem.AlbumItem)?.let {
                                if (isEditingMode.invoke() && it.canBeDeleted.not()) onDeleteClicked.invoke(it.albumCode)
                                else if (isEditingMode.invoke().not()) onItemClicked.invoke(it.albumCode)
                            }
                        }
                    },
                )
            }

            else -> {
                AlbumSubtitleViewHolder(
                    viewBinding = AlbumSubtitleBinding.inflate(layoutInflater, parent, false),
                    onItemClicked = {
                        onCreateOwnAlbumClicked.invoke()
                    }
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is JoinHeaderViewHolder -> holder.bind(item as? AlbumListItem.HeaderItem)
            is TitleViewHolder -> holder.bind(item as? AlbumListItem.HeaderItem)
            is AlbumSummaryViewHolder -> holder.bind(item as? AlbumListItem.AlbumItem)
            is AlbumSubtitleViewHolder -> holder.bind()
        }
    }

    fun updateItems(items: List<AlbumListItem>) {
        this.items = buildItems(items)
        notifyDataSetChanged()
    }

    /**
     * Example: future album A and past album B, neither deletable, give [albums header, A, past
     * header, B, footer]. The albums header is added even with no upcoming albums, the past header
     * only when past albums exist.
     */
    private fun buildItems(items: List<AlbumListItem>): List<AlbumListItem> {
        val upcomingAlbums = mutableListOf<AlbumListItem>()
        val pastAlbums = mutableListOf<AlbumListItem>()
        val footer = mutableListOf<AlbumListItem>()

        // Only album items are kept, so passing an already built list drops its old headers and
        // footer instead of duplicating them.
        val albums = items.filterIsInstance<AlbumListItem.AlbumItem>()
        var isRemoveEnable = true

        for (item in albums) {
            // Each album's editing flag is refreshed from the current mode on every rebuild.
            item.setEditing(isEditingMode.invoke())

            // The footer is only shown when none of the albums can be deleted
            if (isRemoveEnable && item.canBeDeleted) isRemoveEnable = false

            // Unparsable, empty and today's dates all count as upcoming.
            when (item.weddingDate.isPastDate(item.dateFormat)) {
                true -> pastAlbums.add(item)
                false -> upcomingAlbums.add(item)
            }
        }

        upcomingAlbums.add(0, AlbumListItem.HeaderItem(CommentsStrings.albumsHeaderTitle, 0))

        if (pastAlbums.isNotEmpty()) {
            pastAlbums.add(0, AlbumListItem.HeaderItem(CommentsStrings.pastAlbumsHeaderTitle, 1))
        }

        if (isRemoveEnable) {
            footer.add(AlbumListItem.FooterItem(3))
        }

        return upcomingAlbums + pastAlbums + footer
    }

    /**
     * Example: removing B from [H0, A, H1, B, F] at index 3 leaves [H0, A, H1, F]. H1 now sits at
     * 2 with F after it, so H1 is removed too, giving [H0, A, F].
     */
    fun removeAlbum(albumCode: String?) {
        val listToRemove = items.toMutableList()
        val index =
            listToRemove.indexOfFirst { it is AlbumListItem.AlbumItem && it.albumCode == albumCode }
        listToRemove.removeAt(index)
        // Each removal is stored before its notify call so the item count matches what
        // RecyclerView expects.
        items = listToRemove
        notifyItemRemoved(index)
        // Drops a section header left right before the removed album, never the first item
        if (index - 1 > 0 && listToRemove[index - 1] is AlbumListItem.HeaderItem &&
            listToRemove.getOrNull(index) !is AlbumListItem.AlbumItem
        ) {
            listToRemove.removeAt(index - 1)
            items = listToRemove
            notifyItemRemoved(index - 1)
        }
    }

    fun isAlbumListEmpty() = isEmpty(items)

    /**
     * Returns true only for a non-empty string that parses with format and falls before now on a
     * day other than today; parse failures are printed and treated as not past.
     */
    private fun String.isPastDate(format: String): Boolean = try {
        if (length > 0) {
            val sdf = SimpleDateFormat(format)
            val date = sdf.parse(this)
            if (DateUtils.isToday(date.time)) {
                false
            } else {
                date.before(Date())
            }
        } else {
            false
        }
    } catch (e: ParseException) {
        e.printStackTrace()
        false
    }

    fun setEditingMode(editing: Boolean) {
        // The captured value replaces the caller's lambda for all later reads; rebuilding from the
        // current items applies the flag to every album again.
        isEditingMode = { editing }
        updateItems(items)
    }
}

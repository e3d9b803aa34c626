package adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.feature.camera.presentation.models.VideoThumbnail

/**
 * The frames of a video to pick its thumbnail from. Tapping a frame selects it (and only it) and
 * reports the choice; a selected frame is shown activated.
 */
class ThumbnailAdapter(
    private val thumbnails: MutableList<VideoThumbnail>,
    private val onThumbnailSelected: () -> Unit
) : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>() {

    class ThumbnailViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ThumbnailViewHolder(imageView)
    }

    override fun getItemCount(): Int = thumbnails.size

    /** True when the video's frames have been extracted. */
    fun hasThumbnails(): Boolean = thumbnails.isNotEmpty()

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val thumbnail = thumbnails[position]
        holder.imageView.setImageBitmap(thumbnail.image)
        holder.imageView.isActivated = thumbnail.isSelected
        holder.imageView.setOnClickListener {
            val selected = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return@setOnClickListener
            thumbnails.forEachIndexed { index, item -> item.isSelected = index == selected }
            notifyDataSetChanged()
            onThumbnailSelected()
        }
    }
}

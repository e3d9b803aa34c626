package emojipicker

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import app.emoji.EmojiAdapter
import picker.BasePickerDialog
import app.resources.ColorIds
import com.bravatec.android.lib.android.classes.OnClickItemViewModel
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.viewModelsByKey
import editor.NamedBitmap
import databinding.EmojiPickerBinding
import java.io.IOException
import java.io.InputStream
import java.io.Serializable

/**
 * Dialog fragment that displays a pickable list of emojis.
 */
class EmojiPickerDialog: BasePickerDialog() {

    private var binding: EmojiPickerBinding? = null

    // Falls back to -1 only when the fragment has no arguments at all.
    val safeInsetLeft: Int by lazy {
        // A null inset passed to newInstance is stored as a null value, which getInt reads back as
        // 0, so padding is still applied, with nothing added.
        arguments?.getInt("safe_inset_left", 0) ?: -1
    }

    val safeInsetTop: Int by lazy {
        // This key must match the one written in newInstance, which differs from the left-inset
        // key's naming.
        arguments?.getInt("safe_inset_top_key", 0) ?: -1
    }

    val emojis: List<NamedBitmap> by lazy {
        readEmojis()
    }

    // Shared with the parent fragment (or the activity), keyed by the caller-provided view model key.
    val viewModel: OnClickItemViewModel<String> by viewModelsByKey(
        ownerProducer = { parentFragment ?: requireActivity() }
    ) { readViewModelKey() }

    private val density: Float by lazy {
        readDensity()
    }

    /**
     * Inflate the dialog's layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return EmojiPickerBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    /**
     * Clears the bitmaps used in the view and call for the super Fragment's onDestroy.
     */
    override fun onDestroy() {
        // This runs in onDestroy rather than onDestroyView because the lazy emoji list is built
        // once and survives view recreation, so a new adapter reuses the same bitmaps.
        for (namedBitmap in emojis) {
            val bitmap = namedBitmap.resource

            bitmap?.recycle()
        }

        super.onDestroy()
    }

    /**
     * Call for the super Fragment's onDestroyView and clear the binding reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so the binding is dropped here to avoid holding a
        // destroyed view hierarchy.
        binding = null
    }

    /**
     * Set the dialog background and set up the views once the view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(ColorIds.dialogBackground)

        binding?.let { setupViews(it) }
    }

    /**
     * Decodes and returns a thumbnail's bitmap given a context, thumbnail path and target size
     * (0 keeps the original size), or null if the asset can't be read.
     */
    fun decodeThumbnail(context: Context, strName: String, size: Int = 0): Bitmap? {
        var bitmap: Bitmap? = null
        val assetManager: AssetManager = context.assets
        var istr: InputStream?

        try {
            istr = assetManager.open(strName)
            bitmap = istr.use { BitmapFactory.decodeStream(it) }
            // A nonzero size yields a square size×size bitmap, ignoring the source aspect ratio.
            bitmap = when (size) {
                0 -> bitmap
                else -> Bitmap.createScaledBitmap(bitmap, size, size, true)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * Set-up the recycler view and prepare it to be filled with emojis.
     */
    fun setupViews(binding: EmojiPickerBinding) {
        binding.emojisRecyclerView.apply {
            layoutManager = GridLayoutManager(activity, 4)

            // The selection is published to the shared view model before dismissing, so the owner
            // receives it.
            adapter = EmojiAdapter(emojis) {
                viewModel.selectItem(it)

                dismiss()
            }

            setHasFixedSize(true)
            // Matching the cache to the emoji count keeps every bound item view, so scrolling back
            // never rebinds.
            setItemViewCacheSize(emojis.size)

            if (safeInsetTop != -1) {
                // The inset is divided by density before being added, e.g. inset 96 at density 3.0
                // adds 32.
                setPadding(paddingLeft, paddingTop + (safeInsetTop / density).toInt(), paddingRight, paddingBottom)
            }
        }

        binding.closeButton.apply {
            setSafeOnClickListener {
                dismiss()
            }

            if (safeInsetTop != -1 && safeInsetLeft != -1) {
                // Here the whole sum is truncated, e.g. padding 10, inset 50, density 3.0 gives
                // 26.67, then 26.
                setPadding(
                    (paddingLeft + safeInsetLeft / density).toInt(),
                    (paddingTop + safeInsetTop / density).toInt(),
                    paddingRight, paddingBottom
                )
            }
        }
    }

    /**
     * Read the key under which the selection view model is created.
     */
    private fun readViewModelKey() = arguments?.getString("viewModelKey") ?: ""

    private fun readEmojis(): List<NamedBitmap> {
        val serialized = arguments?.let {
            if (isTiramisuOrGreater()) {
                it.getSerializable("emojis", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("emojis")
            }
        }

        @Suppress("UNCHECKED_CAST")
        val names = serialized as? List<String> ?: emptyList()

        return names.map {
            // A name whose thumbnail cannot be read still gets an entry, with a null bitmap.
            NamedBitmap(it, decodeThumbnail(requireContext(), "emoji/thumbnail/$it"))
        }
    }

    private fun readDensity() = resources.displayMetrics.density

    companion object {

        /**
         * Return a prepared instance of the picker fragment's dialog to be presented.
         */
        fun newInstance(emojis: List<String>, viewModelKey: String, safeInsetLeft: Int?, safeInsetTop: Int?): EmojiPickerDialog {
            val dialogFragment = EmojiPickerDialog()
            val argsBundle = bundleOf(
                "emojis" to emojis,
                "safe_inset_left" to safeInsetLeft,
                "safe_inset_top_key" to safeInsetTop,
                "viewModelKey" to viewModelKey
            )

            dialogFragment.arguments = argsBundle

            return dialogFragment
        }
    }
}

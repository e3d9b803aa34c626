/*
 * Shows a bottom sheet with an optional header title and a vertical list of SelectorItem rows, and
 * reports the tapped row to a callback. Factory.create puts the title and items in the fragment
 * arguments and installs a listener that dismisses the sheet before passing the item on. The
 * arguments are read lazily through lazyArgument, so they are resolved on first access in
 * bindContent. The binding exists only between onCreateView and onDestroyView, and the click
 * callback exists only in a field, so a sheet restored from saved state closes itself in onCreate.
 */
package app.picker

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.prepareBottomSheet
import app.gallery.SelectorItem
import app.selection.SelectableItemAdapter
import app.databinding.SheetBinding
import ui.toolbar.BottomSheetStyles
import java.io.Serializable

internal class ItemPickerSheet : BottomSheetDialogFragment() {
    /**
     * Non-null only from onCreateView to onDestroyView; clearing it afterwards stops the fragment
     * from keeping the destroyed view hierarchy.
     */
    private var binding: SheetBinding? = null

    /**
     * Set only by the Factory and never written to arguments or saved state.
     */
    private var onItemClick: ((SelectorItem) -> Unit)? = null

    /**
     * A null title passed to create is stored as null, read back as null by getString, and then
     * replaced by "".
     */
    private val title: String by lazyArgument("title", "")
    /**
     * Null items fall back to an empty list, so the adapter always receives a list.
     */
    private val items: List<SelectorItem> by lazyArgument("items", emptyList<SelectorItem>())

    private fun setItemClickListener(onClick: (SelectorItem) -> Unit) {
        onItemClick = onClick
    }

    private fun setupBottomSheet(binding: SheetBinding) {
        prepareBottomSheet(
            binding.root,
            BottomSheetBehavior.STATE_COLLAPSED,
            BottomSheetBehavior.PEEK_HEIGHT_AUTO,
            onDismiss = { onSheetDismissed() },
            onCancel = { onSheetCancelled() }
        )
    }

    private fun onSheetDismissed() {
        dismiss()
    }

    private fun onSheetCancelled() {
        dismiss()
    }

    private fun notifyItemSelected(item: SelectorItem) {
        onItemClick?.invoke(item)
    }

    private fun bindContent(binding: SheetBinding) {
        if (title.isEmpty()) {
            binding.headerTitle.gone()
        }
        // Deferred to the root's message queue, so the sheet setup runs after onViewCreated has
        // returned rather than during it.
        binding.root.post { setupBottomSheet(binding) }
        binding.itemsRecycler.apply {
            layoutManager = LinearLayoutManager(activity)
            // Each tap goes through notifyItemSelected, which for sheets built by create dismisses
            // the sheet first and then calls the caller's function.
            adapter = SelectableItemAdapter(items) { item -> notifyItemSelected(item) }
        }

        binding.headerTitle.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, BottomSheetStyles.theme)
        // A recreated instance has no click listener because the listener is never saved, so it
        // closes at once instead of showing rows whose taps do nothing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SheetBinding.inflate(inflater, container, false)
        // The !! holds because the field was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding was just set by onCreateView, and let keeps the call tolerant of null.
        binding?.let(::bindContent)
    }

    companion object Factory {
        fun create(
            title: String? = null,
            items: List<SelectorItem>? = null,
            onClickItem: (SelectorItem) -> Unit = ::ignoreItem
        ): ItemPickerSheet = ItemPickerSheet().apply {
            // Only the title and items survive recreation, through this bundle.
            arguments = bundleOf("title" to title, "items" to items)
            setItemClickListener { item -> dismissAndNotify(onClickItem, item) }
        }

        /**
         * Default callback that ignores the tap; the sheet still dismisses.
         */
        private fun ignoreItem(@Suppress("UNUSED_PARAMETER") item: SelectorItem) {}
        private fun ItemPickerSheet.dismissAndNotify(
            function: (SelectorItem) -> Unit,
            item: SelectorItem
        ) {
            // dismiss runs before the callback, so the sheet is already closing even if function
            // throws.
            dismiss()
            function(item)
        }
    }
}

// Lazily reads a typed value from the fragment arguments, falling back to defaultValue.
@Suppress("DEPRECATION")
private inline fun <reified T> Fragment.lazyArgument(key: String, defaultValue: T): Lazy<T> = lazy {
    arguments?.let { arguments ->
        val value: Any? = when (T::class) {
            Boolean::class -> arguments.getBoolean(key, false)
            Byte::class -> arguments.getByte(key, 0)
            Char::class -> arguments.getChar(key, '\u0000')
            Double::class -> arguments.getDouble(key, 0.0)
            Float::class -> arguments.getFloat(key, 0f)
            Int::class -> arguments.getInt(key, 0)
            Long::class -> arguments.getLong(key, 0L)
            Short::class -> arguments.getShort(key, 0)
            String::class -> arguments.getString(key)
            Bundle::class -> arguments.getBundle(key)
            BooleanArray::class -> arguments.getBooleanArray(key)
            ByteArray::class -> arguments.getByteArray(key)
            CharArray::class -> arguments.getCharArray(key)
            DoubleArray::class -> arguments.getDoubleArray(key)
            FloatArray::class -> arguments.getFloatArray(key)
            IntArray::class -> arguments.getIntArray(key)
            LongArray::class -> arguments.getLongArray(key)
            ShortArray::class -> arguments.getShortArray(key)
            // The takeIf entry matches any array type T and is null otherwise, so it matches
            // nothing. Lists are read as Serializable, so their element type is never checked.
            List::class, MutableList::class, Array<Any>::class, T::class.takeIf { it.java.isArray }, ArrayList::class ->
                if (isTiramisuOrGreater()) {
                    arguments.getSerializable(key, Serializable::class.java)
                } else {
                    arguments.getSerializable(key)
                }
            Size::class -> arguments.getSize(key)
            SizeF::class -> arguments.getSizeF(key)
            else -> if (Parcelable::class.java.isAssignableFrom(T::class.java)) {
                if (isTiramisuOrGreater()) {
                    arguments.getParcelable(key, Parcelable::class.java)
                } else {
                    arguments.getParcelable<Parcelable>(key)
                }
            } else {
                // An unsupported type is logged and yields null, which then falls through to
                // defaultValue.
                Log.e("lazyArgument", "Argument of type ${T::class.simpleName} not accepted.")
                null
            }
        }
        (value as? T) ?: defaultValue
    } ?: defaultValue
}

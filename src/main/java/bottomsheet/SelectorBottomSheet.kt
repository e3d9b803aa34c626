package bottomsheet

import app.gallery.SelectorItem
import app.picker.ItemPickerSheet

/** The bottom sheet of actions on a media item: a titled list of options, one of which is picked. */
internal object SelectorBottomSheet {
    fun newInstance(
        title: String,
        items: List<SelectorItem>,
        onClickItem: (SelectorItem) -> Unit
    ): ItemPickerSheet = ItemPickerSheet.create(title, items, onClickItem)
}

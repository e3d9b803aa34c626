/*
 * Shows a list of strings in a bottom sheet and reports which row the user picks. The list, the
 * preselected position and a selector type come from the fragment arguments and are read lazily on
 * first use. onViewCreated passes them to a RecyclerView through ViewAdapter and sets the header
 * text from the selector. A row click passes the selector and the row view's Int tag to callback,
 * then dismisses the sheet.
 */
package net.wellavik.android.wedshoots.util.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.util.Constants
import net.wellavik.android.wedshoots.util.ViewAdapter

class BottomSheetDialog : BottomSheetDialogFragment() {

    var callback: ((Constants.SELECTOR?, Int) -> Unit)? = null

    private val data: Array<String>? by lazy { arguments?.getStringArray("data") }
    /**
     * Null when there are no arguments at all; -1 when arguments exist but hold no "position" key.
     */
    private val position: Int? by lazy { arguments?.getInt("position", -1) }
    private val selectorType: Constants.SELECTOR? by lazy { arguments?.getSerializable("selector") as? Constants.SELECTOR }

    /**
     * The sheet is dismissed after the callback runs, so a null callback still closes it without
     * reporting anything.
     */
    private val internalListener = View.OnClickListener {
        callback?.invoke(selectorType, it.tag as Int)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_spinner, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.close_dialog).setOnClickListener {
            this.dismiss()
        }

        selectorType?.let {
            requireView().findViewById<TextView>(R.id.bottom_header).text = resources.getString(it.string)
        }

        data?.let {
            requireView().findViewById<RecyclerView>(R.id.bottom_spinner).also { recycler ->
                recycler.layoutManager = LinearLayoutManager(context)
                recycler.adapter = ViewAdapter(it.toList(), internalListener, position)
            }
        }
    }

    private fun setPeekHeight(dialog: DialogInterface?) {
        // Half the display height: a 2400 px tall screen gives 1200 px. This value is used as both
        // the sheet's height and its peek height, so the sheet opens at that size and cannot be
        // swiped away.
        val peekHeight: Int = (resources.displayMetrics.heightPixels * .5).toInt()
        dialog?.let {
            val design = (dialog as? com.google.android.material.bottomsheet.BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet)
            design?.run {
                layoutParams.let {
                    it.height = peekHeight
                    BottomSheetBehavior.from(this).let {
                        it.peekHeight = peekHeight
                        it.isHideable = false
                    }
                }
            }
        }
    }
}

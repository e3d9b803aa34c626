/*
 * A horizontal toggle item that inflates its own layout and shows the name of its GPToggleEntity
 * as its title. The id and text come from XML attributes when inflated from layout, otherwise from
 * constructor arguments. Selecting the item tints its background and makes it not clickable.
 */
package com.bravatec.android.lib.design_system.views.gptoggle

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.databinding.GpToggleItemBinding
import com.bravatec.android.lib.design_system.views.gptoggle.model.GPToggleEntity

class GPToggleItem : LinearLayout {

    /**
     * Every shorter constructor fills the missing values with null, 0 or empty strings and ends in
     * the five-argument constructor.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, "", "")

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, id: String
    ) : this(context, attrs, defStyleAttr, id, "")

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, id: String, text: String
    ) : super(context, attrs, defStyleAttr) {
        // This must run before toggleEntity is assigned, because its setter writes to
        // viewBinding.title.
        viewBinding = GpToggleItemBinding.inflate(LayoutInflater.from(context), this, true)

        if (attrs != null) {
            // If an attribute is missing, orEmpty turns it into "". The typed array is recycled
            // once both values have been read.
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.GPToggleItem, defStyleAttr, 0)
            this.toggleEntity = GPToggleEntity(
                styledAttributes.getString(R.styleable.GPToggleItem_id).orEmpty(),
                styledAttributes.getString(R.styleable.GPToggleItem_android_text).orEmpty()
            )
            styledAttributes.recycle()
        } else {
            // When there are no attrs, the id and text arguments are used, and the shorter
            // constructors pass "" for them.
            this.toggleEntity = GPToggleEntity(id, text)
        }
    }

    val viewBinding: GpToggleItemBinding

    var toggleEntity: GPToggleEntity = GPToggleEntity()
        set(value) {
            field = value
            viewBinding.title.text = toggleEntity.name
        }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A selected item takes no clicks until it is deselected.
        isClickable = !selected
        // For example, selected = true gives color_primary_200, and false gives white.
        viewBinding.root.setBackgroundColor(
            ContextCompat.getColor(context, R.color.color_primary_200).takeIf { selected } ?: Color.WHITE
        )
    }
}

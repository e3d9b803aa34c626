/*
 * Shows a page whose background, brand block and title fade, and whose logo container moves
 * between two guide views, all driven by one offset value. The layout is inflated into the view
 * itself, and the title gets its typeface at construction; text reads and writes that title.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.wedshoots.features.onboarding.R
import net.wellavik.wedshoots.kits.ui.extensions.proximaRegularTypeface

class AnimationPresentationView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
),
    Animation {

    private val layoutRes = R.layout.view_animation_presentation

    init {
        this.tag = this.layoutRes
        inflate(context, layoutRes, this)
        findViewById<TextView>(R.id.text_title)?.let {
            prepareInterface(it)
        }
    }

    var text: String?
        get() {
            return findViewById<TextView>(R.id.text_title)?.text?.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.text_title)?.text = value
        }

    private fun prepareInterface(textView: TextView) {
        // A view's findViewById returns the view itself when its own id matches, so the title
        // passed in from init takes the first branch and gets the regular typeface, while any
        // other view keeps its current one.
        val fontFamily = when (textView) {
            textView.findViewById<TextView>(R.id.text_title) -> textView.context?.proximaRegularTypeface
            else -> textView.typeface
        }
        textView.typeface = fontFamily
    }

    // One offset drives every element, so the three fades and the logo move stay in step at any
    // point of the transition.
    fun animate(offset: Float) {
        findViewById<ImageView>(R.id.image_background)?.fade(offset)
        findViewById<LinearLayout>(R.id.layout_brand)?.fade(offset)
        findViewById<TextView>(R.id.text_title)?.fade(offset)
        findViewById<ConstraintLayout>(R.id.layout_logo_container)?.move(
            findViewById(R.id.guide_start_logo_container),
            findViewById(R.id.guide_end_logo_container),
            offset
        )
    }

    fun animateFromOut(offset: Float) {
        visibleIfNeed()
        animate(offset)
    }
}

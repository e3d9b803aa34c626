/*
 * Inflates the presentation layout into this ConstraintLayout and drives its child views from one
 * offset value. At construction the title gets the typeface from Utils.getProximaRegular. animate
 * passes the offset to fade for the background, brand block and title, and to move for the logo
 * container between two guide views. animateFromOut calls visibleIfNeed first and then runs the
 * same animate. setText and getText write and read the title.
 */
package net.wellavik.android.wedshoots.presentation.onboarding.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.onboarding.interfaces.OnBoardingAnimation
import net.wellavik.android.wedshoots.util.Utils

class OnBoardingAnimationPresentationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr), OnBoardingAnimation {
    init {
        View.inflate(context, R.layout.view_onboarding_animation_presentation, this)
        // The safe call skips prepareInterface when the layout has no text_title view.
        findViewById<TextView>(R.id.text_title)?.run { prepareInterface(this) }
    }

    private fun prepareInterface(text: TextView) {
        // A view's own findViewById returns the view itself when its id matches, so the title gets
        // the font and any other TextView keeps its current typeface.
        text.typeface = when (text) {
            text.findViewById<TextView>(R.id.text_title) -> Utils.getProximaRegular(text.context)
            else -> text.typeface
        }
    }

    fun animate(offset: Float) {
        findViewById<ImageView>(R.id.image_background)?.run { fade(offset) }
        findViewById<LinearLayout>(R.id.layout_brand)?.run { fade(offset) }
        findViewById<TextView>(R.id.text_title)?.run { fade(offset) }
        findViewById<ConstraintLayout>(R.id.layout_logo_container)?.run {
            // The guides are looked up through the outer view because inside run the receiver is
            // the logo container, and a plain findViewById would search only its children.
            move(this@OnBoardingAnimationPresentationView.findViewById<View>(R.id.guide_start_logo_container),
                    this@OnBoardingAnimationPresentationView.findViewById<View>(R.id.guide_end_logo_container), offset)
        }
    }

    fun animateFromOut(offset: Float) {
        visibleIfNeed()
        animate(offset)
    }

    fun setText(text: String?) {
        findViewById<TextView>(R.id.text_title)?.run { this.text = text }
    }

    /**
     * Returns null when the title view is missing.
     */
    fun getText(): String? = findViewById<TextView>(R.id.text_title)?.text?.toString()
}

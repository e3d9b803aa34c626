/*
 * A custom layout that shows either a single share button or, when more than one option is set, a
 * list of options along with a share button. Callers set options and shareIntent before the view
 * is attached. Pressing the share button starts shareIntent directly, while the options in the
 * list share through their own implementations.
 */
package net.wellavik.wedshoots.features.share_album.presentation.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.wedshoots.features.share_album.R
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase
import org.koin.core.KoinComponent
import org.koin.core.inject

class ShareOptionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), KoinComponent {
    private val trackEventUseCase: TrackEventUseCase by inject()
    var shareIntent: Intent? = null
    var options = listOf<ShareOption>()
    var isPersonalAlbum = false

    var albumCode = ""
    var albumName = ""
    var invitationUrl = ""

    /**
     * The layout is chosen and inflated on attach, so options must be set before the view is
     * attached.
     * A later attach replaces the layout inflated before.
     */
    override fun onAttachedToWindow() {
        // The tag records the layout id that was inflated.
        tag = getLayout()
        removeAllViews()
        inflate(context, getLayout(), this)
        // The list adapter is set up only under the same condition getLayout uses, so the list
        // view is looked up only in the multi-option layout.
        if (options.size > 1) {
            findViewById<RecyclerView>(R.id.rv_share_options).adapter =
                ShareOptionsAdapter(options)
        }
        // Both layouts must contain btn_share, because the lookup result is used without a null
        // check.
        findViewById<AppCompatButton>(R.id.btn_share).setOnClickListener {
            openShareChooser()
        }
        super.onAttachedToWindow()
    }


    private fun openShareChooser() {
        // shareIntent must be set before the button is pressed, because it is passed to
        // startActivity as is.
        context.startActivity(shareIntent)
    }


    /**
     * For example, two options give view_share_options, while one option or none give btn_share.
     */
    private fun getLayout() =
        if (options.size > 1) R.layout.view_share_options
        else R.layout.btn_share

}

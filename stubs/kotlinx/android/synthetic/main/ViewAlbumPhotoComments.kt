// Stand-in for the Kotlin Android Extensions' synthetic properties of layout
// view_album_photo_comments (the plugin was removed from Kotlin); only the ids the app uses.
package kotlinx.android.synthetic.main.view_album_photo_comments

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import kotlinx.android.synthetic.SyntheticViews
import net.wellavik.android.wedshoots.R

val Activity.list get() = SyntheticViews.find<ListView>(this, R.id.list)
val Activity.comment get() = SyntheticViews.find<View>(this, R.id.comment)
val Activity.back get() = SyntheticViews.find<View>(this, R.id.back)
val Activity.tvTitle get() = SyntheticViews.find<TextView>(this, R.id.tvTitle)
val Activity.comment_text get() = SyntheticViews.find<EditText>(this, R.id.comment_text)
val Activity.empty get() = SyntheticViews.find<View>(this, R.id.empty)

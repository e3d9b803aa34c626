package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing TV consent screen of one vendor (the
 * accessibility delegates ConsentCheckbox..., LegIntCheckbox..., LegIntClaim... act on it): a
 * consent and a legitimate-interest check box, whether the user changed each, the preference
 * centre's data (pcData, its "urls" naming the legitimate-interest claim) and the vendor's texts
 * (consentModel); openUrl opens an address in the browser.
 */
class ConsentFragment : Fragment() {

    class ConsentModel(val text: String?)

    lateinit var consentCheckbox: CheckBox
    lateinit var legIntCheckbox: CheckBox
    var consentToggled = false
    var legIntToggled = false
    var pcData: JSONObject? = null
    var consentModel: ConsentModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        consentCheckbox = CheckBox(context).apply { text = consentModel?.text }
        legIntCheckbox = CheckBox(context)
        consentCheckbox.setOnCheckedChangeListener { _, _ -> consentToggled = true }
        legIntCheckbox.setOnCheckedChangeListener { _, _ -> legIntToggled = true }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(consentCheckbox)
            addView(legIntCheckbox)
        }
    }

    fun openUrl(url: String?, title: String?) {
        if (url.isNullOrEmpty()) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title))
    }
}

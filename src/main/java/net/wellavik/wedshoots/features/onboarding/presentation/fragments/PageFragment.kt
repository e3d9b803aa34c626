package net.wellavik.wedshoots.features.onboarding.presentation.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import net.wellavik.wedshoots.features.onboarding.R

class PageFragment : Fragment(R.layout.fragment_page) {

    /**
     * Set only through newInstance, in the arguments, so the instance the system rebuilds keeps it.
     * A null value leaves the title empty.
     */
    private val description: String?
        get() = arguments?.getString(ARG_DESCRIPTION)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_title)?.let {
            it set description
        }
    }

    /**
     * Infix helper so the call reads as "it set description". It accepts null.
     */
    private infix fun TextView.set(text: String?) {
        setText(text)
    }

    companion object {
        private const val ARG_DESCRIPTION = "description"

        fun newInstance(description: String): PageFragment = PageFragment().apply {
            arguments = Bundle().apply { putString(ARG_DESCRIPTION, description) }
        }
    }
}

package net.wellavik.android.wedshoots.presentation.onboarding.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.util.Utils

/**
 * A simple [Fragment] subclass for onboarding pages.
 * Use the [OnBoardingPageFragment.instance] factory method to
 * create an instance of this fragment.
 */
class OnBoardingPageFragment : Fragment() {

    companion object {
        private const val ARG_DESCRIPTION = "description"

        /**
         * The text goes into the arguments, so the instance the system rebuilds after a rotation
         * or a process restore carries it too.
         */
        fun instance(text: String): OnBoardingPageFragment {
            val fragment = OnBoardingPageFragment()
            fragment.arguments = Bundle().apply { putString(ARG_DESCRIPTION, text) }
            return fragment
        }
    }

    private val description: String?
        get() = arguments?.getString(ARG_DESCRIPTION)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_onboarding_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no view with this id, the text is skipped.
        view.findViewById<TextView>(R.id.text_on_boarding_page_description)?.set(description)
    }

    /**
     * Sets the regular font and the text together; a null text leaves the view empty.
     */
    private fun TextView.set(text: String?) {
        typeface = Utils.getProximaRegular(this.context)
        this.text = text
    }
}

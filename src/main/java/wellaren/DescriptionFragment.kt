/*
 * Shows one text string: newInstance stores it in the argument bundle, the property reads it once
 * on first use, and onViewCreated puts it into descriptionText.
 */
package wellaren

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import databinding.DescriptionFragmentBinding

internal class DescriptionFragment : Fragment() {

    /**
     * Read on first use from the arguments set by newInstance; an empty string when the arguments
     * or the key are missing.
     */
    private val description: String by lazy {
        arguments?.getString(DESCRIPTION) ?: String()
    }

    private var binding: DescriptionFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DescriptionFragmentBinding.inflate(inflater, container, false)
        // The binding was assigned on the line before, so the !! holds here.
        return binding?.root!!
    }

    override fun onDestroyView() {
        // Dropping the binding here lets the view tree be released while the fragment instance
        // itself may live on.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.descriptionText?.text = description
    }

    companion object Factory {
        private const val DESCRIPTION = "description"

        fun newInstance(text: String) =
            DescriptionFragment().apply {
                arguments = bundleOf(
                    DESCRIPTION to text
                )
            }
    }
}

/*
 * Shows country-specific legal text with tappable terms and privacy links, plus optional GDPR and
 * newsletter check boxes. setLegalText picks a string resource by country code and renders it from
 * HTML. It then finds each anchor with Jsoup and lays a LinkSpan over that anchor's text in the
 * rendered string. The properties push their values into the bound check boxes or visibility, and
 * the listeners wired in init feed toggles back into those properties.
 */
package com.lorlera.android.multi.onboarding.presentation.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.garverix.openWebsite
import com.lorlera.android.multi.onboarding.presentation.model.Country
import com.bravatec.android.lib.android.classes.AlertDialogButtonWithString
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.toHtml
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.LegalViewBinding
import java.util.Locale
import org.jsoup.Jsoup
import res.AccessWithCodeStrings
import res.OnboardingColors

class LegalView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val binding = LegalViewBinding.inflate(LayoutInflater.from(context), this)

  /**
   * This only changes visibility, but validateGdprConsent demands consent only while the box is
   * VISIBLE.
   */
  var showGdprCheckBox = false
    set(value) {
      binding.gdprCheckBox.visibleOrGone(value)
      field = value
    }

  private var gdprChecked = false
    set(value) {
      binding.gdprCheckBox.setChecked(value)
      field = value
    }

  var hasNewsletter = false
    set(value) {
      binding.newsletterContainer.visibleOrGone(value)
      field = value
    }

  var newsletterChecked = false
    set(value) {
      binding.newsletterCheckBox.setChecked(value)
      field = value
    }

  var newsletterText = ""
    set(value) {
      binding.newsletterLabel.text = value
      field = value
    }

  init {
    orientation = VERTICAL

    // The fields are seeded from the boxes' current state before the listeners are attached, so
    // the setters write the same value back.
    gdprChecked = binding.gdprCheckBox.getChecked()
    newsletterChecked = binding.newsletterCheckBox.getChecked()

    binding.gdprCheckBox.setOnChecked(::onGdprToggled)
    binding.newsletterCheckBox.setOnChecked(::onNewsletterToggled)
  }

  fun setLegalText(
    country: Country,
    actionText: String?,
    onTrackingTerms: () -> Unit,
    onTrackingPrivacy: () -> Unit
  ) {
    // Only IN and US pass actionText and the brand name into the format; every other code uses the
    // default text without arguments.
    val fullString = when (country.code) {
      "IN" ->
        resources.getString(AccessWithCodeStrings.legalTextIndia, actionText, "ExampleBrand")

      "US" ->
        resources.getString(AccessWithCodeStrings.legalTextUs, actionText, "ExampleBrand")

      else -> resources.getString(AccessWithCodeStrings.legalTextDefault)
    }

    val builder = SpannableStringBuilder(fullString.toHtml().toString())

    Jsoup.parse(fullString)
      .select("a[href]")
      .forEach { element ->

        val href = element.attributes().get("href")
        val linkText = element.childNode(0).toString()

        // Offsets are found by searching the rendered plain text for the label, because positions
        // in the HTML source differ from those in the rendered string.
        val start = builder.toString().indexOf(linkText)
        val end = start + linkText.length

        builder.setSpan(
          LinkSpan(href, onTrackingTerms, country, onTrackingPrivacy),
          start,
          end,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
      }

    // This span covers the full length, so all text, links included, takes the legal color.
    builder.setSpan(
      ForegroundColorSpan(context.color(OnboardingColors.legalText)),
      0,
      builder.length,
      Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )

    with(binding.legalText) {
      text = builder
      highlightColor = Color.TRANSPARENT
      // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight hides
      // the tap selection color.
      movementMethod = LinkMovementMethod.getInstance()
    }
  }

  private fun onGdprToggled(checked: Boolean) {
    gdprChecked = checked
  }

  private fun onNewsletterToggled(checked: Boolean) {
    newsletterChecked = checked
  }

  fun validateGdprConsent(): Boolean {
    if (binding.gdprCheckBox.visibility == VISIBLE) {
      // The box is read directly, and this local shadows the gdprChecked field.
      val gdprChecked = binding.gdprCheckBox.getChecked()

      if (!gdprChecked) {
        // The dialog buttons only set the box, so this call still returns false, and the caller
        // must validate again after the user accepts.
        context.buildAlertDialog(
          title = AccessWithCodeStrings.gdprDialogTitle,
          cancelable = false,
          positiveButton = AlertDialogButtonWithString(
            resources.getString(AccessWithCodeStrings.gdprDialogAccept)
              .uppercase(Locale.ROOT)
          ) { di, _ ->
            binding.gdprCheckBox.setChecked(true)
            di.dismiss()
          },
          negativeButton = AlertDialogButtonWithString(
            resources.getString(AccessWithCodeStrings.gdprDialogReject)
              .uppercase(Locale.ROOT)
          ) { di, _ ->
            binding.gdprCheckBox.setChecked(false)
            di.dismiss()
          }
        ).show()
      }

      return gdprChecked
    }

    // A hidden GDPR box means no consent is needed.
    return true
  }

  class LinkSpan(
    private val url: String,
    private val onTrackingTerms: () -> Unit,
    private val country: Country,
    private val onTrackingPrivacy: () -> Unit
  ) : ClickableSpan() {

    override fun onClick(widget: View) {
      // Nothing opens if the widget's context is not an Activity.
      val activity = widget.context as? Activity
      activity?.let {
        // The href is a tag rather than a URL. terms: and privacy: fire their tracking callback
        // and map to the country's URL, and any other value opens an empty link.
        val link = when (url) {
          "terms:" -> {
            onTrackingTerms()

            country.conditionsOfUseUrl
          }
          "privacy:" -> {
            onTrackingPrivacy()

            country.privacyPolicy
          }
          else -> ""
        }
        it.openWebsite(link)
      }
    }

    override fun updateDrawState(ds: TextPaint) {
      super.updateDrawState(ds)
      ds.isUnderlineText = true
    }
  }
}

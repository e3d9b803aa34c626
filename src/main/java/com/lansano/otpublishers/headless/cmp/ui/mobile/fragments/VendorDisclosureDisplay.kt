/*
 * Fills the vendor detail screen's disclosure and domain sections from a fetched disclosure JSON
 * object. The disclosure list appears only when there is a non-empty "disclosures" array. The
 * domain section appears when there is a non-empty "domains" array and is hidden otherwise. Views
 * belong to the fragment and are written directly, and any JSONException is logged rather than
 * thrown.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lansano.otpublishers.headless.Internal.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.VendorDisclosureAdapter
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.VendorDomainAdapter

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import androidx.core.view.ViewCompat

class VendorDisclosureDisplay(
    private val fragment: VendorDetailFragment,
    private val vendorObject: JSONObject
) {
    fun showVendorDisclosureDetails(disclosureDetails: JSONObject?) {
        OTLogger.d("VendorDetail", "onDisclosureFetched: $disclosureDetails")
        // A null fetch result leaves every view as it was.
        if (disclosureDetails == null) return

        // Without uiProperty, no adapter is built and all views stay unchanged.
        val uiProperty = fragment.uiProperty ?: return

        // The adapter is built up front, even when the disclosures array is missing and it goes
        // unused.
        val disclosureAdapter = VendorDisclosureAdapter(
            disclosureDetails,
            uiProperty,
            vendorObject,
            fragment.labelsConfig,
            fragment.consentModel
        )
        try {
            // An empty object hides the layout. It has no "domains" key either, so the domain
            // branch below also hides its title and returns.
            if (JsonUtils.isEmpty(disclosureDetails)) {
                fragment.disclosureLyt.visibility = View.GONE
            }

            if (!JsonUtils.isEmpty(disclosureDetails) && disclosureDetails.has("disclosures") &&
                disclosureDetails.getJSONArray("disclosures").length() > 0
            ) {
                fragment.disclosureLyt.visibility = View.VISIBLE
                fragment.disclosureLabel.visibility = View.VISIBLE
                fragment.disclosureRv.layoutManager = LinearLayoutManager(fragment.fragmentContext)
                fragment.disclosureRv.adapter = disclosureAdapter
            }

            // Fetching the domains
            val domains = if (disclosureDetails.has("domains")) disclosureDetails.getJSONArray("domains") else JSONArray()
            // A "domains" value that is not an array throws JSONException, which is caught below;
            // an empty array hides the title.
            if (domains == null || domains.length() <= 0) {
                fragment.domainUsedTitle.visibility = View.GONE
                OTLogger.d("VendorDetail", "empty domains for vendor id " + fragment.vendorId)
                return
            } else {
                fragment.disclosureLyt.visibility = View.VISIBLE
                fragment.domainUsedTitle.visibility = View.VISIBLE
                fragment.domainUsedTitle.text =
                    fragment.consentModel?.domainsTitle
                ViewCompat.setAccessibilityHeading(fragment.domainUsedTitle, true)
                // With no consentModel the adapter is null, so the domain list shows nothing while
                // its title stays visible.
                val domainUsedAdapter = fragment.consentModel?.let {
                    VendorDomainAdapter(domains, it, uiProperty, fragment.labelsConfig)
                }
                fragment.domainUsedRv.layoutManager = LinearLayoutManager(fragment.fragmentContext)
                fragment.domainUsedRv.adapter = domainUsedAdapter
            }
        } catch (ex: JSONException) {
            OTLogger.logError("VendorDetail", "showVendorDisclosureDetails: $ex")
        }
    }
}

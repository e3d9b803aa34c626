package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

/**
 * Stand-in written for the consent SDK port's missing consent updater (TvPcDetailFragment): a
 * group's legitimate interest follows its consent, for groups that have a legitimate interest
 * stored (getPurposeLegitInterestLocal not -1).
 */
class ConsentUpdater(private val context: Context) {

    fun updateLegitInterest(sdk: OTPublishersHeadlessSDK, groupId: String, consent: Boolean) {
        if (sdk.getPurposeLegitInterestLocal(groupId) != -1) {
            sdk.updatePurposeLegitInterest(groupId, consent)
        }
    }
}

package guestlist

import app.guest.di.coreDomainGuest
import org.koin.core.module.Module

/**
 * The album's guests: their data sources and the get, lock, unlock and sort use cases. Nothing of
 * the guest list asks for onGuestListChanged, so it is not used.
 */
@Suppress("UNUSED_PARAMETER")
fun guestListFeatureModule(
    getApiBaseUrl: (String?) -> String,
    onGuestListChanged: () -> Unit,
): Module = coreDomainGuest(getApiBaseUrl)

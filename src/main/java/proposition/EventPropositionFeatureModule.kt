package proposition

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Event propositions. The app holds no code of this feature and nothing asks Koin for any of its
 * parts, so the module declares nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun eventPropositionFeatureModule(getApiBaseUrl: (String?) -> String): Module = module { }

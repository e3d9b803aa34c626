package password

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Adding a password to an account. The app holds no code of this feature and nothing asks Koin for
 * any of its parts, so the module declares nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun addPasswordFeatureModule(getApiBaseUrl: (String?) -> String): Module = module { }

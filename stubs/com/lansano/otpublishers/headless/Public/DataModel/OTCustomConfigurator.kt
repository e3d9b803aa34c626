package com.lansano.otpublishers.headless.Public.DataModel

/**
 * Stand-in written for the consent SDK's missing proxy settings (the TV banner's logo): the address
 * to load a kind of resource through the app's own proxy domain. The app sets no proxy domain (the
 * tree never calls the SDK's setter), so there is no proxy address and the logo loads from its own.
 */
object OTCustomConfigurator {

    fun getProxyDomainURLString(type: OTProxyType): String? = null
}

package app.resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ImageFilterFactory.kt.
 */
object FilterResources {

    val thirdFilterLookup = R.raw.brannan
    val fourthFilterLookup = R.raw.nashville
    val fifthFilterLookup = R.raw.hefe
    val sixthFilterLookup = R.raw.lord_kelvin
    val seventhFilterLookup = R.raw.xpro2
    val eighthFilterLookup = R.raw.gotham
    val ninthFilterLookup = R.raw.seventy_seven
}

package credentials

/**
 * The JSON writer the album module hands to AlbumInteractionMapper (built with no arguments); it
 * is Gson.
 */
typealias GetAmazonCredentialsUC = com.google.gson.Gson

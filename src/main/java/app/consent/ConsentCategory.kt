/*
 * Gives each consent category a fixed string id through the id property.
 */
package app.consent

enum class ConsentCategory(val id: String) {
    STRICTLY_NECESSARY("C0001"),
    ANALYTIC("C0002"),
    PERSONALISATION("C0003"),
    TARGETING("C0004"),
    SOCIAL_MEDIA("C0005")
}

package app.feature.toggle

/** Something that supplies the Unleash flag client. */
interface UnleashClientProvider

package net.wellavik.android.wedshoots.core

/**
 * Written for this build: base of the failures a legacy [UseCase] reports in [Either.Left].
 */
abstract class Failure

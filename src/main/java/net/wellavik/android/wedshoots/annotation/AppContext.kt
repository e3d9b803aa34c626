/*
 * Qualifier, kept only in source, that tells apart bindings of the same type.
 */
package net.wellavik.android.wedshoots.annotation

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
annotation class AppContext

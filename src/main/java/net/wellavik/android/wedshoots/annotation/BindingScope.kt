/*
 * Runtime-retained scope annotation: a binding marked with it yields one instance per component
 * carrying this scope.
 */
package net.wellavik.android.wedshoots.annotation

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BindingScope

/*
 * Converts any value to another class through a Gson JSON round trip.
 */
package net.wellavik.libraries.base.extensions

import com.google.gson.Gson
import kotlin.reflect.KClass

fun <Input, Output : Any> Input.convert(type: KClass<Output>): Output = Gson().run {fromJson(toJson(this@convert), type.java)}

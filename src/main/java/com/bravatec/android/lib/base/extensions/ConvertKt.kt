/*
 * Converts an object to another type by serializing it to JSON with Gson and reading that JSON
 * back as the target class, so fields carry over by matching names.
 */
package com.bravatec.android.lib.base.extensions

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.reflect.KClass

fun <Input : Any, Output : Any> Input.convert(
    type: KClass<Output>
): Output {
    val gson = Gson()
    val json = gson.toJson(this)
    // The input must serialize to a JSON object; a primitive or array makes Gson throw here.
    val jsonObject = gson.fromJson(json, JsonObject::class.java)

    val gsonBuilder = GsonBuilder()
    val gsonBuilt = gsonBuilder.create()
    val jsonConverted = gsonBuilt.toJson(jsonObject)
    // Round-trips the value through its own class before the final read as Output.
    val inputConverted = gsonBuilt.fromJson(jsonConverted, this.javaClass)
    return gsonBuilt.fromJson<Output>(
        gsonBuilt.toJson(inputConverted),
        type.java
    )
}

fun <Input : Any?, Output : Any> Input.convertArray(
    type: KClass<Output>
): Output {
    val gson = Gson()
    // A String is parsed as JSON text first, so "[1,2]" yields an array rather than a quoted
    // string; other inputs are serialized as they are.
    return (if (this is String) {
        gson.fromJson(
            gson.toJson(JsonParser.parseString(this)),
            type.java
        )
    } else {
        gson.fromJson(gson.toJson(this), type.java)
    })
}

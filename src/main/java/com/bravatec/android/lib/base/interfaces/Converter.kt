/*
 * Mixin that gives implementers Gson-based conversions: converting a Success value inside a
 * Result, raw JSON to and from strings, and JsonElement trees. Every use builds a new default Gson
 * through the private getter, so no configuration is shared between calls. Conversions serialize
 * the source to JSON and parse it as the target class, so data moves between types by matching
 * field names.
 */
package com.bravatec.android.lib.base.interfaces

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import kotlin.reflect.KClass

interface Converter {

    // region Public methods
    fun <Input : Any, Output : Any> Result<Input, CustomError>.convert(type: KClass<Output>): Result<Output, CustomError> = when (this) {
        is Success -> try {
            // Uses the member convert declared below; any Exception it throws, such as a Gson
            // parse error, becomes a Failure with that exception as its cause, and a Failure
            // passes through unchanged.
            Success(value.convert(type))
        } catch (e: Exception) {
            Failure(Unexpected(cause = e))
        }
        is Failure -> this
    }

    val Any.convertToJsonRaw: String
        get() = gson.toJson(this)

    /**
     * Gson exceptions on malformed or mismatched JSON propagate here, unlike jsonTo, which returns
     * null.
     */
    fun <T : Any> String.convertFromJsonRaw(type: KClass<T>): T =
        gson.fromJson(this, type.java)


    val Any.toJsonElement: JsonElement?
        get() {
            val jsonElement = gson.toJsonTree(this)
            if ((jsonElement is JsonNull)) {
                return null
            }
            return jsonElement
        }

    /**
     * Only JsonParseException and its subclasses become null; any other exception reaches the
     * caller.
     */
    fun <T : Any> JsonElement.jsonTo(type: KClass<T>): T? {
        return try {
            gson.fromJson<T>(this, type.java)
        } catch (e: JsonParseException) {
            null
        }
    }
    // endregion

    fun <Input : Any, Output : Any> Input.convert(type: KClass<Output>): Output {
        val json = gson.toJson(this)
        // As in the top-level convert, the input must serialize to a JSON object; the value is
        // then round-tripped through its own class before being read as Output.
        val jsonObject = gson.fromJson(json, JsonObject::class.java)

        val gsonBuilder: Gson = GsonBuilder().create()
        return gsonBuilder.fromJson(
            gsonBuilder.toJson(
                gsonBuilder.fromJson(
                    gsonBuilder.toJson(jsonObject),
                    this.javaClass
                )
            ),
            type.java
        )
    }

    /** The same conversion, called with the value as first argument. */
    fun <Input : Any, Output : Any> Converter.convert(input: Input, type: KClass<Output>): Output = input.convert(type)

    // region Private methods
    private val gson: Gson
        get() = Gson()

    // endregion
}

/**
 * The same conversion with the input and output types given as type arguments (or inferred); a
 * null input gives null.
 */
inline fun <reified Input, reified Output> Converter.convert(response: Input): Output =
    Gson().let { gson -> gson.fromJson(gson.toJson(response), object : TypeToken<Output>() {}.type) }

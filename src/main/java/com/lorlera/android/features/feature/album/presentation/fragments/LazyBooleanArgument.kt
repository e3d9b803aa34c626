/*
 * Reads a Boolean fragment argument lazily: the instance is used as a function, and each call
 * looks up key in the fragment's current arguments Bundle instead of caching a value. The argument
 * type is fixed to Boolean, which steers a when over KClass values to the matching Bundle getter.
 * Whatever the getter yields is cast back to Boolean, and a null Bundle, an absent key or a value
 * of another type all produce defaultValue.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import java.io.Serializable
import kotlin.reflect.KClass

/**
 * Implementing the function type () -> Boolean lets callers hold it as a plain provider and read
 * the argument only when they call it.
 */
class LazyBooleanArgument(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Boolean,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Arguments are read at call time, so a Bundle attached to the fragment after construction
        // is still seen; with no Bundle the default returns before any lookup.
        val args = fragment.arguments ?: return defaultValue
        // Fixed to Boolean::class, so the when below matches its first branch.
        val argumentClass: KClass<*> = Boolean::class

        val result: Any? = when (argumentClass) {
            // getBoolean never returns null. An absent key or a value of another type gives
            // defaultValue.
            Boolean::class -> args.getBoolean(key, defaultValue)
            Byte::class -> args.getByte(key, 0)
            Char::class -> args.getChar(key, '\u0000')
            Double::class -> args.getDouble(key, 0.0)
            Float::class -> args.getFloat(key, 0f)
            Int::class -> args.getInt(key, 0)
            Long::class -> args.getLong(key, 0)
            Short::class -> args.getShort(key, 0)
            String::class -> args.getString(key)
            Bundle::class -> args.getBundle(key)
            BooleanArray::class -> args.getBooleanArray(key)
            ByteArray::class -> args.getByteArray(key)
            CharArray::class -> args.getCharArray(key)
            DoubleArray::class -> args.getDoubleArray(key)
            FloatArray::class -> args.getFloatArray(key)
            IntArray::class -> args.getIntArray(key)
            LongArray::class -> args.getLongArray(key)
            ShortArray::class -> args.getShortArray(key)
            List::class -> {
                if (isTiramisuOrGreater()) args.getSerializable(key, Serializable::class.java)
                else args.getSerializable(key)
            }
            List::class -> {
                if (isTiramisuOrGreater()) args.getSerializable(key, Serializable::class.java)
                else args.getSerializable(key)
            }
            Array<Any>::class -> {
                if (isTiramisuOrGreater()) args.getSerializable(key, Serializable::class.java)
                else args.getSerializable(key)
            }
            ArrayList::class -> {
                if (isTiramisuOrGreater()) args.getSerializable(key, Serializable::class.java)
                else args.getSerializable(key)
            }
            Size::class -> args.getSize(key)
            SizeF::class -> args.getSizeF(key)
            else -> {
                // Boolean::class.java here is the primitive boolean class, which does not
                // implement Parcelable, so this test is false for this class.
                if (Parcelable::class.java.isAssignableFrom(Boolean::class.java)) { // Check if the class implements Parcelable
                    if (isTiramisuOrGreater()) args.getParcelable(key, Parcelable::class.java)
                    else args.getParcelable<Parcelable>(key)
                } else {
                    // The null produced after logging becomes defaultValue at the final cast.
                    Log.e("lazyArgument", "Argument of type ${Boolean::class.simpleName} not accepted.")
                    null
                }
            }
        }

        // A missing value or one of another type falls back to the default value.
        return (result as? Boolean) ?: defaultValue
    }
}

/*
 * Reads a List fragment argument lazily: calling the instance looks up key in the fragment's
 * current arguments Bundle each time. The type is fixed to List, so the when over KClass values
 * reaches a List branch that reads the entry as Serializable. The result is cast back to List<*>
 * with as?, and a null Bundle, an absent key or a non-list value give defaultValue.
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

class LazyListArgument(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: List<*>,
) : () -> List<*> {
    /**
     * Returns a List<*> without element types, so callers must check or cast the elements
     * themselves.
     */
    override fun invoke(): List<*> {
        // With no arguments Bundle on the fragment, defaultValue returns before any key lookup.
        val args = fragment.arguments ?: return defaultValue
        // Fixed to List::class, so the earlier primitive and array branches do not match.
        val argumentClass: KClass<*> = List::class

        val result: Any? = when (argumentClass) {
            Boolean::class -> args.getBoolean(key, false)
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
            // This first List branch is the one matched. An entry stored as a Serializable list,
            // such as an ArrayList of strings, comes back as that list; an absent key gives null,
            // which ends up as defaultValue.
            List::class -> {
                // isTiramisuOrGreater() picks between the getSerializable overload that takes an
                // expected class and the one-argument form.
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
                // java.util.List does not implement Parcelable, so for this class this test is
                // false.
                if (Parcelable::class.java.isAssignableFrom(List::class.java)) { // Check if the class implements Parcelable
                    if (isTiramisuOrGreater()) args.getParcelable(key, Parcelable::class.java)
                    else args.getParcelable<Parcelable>(key)
                } else {
                    Log.e("lazyArgument", "Argument of type ${List::class.simpleName} not accepted.")
                    null
                }
            }
        }

        // A missing value or one of another type falls back to the default value.
        return (result as? List<*>) ?: defaultValue
    }
}

/*
 * Reads fragment arguments by their requested type, and LazyBooleanArgument2 is a Function0
 * producer that asks for a Boolean under its key. Bundle.get picks the typed Bundle getter that
 * matches the KClass. It then narrows the result with a safe cast to T, and returns default when
 * the cast fails or the read gives null.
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

class LazyBooleanArgument2(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?
) : Function0<Any?> {
    /**
     * A null arguments bundle or a bundle lacking key yields defaultValue.
     */
    override fun invoke(): Any? =
        fragment.arguments?.get(key, Boolean::class, defaultValue) ?: defaultValue
}

// Reads the argument stored under [key] as [type]; falls back to [default] when it is missing or of another type.
inline fun <reified T : Any> Bundle.get(key: String, type: KClass<T>, default: Any?): Any? {
    // Primitive getters need a non-null fallback, so a default of another type becomes that type's
    // zero. For example, with type Int and default "x", a missing key gives 0, not "x", and
    // default is never reached for these branches.
    return when {
        /* Boolean */
        type == Boolean::class              -> getBoolean(key, default as? Boolean ?: false)
        type == Byte::class                 -> getByte   (key, default as? Byte ?: 0.toByte())
        type == Char::class                 -> getChar   (key, default as? Char ?: '\u0000')
        type == Double::class               -> getDouble (key, default as? Double ?: 0.0)
        type == Float::class                -> getFloat  (key, default as? Float ?: 0f)
        type == Int::class                  -> getInt    (key, default as? Int ?: 0)
        type == Long::class                 -> getLong   (key, default as? Long ?: 0L)
        type == Short::class                -> getShort  (key, default as? Short ?: 0.toShort())
        // String, Bundle and array reads give null for a missing key, so the final elvis returns
        // default.
        type == String::class               -> getString (key)
        type == Bundle::class               -> getBundle (key)
        type == BooleanArray::class         -> getBooleanArray (key)
        type == ByteArray::class            -> getByteArray    (key)
        type == CharArray::class            -> getCharArray    (key)
        type == DoubleArray::class          -> getDoubleArray  (key)
        type == FloatArray::class           -> getFloatArray   (key)
        type == IntArray::class             -> getIntArray     (key)
        type == LongArray::class            -> getLongArray    (key)
        type == ShortArray::class           -> getShortArray   (key)
        // Collections are stored as Serializable: Tiramisu and later use the overload that takes
        // the expected class, older releases use the untyped one, and the cast to T rejects a
        // mismatched value.
        type == List::class                 -> if (isTiramisuOrGreater()) getSerializable(key, Serializable::class.java) else getSerializable(key)
        type == List::class                 -> if (isTiramisuOrGreater()) getSerializable(key, Serializable::class.java) else getSerializable(key)
        type == Array<Any>::class           -> if (isTiramisuOrGreater()) getSerializable(key, Serializable::class.java) else getSerializable(key)
        type == ArrayList::class            -> if (isTiramisuOrGreater()) getSerializable(key, Serializable::class.java) else getSerializable(key)

        type == Size::class  -> getSize(key)
        type == SizeF::class -> getSizeF(key)

        // isAssignableFrom admits any Parcelable subtype, which is read as Parcelable and then
        // narrowed by the cast to T.
        Parcelable::class.java.isAssignableFrom(type.javaObjectType) -> if (isTiramisuOrGreater()) getParcelable(key, Parcelable::class.java) else getParcelable<Parcelable>(key)
        else -> {
            // Unsupported types log and give null, so the caller receives default.
            Log.e("lazyArgument", "Argument of type ${type.qualifiedName} not accepted.")
            null
        }
    } as? T ?: default
}

/*
 * Reads typed values out of an Android Bundle by dispatching on a reified type parameter to the
 * matching Bundle getter. Four readers share the same when-table. getArgument and
 * getArgumentOrNull read at once, while lazyArgument and lazyArgumentOrNull wrap the same read in
 * a Lazy, so the Bundle is only consulted on first access. Each table ends in a safe cast to T,
 * which turns a value of another class into null instead of throwing. getParcelableCompat and
 * getSerializableCompat are narrower helpers that pick either the class-taking getters or the
 * deprecated untyped ones, depending on isTiramisuOrGreater().
 */
package com.bravatec.android.lib.android.extensions

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Reads key as T right away. Primitive types always come back as a value, because their getters
 * are called with fixed zero or false defaults. So defaultValue only applies to object types: when
 * the key is absent, holds null, has a value that fails the final cast, or T is not supported.
 * Example: getArgument<Int>("n", 5) on a Bundle without n returns 0, whereas
 * getArgument<String>("s", "x") returns "x".
 */
inline fun<reified T : Any> Bundle.getArgument(
    key: String,
    defaultValue: T?,
): T? =
    when(T::class) {
        // A missing key falls back to these fixed values and never to defaultValue, since a
        // non-null result always passes the cast at the end.
        Boolean::class -> {
            getBoolean(key, false)
        }
        Byte::class -> {
            getByte(key, 0)
        }
        Char::class -> {
            getChar(key, Char.MIN_VALUE)
        }
        Double::class -> {
            getDouble(key, 0.0)
        }
        Float::class -> {
            getFloat(key, 0f)
        }
        Int::class -> {
            getInt(key, 0)
        }
        Long::class -> {
            getLong(key, 0L)
        }
        Short::class -> {
            getShort(key, 0)
        }
        // takeIf { it != null } leaves the value unchanged; a null here reaches the final as? T
        // and is replaced by defaultValue.
        String::class -> {
            getString(key).takeIf { it != null }
        }
        Bundle::class -> {
            getBundle(key).takeIf { it != null }
        }
        BooleanArray::class -> {
            getBooleanArray(key).takeIf { it != null }
        }
        ByteArray::class -> {
            getByteArray(key).takeIf { it != null }
        }
        CharArray::class -> {
            getCharArray(key).takeIf { it != null }
        }
        DoubleArray::class -> {
            getDoubleArray(key).takeIf { it != null }
        }
        FloatArray::class -> {
            getFloatArray(key).takeIf { it != null }
        }
        IntArray::class -> {
            getIntArray(key).takeIf { it != null }
        }
        LongArray::class -> {
            getLongArray(key).takeIf { it != null }
        }
        ShortArray::class -> {
            getShortArray(key).takeIf { it != null }
        }
        // Collections and arrays are read as Serializable, so the stored value must be one, an
        // ArrayList for example. The trailing cast only checks the erased class, so list element
        // types are not checked.
        List::class -> {
            if(isTiramisuOrGreater()) {
                // The class-taking overload is given Serializable::class.java, so it accepts any
                // Serializable; the real type check is the trailing as? T.
                getSerializable(key, Serializable::class.java).takeIf { it != null }
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key).takeIf { it != null }
            }
        }
        List::class -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java).takeIf { it != null }
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key).takeIf { it != null }
            }
        }
        // T::class.takeIf { it.java.isArray } evaluates to T::class itself when T is a JVM array
        // type, so this branch matches object arrays such as Array<String>. Primitive arrays never
        // reach it because their own branches come first.
        Array<Any>::class, T::class.takeIf { it.java.isArray } -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java).takeIf { it != null }
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key).takeIf { it != null }
            }
        }
        ArrayList::class -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java).takeIf { it != null }
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key).takeIf { it != null }
            }
        }
        // Size and SizeF use their own Bundle getters rather than the Serializable or Parcelable
        // paths.
        Size::class -> {
            getSize(key).takeIf { it != null }
        }
        SizeF::class -> {
            getSizeF(key).takeIf { it != null }
        }
        else -> {
            // Any other T is read as a Parcelable when T implements Parcelable. The loaded object
            // is then checked against T by the final cast, so a Parcelable of another class gives
            // defaultValue.
            if(Parcelable::class.java.isAssignableFrom(T::class.java)) {
                if(isTiramisuOrGreater()) {
                    getParcelable(key, Parcelable::class.java).takeIf { it != null }
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable<Parcelable>(key).takeIf { it != null }
                }
            } else {
                // Unsupported types are logged under the tag lazyArgument, which all four readers
                // share, and resolve to defaultValue.
                Log.e("lazyArgument", "Argument of type ${T::class.qualifiedName} not accepted.")
                null
            }
        }
    } as? T ?: defaultValue

/**
 * Same dispatch as getArgument, but defaultValue is applied inside each branch. Primitive getters
 * receive it as their Bundle default, and object getters fall back to it with ?:. The final as? T
 * has no fallback, so a stored value of the wrong class or an unsupported T returns null even when
 * defaultValue is set. Example: getArgumentOrNull<Int>("n", 5) on a Bundle without n returns 5.
 */
inline fun<reified T : Any> Bundle.getArgumentOrNull(
    key: String,
    defaultValue: T? = null,
): T? =
    when(T::class) {
        Boolean::class -> {
            // The is check smart-casts defaultValue from T? to Boolean; only a null default
            // degrades to false.
            getBoolean(key, if(defaultValue is Boolean) defaultValue else false)
        }
        Byte::class -> {
            getByte(key, if(defaultValue is Byte) defaultValue else 0.toByte())
        }
        Char::class -> {
            getChar(key, if(defaultValue is Char) defaultValue else Char.MIN_VALUE)
        }
        Double::class -> {
            getDouble(key, if(defaultValue is Double) defaultValue else 0.0)
        }
        Float::class -> {
            getFloat(key, if(defaultValue is Float) defaultValue else 0f)
        }
        Int::class -> {
            getInt(key, if(defaultValue is Int) defaultValue else 0)
        }
        Long::class -> {
            getLong(key, if(defaultValue is Long) defaultValue else 0L)
        }
        Short::class -> {
            getShort(key, if(defaultValue is Short) defaultValue else 0.toShort())
        }
        // A missing or null entry yields defaultValue, which is null when the caller passes none.
        String::class -> {
            getString(key) ?: defaultValue
        }
        Bundle::class -> {
            getBundle(key) ?: defaultValue
        }
        BooleanArray::class -> {
            getBooleanArray(key) ?: defaultValue
        }
        ByteArray::class -> {
            getByteArray(key) ?: defaultValue
        }
        CharArray::class -> {
            getCharArray(key) ?: defaultValue
        }
        DoubleArray::class -> {
            getDoubleArray(key) ?: defaultValue
        }
        FloatArray::class -> {
            getFloatArray(key) ?: defaultValue
        }
        IntArray::class -> {
            getIntArray(key) ?: defaultValue
        }
        LongArray::class -> {
            getLongArray(key) ?: defaultValue
        }
        ShortArray::class -> {
            getShortArray(key) ?: defaultValue
        }
        List::class -> {
            (if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }) ?: defaultValue
        }
        List::class -> {
            (if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }) ?: defaultValue
        }
        Array<Any>::class, T::class.takeIf { it.java.isArray } -> {
            (if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }) ?: defaultValue
        }
        ArrayList::class -> {
            (if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }) ?: defaultValue
        }
        Size::class -> {
            getSize(key) ?: defaultValue
        }
        SizeF::class -> {
            getSizeF(key) ?: defaultValue
        }
        else -> {
            if(Parcelable::class.java.isAssignableFrom(T::class.java)) {
                (if(isTiramisuOrGreater()) {
                    getParcelable(key, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable<Parcelable>(key)
                }) ?: defaultValue
            } else {
                // Unlike the supported branches, this path ignores defaultValue and returns null.
                Log.e("lazyArgument", "Argument of type ${T::class.qualifiedName} not accepted.")
                null
            }
        }
    } as? T


/**
 * Deferred form of getArgument with the same primitive and fallback rules. The lambda captures the
 * Bundle and reads it only on the first access to value, after which the result, including any
 * fallback to defaultValue, is cached. Changes made to the Bundle after that first access are not
 * seen. lazy runs in its default synchronized mode, so concurrent first reads compute the value
 * once.
 */
inline fun <reified T : Any> Bundle.lazyArgument(
    key: String,
    defaultValue: T?,
): Lazy<T?> = lazy {
    when(T::class) {
        Boolean::class -> {
            getBoolean(key, false)
        }
        Byte::class -> {
            getByte(key, 0)
        }
        Char::class -> {
            getChar(key, Char.MIN_VALUE)
        }
        Double::class -> {
            getDouble(key, 0.0)
        }
        Float::class -> {
            getFloat(key, 0f)
        }
        Int::class -> {
            getInt(key, 0)
        }
        Long::class -> {
            getLong(key, 0L)
        }
        Short::class -> {
            getShort(key, 0)
        }
        String::class -> {
            getString(key).takeIf { it != null }
        }
        Bundle::class -> {
            getBundle(key).takeIf { it != null }
        }
        BooleanArray::class -> {
            getBooleanArray(key).takeIf { it != null }
        }
        ByteArray::class -> {
            getByteArray(key).takeIf { it != null }
        }
        CharArray::class -> {
            getCharArray(key).takeIf { it != null }
        }
        DoubleArray::class -> {
            getDoubleArray(key).takeIf { it != null }
        }
        FloatArray::class -> {
            getFloatArray(key).takeIf { it != null }
        }
        IntArray::class -> {
            getIntArray(key).takeIf { it != null }
        }
        LongArray::class -> {
            getLongArray(key).takeIf { it != null }
        }
        ShortArray::class -> {
            getShortArray(key).takeIf { it != null }
        }
        List::class -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java).takeIf { it != null }
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key).takeIf { it != null }
            }
        }
        List::class -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java).takeIf { it != null }
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key).takeIf { it != null }
            }
        }
        Array<Any>::class, T::class.takeIf { it.java.isArray } -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java).takeIf { it != null }
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key).takeIf { it != null }
            }
        }
        ArrayList::class -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java).takeIf { it != null }
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key).takeIf { it != null }
            }
        }
        Size::class -> {
            getSize(key).takeIf { it != null }
        }
        SizeF::class -> {
            getSizeF(key).takeIf { it != null }
        }
        else -> {
            if(Parcelable::class.java.isAssignableFrom(T::class.java)) {
                if(isTiramisuOrGreater()) {
                    getParcelable(key, Parcelable::class.java).takeIf { it != null }
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable<Parcelable>(key).takeIf { it != null }
                }
            } else {
                Log.e("lazyArgument", "Argument of type ${T::class.qualifiedName} not accepted.")
                null
            }
        }
    } as? T ?: defaultValue
}

/**
 * Deferred read with no default. Object types give null when the key is absent. Primitive types
 * still give zero, false or Char.MIN_VALUE, because their getters carry fixed defaults. The result
 * is cached after the first access to value.
 */
inline fun <reified T : Any> Bundle.lazyArgumentOrNull(key: String): Lazy<T?> = lazy {
    when(T::class) {
        Boolean::class -> {
            getBoolean(key, false)
        }
        Byte::class -> {
            getByte(key, 0)
        }
        Char::class -> {
            getChar(key, Char.MIN_VALUE)
        }
        Double::class -> {
            getDouble(key, 0.0)
        }
        Float::class -> {
            getFloat(key, 0f)
        }
        Int::class -> {
            getInt(key, 0)
        }
        Long::class -> {
            getLong(key, 0L)
        }
        Short::class -> {
            getShort(key, 0)
        }
        // No takeIf or ?: appears in these branches because null is already the fallback.
        String::class -> {
            getString(key)
        }
        Bundle::class -> {
            getBundle(key)
        }
        BooleanArray::class -> {
            getBooleanArray(key)
        }
        ByteArray::class -> {
            getByteArray(key)
        }
        CharArray::class -> {
            getCharArray(key)
        }
        DoubleArray::class -> {
            getDoubleArray(key)
        }
        FloatArray::class -> {
            getFloatArray(key)
        }
        IntArray::class -> {
            getIntArray(key)
        }
        LongArray::class -> {
            getLongArray(key)
        }
        ShortArray::class -> {
            getShortArray(key)
        }
        List::class -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
        }
        List::class -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
        }
        Array<Any>::class, T::class.takeIf { it.java.isArray } -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
        }
        ArrayList::class -> {
            if(isTiramisuOrGreater()) {
                getSerializable(key, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                getSerializable(key)
            }
        }
        Size::class -> {
            getSize(key)
        }
        SizeF::class -> {
            getSizeF(key)
        }
        else -> {
            if(Parcelable::class.java.isAssignableFrom(T::class.java)) {
                if(isTiramisuOrGreater()) {
                    getParcelable(key, Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable<Parcelable>(key)
                }
            } else {
                // Unsupported types are logged and resolve to null, the same as an absent key.
                Log.e("lazyArgument", "Argument of type ${T::class.qualifiedName} not accepted.")
                null
            }
        }
    } as? T
}

/**
 * Reads a Parcelable of type T. When isTiramisuOrGreater() is true, the class-taking getter
 * receives T::class.java; otherwise the deprecated untyped getter is used and its result is cast
 * to T. A missing or null entry gives defaultValue.
 */
inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String, defaultValue: T? = null): T? =
    (if (isTiramisuOrGreater()) {
        getParcelable(key, T::class.java)
    } else {
        // Because T is reified, the cast to T? is checked at runtime against T's class.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        getParcelable<Parcelable>(key) as T?
    }) ?: defaultValue

/**
 * Serializable counterpart of getParcelableCompat, with the same split between the class-taking
 * and untyped getters and the same defaultValue fallback.
 */
inline fun <reified T : Serializable> Bundle.getSerializableCompat(key: String, defaultValue: T? = null): T? =
    (if (isTiramisuOrGreater()) {
        getSerializable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(key) as T?
    }) ?: defaultValue

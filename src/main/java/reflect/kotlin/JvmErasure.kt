package reflect.kotlin

import cv.KTypeImpl
import cv.f0_2
import iv.ClassDescriptor
import iv.ClassKind
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

/**
 * Returns [KClass] representing an erasure of the given [KClassifier] in terms
 * of the JVM type system. A class is returned as is. For a type parameter `T`, the erasure of its first
 * upper bound whose classifier is a class that is neither an interface nor an annotation class is returned,
 * otherwise the erasure of its first upper bound, or `Any` if it has no upper bounds
 */
public val KClassifier.jvmErasure: KClass<*>
    get() = when (this) {
        is KClass<*> -> this
        is KTypeParameter -> this.upperBounds.firstOrNull {
            // Bounds whose classifier is not a class, such as another type parameter, give null
            // here and are skipped.
            val kind = ((it as KTypeImpl).n().N0().d() as? ClassDescriptor)?.g()
            // Prefer a real class bound. For T : Comparable<T>, Number the erasure is Number, even
            // though Comparable is listed first. With no bounds the result is Any.
            kind != null && kind != ClassKind.INTERFACE && kind != ClassKind.ANNOTATION_CLASS
        }?.jvmErasure ?: this.upperBounds.firstOrNull()?.jvmErasure ?: Reflection.getOrCreateKotlinClass(Any::class.java)
        else -> throw f0_2("Cannot calculate JVM erasure for type: $this")
    }

/**
 * Returns [KClass] representing an erasure of the given [KType] in terms
 * of the JVM type system. See [KClassifier.jvmErasure] for a more detailed explanation
 */
public val KType.jvmErasure: KClass<*>
    get() = classifier?.jvmErasure ?: throw f0_2("Cannot calculate JVM erasure for type: $this")

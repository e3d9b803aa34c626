package reflect.kotlin

import cv.KTypeImpl
import cv.n0_2
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.javaType

/**
 * Returns [Constructor] instance corresponding to this function, or `null` if this
 * function is not a constructor.
 */
@Suppress("UNCHECKED_CAST")
public val <T> KFunction<T>.javaConstructor: Constructor<T>?
    get() = (n0_2.b(this)?.E()?.b() as? Constructor<T>)

/**
 * Returns [Field] instance corresponding to the backing field of this property,
 * or `null` if this property does not have a backing field.
 */
public val KProperty<*>.javaField: Field?
    get() = n0_2.d(this)?.P()

/**
 * Returns [Method] instance corresponding to the getter method of this property, or `null` if there is none.
 */
public val KProperty<*>.javaGetter: Method?
    get() = getter.javaMethod

/**
 * Returns [Method] instance corresponding to this function, or `null` if this function is not a method.
 */
public val KFunction<*>.javaMethod: Method?
    get() = (n0_2.b(this)?.E()?.b() as? Method)

/**
 * Returns [Method] instance corresponding to the setter method of this property, or `null` if there is none.
 */
public val KMutableProperty<*>.javaSetter: Method?
    get() = setter.javaMethod

/**
 * Returns corresponding [Type] if available, or one computed from this [KType] otherwise
 */
public val KType.javaType: Type
    get() = (this as KTypeImpl).l() ?: this.javaType

/*
 * Reads and sets accessibility on every Java reflection object behind a Kotlin callable: its
 * backing field, getter, setter, method or constructor. Reading combines all the flags with AND.
 * An object that does not exist counts as accessible, so a property with no field and no getter
 * reads true. Setting writes the value to each object that exists. Any callable kind outside the
 * listed branches throws UnsupportedOperationException.
 */
package reflect.kotlin

import cv.n0_2
import java.lang.reflect.AccessibleObject
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty

/**
 * Whether all Java reflection objects behind this callable are accessible;
 * setting it updates their accessibility.
 */
public var KCallable<*>.isAccessible: Boolean
    get() = when (this) {
        is KProperty<*> -> {
            // For mutable properties the setter's flag is checked as well, in the same AND chain.
            val property = this
            (property.javaField?.isAccessible ?: true) && (property.javaGetter?.isAccessible ?: true) &&
            (if (property is KMutableProperty<*>) property.javaSetter?.isAccessible ?: true else true)
        }
        is KProperty.Getter<*> -> {
            (this.property.javaField?.isAccessible ?: true) &&
            (this.javaMethod?.isAccessible ?: true)
        }
        is KMutableProperty.Setter<*> -> {
            (this.property.javaField?.isAccessible ?: true) &&
            (this.javaMethod?.isAccessible ?: true)
        }
        is KFunction<*> -> {
            (this.javaMethod?.isAccessible ?: true) &&
            ((n0_2.b(this)?.G()?.b() as? AccessibleObject)?.isAccessible ?: true) &&
            (this.javaConstructor?.isAccessible ?: true)
        }
        else -> throw UnsupportedOperationException("Unknown callable: $this (${this.javaClass})")
    }
    set(value) {
        // KMutableProperty must come before KProperty, because every mutable property is also a
        // KProperty. With the order swapped, the setter method would never be updated. Getter and
        // Setter come before KFunction for the same reason: accessors are functions too.
        when (this) {
            is KMutableProperty<*> -> {
                // Missing objects are skipped through the safe calls, so this branch never fails
                // on a property without a field.
                this.javaField?.isAccessible = value
                this.javaGetter?.isAccessible = value
                this.javaSetter?.isAccessible = value
            }
            is KProperty<*> -> {
                this.javaField?.isAccessible = value
                this.javaGetter?.isAccessible = value
            }
            is KProperty.Getter<*> -> {
                // An accessor also changes its property's backing field, but not the property's
                // other accessor.
                this.property.javaField?.isAccessible = value
                this.javaMethod?.isAccessible = value
            }
            is KMutableProperty.Setter<*> -> {
                this.property.javaField?.isAccessible = value
                this.javaMethod?.isAccessible = value
            }
            is KFunction<*> -> {
                // A function has a method or a constructor; only the one that is non-null gets the
                // value.
                this.javaMethod?.isAccessible = value
                // The default caller's member is always made accessible, whatever the value
                (n0_2.b(this)?.G()?.b() as? AccessibleObject)?.isAccessible = true
                this.javaConstructor?.isAccessible = value
            }
            else -> throw UnsupportedOperationException("Unknown callable: $this (${this.javaClass})")
        }
    }

/*
 * Helpers for rebuilding descriptors: one searches a class's superclass chain for a Java static
 * scope, and the other rebuilds a parameter list for a new owner, giving each parameter a new type
 * but keeping its other attributes.
 */
package app.descriptors.override

import org.jetbrains.kotlin.descriptors.CallableDescriptor
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.ValueParameterDescriptor
import org.jetbrains.kotlin.descriptors.impl.ValueParameterDescriptorImpl
import org.jetbrains.kotlin.load.java.lazy.descriptors.LazyJavaStaticClassScope
import org.jetbrains.kotlin.resolve.descriptorUtil.getSuperClassNotAny
import org.jetbrains.kotlin.resolve.descriptorUtil.module
import org.jetbrains.kotlin.types.KotlinType

/**
 * Recurses up the superclasses other than Any and returns the first static scope that is a
 * LazyJavaStaticClassScope, or null when the chain ends; the receiver's own scope is never
 * checked.
 */
fun ClassDescriptor.findContainingClass(): LazyJavaStaticClassScope? {
    val superClass = getSuperClassNotAny() ?: return null
    return superClass.staticScope as? LazyJavaStaticClassScope ?: superClass.findContainingClass()
}

fun copyValueParameters(
    newValueParameterTypes: Collection<KotlinType>,
    oldValueParameters: Collection<ValueParameterDescriptor>,
    newOwner: CallableDescriptor
): List<ValueParameterDescriptor> {
    // Types and old parameters are paired by position, so the counts must match; with assertions
    // disabled, zip drops the extra items from the longer list.
    assert(newValueParameterTypes.size == oldValueParameters.size)

    return newValueParameterTypes.zip(oldValueParameters).map { (type, oldParam) ->
        ValueParameterDescriptorImpl(
            containingDeclaration = newOwner,
            original = null,
            oldParam.index,
            oldParam.annotations,
            oldParam.name,
            type,
            oldParam.declaresDefaultValue(),
            oldParam.isCrossinline,
            oldParam.isNoinline,
            oldParam.varargElementType?.let {
                // A vararg element type is set only if the old parameter had one, and it is taken
                // again from the new type, not copied.
                newOwner.module.builtIns.getArrayElementType(type)
            },
            oldParam.source
        )
    }
}

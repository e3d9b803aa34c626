/*
 * Flattens modules and their nested includes depth-first into one set, and raises a
 * definition-override error for a duplicate mapping.
 */
package di.module

import org.koin.core.error.DefinitionOverrideException
import org.koin.core.instance.InstanceFactory
import kotlin.collections.asReversed

fun collectModules(modules: List<Module>): Set<Module> = mutableSetOf<Module>().also { result ->
	val stack = ArrayDeque<Module>(modules.asReversed())
	while (stack.isNotEmpty()) {
		val current = stack.removeLast()
		// A module that is already present is skipped, so shared or cyclic includes are visited
		// once.
		if (!result.add(current)) continue
		for (included in current.includedModules) {
			if (included !in result) {
				stack.add(included)
			}
		}
	}
}

fun throwAlreadyExists(factory: InstanceFactory<*>, mapping: String) {
	throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
}

package di.module

import di.error.DefinitionAlreadyExistsException
import di.instance.SingleInstanceFactory
import kotlin.collections.P

/**
 * Iterative depth-first walk over included modules. Each module appears once in the result, and
 * include cycles end because visited modules are skipped.
 */
fun collectModules(modules: List<Module>): Set<Module> = mutableSetOf<Module>().also { result ->
	val stack = ArrayDeque<Module>(modules.P())
	while (stack.isNotEmpty()) {
		val current = stack.removeLast()
		if (!result.add(current)) continue
		for (included in current.includedModules) {
			if (included !in result) {
				stack.add(included)
			}
		}
	}
}

/**
 * Always throws; it never returns normally.
 */
fun throwAlreadyExists(factory: SingleInstanceFactory<*>, mapping: String) {
	throw DefinitionAlreadyExistsException("Already existing definition for ${factory.definition} at $mapping")
}

/*
 * Holds one dependency-injection module: a generated id that serves as its identity, ordered sets
 * of single-instance definitions and scope qualifiers, included modules, and a map of instance
 * factories. registerInstanceFactory builds a type:qualifier:scope key and stores it through
 * saveFactory.
 */
package di.module

import org.koin.ext.getFullName
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.instance.InstanceFactory
import org.koin.mp.KoinPlatformTools
import org.koin.mp.KoinPlatformTools.generateId
import org.koin.core.qualifier.Qualifier

class Module(
	val createdAtStart: Boolean = false
) {

	val qualifier = KoinPlatformTools.generateId()

	var definitions = LinkedHashSet<SingleInstanceFactory<*>>()
	val instanceFactories = LinkedHashMap<String, InstanceFactory<*>>()
	val scopeQualifiers = LinkedHashSet<Qualifier>()

	val includedModules: MutableList<Module> = ArrayList()

	/**
	 * Two distinct modules are equal only when their generated ids match, so sets deduplicate
	 * modules by id.
	 */
	override fun equals(other: Any?) = if (this === other) true else other is Module && qualifier == other.qualifier

	override fun hashCode() = qualifier.hashCode()

	fun registerInstanceFactory(instanceFactory: InstanceFactory<*>) {
		val definition = instanceFactory.beanDefinition
		val type = definition.primaryType
		val qualifier = definition.qualifier
		val scope = definition.scopeQualifier
		// A missing qualifier leaves the middle part empty, so type a.B with no qualifier gives
		// "a.B::" followed by the scope's string form.
		val mapping = "${type.getFullName()}:${qualifier?.value ?: ""}:$scope"
		saveFactory(mapping, instanceFactory)
	}

	fun addDefinition(instanceFactory: SingleInstanceFactory<*>) {
		definitions.add(instanceFactory)
	}

	fun saveFactory(mapping: String, factory: InstanceFactory<*>) {
		// A later factory with the same key replaces the earlier one without any error.
		instanceFactories[mapping] = factory
	}
}

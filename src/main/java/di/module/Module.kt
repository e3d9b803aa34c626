package di.module

import di.ext.getFullName
import di.instance.EagerInstanceFactory
import di.instance.SingleInstanceFactory
import di.platform.PlatformTools
import di.platform.generateId
import di.qualifier.Qualifier

class Module(
	val createdAtStart: Boolean = false
) {

	/**
	 * A fresh id for each instance, so two modules are equal only when they are the same object.
	 */
	val qualifier = PlatformTools.generateId()

	var definitions = LinkedHashSet<EagerInstanceFactory<*>>()
	val instanceFactories = LinkedHashMap<String, SingleInstanceFactory<*>>()
	val scopeQualifiers = LinkedHashSet<Qualifier>()

	val includedModules: MutableList<Module> = ArrayList()

	override fun equals(other: Any?) = if (this === other) true else other is Module && qualifier == other.qualifier

	override fun hashCode() = qualifier.hashCode()

	fun registerInstanceFactory(instanceFactory: SingleInstanceFactory<*>) {
		val definition = instanceFactory.definition
		val type = definition.type
		val qualifier = definition.qualifier
		val scope = definition.scopeQualifier
		// The key is "type:qualifier:scope", with an empty middle part when there is no qualifier.
		val mapping = "${getFullName(type)}:${qualifier?.value ?: ""}:$scope"
		saveFactory(mapping, instanceFactory)
	}

	fun addDefinition(instanceFactory: EagerInstanceFactory<*>) {
		definitions.add(instanceFactory)
	}

	fun saveFactory(mapping: String, factory: SingleInstanceFactory<*>) {
		// A factory saved under an existing key replaces the earlier one without any error.
		instanceFactories[mapping] = factory
	}
}

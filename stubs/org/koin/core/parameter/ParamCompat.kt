// Koin 2 API on the served Koin 3.5.6 (compat shim): Koin 3 renamed
// DefinitionParameters to ParametersHolder.
package org.koin.core.parameter

typealias DefinitionParameters = ParametersHolder

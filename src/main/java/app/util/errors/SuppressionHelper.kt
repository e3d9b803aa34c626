/*
 * Attaches a suppressed exception to a cause through Throwable.addSuppressed, found by reflection
 * in ReflectionCache. It does nothing when the lookup found no such method, and getStrategy
 * supplies the default Random.
 */
package app.util.errors

import java.lang.reflect.Method
import kotlin.random.Random

open class SuppressionHelper {

  open fun getStrategy(): Random = Random.Default

  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    ReflectionCache.addSuppressedMethod?.invoke(cause, exception)
  }

  object ReflectionCache {
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
      // Picks the first public method named addSuppressed whose last parameter type is Throwable.
      it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java
    }

    @JvmField
    val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
  }
}

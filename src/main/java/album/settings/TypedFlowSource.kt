/*
 * Supplies a flow of nullable values typed by the requested class.
 */
package album.settings

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

interface TypedFlowSource {
    fun <T : Any> asFlow(type: KClass<T>): Flow<T?>
}

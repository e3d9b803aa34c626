package album.settings

import qx.e_2
import kotlin.reflect.KClass

interface TypedFlowSource {
    /**
     * The element type is T?, so null values can appear even for a non-null type.
     */
    fun <T : Any> asFlow(type: KClass<T>): e_2<T?>
}

/*
 * Sorts the caller's list in place on the Default dispatcher.
 */
package guest.usecases

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SortGuestsUseCaseImpl : SortGuestsUseCase {

    override suspend fun <T> invoke(list: MutableList<T>, reverse: Boolean, comparator: Comparator<in T>) {
        withContext(Dispatchers.Default) {
            list.sortWith(comparator)
            // Reversing after a stable sort also flips the order of equal elements.
            if (reverse) {
                list.reverse()
            }
        }
    }

}

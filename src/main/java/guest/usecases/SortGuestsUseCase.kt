/*
 * Contract for sorting a list in place, optionally in reverse.
 */
package guest.usecases

interface SortGuestsUseCase {

    suspend operator fun <T> invoke(list: MutableList<T>, reverse: Boolean, comparator: Comparator<in T>)

}

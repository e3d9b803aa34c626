package net.wellavik.android.wedshoots.core

/**
 * Written for this build: result of a legacy [UseCase], either a failure (Left) or a value
 * (Right).
 */
sealed class Either<out L, out R> {

    data class Left<out L>(val a: L) : Either<L, Nothing>()

    data class Right<out R>(val b: R) : Either<Nothing, R>()

    /**
     * Runs fnL on a failure or fnR on a value and returns what it returns.
     */
    fun <T> choose(fnL: (L) -> T, fnR: (R) -> T): T =
        when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }

    companion object {
        fun <L, R> left(a: L): Either<L, R> = Left(a)

        fun <L, R> right(b: R): Either<L, R> = Right(b)
    }
}

package logging

import timber.log.Timber

/**
 * The app's logging facade over Timber. Logger.tag(tag) (also reached as withTag and tagged)
 * gives a logger that writes every line under that tag; instance is this same object.
 */
object Logger {

    val instance: Logger
        get() = this

    fun tag(tag: String): TaggedLogger = TaggedLogger(tag)

    fun withTag(tag: String): TaggedLogger = tag(tag)

    fun tagged(tag: String): TaggedLogger = tag(tag)

    fun log(message: String) {
        Timber.d(message)
    }

    fun log(throwable: Throwable) {
        Timber.e(throwable)
    }

    class TaggedLogger(private val tag: String) {

        fun log(message: String) {
            Timber.tag(tag).d(message)
        }

        fun d(message: String) = log(message)

        fun debug(message: String) = log(message)

        fun info(message: String) {
            Timber.tag(tag).i(message)
        }

        fun e(message: String) {
            Timber.tag(tag).e(message)
        }

        fun error(message: String) = e(message)
    }
}

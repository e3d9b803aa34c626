package auth.usecases

import kotlin.reflect.KClass

/**
 * albumCode defaults to null; overriding implementations cannot redeclare that default.
 */
interface SignInUseCase {
    /**
     * sign in and return the result as the given type
     */
    suspend fun <T : Any> signIn(albumCode: String? = null, email: String, password: String, type: KClass<T>): T
}

/*
 * Public contract for deleting the stored AC token, called like a function through operator
 * invoke.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.actoken

interface DeleteACTokenUseCase {

    operator fun invoke()

}

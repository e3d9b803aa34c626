/*
 * Logs in with a Facebook access token on the IO dispatcher and converts the response to a type
 * the caller chooses.
 */
package auth.usecases

import app.auth.AccessTokenAuthRemoteDataSource
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginWithFacebookUseCaseImpl(
    private val repository: AccessTokenAuthRemoteDataSource,
) :
  GetAlbumUseCase, Converter {

  override suspend operator fun <T : Any> invoke(
      accessToken: String?,
      userId: String,
      typeRef: KClass<T>
  ): T = withContext(Dispatchers.IO) {
    // convert, inherited from Converter, maps the raw login response to the class given by
    // typeRef.
    convert(repository.loginWithFacebook(accessToken, userId), typeRef)
  }
}

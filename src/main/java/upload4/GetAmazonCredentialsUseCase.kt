/*
 * Declares a suspending fetch of credentials for a phone id and album code.
 */
package upload4

import com.lorlera.android.core.upload.api.domain.entities.AmazonCredentials

interface GetAmazonCredentialsUseCase {
    suspend operator fun invoke(phoneId: String, albumCode: String) : AmazonCredentials
}

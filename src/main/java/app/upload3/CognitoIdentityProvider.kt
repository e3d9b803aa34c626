/*
 * Supplies Cognito with a developer-authenticated identity: the secondary constructor presets the
 * identity id and token, `getIdentityId` returns the stored id as is, and the provider name serves
 * as the login key.
 */
package app.upload3

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider
import com.amazonaws.regions.Regions

class CognitoIdentityProvider(accountId: String?, identityPoolId: String, region: Regions) : AWSAbstractCognitoDeveloperIdentityProvider(accountId, identityPoolId, region) {

  override fun getIdentityId(): String = identityId

  override fun getProviderName() = "cognito-identity.amazonaws.com"

  constructor(identityPoolId: String, region: Regions, identityId: String, token: String?) : this(null, identityPoolId, region) {
    this.identityId = identityId
    this.token = token
  }

}

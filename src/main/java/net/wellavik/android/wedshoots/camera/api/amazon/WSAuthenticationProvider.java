/*
 * Cognito developer identity provider that serves an identity id and token supplied up front. The
 * four-argument constructor passes a null account id and stores both values in the inherited
 * fields. getIdentityId returns the stored id as is, and getProviderName returns a fixed name that
 * AmazonUtils uses as the logins key.
 */
package net.wellavik.android.wedshoots.camera.api.amazon;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

public class WSAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    public WSAuthenticationProvider(String accountId, String identityPoolId, Regions region) {
        super(accountId, identityPoolId, region);
    }

    public WSAuthenticationProvider(String identityPoolId, Regions region, String identityId, String token) {
        this(null, identityPoolId, region);
        this.identityId = identityId;
        this.token = token;
    }

    @Override
    public String getIdentityId() {
        return identityId;
    }

    @Override
    public String getProviderName() {
        return "cognito-identity.amazonaws.com";
    }
}

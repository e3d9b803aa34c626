package api

/** The Facebook sign-in data source under the name the auth module binds it to. */
typealias AmazonCredentialsRemoteDataSource = auth.remote.datasource.RemoteFacebookDataSource

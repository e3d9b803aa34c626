package services

import app.remoteconfig.remoteConfigModule
import org.koin.core.module.Module

/**
 * Remote config and feature flags (RemoteConfigFlags, FeatureFlagsManager and their fetch
 * settings). Loaded first, so both managers exist before anything else starts.
 */
fun servicesModule(isGooglePlayServicesAvailable: Boolean): Module =
    remoteConfigModule(isGooglePlayServicesAvailable)

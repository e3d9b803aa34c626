// Stand-in: the listener type of the Huawei store's install-referrer library, an optional part that the Branch SDK
// names. Only this interface is here, so that the JVM can load Branch's referrer classes; the store client itself
// is absent, and Branch skips the Huawei store as it does on a device without it.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
  void onInstallReferrerSetupFinished(int responseCode);

  void onInstallReferrerServiceDisconnected();
}

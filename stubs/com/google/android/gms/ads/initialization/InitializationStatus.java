// Stand-in for the ad service's start-up status (com.google.android.gms.ads.initialization). The
// app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

package com.ixvadex.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * SDK initialization status interface reused under this package's name, declaring nothing extra.
 */
public interface InitializationStatusMR extends InitializationStatus {
}

/* Stand-in (see CodeScanner.java). */
package com.budiyev.android.codescanner;

public interface ErrorCallback {
    void onError(Exception error);
}

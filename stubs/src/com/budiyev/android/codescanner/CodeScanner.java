/*
 * Stand-in for com.budiyev.android:code-scanner (not served here): a device stand-in with only the
 * members QrFragment calls. There is no camera here, so no preview runs and nothing is decoded; the
 * scanner holds its settings and the callbacks the fragment sets, and a decoded text reaches the app
 * through getDecodeCallback().onDecoded(result), as the camera's decoder would deliver it.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;

public final class CodeScanner {
    public static final List<BarcodeFormat> ALL_FORMATS = Arrays.asList(BarcodeFormat.values());
    public static final int CAMERA_BACK = -1;

    private final CodeScannerView scannerView;
    private int cameraId = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled;
    private DecodeCallback decodeCallback;
    private ErrorCallback errorCallback;

    public CodeScanner(Context context, CodeScannerView view) {
        this.scannerView = view;
    }

    public void setCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setAutoFocusMode(AutoFocusMode mode) {
        this.autoFocusMode = mode;
    }

    public void setScanMode(ScanMode mode) {
        this.scanMode = mode;
    }

    public void setAutoFocusEnabled(boolean enabled) {
        this.autoFocusEnabled = enabled;
    }

    public void setFlashEnabled(boolean enabled) {
        this.flashEnabled = enabled;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.decodeCallback = callback;
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    /** No camera here: there is no preview to start. */
    public void startPreview() {
    }

    /** No camera here: there is nothing to release. */
    public void releaseResources() {
    }
}

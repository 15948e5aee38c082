// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView (BGAQRCode-Android): the scanning view.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The host has no camera: frames come from {@link #feedCameraFrame(Bitmap)} (or, for every view
 * whose camera is started, {@link #feedOpenCameras(Bitmap)}). A fed frame is decoded while the
 * camera is started and spotting; a code found is handed to the delegate on the main thread and
 * spotting stops until startSpot is called again. decodeQRCode(path or bitmap) decodes one
 * picture and always answers, with null when no code is found.
 */
public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final List<WeakReference<QRCodeView>> OPEN = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Delegate mDelegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean showRect;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (cameraOpen) {
            return;
        }
        cameraOpen = true;
        synchronized (OPEN) {
            OPEN.add(new WeakReference<>(this));
        }
        invalidate();
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        closeFlashlight();
        cameraOpen = false;
        synchronized (OPEN) {
            for (int i = OPEN.size() - 1; i >= 0; i--) {
                QRCodeView v = OPEN.get(i).get();
                if (v == null || v == this) {
                    OPEN.remove(i);
                }
            }
        }
        invalidate();
    }

    public void startSpot() {
        spotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showRect = true;
        invalidate();
    }

    public void stopSpotAndHiddenRect() {
        spotting = false;
        showRect = false;
        invalidate();
    }

    public void openFlashlight() {
        if (cameraOpen) {
            flashlightOn = true;
        }
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public boolean isSpotting() {
        return spotting;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** A camera frame: decoded only while the camera is started and spotting. */
    public void feedCameraFrame(Bitmap frame) {
        if (!cameraOpen || !spotting || frame == null) {
            return;
        }
        String result = processBitmapData(frame);
        if (result != null) {
            spotting = false;
            deliver(result);
        }
    }

    /** Hands the frame to every view whose camera is started; answers how many took it. */
    public static int feedOpenCameras(Bitmap frame) {
        List<QRCodeView> views = new ArrayList<>();
        synchronized (OPEN) {
            for (WeakReference<QRCodeView> ref : OPEN) {
                QRCodeView v = ref.get();
                if (v != null) {
                    views.add(v);
                }
            }
        }
        for (QRCodeView v : views) {
            v.feedCameraFrame(frame);
        }
        return views.size();
    }

    /** Decodes the picture file; the text (or null) reaches the delegate on the main thread. */
    public void decodeQRCode(String picturePath) {
        Bitmap bitmap = null;
        try {
            // Read as bytes: Robolectric's decodeFile needs java.io opened to it on newer JDKs.
            byte[] bytes = Files.readAllBytes(new File(picturePath).toPath());
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            int sample = 1;
            while (Math.max(o.outWidth, o.outHeight) / sample > 1600) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        } catch (IOException | RuntimeException e) {
            // not a readable picture: answered as no code found
        }
        deliver(bitmap == null ? null : processBitmapData(bitmap));
    }

    /** Decodes the picture; the text (or null) reaches the delegate on the main thread. */
    public void decodeQRCode(Bitmap bitmap) {
        deliver(bitmap == null ? null : processBitmapData(bitmap));
    }

    /** The text of the code in the picture, or null. */
    protected abstract String processBitmapData(Bitmap bitmap);

    private void deliver(final String result) {
        mainHandler.post(() -> {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeSuccess(result);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cameraOpen) {
            canvas.drawColor(Color.DKGRAY);
        }
        if (showRect) {
            int side = Math.min(getWidth(), getHeight()) * 3 / 5;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(BGAQRCodeUtil.dp2px(getContext(), 2));
            paint.setColor(Color.GREEN);
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}

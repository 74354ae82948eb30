package excel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part of a SurfaceView: its holder hands out a Canvas over a screen-sized Bitmap
 * (Robolectric's own holder hands out null), and keeps the last frame posted.
 */
@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {
    static final int WIDTH = 800;
    static final int HEIGHT = 480;

    public static class Holder extends FakeSurfaceHolder {
        final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

        /**
         * In the default (LEGACY) graphics mode every draw appends to the bitmap's description, so
         * a long game would draw ever slower; each frame starts the description afresh.
         */
        @Override
        public Canvas lockCanvas() {
            if (Shadow.extract(frame) instanceof ShadowLegacyBitmap) {
                ((ShadowLegacyBitmap) Shadow.extract(frame)).setDescription("");
            }
            return new Canvas(frame);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, WIDTH, HEIGHT);
        }

        /** What a device does when the surface appears. */
        void create() {
            for (SurfaceHolder.Callback callback : getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, 0, WIDTH, HEIGHT);
            }
        }
    }

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public Holder getFakeSurfaceHolder() {
        return holder;
    }
}

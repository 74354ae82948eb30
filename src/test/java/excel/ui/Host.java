package excel.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import excel.yxs.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The device's part in running the app under Robolectric: media data, the main looper, and a
 * surface that appears when a SurfaceView is shown and goes when it is replaced.
 */
final class Host {
    private static Host last;
    private View shown;

    final ExcelYXS app;

    Host() {
        if (last != null) {
            last.leave();
        }
        last = this;
        // Robolectric's player schedules two completion events each time a looping player ends a
        // loop, so a short looping track doubles its events every loop: the looping background
        // music gets a day, which no run reaches (see waitFor), and the short sounds a second.
        DataSource music = DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.backsound);
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                new ShadowMediaPlayer.MediaInfo(source.equals(music) ? 86_400_000 : 1000, 0));
        app = Robolectric.buildActivity(ExcelYXS.class).setup().get();
        idle();
    }

    /**
     * The app an earlier test started goes away: its game is left the way the app leaves one (the
     * mode menu it would then show is dropped with the rest of that app) and its surface goes, so
     * its game thread stops instead of running on beside the next test.
     */
    private void leave() {
        if (app.gameController != null) {
            app.restartGame();
            app.messageHandler.removeMessages(4);
        }
        if (shown instanceof SurfaceView) {
            destroy((SurfaceView) shown);
        }
    }

    View screen() {
        return ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs what is due on the main looper, and gives a newly shown SurfaceView its surface. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        View now = screen();
        if (now != shown) {
            if (shown instanceof SurfaceView) {
                destroy((SurfaceView) shown);
            }
            shown = now;
            if (now instanceof SurfaceView) {
                surface((SurfaceView) now).create();
            }
        }
    }

    /** Idles the main looper until the condition holds, for at most the given time. */
    boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // SystemClock.sleep only moves the looper's clock, at once; the real pause keeps that
            // clock in step with the app's threads, which wait in real time.
            SystemClock.sleep(10);
            LockSupport.parkNanos(10_000_000L);
        }
    }

    void tap(float x, float y) {
        View view = screen();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** What the screen shows: the last frame posted to a surface, or the view drawn. */
    Bitmap picture() {
        View view = screen();
        if (view instanceof SurfaceView) {
            return surface((SurfaceView) view).frame;
        }
        Bitmap bitmap = Bitmap.createBitmap(DeviceSurface.WIDTH, DeviceSurface.HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    void savePicture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A field of a screen or game object, read by name: the views keep their layout private. */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static float get(Object owner, String name) {
        return ((Number) field(owner, name)).floatValue();
    }

    private static void destroy(SurfaceView view) {
        DeviceSurface.Holder old = surface(view);
        for (SurfaceHolder.Callback callback : old.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceDestroyed(old);
        }
    }

    private static DeviceSurface.Holder surface(SurfaceView view) {
        return ((DeviceSurface) Shadow.extract(view)).getFakeSurfaceHolder();
    }
}

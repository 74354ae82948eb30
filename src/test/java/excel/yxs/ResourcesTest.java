/*
 * Checks under Robolectric that the application context resolves the app's own string and drawable
 * resources.
 */
package excel.yxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void hostServesTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1.0", context.getString(R.string.version));
        // BitmapFactory.decodeResource returns null when the image cannot be decoded, so the next
        // assertion catches that before getWidth would throw.
        Bitmap card = BitmapFactory.decodeResource(context.getResources(), R.drawable.ksha);
        assertNotNull(card);
        // The decoded card must be 60 pixels wide.
        assertEquals(60, card.getWidth());
    }
}

package dm.app.kkw30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import dm.app.kkw30.base.BaseApplication;
import dm.app.kkw30.view.LineBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheLineScreenWithOneButtonPerLine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getApplication() instanceof BaseApplication);
        LinearLayout lineList = activity.findViewById(R.id.lineList);
        assertEquals(activity.getResources().getStringArray(R.array.lines).length, lineList.getChildCount());
        for (int i = 0; i < lineList.getChildCount(); i++) {
            assertTrue(lineList.getChildAt(i) instanceof LineBtn);
        }
    }
}

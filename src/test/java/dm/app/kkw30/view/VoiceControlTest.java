package dm.app.kkw30.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import dm.app.kkw30.R;
import dm.app.kkw30.TableBase;
import dm.app.kkw30.data.Constants;

import org.junit.Test;

public class VoiceControlTest extends TableBase {

    @Test
    public void switchesTheMusicAndSizesTheVideo() throws Exception {
        enter(user(2, 0), table(1, ""), "");
        view(R.id.music_switch).performClick();
        assertFalse(Constants.soundplay);
        assertFalse(activity.getSharedPreferences("info", Context.MODE_PRIVATE).getBoolean("switch", true));
        Constants.soundplay = true;
        new VoiceControl(activity);
        assertFalse(Constants.soundplay);

        ViewGroup sizes = view(R.id.videosize);
        sizes.getChildAt(2).performClick();
        assertEquals(View.GONE, view(R.id.right).getVisibility());
        assertEquals(View.GONE, view(R.id.roadmapmain).getVisibility());
        sizes.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, view(R.id.right).getVisibility());
        sizes.getChildAt(1).performClick();
        assertTrue(Constants.isVideoZoom);
        assertFalse(sizes.getChildAt(1).isEnabled());
    }
}

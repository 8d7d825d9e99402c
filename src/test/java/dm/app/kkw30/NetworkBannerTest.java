/*
 * Checks that MainActivity's networkerror banner follows connectivity. With no active network and
 * a CONNECTIVITY_ACTION broadcast, the banner turns visible. After a connected Wi-Fi network is
 * set and the broadcast is sent again, it turns invisible. idle() after each broadcast lets the
 * receiver run on the main looper before the visibility is read.
 */
package dm.app.kkw30;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkBannerTest extends AppTest {

    @Test
    public void bannerShowsWhileThereIsNoConnection() {
        MainActivity activity = start();
        View banner = activity.findViewById(R.id.networkerror);
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);

        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }
}

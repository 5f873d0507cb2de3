/*
 * One Robolectric test walks the two-page welcome pager. Next turns to the second page, moves the
 * coloured dot, renames the button to Start and hides Skip; Start then stores the first-launch
 * flag, finishes Welcome and opens LoginWithMobileNo.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import static com.dalvetix.dalvetixCustomer.AppTestSupport.click;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.launch;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.next;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.shown;
import static com.dalvetix.dalvetixCustomer.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;

import dalvetixstub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private StubServer server;

    @After
    public void stopServer() {
        // Unconditional, as the only test starts the server first.
        server.stop();
    }

    @Test
    public void nextTurnsThePageAndItsDotThenStartRecordsTheFirstLaunchAndOpensLogin() throws Exception {
        server = startServer();
        // No first launch is recorded yet, so the launcher sends the app to Welcome.
        Activity welcome = next(launch());
        assertTrue(welcome instanceof Welcome);
        assertActiveDot(welcome, 0);
        assertEquals(welcome.getString(R.string.title_next), ((Button) welcome.findViewById(R.id.btn_welcome_next)).getText().toString());

        click(welcome, R.id.btn_welcome_next);

        assertEquals(1, ((ViewPager) welcome.findViewById(R.id.view_pager_welcome)).getCurrentItem());
        assertActiveDot(welcome, 1);
        assertEquals(welcome.getString(R.string.title_start), ((Button) welcome.findViewById(R.id.btn_welcome_next)).getText().toString());
        assertFalse(shown(welcome, R.id.btn_welcome_skip));

        // On the last page the same button reads Start, and it leaves the pager instead of turning
        // it.
        click(welcome, R.id.btn_welcome_next);

        assertTrue(next(welcome) instanceof LoginWithMobileNo);
        assertTrue(welcome.isFinishing());
        // "1" under this key is what sends later launches straight to login.
        assertEquals("1", PrefUtils.getDataFromPrefs(welcome, "__ISFIRSTTIMELAUNCH__", ""));
    }

    /**
     * Expects exactly two dots: the one at page is in the primary colour and the other in grey, so
     * page 1 gives grey then primary.
     */
    private static void assertActiveDot(Activity welcome, int page) {
        android.view.ViewGroup dots = welcome.findViewById(R.id.ll_welcome_dots);
        assertEquals(2, dots.getChildCount());
        for (int i = 0; i < dots.getChildCount(); i++) {
            int colour = welcome.getColor(i == page ? R.color.colorPrimary : R.color.colorGrey);
            assertEquals("dot " + i, colour, ((TextView) dots.getChildAt(i)).getCurrentTextColor());
        }
    }
}

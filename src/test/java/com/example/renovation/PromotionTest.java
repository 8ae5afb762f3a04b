/*
 * Robolectric tests of the promotion pop-up on MainActivity and of HuodongActivity's web page.
 * Before each test an owner signs in and the test server holds a promotion whose image URL points
 * at avatar 9 on the same server, where the bytes in PNG are stored; popup launches MainActivity
 * and waits for the pop-up to show. The tests tap the image and close button, replace the
 * promotion reply with pages that are not the expected data, and check the web view's loaded URL.
 */
package com.example.renovation;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.renovation.ui.share.ShareActivity;
import com.example.renovation.utils.PrefsUtils;
import com.example.renovation.view.BaseWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W4: the promotion pop-up on the main screen, and the promotion web page. */
public class PromotionTest extends JobTest {
    /**
     * Bytes served as avatar 9, which the promotion names as its image.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Before
    public void promotion() {
        signIn("13700000001", "业主");
        server.avatars.put(9, PNG);
        server.setActivity("新春活动", server.baseUrl() + "file/avatar/9.jpg", "https://www.renovation.example/huodong");
    }

    /** MainActivity launched, and its pop-up once the image came. */
    private PopupWindow popup(MainActivity[] main) {
        // The array hands the launched activity back to the caller alongside the returned pop-up.
        main[0] = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
        // The pop-up shows once its image has arrived, so the test waits for one that is showing.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void popUpShowsTheImageAndLeadsToSharing() {
        MainActivity[] main = new MainActivity[1];
        PopupWindow popup = popup(main);
        ImageView image = popup.getContentView().findViewById(R.id.iv_pic);
        // The image was fetched from the test server and set on the view.
        assertNotNull(image.getDrawable());
        assertTrue(server.requests.contains("GET file/avatar/9.jpg"));
        image.performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Tapping it starts ShareActivity and dismisses the pop-up.
        assertFalse(popup.isShowing());
    }

    @Test
    public void closeDismissesAndASignedOutTapLeadsToLogin() {
        MainActivity[] main = new MainActivity[1];
        PopupWindow popup = popup(main);
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());

        // A second launch gives a new MainActivity and pop-up.
        popup = popup(main);
        PrefsUtils.clearUserData(app); // signed out meanwhile
        // With the user data cleared, the tap starts LoginActivity instead and finishes
        // MainActivity.
        popup.getContentView().findViewById(R.id.iv_pic).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main[0].isFinishing());
    }

    @Test
    public void aPageInPlaceOfThePromotionIsTakenAsNoNetwork() {
        // An empty body and an HTML error page each replace the promotion reply in turn.
        for (String page : new String[] {"", "<html><body>502 Bad Gateway</body></html>"}) {
            server.pages.put("sysapi/getactivity", page);
            // showedToast looks at every toast since the last reset, so without it the first
            // pass's toast would satisfy the second wait.
            ShadowToast.reset();
            MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
            waitFor(() -> ShadowToast.showedToast("当前网络连接缓慢,请检查网络"));
            // The bad reply only toasts; MainActivity stays open.
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void promotionPageLoadsTheUrlItIsGiven() {
        String url = "https://www.renovation.example/huodong?id=1";
        HuodongActivity page = launch(HuodongActivity.class, new Intent(app, HuodongActivity.class).putExtra("url", url)).get();
        BaseWebView web = page.findViewById(R.id.webview_my);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A link followed inside the page is loaded in the same web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&page=2");
        assertEquals(url + "&page=2", shadowOf(web).getLastLoadedUrl());
    }
}

/*
 * Runs each link-list screen in Robolectric with user 13800000002 signed in, and checks that
 * tapping a row opens MoreWebActivity on an article whose downloaded body holds the expected text.
 * listOpensItsPage carries the whole path: it builds the list screen and checks its title, then
 * waits for the row, clicks its child view and rebuilds MoreWebActivity from the captured Intent.
 * Finally it reads the URL the WebView was last given and fetches that URL.
 */
package com.jalnorel.cungualliance.activity;

import static com.jalnorel.cungualliance.Backend.idleUntil;
import static com.jalnorel.cungualliance.Backend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorel.cungualliance.Backend;
import com.jalnorel.cungualliance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The three link lists (使用手册, 营养专栏, 学习资料) and the page a row opens. */
@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {
    /**
     * Read from the server_host system property of the test run; every article URL the WebView
     * loads must begin with this value followed by page/article/.
     */
    private static final String HOST = System.getProperty("server_host");

    @Before
    public void signIn() throws Exception {
        // Backend.get() is called before signIn, as in the other test classes, so every list
        // screen loads as user 13800000002.
        Backend.get();
        Backend.signIn("13800000002");
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body as UTF-8, and try-with-resources closes the stream even
        // when reading throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Waits for the list, checks the title and the rows, taps the row and opens the page it names. */
    private void listOpensItsPage(Class<? extends Activity> screen, String title, String row, String content)
            throws Exception {
        // setup() takes the activity through create, start and resume, so the title is readable at
        // once, while the rows arrive later and have to be waited for.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.head_text_title)).getText().toString());
        ListView list = activity.findViewById(R.id.instructions_listview);
        idleUntil(() -> texts(list).contains(row));
        assertTrue(texts(list), texts(list).contains(row));

        int position = 0;
        // Walks the laid-out children to find the row's index; the assert above has already
        // confirmed that the row text is in the list.
        while (!texts(list.getChildAt(position)).contains(row)) {
            position++;
        }
        list.getChildAt(position).performClick();
        // getNextStartedActivity takes the Intent the click started, so it can be checked and then
        // replayed into MoreWebActivity.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(row, page.getStringExtra("title"));

        MoreWebActivity web = Robolectric.buildActivity(MoreWebActivity.class, page).setup().get();
        assertEquals(row, ((TextView) web.findViewById(R.id.head_text_middle)).getText().toString());
        // Robolectric's WebView loads nothing itself, so the shadow only records the last URL it
        // was handed; fetch then downloads that URL directly.
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.how_to_register_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(HOST + "page/article/"));
        assertTrue(fetch(url).contains(content));
    }

    @Test
    public void manualListRowOpensItsPage() throws Exception {
        listOpensItsPage(InstructionsActivity.class, "使用手册", "提现常见问题", "单笔最低 10 元");
    }

    @Test
    public void nutritionAndStudyListsShowTheirOwnKind() throws Exception {
        listOpensItsPage(NutritionColumnActivity.class, "营养专栏", "香菇的营养价值", "蛋白质");
        listOpensItsPage(ProjectIntroductionActivity.class, "学习资料", "如何发展村站", "一名村长");
        // 营养专栏 does not list the manuals
        Activity nutrition = Robolectric.buildActivity(NutritionColumnActivity.class).setup().get();
        ListView list = nutrition.findViewById(R.id.instructions_listview);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
    }
}

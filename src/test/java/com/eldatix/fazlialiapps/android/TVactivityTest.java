/*
 * Tests TVactivity, which plays the "url" extra in a WebView. A plain URL is loaded directly with
 * JavaScript on, and the dialog hides once the page finishes. A comma-separated entry is first
 * resolved through the pages it names into a stream URL.
 */
package com.eldatix.fazlialiapps.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TVactivityTest {
    private static TVactivity play(String url) {
        return Robolectric.buildActivity(TVactivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void playsADirectUrlWithJavaScript() {
        // Nothing serves this address; the shadow WebView only records the loaded URL.
        String url = "http://127.0.0.1:8000/station.html?ch=1";
        TVactivity player = play(url);
        assertEquals("Streamming..", shadowOf(player.pd).getTitle().toString());
        WebView web = player.findViewById(R.id.htmlView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The shadow never finishes a page itself, so the client's callback is invoked by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(player.pd.isShowing());
    }

    @Test
    public void playsTheStreamResolvedFromTheEntrysPages() throws Exception {
        try (Pages pages = new Pages()) {
            pages.add("/admin-rk/and/saso/player", "<p>Now on <span id='chanelid'>channel</span></p>")
                    .add("/channel.html", "<script>var player;\nfunction setupVideo() {\n"
                            + "  var hlsUrl = \":1935/live/ch9.m3u8\";\n"
                            + "  player.src(hlsUrl + enableVideo(\"?token=abc\"));\n}</script>")
                    .add("/lookup", "<body>server=127.0.0.1</body>");
            TVactivity player = play(pages.base + "/admin-rk/and/saso/player," + pages.base + "/chanelid_placeholder.html,"
                    + pages.base + "/lookup,:1935");
            WebView web = player.findViewById(R.id.htmlView);
            // Resolution runs off the main thread, so this waits until a URL has been loaded.
            Pages.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertEquals("http://127.0.0.1:8088/live/ch9.m3u8?token=abc", shadowOf(web).getLastLoadedUrl());
        }
    }
}

/*
 * Plays a stream full screen in a WebView. It either loads the given url directly or, for a
 * comma-separated url that carries the marker path, works out the final stream address through two
 * chained background scrapes. FindPlayerUrl reads a channel id from the first entry's page and
 * puts it into the second entry's template, then starts GenerateFinalUrl. GenerateFinalUrl takes
 * the stream path from that page's setup script, gets the host from the third entry's page and
 * swaps the fourth entry's token for port 8088. The progress dialog stays up until the WebView
 * finishes a page or the chain fails.
 */
package com.eldatix.fazlialiapps.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TVactivity extends Activity {
    VideoView view;
    ProgressDialog pd;
    /**
     * url is the raw extra from TVDetail. channelIdUrl starts as the second comma entry and
     * FindPlayerUrl rewrites it in place.
     */
    private String url, channelIdUrl;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        this.getWindow ().setFlags ( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView ( R.layout.tvact );
        url = getIntent ().getStringExtra ( "url" );

        // Overridden so that back dismisses the loading dialog and then runs the dialog's normal
        // back handling.
        pd = new ProgressDialog ( this ) {
            @Override
            public void onBackPressed() {
                pd.dismiss ();

                super.onBackPressed ();
            }
        };
        pd.setTitle ( "Streamming.." );
        pd.setMessage ( "Loading..." );
        pd.setIndeterminate ( false );
        pd.setCancelable ( true );
        pd.show ();

        // Comma-separated entries: player page, channel page template, server lookup url, port token
        if (url != null && url.contains ( "admin-rk/and/saso" ) && url.split(",").length > 1 ) {
            // Only the first two entries are read here. GenerateFinalUrl later reads the third and
            // fourth entries from url, and a url with fewer entries ends in its failure path.
            channelIdUrl = url.split(",")[1];
            new FindPlayerUrl ().execute(url.split(",")[0]);

        } else {
            // Any other url is passed unchanged to the WebView.
            playerView(url);
        }
    }

    /**
     * Turns on JavaScript and sends all navigation through PlayerWebViewClient before loading.
     */
    private void playerView(String url) {
        final WebView simpleWebView = findViewById(R.id.htmlView);
        simpleWebView.setWebViewClient (new PlayerWebViewClient ());
        WebSettings webSettings = simpleWebView.getSettings();
        webSettings
                .setJavaScriptEnabled ( true );
        simpleWebView.loadUrl(url);
    }

    class PlayerWebViewClient extends WebViewClient {
        /**
         * Loading the url here and returning true keeps every redirect and link inside this
         * WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl ( url );
            return true;
        }

        /**
         * The first finished page closes the loading dialog; later pages find it already hidden.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished ( view, url );
            if (pd != null && pd.isShowing ()) {
                pd.dismiss ();
            }
        }
    }

    private class FindPlayerUrl extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... url1) {
            try {
                // The player page's #chanelid element holds the channel id that the template takes
                channelIdUrl = channelIdUrl.replace("chanelid_placeholder", Jsoup.connect(url1[0]).get().select("#chanelid").html());
            } catch (Exception e) {
                // On any failure a fixed fallback page is used, so GenerateFinalUrl still runs
                // instead of the chain stopping here.
                channelIdUrl = "https://www.google.com/";
            }
            return null;
        }

        /**
         * Chained here because the next step needs the id that doInBackground has just put into
         * the template.
         */
        @Override
        protected void onPostExecute(Void result) {
            new GenerateFinalUrl().execute(channelIdUrl);
        }
    }

    private class GenerateFinalUrl extends AsyncTask<String, Void, Void> {
        String interimFinalUrl;

        @Override
        protected Void doInBackground(String... url1) {

            try {
                Connection connection = Jsoup.connect(url1[0]);
                connection.referrer("http://p3g.tv/");
                Document document = connection.get();

                Elements scripts = document.getElementsByTag("script");
                Element setupScript = null;
                // Takes the first script whose text contains the setupVideo function. If none
                // matches, interimFinalUrl stays null and onPostExecute closes the screen.
                for (int i = 0; i < scripts.size(); i++) {
                    if (scripts.get(i).html().contains("function setupVideo")) {
                        setupScript = scripts.get(i);
                        break;
                    }
                }
                if (setupScript != null) {
                    // Extract the stream path from the player script
                    Pattern pattern = Pattern.compile("\":[^\" ]+\"");
                    // Matches the first quoted run that starts with a colon and contains no quote
                    // or space. For example, "\":abc/def\"" becomes :abc/def once the quotes are
                    // stripped.
                    Matcher matcher = pattern.matcher(setupScript.toString());
                    if (matcher.find()) {
                        interimFinalUrl = matcher.group().replace("\"", "");
                    }
                    // Whitespace is removed so the checks work whatever the spacing. If the script
                    // builds hlsUrl + enableVideo(...), the first quoted argument is appended. For
                    // example, enableVideo("xyz" turns :abc/def into :abc/defxyz.
                    if (setupScript.toString().replaceAll("\\s+", "").contains("hlsUrl+enableVideo(")) {
                        pattern = Pattern.compile("enableVideo\\(\"[^\" ]+\"");
                        matcher = pattern.matcher(setupScript.toString().replaceAll("\\s+", ""));
                        if (matcher.find()) {
                            interimFinalUrl += matcher.group().replace("\"", "");
                            interimFinalUrl = interimFinalUrl.replace("enableVideo(", "");
                        }
                    }
                    // Uses the outer url field, not the task argument. The third entry, with
                    // quotes stripped, is fetched, and the text after the body's first '=' becomes
                    // the host; a body of key=hostname gives hostname.
                    String streamingServerUrl = Jsoup.connect(url.split(",")[2].replace("\"", "")).get().body().html();
                    streamingServerUrl = streamingServerUrl.split("=")[1];
                    interimFinalUrl = "http://" + streamingServerUrl + interimFinalUrl.replace(url.split(",")[3], ":8088");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Null marks failure for onPostExecute, even if an earlier step had already set a
                // partial value.
                interimFinalUrl = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A failed lookup closes the player screen instead of loading an empty page.
            if (interimFinalUrl == null) {
                pd.dismiss ();
                finish ();
                return;
            }
            playerView(interimFinalUrl);
        }
    }
}

package s;

import android.webkit.WebViewClient;

/**
 * The WebView client that ad creatives override to take their own navigation.
 */
public class WebViewClientCallback extends WebViewClient {
}

/*
 * Reads leaderboard ids from a bundled XML asset into a new map on each call, walking the document
 * once from start to end. The map is filled as elements are met, so any failure still returns what
 * was read. Nothing is cached between calls, so each caller pays for a full parse.
 */
package com.common.gameservice;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the game id to leaderboard id map from assets/leaderboards.xml; the host app ships its own
 * file under the same name.
 */
public class LeaderboardsXmlUtil {

    private static final String FILE = "leaderboards.xml";

    /**
     * gameId -> leaderboardId of each &lt;leaderboard&gt; entry; empty when the file is missing.
     */
    public static Map<String, Object> getShareSDKInfo(Context context) {
        Map<String, Object> map = new HashMap<>();
        // try-with-resources closes the asset stream whether parsing ends normally or fails.
        try (InputStream in = context.getAssets().open(FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // A leaderboard element at any depth counts. A repeated gameId keeps the later
                // leaderboardId, and a missing attribute puts a null key or value into the
                // HashMap.
                if (event == XmlPullParser.START_TAG && "leaderboard".equals(parser.getName())) {
                    map.put(parser.getAttributeValue(null, "gameId"), parser.getAttributeValue(null, "leaderboardId"));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // A parse error halfway through keeps the entries read before it.
            e.printStackTrace();
        }
        return map;
    }
}

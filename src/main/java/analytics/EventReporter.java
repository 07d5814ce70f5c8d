/*
 * Passes each event id and its property map straight to StatisticsUtil.onEvent, with one call for
 * each report.
 */
package analytics;

import com.common.common.utils.StatisticsUtil;

import java.util.Map;

/**
 * Result events of the library's own modules, handed to the statistics events.
 */
public class EventReporter {

    /**
     * @param level importance of the event; 1 is sent at once
     */
    public static void report(String eventId, Map<String, Object> properties, int level) {
        StatisticsUtil.onEvent(eventId, properties);
    }
}

/*
 * Checks under Robolectric that MatrixManagerTest and MmkvSpManagerTest answer each call only by
 * logging a fixed message under their base class's TAG. The string lookup is expected to return
 * null rather than the default "d".
 */
package com.weltaria.common.managers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoggingManagersTest {

    /**
     * Collects just the message texts that ShadowLog captured for the tag, in logging order, so a
     * whole call sequence can be compared with one List.of.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void eachCallIsLoggedThroughTheProgramsLogger() {
        MatrixManager matrix = new MatrixManagerTest();
        matrix.init(null);
        matrix.onActivityResult(null, 7, 1);
        assertEquals(List.of("Test init", "Test onActivityResult..>7<resultCode>1"), logs(MatrixManager.TAG));

        MmkvSpManager mmkv = new MmkvSpManagerTest();
        mmkv.setMmkvString("k", "v");
        assertNull(mmkv.getMmkvString("k", "d"));
        assertEquals(List.of("Test setString", "Test getString"), logs(MmkvSpManager.TAG));
    }
}

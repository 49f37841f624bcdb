package app.traceroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvedor.entity.VideoInfo;
import com.ralverix.externInterfaces.network.PingCollector;
import com.taldevio.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TracerouteRunnerTest {

    @Test
    public void tracesLoopbackOverIcmp() {
        // the values the ping state sets before its traceroute
        AppConfig.packetLength = 64;
        AppConfig.icmpOnly = true;
        AppConfig.readTimeoutMs = 200;
        AppConfig.retryCount = 3;

        PingResultListener result = new TracerouteRunner().traceroute("127.0.0.1");

        assertEquals("ICMP", result.getTracerouteMethod());
        assertEquals(3, result.getTracerouteTimes());
        assertTrue(result.getOriginalTracerouteInfo().startsWith("traceroute to 127.0.0.1 (127.0.0.1)"));
        assertEquals(1, result.getFirstReachableHopNum());
        assertEquals("127.0.0.1", result.getFirstReachableHopIp());
        assertEquals("127.0.0.1", result.hopAddress);
        assertTrue(result.isFirstReachableHopRttAvailable());
        assertTrue(result.isFullTracerouteTest());
        assertTrue(result.getFirstReachableHopMinRtt() <= result.getFirstReachableHopMaxRtt());

        // the test record takes the first reachable hop
        VideoInfo vi = PingCollector.applyTracerouteInfo(new VideoInfo(), result);
        assertEquals("127.0.0.1", vi.getFirstReachableHopIp());
        assertEquals(1, vi.getFirstReachableHopNum());
        assertEquals("ICMP", vi.getTracerouteMethod());
        assertTrue(vi.isFirstReachableHopRttAvailable());
    }

    @Test
    public void firstReachableHopSkipsSilentHops() {
        TracerouteRunner runner = new TracerouteRunner();
        runner.result = new PingResultListener();
        runner.publishResult("traceroute to example.test (10.9.9.9), 30 hops max, 64 byte packets\n"
                + " 1  * * *\n"
                + " 2  10.0.0.1  1.0 ms  3.0 ms  2.0 ms\n"
                + " 3  10.0.0.2  5.0 ms  *  *\n", "ICMP");

        PingResultListener result = runner.result;
        assertEquals("*", result.getFirstHopIp());
        assertEquals(2, result.getFirstReachableHopNum());
        assertEquals("10.0.0.1", result.getFirstReachableHopIp());
        assertEquals(2, result.getFirstReachableHopAvgRtt());
        assertEquals(1, result.getFirstReachableHopMinRtt());
        assertEquals(3, result.getFirstReachableHopMaxRtt());
        assertEquals(Math.sqrt(2.0 / 3), result.getFirstReachableHopRttStandardDeviation(), 1e-9);
        // the last hop is not the target
        assertFalse(result.isFullTracerouteTest());
    }
}

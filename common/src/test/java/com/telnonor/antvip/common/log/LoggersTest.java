/*
 * Captures System.err while the loggers write, then checks the formatted text. The assertions rely
 * on the logging binding writing to the standard error stream, and the capture is swapped in
 * before each test and restored after it, so output never leaks between tests.
 */
package com.telnonor.antvip.common.log;

import com.telnonor.antvip.common.transport.PollingRequest;
import com.telnonor.antvip.common.transport.PollingResponse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoggersTest {

    /**
     * Collects everything the loggers write during one test.
     */
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream oldErr;

    @Before
    public void capture() {
        oldErr = System.err;
        System.setErr(new PrintStream(err, true));
    }

    @After
    public void restore() {
        System.setErr(oldErr);
    }

    @Test
    public void messagesAreFormattedTaggedAndNamedByTheirLogger() {
        // The logger name is the full class name, while the file name is the simple name.
        assertEquals(CacheLogger.class.getName(), CacheLogger.getInstance().getLoggerName());
        assertEquals("CacheLogger", CacheLogger.getInstance().getFileName());
        // The arguments fill the %s slots and %% becomes a single %, and the class shows up as
        // [LoggersTest] in the line.
        ConfigLogger.getInstance().info(LoggersTest.class, "value=%s, share=%s%%", 7, 50);
        // With no arguments the text is written as given, so the bare % is not read as a format.
        DiskStoreLogger.getInstance().warn("plain 100% text");
        // The throwable comes first, and its class and message must appear in the output next to
        // the formatted text.
        ListenerLogger.getInstance().error(new IllegalStateException("boom"), "failed %s", "x");
        String out = err.toString();
        assertTrue(out, out.contains(ConfigLogger.class.getName() + " - [LoggersTest] value=7, share=50%"));
        assertTrue(out, out.contains("plain 100% text"));
        assertTrue(out, out.contains("failed x") && out.contains("IllegalStateException: boom"));
    }

    @Test
    public void syncLogsStampTheResponseAndShowItsResult() {
        PollingRequest request = new PollingRequest();
        request.setStartTime(System.currentTimeMillis());
        PollingResponse response = new PollingResponse();
        response.setStartTime(request.getStartTime());
        // logSync must stamp an accept time that is no earlier than the request's start.
        SyncServerLogger.getInstance().logSync("127.0.0.1", request, response);
        assertTrue(response.getAcceptTime() >= request.getStartTime());
        response.setErrorCode(PollingResponse.ERROR_AUTH);
        response.setErrorMsg("denied");
        SyncServerLogger.getInstance().logOneTimeSyncNameList("127.0.0.1", request, response);
        SyncServerLogger.getInstance().logOneTimeSyncVipDomain("d1", "127.0.0.1", request, response);
        SyncServerLogger.getInstance().logOneTimeSyncVipDomains("127.0.0.1", request, response);
        String out = err.toString();
        assertTrue(out, out.contains("[Synced(Polling) from VipServer(127.0.0.1)] result=success"));
        // The error message and code are shown as the result of a failed sync.
        assertTrue(out, out.contains("[Synced(One-time) nameList from VipServer(127.0.0.1)] result=denied(errorCode:3)"));
        assertTrue(out, out.contains("[Synced(One-time) vipDomain(d1) from VipServer(127.0.0.1)] result=denied(errorCode:3)"));
        // Only the start of the result is checked for the domain list variant.
        assertTrue(out, out.contains("[Synced(One-time) vipDomains from VipServer(127.0.0.1)] result=denied"));
    }
}

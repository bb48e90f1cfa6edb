/*
 * Records per-domain query outcomes, captures what the print methods write to System.err, and
 * checks that printAndClearStatInfo resets the counts. The stream is restored in a finally block
 * so that a failing print cannot leave later tests writing into the buffer.
 */
package com.telnonor.antvip.client.internal.statistics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ApiStatisticsTest {

    @Test
    public void countsAreMergedByDomainPrintedAndCleared() {
        ApiStatistics statistics = new ApiStatistics();
        for (int i = 0; i < 3; i++) {
            statistics.statSuccess("a");
        }
        statistics.statFail("a");
        statistics.statNotExist("b");
        statistics.statNotExist("b");

        PrintStream oldErr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            statistics.printAndClearStatInfo();
            statistics.printStatInfo();
        } finally {
            System.setErr(oldErr);
        }
        String out = err.toString();
        // Domain a has 3 successes and 1 failure and b has 2 not-found queries, which makes 2
        // domains and 6 queries.
        assertTrue(out, out.contains("[summary] totalQueryDomains:2, totalQueryCount:6"));
        // Counts print as success, not-exist, fail.
        assertTrue(out, out.contains("a:3,0,1;") && out.contains("b:0,2,0;"));
        assertTrue(out, out.contains("[summary] totalQueryDomains:0, totalQueryCount:0"));
    }
}

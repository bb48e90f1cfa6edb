/*
 * Counts queries per domain name in three separate concurrent tallies (success, not-exist and
 * fail) and writes them to the API statistics log. The statSuccess, statNotExist and statFail
 * methods all go through one get-or-create-then-increment helper. printStatInfo merges the three
 * maps into one row per domain and logs a summary line and a detail line. printAndClearStatInfo
 * hands the current maps to a throwaway instance for printing and gives this object empty maps, so
 * counting starts again from zero.
 */
package com.telnonor.antvip.client.internal.statistics;

import com.telnonor.antvip.client.internal.log.Loggers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ApiStatistics {

    /**
     * The three map fields are volatile so that threads calling stat see the new maps that
     * printAndClearStatInfo installs.
     */
    private volatile ConcurrentHashMap<String, AtomicLong> successQuery = new ConcurrentHashMap<String, AtomicLong>();

    private volatile ConcurrentHashMap<String, AtomicLong> notExistQuery = new ConcurrentHashMap<String, AtomicLong>();

    private volatile ConcurrentHashMap<String, AtomicLong> failQuery = new ConcurrentHashMap<String, AtomicLong>();


    public void statNotExist(String domain) {
        stat(notExistQuery, domain);
    }


    public void statSuccess(String domain) {
        stat(successQuery, domain);
    }


    public void statFail(String domain) {
        stat(failQuery, domain);
    }


    /**
     * The plain get avoids allocating a counter when the domain is already known. If two threads
     * both see null, putIfAbsent keeps only one counter and the other thread adopts it, so neither
     * increment lands on a discarded counter.
     */
    private void stat(ConcurrentHashMap<String, AtomicLong> map, String domain) {
        AtomicLong count = map.get(domain);
        if (count == null) {
            count = new AtomicLong(0);
            AtomicLong previous = map.putIfAbsent(domain, count);
            if (previous != null) {
                count = previous;
            }
        }
        count.incrementAndGet();
    }


    /**
     * A domain found in several maps gets one shared row, and queryCount adds up all three kinds.
     * Example: a.com with 3 successes and 1 failure plus b.com with 2 not-exist gives
     * totalQueryDomains 2, totalQueryCount 6 and a detail line of "a.com:3,0,1;b.com:0,2,0;". The
     * row order follows HashMap iteration, not insertion order.
     */
    public void printStatInfo() {
        long domainCount = 0;
        long queryCount = 0;
        Map<String, StatEntry> map = new HashMap<String, StatEntry>();
        for (Map.Entry<String, AtomicLong> entry : successQuery.entrySet()) {
            String domain = entry.getKey();
            AtomicLong count = entry.getValue();
            StatEntry statEntry = map.get(domain);
            if (statEntry == null) {
                statEntry = new StatEntry();
                map.put(domain, statEntry);
            }
            statEntry.successCount = count.longValue();
            queryCount = queryCount + statEntry.successCount;
        }

        for (Map.Entry<String, AtomicLong> entry : notExistQuery.entrySet()) {
            String domain = entry.getKey();
            AtomicLong count = entry.getValue();
            StatEntry statEntry = map.get(domain);
            if (statEntry == null) {
                statEntry = new StatEntry();
                map.put(domain, statEntry);
            }
            statEntry.notExistCount = count.longValue();
            queryCount = queryCount + statEntry.notExistCount;
        }

        for (Map.Entry<String, AtomicLong> entry : failQuery.entrySet()) {
            String domain = entry.getKey();
            AtomicLong count = entry.getValue();
            StatEntry statEntry = map.get(domain);
            if (statEntry == null) {
                statEntry = new StatEntry();
                map.put(domain, statEntry);
            }
            statEntry.failCount = count.longValue();
            queryCount = queryCount + statEntry.failCount;
        }

        // This is the number of distinct domains across all three maps, because the merge keys
        // rows by domain.
        domainCount = map.size();


        Loggers.API_STATISTICS.info("[summary] totalQueryDomains:%s, totalQueryCount:%s", domainCount, queryCount);

        StringBuilder statStr = new StringBuilder();

        for (Map.Entry<String, StatEntry> entry : map.entrySet()) {
            statStr.append(entry.getKey()).append(':');
            statStr.append(entry.getValue().successCount).append(',');
            statStr.append(entry.getValue().notExistCount).append(',');
            statStr.append(entry.getValue().failCount).append(';');
        }

        Loggers.API_STATISTICS.info("[detail] %s", statStr);
    }


    /**
     * Swaps in fresh maps before printing the old ones, so counts made while printing go to the
     * next print rather than being dropped.
     */
    public void printAndClearStatInfo() {
        // The new instance only carries the old maps into printStatInfo; the empty maps it was
        // constructed with are replaced at once.
        ApiStatistics printed = new ApiStatistics();
        printed.successQuery = this.successQuery;
        printed.notExistQuery = this.notExistQuery;
        printed.failQuery = this.failQuery;
        this.successQuery = new ConcurrentHashMap<String, AtomicLong>();
        this.notExistQuery = new ConcurrentHashMap<String, AtomicLong>();
        this.failQuery = new ConcurrentHashMap<String, AtomicLong>();
        printed.printStatInfo();
    }

    /**
     * Holds one row per domain; a kind of query that never occurred for a domain stays at 0.
     */
    private static class StatEntry {
        long successCount;
        long notExistCount;
        long failCount;
    }
}

/*
 * Checks the boundaries of ParaCheckUtil's validators. A check that must pass is called directly,
 * and one that must fail is run through refused, which expects an AntVipException.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.exception.AntVipException;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.fail;

public class ParaCheckUtilTest {

    /**
     * Fails if the check returns normally. Any exception other than AntVipException propagates, so
     * a wrong exception type fails the test too.
     */
    private static void refused(Runnable check) {
        try {
            check.run();
            fail("should be refused");
        } catch (AntVipException expected) {
        }
    }

    @Test
    public void checksPassGoodValuesAndRefuseBadOnes() {
        ParaCheckUtil.checkIsIp("10.20.255.1");
        refused(() -> ParaCheckUtil.checkIsIp("10.20.256.1"));
        // A leading 0 octet is refused even though every part is in range.
        refused(() -> ParaCheckUtil.checkIsIp("0.1.1.1"));
        refused(() -> ParaCheckUtil.checkIsIp(" "));
        // An IP section is three octets, and a full four-part address is refused.
        ParaCheckUtil.checkIsIpSection("10.20.30");
        refused(() -> ParaCheckUtil.checkIsIpSection("10.20.30.1"));

        // Both bounds are inclusive: 5 and 10 pass and 11 fails. Null is refused instead of
        // passing.
        ParaCheckUtil.checkIntScope(5, "n", 5, 10);
        ParaCheckUtil.checkIntScope(10, "n", 5, 10);
        refused(() -> ParaCheckUtil.checkIntScope(11, "n", 5, 10));
        refused(() -> ParaCheckUtil.checkIntScope(null, "n", 5, 10));
        refused(() -> ParaCheckUtil.checkParamPositive(0, "n"));
        // 254 passes and 255 is refused.
        ParaCheckUtil.checkIpScope(254);
        refused(() -> ParaCheckUtil.checkIpScope(255));

        // 67 characters is the longest domain accepted and 68 is refused.
        ParaCheckUtil.checkIsDomain(repeat('a', 67));
        refused(() -> ParaCheckUtil.checkIsDomain(repeat('a', 68)));
        refused(() -> ParaCheckUtil.checkParamNotBlank("  ", "p"));
        refused(() -> ParaCheckUtil.checkParamNotEmpty(Collections.emptyList(), "p"));
        refused(() -> ParaCheckUtil.checkParamNotEmpty(new Object[0], "p"));
        refused(() -> ParaCheckUtil.checkParamNotNull(null, "p"));

        Date now = new Date();
        // An end equal to the start passes; an end 1 ms before the start is refused.
        ParaCheckUtil.checkDateScope(now, now);
        refused(() -> ParaCheckUtil.checkDateScope(now, new Date(now.getTime() - 1)));
    }

    private static String repeat(char c, int n) {
        // A new char array holds only the zero char, so replacing it yields n copies of c.
        return new String(new char[n]).replace('\0', c);
    }
}

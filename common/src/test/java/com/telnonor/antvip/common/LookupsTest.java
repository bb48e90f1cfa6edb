/*
 * Pins down the lookup helpers of the shared enums and how PollingResponse.checkSuccess maps error
 * codes to exceptions. The enum lookups return null or an empty list for unknown input rather than
 * throwing, and a failed check throws an exception of one exact class with the message and code in
 * a fixed format.
 */
package com.telnonor.antvip.common;

import com.telnonor.antvip.common.enums.AntVipConfigKeyEnum;
import com.telnonor.antvip.common.enums.DomainType;
import com.telnonor.antvip.common.exception.AcVipReadTimeoutException;
import com.telnonor.antvip.common.exception.AntVipAuthencationException;
import com.telnonor.antvip.common.exception.AntVipResponseException;
import com.telnonor.antvip.common.model.MonitorEventCode;
import com.telnonor.antvip.common.model.ProcessorType;
import com.telnonor.antvip.common.transport.PollingResponse;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class LookupsTest {

    @Test
    public void enumsFindTheirConstantsOrNull() {
        assertSame(DomainType.GLOBAL, DomainType.getByCode("GLOBAL"));
        assertSame(DomainType.INNER, DomainType.getByDesc("INNER"));
        // Codes match case-sensitively, so the lower-case form finds nothing.
        assertNull(DomainType.getByCode("global"));
        assertEquals(3, DomainType.toMap().size());
        assertSame(MonitorEventCode.DR_SWITCH, MonitorEventCode.getByCode("CLOUDINC_DR_SWITCH"));
        assertNull(MonitorEventCode.getByCode(null));
        // The names come back in this exact order for the dispatch type.
        assertEquals(Arrays.asList("clusterLock", "metaOps", "flowEval", "aclOps", "namedOps", "zoneOps",
                "staticOps", "dispatchOps", "clusterUnlock", "noop"), ProcessorType.getAllNamesByType("dispatch"));
        assertEquals(Collections.emptyList(), ProcessorType.getAllNamesByType("none"));
        assertSame(ProcessorType.LOCK_CLUSTER, ProcessorType.getType("gray", "LOCK_CLUSTER"));
        // A constant is found only under its own type, so the same name under dispatch yields
        // null.
        assertNull(ProcessorType.getType("dispatch", "LOCK_CLUSTER"));
        assertEquals(Collections.singleton("isEnableWrite"), AntVipConfigKeyEnum.ALL_KEYS);
    }

    @Test
    public void responseErrorCodesMapToTheirExceptions() throws Exception {
        // A fresh response carries no error and must not throw.
        new PollingResponse().checkSuccess();
        assertThrows(PollingResponse.ERROR_AUTH, AntVipAuthencationException.class);
        assertThrows(PollingResponse.ERROR_SOCKET_READ_TIMEOUT, AcVipReadTimeoutException.class);
        assertThrows(PollingResponse.ERROR_CODE_SERVER_REJECT, AntVipResponseException.class);
        // An unknown code falls back to the general response exception.
        assertThrows(99, AntVipResponseException.class);
    }

    /**
     * Sets the code and message, then expects checkSuccess to throw exactly the given class, not a
     * subclass, with the message in the form message(errorCode:code).
     */
    private static void assertThrows(int code, Class<? extends Exception> type) {
        PollingResponse response = new PollingResponse();
        response.setErrorCode(code);
        response.setErrorMsg("denied");
        try {
            response.checkSuccess();
            fail("code " + code + " should fail");
        } catch (Exception e) {
            assertSame(type, e.getClass());
            assertEquals("denied(errorCode:" + code + ")", e.getMessage());
        }
    }
}

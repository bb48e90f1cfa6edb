/*
 * Checks how AppUtils walks an exception's cause chain and sorts exceptions into request and
 * connect timeouts.
 */
package com.telnonor.antvip.common.utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.jboss.netty.channel.ConnectTimeoutException;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppUtilsTest {

    @Test
    public void causesAreClassifiedAtTheLeaf() {
        SocketTimeoutException leaf = new SocketTimeoutException("read");
        Exception wrapped = new RuntimeException(new IOException(leaf));
        // The cause chain is followed to its deepest cause, and an exception with no cause is its
        // own leaf.
        assertSame(leaf, AppUtils.getLeafCause(wrapped));
        assertSame(leaf, AppUtils.getLeafCause(leaf));
        // Only the exception passed in is checked, not its causes, so the wrapper is no timeout.
        assertFalse(AppUtils.isRequestTimeoutException(wrapped));
        assertTrue(AppUtils.isRequestTimeoutException(AppUtils.getLeafCause(wrapped)));
        assertTrue(AppUtils.isRequestTimeoutException(new TimeoutException()));
        assertTrue(AppUtils.isConnectTimeoutException(new ConnectTimeoutException()));
        // A socket read timeout counts as a request timeout but not as a connect timeout.
        assertFalse(AppUtils.isConnectTimeoutException(leaf));
    }
}

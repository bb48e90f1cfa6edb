/*
 * Helpers for classifying exceptions and setting up checksums. getLeafCause finds the innermost
 * cause, while the two predicates test a single throwable's type without looking at its causes.
 * setupChecksumIfAllRealNodeAvailableNotNull fills a VipDomain's four checksums from three
 * checksum utility classes. It does so only when every real node already has an availability
 * value.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.jboss.netty.channel.ConnectTimeoutException;

public class AppUtils {

    public static Throwable getLeafCause(Throwable throwable) {
        // Follows getCause until it returns null; a throwable without a cause is returned
        // unchanged.
        Throwable newCause = throwable.getCause();
        while (newCause != null) {
            throwable = newCause;
            newCause = throwable.getCause();
        }
        return throwable;
    }

    /**
     * 请求超时的异常。
     * 
     * @param throwable
     * @return
     */
    public static boolean isRequestTimeoutException(Throwable throwable) {
        // Covers java.util.concurrent.TimeoutException and socket timeouts; Netty's
        // ConnectTimeoutException is tested separately.
        return throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException;
    }

    /**
     * 连接超时的异常。
     * 
     * @param throwable
     * @return
     */
    public static boolean isConnectTimeoutException(Throwable throwable) {
        return throwable instanceof ConnectTimeoutException;
    }

    private static boolean allRealNodeAvailableNotNull(VipDomain vipDomain) {
        List<RealNode> realNodes = vipDomain.getRealNodes();
        // A null node list counts as complete, so a domain without nodes still gets checksums.
        if (realNodes != null) {
            for (RealNode node : realNodes) {
                if (node.getAvailable() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void setupChecksumIfAllRealNodeAvailableNotNull(VipDomain vipDomain) {
        // If any node's availability is null, no checksum is set and the domain keeps its previous
        // values.
        if (allRealNodeAvailableNotNull(vipDomain)) {
            vipDomain.setChecksumForClient(ChecksumUtils.checksumForClient(vipDomain));
            vipDomain.setChecksumForClientNewVersion(ChecksumUtilsNewVersion.checksumForClient(vipDomain));
            vipDomain.setChecksumForClientDataCenter(ChecksumUtilsDataCenterVersion.checksumForClient(vipDomain));
            vipDomain.setChecksumForServer(ChecksumUtils.checksumForServer(vipDomain));
        }
    }
}

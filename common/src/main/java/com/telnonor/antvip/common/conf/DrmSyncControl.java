/*
 * Holds four timing values for the sync side: pauses after I/O errors, after unknown errors and
 * after successes, plus a per-request time limit. They live in an eager singleton registered with
 * the DRM client under the same "AntVip-Server" name as DrmControl. Each value starts from
 * AntVipConfigure when the singleton is built and can be replaced through its setter.
 */
package com.telnonor.antvip.common.conf;

import com.alipay.drm.client.DRMClient;
import com.alipay.drm.client.api.annotation.BeforeUpdate;
import com.alipay.drm.client.api.annotation.DAttribute;
import com.alipay.drm.client.api.annotation.DResource;
import com.telnonor.antvip.common.log.ConfigLogger;

@DResource(id = "DrmSyncControl")
public class DrmSyncControl {
    public static final ConfigLogger LOGGER = ConfigLogger.getInstance();
    /**
     * As in DrmControl, LOGGER is initialized first, and every field initializer runs before the
     * constructor registers this object.
     */
    private static final DrmSyncControl instance = new DrmSyncControl();

    private DrmSyncControl() {
        DRMClient drmClient = DRMClient.getInstance();
        drmClient.register(this, "AntVip-Server");
    }

    @BeforeUpdate
    public void before(String key, Object value) {
        LOGGER.info(DrmSyncControl.class, ">>>>>>>>>>> drm:" + key + ":" + value);
    }

    public static DrmSyncControl getInstance() {
        return instance;
    }

    /**
     * Units differ: the two error pauses are in seconds while the success pause and request limit
     * are in milliseconds, so a seconds value of 5 means 5000 ms when compared with the others.
     */
    @DAttribute(dependency = 100)
    private long ioErrorIntervalSeconds = AntVipConfigure.getInstance().getIoErrorIntervalSeconds();

    @DAttribute(dependency = 100)
    private long successParkIntervalMs = AntVipConfigure.getInstance().getSuccessParkIntervalMs();

    @DAttribute(dependency = 100)
    private long unknownErrorIntervalSeconds = AntVipConfigure.getInstance().getUnknownErrorIntervalSeconds();

    @DAttribute(dependency = 100)
    private long requestTimeLimitMS = AntVipConfigure.getInstance().getRequestTimeLimitMS();

    public long getIoErrorIntervalSeconds() {
        return ioErrorIntervalSeconds;
    }

    public long getUnknownErrorIntervalSeconds() {
        return unknownErrorIntervalSeconds;
    }

    public long getSuccessParkIntervalMs() {
        return successParkIntervalMs;
    }

    public void setIoErrorIntervalSeconds(long ioErrorIntervalSeconds) {
        this.ioErrorIntervalSeconds = ioErrorIntervalSeconds;
    }

    public void setSuccessParkIntervalMs(long successParkIntervalMs) {
        this.successParkIntervalMs = successParkIntervalMs;
    }

    public void setUnknownErrorIntervalSeconds(long unknownErrorIntervalSeconds) {
        this.unknownErrorIntervalSeconds = unknownErrorIntervalSeconds;
    }

    public long getRequestTimeLimitMS() {
        return requestTimeLimitMS;
    }

    public void setRequestTimeLimitMS(long requestTimeLimitMS) {
        this.requestTimeLimitMS = requestTimeLimitMS;
    }
}

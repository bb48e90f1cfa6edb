/*
 * Holds the mutable timing settings for the vip list sync, plus a flag that turns syncing off.
 * Every field starts with a default, and the setters and getters are plain field accesses with no
 * logic of their own. One field is exposed through two getters, and one default comes from
 * CommonConstants. Callers can change any value at any time, and later reads see the new value.
 */
package com.telnonor.antvip.client.internal.drm;

import com.telnonor.antvip.common.CommonConstants;

/**
 * Retry and sleep intervals for the vip list sync. All are in seconds except
 * successParkIntervalMs. Setters store values with no range check, so zero or negative values pass
 * through.
 */
public class DrmSyncControl {

    /**
     * Defaults to false, so a fresh instance has syncing on until setDisableSync(true) is called.
     */
    private boolean disableSync = false;

    /**
     * 当不同步列表时,继续检测远程vip列表更新的时间间隔
     */
    private long checkIntervalWhenDisableSync = 5L;

    /**
     * 当vip下没有存活ip的检测间隔
     */
    private long noAvailableServerCheckIntervalSeconds = 5L;

    /**
     * 当vip下io异常时,再次发起调用的间隔
     */
    private long ioErrorIntervalSeconds = 1L;

    /**
     * 当vip成功请求后,再次发起请求的间隔
     */
    private long successParkIntervalMs = 500L;

    /**
     * 当vip http请求成功后进入休眠的时间间隔
     */
    private long successHttpParkIntervalSeconds = CommonConstants.SUCCESS_HTTP_PARK_INTERVAL_SECONDS;

    /**
     * 当vip http请求成功后正常情况下进入休眠的时间间隔
     */
    private long successHttpParkNormalIntervalSeconds = 30L;

    /**
     * 当vip请求返回未知异常时,再次发起请求的间隔
     */
    private long unknownErrorIntervalSeconds = 5L;

    /**
     * 当vip服务端返回异常响应时,再次发起请求的间隔
     */
    private long responseExceptionIntervalSeconds = 3L;

    public boolean isDisableSync() {
        return disableSync;
    }

    /**
     * Only the flag is stored here; the interval used while syncing is off is set separately
     * through setCheckIntervalWhenDisableSync.
     */
    public void setDisableSync(boolean disableSync) {
        this.disableSync = disableSync;
    }

    /**
     * Reads the same field as getCheckIntervalWhenDisableSync, so the two getters always agree.
     */
    public long getDisableSyncCheckIntervalSeconds() {
        return checkIntervalWhenDisableSync;
    }

    public long getNoAvailableServerCheckIntervalSeconds() {
        return noAvailableServerCheckIntervalSeconds;
    }

    public long getIoErrorIntervalSeconds() {
        return ioErrorIntervalSeconds;
    }

    public long getUnknownErrorIntervalSeconds() {
        return unknownErrorIntervalSeconds;
    }

    /**
     * Milliseconds, unlike the other intervals here; 500 means half a second.
     */
    public long getSuccessParkIntervalMs() {
        return successParkIntervalMs;
    }

    public long getCheckIntervalWhenDisableSync() {
        return checkIntervalWhenDisableSync;
    }

    /**
     * Both getDisableSyncCheckIntervalSeconds and getCheckIntervalWhenDisableSync read this one
     * field, so setting 10 here makes both return 10.
     */
    public void setCheckIntervalWhenDisableSync(long checkIntervalWhenDisableSync) {
        this.checkIntervalWhenDisableSync = checkIntervalWhenDisableSync;
    }

    public void setNoAvailableServerCheckIntervalSeconds(long noAvailableServerCheckIntervalSeconds) {
        this.noAvailableServerCheckIntervalSeconds = noAvailableServerCheckIntervalSeconds;
    }

    public void setIoErrorIntervalSeconds(long ioErrorIntervalSeconds) {
        this.ioErrorIntervalSeconds = ioErrorIntervalSeconds;
    }

    /**
     * The unit is milliseconds, so passing 5 means 5 ms, not 5 seconds as it would for the other
     * setters.
     */
    public void setSuccessParkIntervalMs(long successParkIntervalMs) {
        this.successParkIntervalMs = successParkIntervalMs;
    }

    public void setUnknownErrorIntervalSeconds(long unknownErrorIntervalSeconds) {
        this.unknownErrorIntervalSeconds = unknownErrorIntervalSeconds;
    }

    public long getResponseExceptionIntervalSeconds() {
        return responseExceptionIntervalSeconds;
    }

    public void setResponseExceptionIntervalSeconds(long responseExceptionIntervalSeconds) {
        this.responseExceptionIntervalSeconds = responseExceptionIntervalSeconds;
    }

    /**
     * The default is copied from CommonConstants.SUCCESS_HTTP_PARK_INTERVAL_SECONDS when the
     * instance is built. After that, only setSuccessHttpParkIntervalSeconds changes it.
     */
    public long getSuccessHttpParkIntervalSeconds() {
        return successHttpParkIntervalSeconds;
    }

    public void setSuccessHttpParkIntervalSeconds(long successHttpParkIntervalSeconds) {
        this.successHttpParkIntervalSeconds = successHttpParkIntervalSeconds;
    }

    /**
     * Normal-case sleep after a successful http request: 30 by default, against 1 for
     * getSuccessHttpParkIntervalSeconds.
     */
    public long getSuccessHttpParkNormalIntervalSeconds() {
        return successHttpParkNormalIntervalSeconds;
    }

    /**
     * This value is separate from successHttpParkIntervalSeconds. Setting one leaves the other at
     * whatever value it already had.
     */
    public void setSuccessHttpParkNormalIntervalSeconds(long successHttpParkNormalIntervalSeconds) {
        this.successHttpParkNormalIntervalSeconds = successHttpParkNormalIntervalSeconds;
    }

    /**
     * Leaves out both successHttpPark intervals, so their values do not show in logs.
     */
    @Override
    public String toString() {
        // Fields appear in declaration order, and successParkIntervalMs is printed as a raw
        // millisecond count beside the second-based values.
        return "DrmSyncControl{" +
                "disableSync=" + disableSync +
                ", checkIntervalWhenDisableSync=" + checkIntervalWhenDisableSync +
                ", noAvailableServerCheckIntervalSeconds=" + noAvailableServerCheckIntervalSeconds +
                ", ioErrorIntervalSeconds=" + ioErrorIntervalSeconds +
                ", successParkIntervalMs=" + successParkIntervalMs +
                ", unknownErrorIntervalSeconds=" + unknownErrorIntervalSeconds +
                ", responseExceptionIntervalSeconds=" + responseExceptionIntervalSeconds +
                '}';
    }
}

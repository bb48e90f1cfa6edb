/*
 * Singleton logger that records the outcome of sync requests to a server: one-time fetches of the
 * name list, of one domain or of all domains, and polling syncs. Each method stamps the response's
 * accept time, then logs the server host, either "success" or the response's pretty error message,
 * the transmission time the response reports, and the time elapsed since the request started.
 */
package com.telnonor.antvip.common.log;

import com.telnonor.antvip.common.transport.PollingRequest;
import com.telnonor.antvip.common.transport.PollingResponse;

/**
 * 打印从服务器拉取信息的日志
 */
public class SyncServerLogger extends AbstractLogger {

    private static final SyncServerLogger instance = new SyncServerLogger();

    public static SyncServerLogger getInstance() {
        return instance;
    }

    private SyncServerLogger() {
        super(SyncServerLogger.class);
    }

    public void logOneTimeSyncNameList(String serverHost, PollingRequest request, PollingResponse response) {
        // The accept time is set before the log line is built, so the getTransmissionTime call in
        // the same method runs after the time is recorded.
        response.setAcceptTime(System.currentTimeMillis());
        // Elapsed time is the current millis minus request.getStartTime(); a request started at
        // 1000 and logged at 1250 gives requestWholeElaspedTime=250. The clock is read twice, so
        // this reading can be a little later than the stamped accept time.
        info("[Synced(One-time) nameList from VipServer(%s)] result=%s, responseTransmitTime=%s, requestWholeElaspedTime=%s",
                serverHost, response.isSuccess() ? "success" : response.getPrettyErrorMsg(),
                response.getTransmissionTime(), System.currentTimeMillis() - request.getStartTime());
    }

    public void logOneTimeSyncVipDomain(String domain, String serverHost, PollingRequest request, PollingResponse response) {
        response.setAcceptTime(System.currentTimeMillis());
        info("[Synced(One-time) vipDomain(%s) from VipServer(%s)] result=%s, responseTransmitTime=%s, requestWholeElaspedTime=%s",
                domain, serverHost, response.isSuccess() ? "success" : response.getPrettyErrorMsg(),
                response.getTransmissionTime(), System.currentTimeMillis() - request.getStartTime());
    }

    public void logOneTimeSyncVipDomains(String serverHost, PollingRequest request, PollingResponse response) {
        response.setAcceptTime(System.currentTimeMillis());
        info("[Synced(One-time) vipDomains from VipServer(%s)] result=%s, responseTransmitTime=%s, requestWholeElaspedTime=%s",
                serverHost, response.isSuccess() ? "success" : response.getPrettyErrorMsg(),
                response.getTransmissionTime(), System.currentTimeMillis() - request.getStartTime());
    }

    /**
     * Logs the same fields as the one-time variants but is tagged Polling, so periodic syncs can
     * be told apart in the log.
     */
    public void logSync(String serverHost, PollingRequest request, PollingResponse response) {
        response.setAcceptTime(System.currentTimeMillis());
        info("[Synced(Polling) from VipServer(%s)] result=%s, responseTransmitTime=%s, requestWholeElaspedTime=%s",
                serverHost, response.isSuccess() ? "success" : response.getPrettyErrorMsg(),
                response.getTransmissionTime(), System.currentTimeMillis() - request.getStartTime());
    }

}

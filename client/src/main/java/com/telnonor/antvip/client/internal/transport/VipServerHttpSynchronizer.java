/*
 * Keeps a client's VIP domains and domain name list in step with a VIP server by polling it over
 * HTTP on the inherited scheduler. start queues the first poll at once, and each poll builds a
 * PollingRequest holding checksums of what the client already has, posts it through HttpUtil,
 * parses the JSON reply and hands it to handleResponse. handleResponse passes changed data to the
 * registered listeners and queues the next poll, with a delay that depends on the outcome.
 * Extension params in a successful reply switch that delay between normal and long polling by
 * writing it into the shared sync-control config. The one-time lookup methods use the same URL and
 * signing but never reschedule, and they throw to the caller instead of retrying.
 */
package com.telnonor.antvip.client.internal.transport;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sofa.cloud.auth.BasicCredentials;
import com.alipay.sofa.cloud.auth.HmacSHA256Signer;
import com.telnonor.antvip.client.ExtensionParamsCache;
import com.telnonor.antvip.client.internal.AntVipContext;
import com.telnonor.antvip.client.internal.NameListHolder;
import com.telnonor.antvip.client.internal.VipDomainWithWeight;
import com.telnonor.antvip.client.internal.log.Loggers;
import com.telnonor.antvip.common.CommonConstants;
import com.telnonor.antvip.common.exception.AcVipReadTimeoutException;
import com.telnonor.antvip.common.exception.AntVipAuthencationException;
import com.telnonor.antvip.common.exception.AntVipIOException;
import com.telnonor.antvip.common.exception.AntVipResponseException;
import com.telnonor.antvip.common.exception.DomainNotFoundException;
import com.telnonor.antvip.common.listener.VipDomainListener;
import com.telnonor.antvip.common.listener.VipDomainNameListListener;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.transport.PollingRequest;
import com.telnonor.antvip.common.transport.PollingResponse;
import com.telnonor.antvip.common.utils.AntVipUtils;
import com.telnonor.antvip.common.utils.ChecksumUtils;
import com.telnonor.antvip.common.utils.ChecksumUtilsTagsVersion;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;

/**
 * Polling runs as a chain in which each scheduled run queues its successor, so one call to start
 * produces one chain, and the chain ends only when scheduleSendRequest sees the closed flag.
 */
public class VipServerHttpSynchronizer extends AbstractSynchronizer {

    /**
     * Set once by close and never reset; it is read before every scheduling, so after close no
     * further poll is queued.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Registered through addVipDomainNameListListener and notified in registration order on each
     * successful poll whose reply carries a name list.
     */
    private final List<VipDomainNameListListener> nameListListeners = new ArrayList<VipDomainNameListListener>();
    /**
     * Registered through addVipDomainListener and notified in registration order on each
     * successful poll whose reply carries domains.
     */
    private final List<VipDomainListener> vipDomainListeners = new ArrayList<VipDomainListener>();

    private final AntVipContext context;
    private boolean loggedNoAvailableServerExceptionSign = false;

    public VipServerHttpSynchronizer(final AntVipContext context) {
        this.context = context;
    }

    @Override
    public void start() {
        // request right now
        scheduleSendRequest(0, TimeUnit.MILLISECONDS);
        Loggers.STARTUP.info(VipServerHttpSynchronizer.class, "Started.");
    }

    @Override
    public void close() {
        super.close();
        // compareAndSet leaves the flag true on repeated close calls; polls already queued still
        // run but queue nothing after it.
        closed.compareAndSet(false, true);
        Loggers.STARTUP.info(VipServerHttpSynchronizer.class, "Close.");
    }

    /**
     * Queues exactly one run after the delay. Every path through that run ends by calling this
     * method again, directly or through handleResponse, which keeps the chain alive.
     */
    private void scheduleSendRequest(final long delay, TimeUnit timeUnit) {
        if (closed.get()) {
            return;
        }
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // With the main switch off or sync disabled, no request is sent and
                    // handleResponse is skipped, so listeners and the poll interval stay untouched
                    // until the switch is rechecked.
                    if (!context.getConfig().getDrmControl().isMainSwitch() || context.getConfig().getDrmSyncControl().isDisableSync()) {
                        // 本地关闭远程请求，稍后再检测一次开关
                        scheduleSendRequest(context.getConfig().getDrmSyncControl().getDisableSyncCheckIntervalSeconds(),
                            TimeUnit.SECONDS);
                        return;
                    }
                    NameListHolder nameListHolder = context.getNameListHolder();
                    PollingRequest request = buildRequest(nameListHolder);
                    Loggers.SYNC_SERVER.info("Syncing from VipServer(%s)", context.getEndPoint());
                    // A blocking HTTP call; any I/O or timeout failure here jumps to the catch
                    // block below.
                    final String responseJson = HttpUtil.request(getHttpUrl(), request);

                    final PollingResponse response = JSONObject.parseObject(responseJson, PollingResponse.class);

                    // 打印同步日志，失败或成功
                    Loggers.SYNC_SERVER.logSync(context.getEndPoint(), request, response);
                    // On this path handleResponse is the only place the next poll is queued.
                    handleResponse(response);
                } catch (Throwable e) {
                    Loggers.SYNC_SERVER.error(VipServerHttpSynchronizer.class, e,
                        "Sync from Vip(%s) failed. ", context.getEndPoint());
                    // A synthetic reply carrying only an error code, so the retry delay is chosen
                    // by the same checkSuccess path as a real server error; socket read timeouts
                    // get their own code.
                    PollingResponse pollingResponse = new PollingResponse();
                    if (e instanceof SocketTimeoutException) {
                        pollingResponse.setErrorCode(PollingResponse.ERROR_SOCKET_READ_TIMEOUT);
                    } else {
                        pollingResponse.setErrorCode(PollingResponse.ERROR_CODE_EXCEPTION);
                    }
                    handleResponse(pollingResponse);
                }
            }
        }, delay, timeUnit);
    }

    /**
     * After a success the delay is the current success interval, which processResponse may have
     * just changed, so a switch to long or normal polling applies to the very next request.
     * Failures wait 300 seconds for authentication errors, 100 for response errors, 0 for read
     * timeouts, and 100 for anything else, including exceptions thrown by processResponse or a
     * listener.
     */
    public void handleResponse(PollingResponse response) {
        try {
            response.checkSuccess();
            // success
            processResponse(response);
            this.scheduleSendRequest(
                context.getConfig().getDrmSyncControl().getSuccessHttpParkIntervalSeconds(),
                TimeUnit.SECONDS);
        } catch (AntVipAuthencationException e) {
            onThrowable(e, 300);
        } catch (AntVipResponseException e) {
            onThrowable(e, 100);
        } catch (AcVipReadTimeoutException e) {
            onThrowable(e, 0);
        } catch (Throwable e) {
            onThrowable(e, 100);
        }

    }

    /**
     * Read timeouts are logged at info level without a stack trace, and every other error is
     * logged in full. The interval is in seconds: 0 retries at once, 300 waits five minutes.
     */
    private void onThrowable(Throwable t, int interval) {
        if (t instanceof AcVipReadTimeoutException) {
            // 读超时，只打简单日志
            Loggers.SYNC_SERVER.info("When sync from AcVipServer,client read time out.");
        } else {
            Loggers.SYNC_SERVER.error(t, "Error(%s) when sync from VipServer, will be retry every %ssec quietly.",
                t.getClass().getName(), interval);
        }
        scheduleSendRequest(interval, TimeUnit.SECONDS);
    }

    /**
     * Domains are resolved before any listener sees them. A null list means that part did not
     * change, so its listeners are not called. Extension params are processed even when both lists
     * are null.
     */
    private void processResponse(PollingResponse vipResponse) {
        AntVipUtils.resolvePollingResponse(vipResponse);
        List<String> vipDomainNameList = vipResponse.getNameList();
        if (vipDomainNameList != null) {
            Loggers.SYNC_SERVER.info(
                ">>>>>>>>>>>>>>>>> (from VipServer(%s)) 'nameList' changed, list size is %s",
                context.getEndPoint(), vipDomainNameList.size());
            if (nameListListeners != null) {
                for (VipDomainNameListListener listener : nameListListeners) {
                    listener.onNameListChanged(vipDomainNameList);
                }
            }
        }
        List<VipDomain> vipDomains = vipResponse.getVipDomains();
        if (vipDomains != null) {
            Loggers.SYNC_SERVER.info(
                ">>>>>>>>>>>>>>>>> (from VipServer(%s)) VipDomains changed count is %s",
                context.getEndPoint(), vipDomains.size());
            if (vipDomainListeners != null) {
                for (VipDomainListener vipDomainListener : vipDomainListeners) {
                    vipDomainListener.onVipDomainChanged(vipDomains);
                }
            }
        }

        processExtensionParams(vipResponse.getExtensionParams());
    }

    /**
     * Sends the client's current state as checksums, one per resolved domain plus one for the name
     * list, together with identity fields and the zone-info checksum cached from earlier replies.
     */
    private PollingRequest buildRequest(NameListHolder nameListHolder) {
        PollingRequest request = new PollingRequest();
        request.setFrom(context.getConfig().getTrFrom());
        request.setClientVersion(context.getConfig().getVersion());
        Map<String, Object> extParams = new HashMap<String, Object>();
        extParams.put("appName", context.getConfig().getAppName());
        extParams.put("checksumNewVersionSign", true);
        extParams.put("checksumDataCenterNewVersionSign", true);
        // Carries back the checksum of the zone info that processExtensionParams last stored,
        // which closes the loop between replies and requests.
        extParams.put("EXTENSION_ZONE_INFO_LIST", ExtensionParamsCache.getZoneInfoListChecksum());

        extParams.putAll(buildSecurityContext());

        request.setExtensionParams(extParams);

        // 各域名的校验和
        Map<String, String> vipDomainName2ChecksumMap = new HashMap<String, String>();
        // Each cached domain is checksummed with the tags-version algorithm; an empty snapshot
        // sends an empty map.
        Map<String, VipDomainWithWeight> snapshot = context.getResolvedVipDomains();
        for (Map.Entry<String, VipDomainWithWeight> entry : snapshot.entrySet()) {
            String vipDomainName = entry.getKey();
            VipDomainWithWeight weightedVipDomain = entry.getValue();
            vipDomainName2ChecksumMap.put(vipDomainName, ChecksumUtilsTagsVersion.checksumForClient(weightedVipDomain.getVipDomain()));
        }
        request.setDatacenter(context.getConfig().getDatacenter());
        request.setVipDomainName2ChecksumMap(vipDomainName2ChecksumMap);
        request.setNameListChecksum(ChecksumUtils.checksum(nameListHolder.getNameList()));
        request.setStartTime(System.currentTimeMillis());

        return request;
    }

    /**
     * Returns an empty map when either the key or the secret is blank, so requests then carry no
     * signing fields.
     */
    private Map<String, Object> buildSecurityContext() {
        Map<String, Object> result = new HashMap<String, Object>();

        if (StringUtils.isBlank(context.getConfig().getAccessKey()) || StringUtils.isBlank(context.getConfig().getAccessSecret())) {
            return result;
        }
        String accessKey = context.getConfig().getAccessKey();
        String accessSecret = context.getConfig().getAccessSecret();
        String instanceId = context.getConfig().getInstanceId();
        Long cacheTime = 300000L;
        // Floors the current time to a five-minute window, for example 1000000 / 300000 = 3, then
        // 3 * 300000 = 900000, so every request in the same window signs identical content.
        Long timestamp = System.currentTimeMillis() / cacheTime * cacheTime;

        // String concatenation turns a null instance id into the text "null" here.
        String content = instanceId + timestamp;
        result.put("accessKey", accessKey);
        result.put("accessInstanceId", instanceId);
        result.put("accessAlgorithm", "HmacSHA256");
        result.put("accessContent", content);
        // The HMAC-SHA256 signature covers the UTF-8 bytes of the content, signed with the
        // configured key and secret.
        String signature = HmacSHA256Signer.INSTANCE.sign(content.getBytes(Charset.forName("UTF-8")), new BasicCredentials(accessKey, accessSecret));
        result.put("accessSignature", signature);
        result.put("accessTimestamp", String.valueOf(timestamp));

        return result;
    }

    /**
     * One-shot fetch of the name list that never schedules anything. Unlike the poll loop, only
     * the disable-sync flag is checked here, and an empty list is returned while it is set.
     */
    @Override
    public List<String> getVipDomainNameList(long timeout) throws AntVipIOException {
        if (context.getConfig().getDrmSyncControl().isDisableSync()) {
            // 本地关闭远程请求
            Loggers.SYNC_SERVER.warn("Remote sync is disabled, so return empty nameList");
            return Collections.emptyList();
        }

        Loggers.SYNC_SERVER.info("One-time request for domainNameList from VipServer(%s)",
            context.getEndPoint());
        final PollingRequest request = new PollingRequest();
        request.setFrom(context.getConfig().getTrFrom());
        request.setClientVersion(context.getConfig().getVersion());
        // Polling is turned off and a fixed name-list checksum is sent, so this call asks for the
        // list in a single request.
        request.setAllowPolling(false);
        request.setNameListChecksum("N");
        request.setStartTime(System.currentTimeMillis());

        Map<String, Object> extParams = new HashMap<String, Object>();
        extParams.put("appName", context.getConfig().getAppName());
        extParams.putAll(buildSecurityContext());
        request.setExtensionParams(extParams);
        String responseJson;
        try {
            responseJson = HttpUtil.request(getHttpUrl(), request);
        } catch (IOException e) {
            Loggers.SYNC_SERVER
                    .error(VipServerHttpSynchronizer.class,
                            "One-time request for domainNameList from Vip(%s) returns null, endpoint might be wrong.",
                            context.getEndPoint());
            // An IOException becomes an AntVipIOException, while failures from checkSuccess below
            // pass straight to the caller.
            throw new AntVipIOException(String.format("Vip(%s) endpoint might be wrong", context.getEndPoint()));
        }
        final PollingResponse response = JSONObject.parseObject(responseJson, PollingResponse.class);
        response.checkSuccess();
        Loggers.SYNC_SERVER.logOneTimeSyncNameList(context.getEndPoint(), request, response);

        return response.getNameList();
    }

    /**
     * Built on every call from the current endpoint, using plain http and the fixed port and path,
     * so a changed endpoint takes effect on the next request.
     */
    private String getHttpUrl() {
        StringBuilder url = new StringBuilder();
        url.append("http").append("://").append(context.getEndPoint()).append(":")
                .append(CommonConstants.HTTP_SERVER_PORT).append("/telnonor/antvip/instances/get");
        return url.toString();
    }

    /**
     * Returns an empty list without any request when no names are given. Duplicate names collapse
     * into one map key, and the timeout is sent to the server as the request time limit.
     */
    @Override
    public List<VipDomain> getVipDomains(Collection<String> domainNames, long timeout) throws AntVipIOException, DomainNotFoundException {
        if (domainNames.size() == 0) {
            return Collections.emptyList();
        }
        Loggers.SYNC_SERVER.info("One-time request for domains(%s) from VipServer(%s)",
            domainNames.toString(), context.getEndPoint());
        final PollingRequest request = new PollingRequest();
        request.setFrom(context.getConfig().getTrFrom());
        request.setClientVersion(context.getConfig().getVersion());
        request.setAllowPolling(false);
        Map<String, String> vipDomainName2ChecksumMap = new HashMap<String, String>();
        for (String domainName : domainNames) {
            vipDomainName2ChecksumMap.put(domainName, "N");
        }
        request.setVipDomainName2ChecksumMap(vipDomainName2ChecksumMap);
        request.setRequestTimeLimitMS(timeout);
        request.setStartTime(System.currentTimeMillis());

        Map<String, Object> extParams = new HashMap<String, Object>();
        extParams.put("appName", context.getConfig().getAppName());
        extParams.putAll(buildSecurityContext());
        request.setExtensionParams(extParams);

        String responseJson;
        try {
            responseJson = HttpUtil.request(getHttpUrl(), request);
        } catch (IOException e) {
            Loggers.SYNC_SERVER
                    .error(VipServerHttpSynchronizer.class,
                            "One-time request for vipDomains from Vip(%s) returns null, endpoint might be wrong.",
                            context.getEndPoint());
            throw new AntVipIOException(String.format("Vip(%s) endpoint might be wrong", context.getEndPoint()));
        }
        final PollingResponse response = JSONObject.parseObject(responseJson, PollingResponse.class);
        response.checkSuccess();

        // A reply without domains yields an empty list, and each returned domain is resolved in
        // place before it is handed back.
        List<VipDomain> list = response.getVipDomains();
        if (list == null) {
            list = Collections.emptyList();
        }
        for (VipDomain vipDomain : list) {
            AntVipUtils.resolveVipDomain(vipDomain);
        }

        return list;
    }

    /**
     * Wraps one name in a list for getVipDomains. An empty result becomes a
     * DomainNotFoundException, so this method never returns null.
     */
    @Override
    public VipDomain getVipDomain(String domainName, long timeoutMs) throws AntVipIOException, DomainNotFoundException {
        Collection<String> domainNames = new ArrayList<String>(1);
        domainNames.add(domainName);
        List<VipDomain> list = getVipDomains(domainNames, timeoutMs);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        throw new DomainNotFoundException(domainName, "Server return no domain data");
    }

    /**
     * 处理服务端返回的扩展参数
     *
     * @param extensionParams
     */
    private void processExtensionParams(Map<String, Object> extensionParams) {
        // A reply without extension params falls back to normal polling.
        if (null == extensionParams) {
            switchToNormalPoll();
            return;
        }

        if (null != extensionParams.get("EXTENSION_ZONE_INFO_LIST")) {
            // The cast is unchecked, so the value is assumed to be a list of strings. Storing it
            // in the cache changes the checksum sent by the next buildRequest.
            List<String> zoneInfoList = (List<String>) extensionParams.get("EXTENSION_ZONE_INFO_LIST");
            ExtensionParamsCache.resolveZoneInfo(zoneInfoList);
        }

        // 长轮询开关
        if (null == extensionParams.get("HTTP_LONG_POLLING") || "false".equals(extensionParams.get("HTTP_LONG_POLLING"))) {
            switchToNormalPoll();
        } else if (null != extensionParams.get("HTTP_LONG_POLLING") && "true".equals(extensionParams.get("HTTP_LONG_POLLING"))) {
            switchToLongPoll();
        }
    }

    /**
     * 轮询切换常规的轮询策略
     */
    private void switchToNormalPoll() {
        // Copies the configured normal interval into the active success interval that
        // handleResponse reads.
        context.getConfig().getDrmSyncControl().setSuccessHttpParkIntervalSeconds(
                context.getConfig().getDrmSyncControl().getSuccessHttpParkNormalIntervalSeconds());
    }

    /**
     * 轮询切换长轮询策略
     */
    private void switchToLongPoll() {
        // Sets the active success interval to the fixed long-poll constant.
        context.getConfig().getDrmSyncControl().setSuccessHttpParkIntervalSeconds(CommonConstants.SUCCESS_HTTP_PARK_INTERVAL_SECONDS);
    }

    @Override
    public void addVipDomainListener(VipDomainListener listener) {
        // Appended without any duplicate check, so a listener added twice is called twice per
        // change.
        vipDomainListeners.add(listener);
    }

    @Override
    public void addVipDomainNameListListener(VipDomainNameListListener listener) {
        // Appended without any duplicate check, so a listener added twice is called twice per
        // name-list change.
        nameListListeners.add(listener);
    }
}

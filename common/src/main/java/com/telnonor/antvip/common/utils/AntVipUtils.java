/*
 * Helpers for VipDomain and VipServer data. They link real nodes back to their domain, copy or
 * parse server lists in "host,weight" form while dropping one host, format a server back into that
 * form, and create directories. parseServerList reads the same "host,weight" form that
 * convertToConfigString writes.
 */
package com.telnonor.antvip.common.utils;

import com.alibaba.common.lang.StringUtil;
import com.telnonor.antvip.common.exception.AntVipException;
import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;
import com.telnonor.antvip.common.model.VipServer;
import com.telnonor.antvip.common.transport.PollingResponse;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AntVipUtils {

    private static final char SERVER_WEIGHT_SPLIT = ',';

    /**
     * A null response or a null domain list does nothing; each domain in the list must be
     * non-null.
     */
    public static void resolvePollingResponse(PollingResponse vipResponse) {
        if (vipResponse == null) {
            return;
        }
        List<VipDomain> list = vipResponse.getVipDomains();
        if (list != null) {
            for (VipDomain domain : list) {
                resolveVipDomain(domain);
            }
        }
    }

    public static void resolveVipDomain(VipDomain domain) {
        List<RealNode> realNodes = domain.getRealNodes();
        if (realNodes == null) {
            return;
        }
        for (RealNode realNode : realNodes) {
            // Sets each node's back-reference to the domain whose list holds it.
            realNode.setVipDomain(domain);
        }
    }

    /**
     * 将列表复制插入到结果集合中。
     * 
     * @param resolvedList 结果
     * @param list 原列表
     * @param skipHost 忽略的地址
     */
    public static void resolveServerList(List<VipServer> resolvedList, List<VipServer> list, String skipHost) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (VipServer vipServer : list) {
            String host = vipServer.getHost();
            // Matching ignores case and is skipped when skipHost is blank. Each kept server
            // becomes a new VipServer with the same host, weight and availability, so the result
            // shares no objects with the input.
            if (StringUtils.isNotBlank(skipHost) && StringUtils.equalsIgnoreCase(skipHost, host)) {
                continue;
            }
            int weight = vipServer.getWeight();
            VipServer server = new VipServer(host, weight);
            server.setAvaliable(vipServer.isAvaliable());
            resolvedList.add(server);
        }
    }

    /**
     * 将"host,weight"格式的数据解析后插入到集合中。
     * 
     * @param list
     * @param data
     * @param skipHost 忽略的地址
     */
    public static List<VipServer> parseServerList(List<VipServer> list, List<Object> data, String skipHost) {
        if (data == null || data.isEmpty()) {
            return list;
        }
        for (Object item : data) {
            // Each item must be a String of the form "host" or "host,weight" with an int weight.
            // For example, ["hostA,3", "hostB"] with skipHost "HOSTB" adds hostA with weight 3 and
            // skips hostB. Without a weight, the VipServer constructor's default applies.
            String itemStr = (String) item;
            String[] split = StringUtils.split(itemStr, SERVER_WEIGHT_SPLIT);
            String host = split[0];
            // 移除设置的地址
            if (skipHost != null && StringUtil.equalsIgnoreCase(host, skipHost)) {
                continue;
            }
            VipServer server = new VipServer(host);
            if (split.length > 1) {
                int weight = Integer.parseInt(split[1]);
                server.setWeight(weight);
            }
            list.add(server);
        }
        return list;
    }

    public static String convertToConfigString(VipServer server) {
        // Host "hostA" with weight 3 gives "hostA,3".
        return server.getHost() + SERVER_WEIGHT_SPLIT + server.getWeight();
    }

    public static void mkdirs(File dir) {
        // Throws if the directory cannot be created or if the path exists but is not a directory.
        // An existing directory is accepted as it is.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new AntVipException(String.format("Directory(%s) created failed!", dir.getPath()));
            }
        } else if (!dir.isDirectory()) {
            throw new AntVipException(String.format("Directory(%s) exists but it's not directory!", dir.getPath()));
        }
    }
}

/*
 * Turns one VipDomain into ready-made server lists and hands out servers from them by weighted
 * round robin. The constructor converts each RealNode to a DefaultRealServer and fills every list
 * once, using the local zone, IDC and city from ExtensionParamsCache as they are at that moment;
 * nothing refills the lists later. Each selector takes the all-servers variant of a list when
 * drmControl.isAllAvailable() is true, and otherwise the available variant, then indexes it with
 * an AtomicLong counter modulo its size. The local selectors fall back from zone to IDC to city to
 * the whole domain.
 */
package com.telnonor.antvip.client.internal;

import com.alibaba.common.lang.StringUtil;
import com.telnonor.antvip.client.ExtensionParamsCache;
import com.telnonor.antvip.client.RealServer;
import com.telnonor.antvip.client.exception.AntVipInitializedException;
import com.telnonor.antvip.client.internal.drm.DrmControl;
import com.telnonor.antvip.client.internal.restrainstrategy.RestrainStrategy;
import com.telnonor.antvip.common.exception.DomainNotFoundException;
import com.telnonor.antvip.common.model.RealNode;
import com.telnonor.antvip.common.model.VipDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.math.RandomUtils;

public class VipDomainWithWeight {
    /**
     * Static, so it is drawn once per class load and shared by every instance; each domain's
     * restrain window starts at this value modulo its own list size, e.g. 1000 with 7 available
     * servers gives index 6.
     */
    private static final int RANDOM_SEQ = RandomUtils.nextInt(Short.MAX_VALUE);
    private final VipDomain vipDomain;
    /** weightedRealServers contains repeated times based on their weight.*/
    private final List<RealServer> weightedAvailableRealServers = new ArrayList<RealServer>();
    private final List<RealServer> weightedAllRealServers = new ArrayList<RealServer>();
    private final List<RealServer> availableRealServers = new ArrayList<RealServer>();
    private final List<RealServer> allRealServers = new ArrayList<RealServer>();
    /**
     * The local lists are nested: a server in the local zone goes into the zone, IDC and city
     * lists, one that only shares the IDC goes into the IDC and city lists, and one that only
     * shares the city goes into the city list, so each wider list contains the narrower one. All
     * of them stay empty when no local zone is set.
     */
    private final List<RealServer> localZoneWeightedAvailableRsList = new ArrayList<RealServer>();
    private final List<RealServer> localIdcWeightedAvailableRsList = new ArrayList<RealServer>();
    private final List<RealServer> localCityWeightedAvailableRsList = new ArrayList<RealServer>();
    private final List<RealServer> localZoneWeightedAllRsList = new ArrayList<RealServer>();
    private final List<RealServer> localIdcWeightedAllRsList = new ArrayList<RealServer>();
    private final List<RealServer> localCityWeightedAllRsList = new ArrayList<RealServer>();
    /**
     * Counters start at random offsets below Short.MAX_VALUE so that separate instances do not all
     * begin at the same server; getAndIncrement gives each concurrent call its own counter value.
     */
    private final AtomicLong localZoneRsIndex = new AtomicLong(
            RandomUtils.nextInt(Short.MAX_VALUE));
    private final AtomicLong localIdcRsIndex = new AtomicLong(
            RandomUtils.nextInt(Short.MAX_VALUE));
    private final AtomicLong localCityRsIndex = new AtomicLong(
            RandomUtils.nextInt(Short.MAX_VALUE));
    private final AtomicLong realServerIndex = new AtomicLong(
            RandomUtils.nextInt(Short.MAX_VALUE));
    /**
     * Start of the restrain window: an index into the flat list and, in the weighted fields, the
     * matching offset in the weighted list, which is the summed weight of all servers before that
     * index.
     */
    private final int restrainStartAtAvailableList;
    private final int restrainStartAtWeightedAvailableList;
    private final int restrainStartAtAllList;
    private final int restrainStartAtWeightedAllList;
    private final AtomicLong realServerIndexForRestrain = new AtomicLong(
            RandomUtils.nextInt(Short.MAX_VALUE));

    private final DrmControl drmControl;

    public VipDomainWithWeight(VipDomain vipDomain, DrmControl drmControl) {
        this.vipDomain = vipDomain;
        this.drmControl = drmControl;
        // The lists must be filled before the restrain starts are computed, because those starts
        // read the list sizes and weights.
        buildWeightedRealServers(weightedAvailableRealServers,
                weightedAllRealServers, availableRealServers, vipDomain);
        if (availableRealServers.size() > 0) {
            restrainStartAtAvailableList = RANDOM_SEQ
                    % availableRealServers.size();
        } else {
            restrainStartAtAvailableList = 0;
        }
        // Example: weights [2,1,3] and start 2 give 2+1 = 3, and position 3 of the weighted list
        // [a,a,b,c,c,c] is the first copy of c.
        restrainStartAtWeightedAvailableList = calRealServerWeightTotalSum(
                availableRealServers, 0, restrainStartAtAvailableList);
        if (allRealServers.size() > 0) {
            restrainStartAtAllList = RANDOM_SEQ % allRealServers.size();
        } else {
            restrainStartAtAllList = 0;
        }
        restrainStartAtWeightedAllList = calRealServerWeightTotalSum(
                allRealServers, 0, restrainStartAtAllList);
    }

    /**
     * Sums the weights of len consecutive servers beginning at start, wrapping past the end with
     * modulo; len 0 returns 0 without reading the list.
     */
    private int calRealServerWeightTotalSum(List<RealServer> list, int start,
            int len) {
        int weightTotal = 0;
        int size = list.size();
        for (int i = 0; i < len; i++) {
            weightTotal += list.get((start + i) % size).getWeight();
        }
        return weightTotal;
    }

    /**
     * Returns the text before the first "-pool", e.g. "order-pool-a" gives "order"; returns null
     * when there is no "-pool" or the prefix is blank, as with "-pool-x".
     */
    private String getAppNameFromDomainName(String name) {
        final int index;
        if ((index = StringUtil.indexOf(name, "-pool")) != -1) {
            String appName = StringUtil.substring(name, 0, index);
            if (StringUtil.isNotBlank(appName)) {
                return appName;
            }
        }
        return null;
    }

    private List<RealServer> buildWeightedRealServers(
            List<RealServer> weightedAvailableRealServers,
            List<RealServer> weightedAllRealServers,
            List<RealServer> availableRealServers, VipDomain vipDomain) {
        final List<RealNode> realNodes = vipDomain.getRealNodes();
        final List<RealServer> realServers = new ArrayList<RealServer>(
                realNodes.size());
        for (RealNode realNode : realNodes) {
            final RealServer realServer = new DefaultRealServer(realNode);
            realServers.add(realServer);
        }

        // These values are read once per build, so later changes in ExtensionParamsCache do not
        // affect an instance that is already built.
        final String localZone = ExtensionParamsCache.getLocalZone();
        final String localIdc = ExtensionParamsCache.getLocalIdc();
        final String localCity = ExtensionParamsCache.getLocalCity();

        final int totalCount = realNodes.size();
        int availableCount = 0;
        for (RealServer realServer : realServers) {
            if (realServer.isAvailable()) {
                availableCount++;
                addWithWeightRepetition(weightedAvailableRealServers,
                        realServer);
                availableRealServers.add(realServer);
                if (ExtensionParamsCache.isLocalZoneInitialized()) {
                    if (StringUtil.equalsIgnoreCase(localZone,
                            realServer.getZone())) {
                        addWithWeightRepetition(
                                localZoneWeightedAvailableRsList, realServer);
                        addWithWeightRepetition(
                                localIdcWeightedAvailableRsList, realServer);
                        addWithWeightRepetition(
                                localCityWeightedAvailableRsList, realServer);
                    }
                    else if (StringUtil.equalsIgnoreCase(localIdc,
                            ExtensionParamsCache.getIdcByZone(realServer
                                    .getZone()))) {
                        addWithWeightRepetition(
                                localIdcWeightedAvailableRsList, realServer);
                        addWithWeightRepetition(
                                localCityWeightedAvailableRsList, realServer);
                    }
                    else if (StringUtil.equalsIgnoreCase(
                            localCity,
                            ExtensionParamsCache.getCityByZone(realServer
                                    .getZone()))) {
                        addWithWeightRepetition(
                                localCityWeightedAvailableRsList, realServer);
                    }
                }
            }
            // Every server, available or not, goes into the all-servers lists, so those lists do
            // not depend on health.
            addWithWeightRepetition(weightedAllRealServers, realServer);
            allRealServers.add(realServer);
            if (ExtensionParamsCache.isLocalZoneInitialized()) {
                if (StringUtil.equalsIgnoreCase(localZone,
                        realServer.getZone())) {
                    addWithWeightRepetition(localZoneWeightedAllRsList,
                            realServer);
                    addWithWeightRepetition(localIdcWeightedAllRsList,
                            realServer);
                    addWithWeightRepetition(localCityWeightedAllRsList,
                            realServer);
                }
                else if (StringUtil.equalsIgnoreCase(localIdc,
                        ExtensionParamsCache.getIdcByZone(realServer.getZone()))) {
                    addWithWeightRepetition(localIdcWeightedAllRsList,
                            realServer);
                    addWithWeightRepetition(localCityWeightedAllRsList,
                            realServer);
                }
                else if (StringUtil.equalsIgnoreCase(localCity,
                        ExtensionParamsCache.getCityByZone(realServer.getZone()))) {
                    addWithWeightRepetition(localCityWeightedAllRsList,
                            realServer);
                }
            }
        }

        // The protect threshold is the percentage of all nodes that must stay selectable: 10 nodes
        // at 30 need ceil(10*30/100.0) = 3, so with 1 available node the first 2 unavailable nodes
        // in node order are added as well. These extras go only to the domain-wide available lists
        // and never to the local ones.
        final int protectThreshold = vipDomain.getProtectThreshold();
        if (protectThreshold > 0) {
            int leastAvailableCount = (int) Math.ceil(totalCount
                    * protectThreshold / 100.0);
            leastAvailableCount = leastAvailableCount <= 0 ? 1
                    : leastAvailableCount; // Make sure greater than 0
            if (availableCount < leastAvailableCount) {
                List<RealServer> unavailableNodes = getUnavailableList(
                        realServers, leastAvailableCount - availableCount);
                for (RealServer realServer : unavailableNodes) {
                    addWithWeightRepetition(weightedAvailableRealServers,
                            realServer);
                    availableRealServers.add(realServer);
                }
            }
        }
        else {
            // Without a threshold, the available lists get every server only when none is
            // available, so the flat available list is empty only when the domain has no nodes.
            if (availableCount <= 0) {
                for (RealServer realServer : realServers) {
                    addWithWeightRepetition(weightedAvailableRealServers,
                            realServer);
                    availableRealServers.add(realServer);
                }
            }
        }
        return weightedAvailableRealServers;
    }

    /**
     * Adds the server as many times as its weight, so round robin picks it in proportion to that
     * weight; a weight of 0 or less adds nothing, and such a server is never chosen from a
     * weighted list.
     */
    private void addWithWeightRepetition(List<RealServer> weightedRealServers,
            RealServer realServer) {
        final int weight = realServer.getWeight();
        for (int i = 0; i < weight; i++) {
            weightedRealServers.add(realServer);
        }
    }

    /**
     * Collects the first count unavailable servers in node order; the size check after each add
     * stops the loop as soon as enough have been found.
     */
    private List<RealServer> getUnavailableList(List<RealServer> realServers,
            int count) {
        final List<RealServer> list = new ArrayList<RealServer>(count);
        for (RealServer realServer : realServers) {
            if (!realServer.isAvailable()) {
                list.add(realServer);
            }
            if (list.size() >= count) {
                break;
            }
        }
        return list;
    }

    /**
     * Plain weighted round robin over the whole domain; if the chosen weighted list is empty, as
     * with no nodes or all weights 0, the modulo by zero throws ArithmeticException.
     */
    public RealServer getRealServer() {
        final List<RealServer> list = (drmControl.isAllAvailable() ? weightedAllRealServers
                : weightedAvailableRealServers);
        return list.get((int) (realServerIndex.getAndIncrement() % list.size()));

    }

    /**
     * Because the IDC and city lists also hold the zone servers, the fallback to getLocalIdcRS is
     * reached only when the chosen zone list has no server at all.
     */
    public RealServer getLocalZoneRS(boolean allowCrossCity)
            throws DomainNotFoundException {
        // Without a local zone the local lists were never filled, so this fails at once with an
        // unchecked exception instead of falling back.
        if (!ExtensionParamsCache.isLocalZoneInitialized()) {
            throw new AntVipInitializedException(
                    "Local zone is not initialized! Plz check config file if datacenter exist.");
        }

        final List<RealServer> list = (drmControl.isAllAvailable() ? localZoneWeightedAllRsList
                : localZoneWeightedAvailableRsList);
        if (list.size() > 0) {
            return list.get((int) (localZoneRsIndex.getAndIncrement() % list
                    .size()));
        }
        else {
            return getLocalIdcRS(allowCrossCity);
        }
    }

    public RealServer getLocalIdcRS(boolean allowCrossCity)
            throws DomainNotFoundException {
        if (!ExtensionParamsCache.isLocalZoneInitialized()) {
            throw new AntVipInitializedException(
                    "Local zone is not initialized! Plz check config file if datacenter exist.");
        }

        final List<RealServer> list = (drmControl.isAllAvailable() ? localIdcWeightedAllRsList
                : localIdcWeightedAvailableRsList);
        if (list.size() > 0) {
            return list.get((int) (localIdcRsIndex.getAndIncrement() % list
                    .size()));
        }
        else {
            return getLocalCityRS(allowCrossCity);
        }

    }

    public RealServer getLocalCityRS(boolean allowCrossCity)
            throws DomainNotFoundException {
        if (!ExtensionParamsCache.isLocalZoneInitialized()) {
            throw new AntVipInitializedException(
                    "Local zone is not initialized! Plz check config file if datacenter exist.");
        }

        final List<RealServer> list = (drmControl.isAllAvailable() ? localCityWeightedAllRsList
                : localCityWeightedAvailableRsList);
        if (list.size() > 0) {
            return list.get((int) (localCityRsIndex.getAndIncrement() % list
                    .size()));
        }
        else if (allowCrossCity) {
            return getRealServer(); // Searching for the other cities.
        }
        else {
            // When there is no local city server and cross-city picks are not allowed, the caller
            // gets a DomainNotFoundException that names this domain.
            throw new DomainNotFoundException(vipDomain.getName(),
                    "not found realserver in local city.");
        }
    }

    /**
     * Weighted round robin that, when restraining is enabled and a strategy exists for the app
     * name or "*", limits picks to getRestrainedSize(list size) consecutive servers starting at
     * the fixed restrain start.
     */
    public RealServer getRealServerWithRestrain() {
        final boolean allAvailable = drmControl.isAllAvailable();
        final List<RealServer> list = (allAvailable ? allRealServers
                : availableRealServers);
        final List<RealServer> weightedList = (allAvailable ? weightedAllRealServers
                : weightedAvailableRealServers);
        int n = -1;
        if (drmControl.isRestrainEnable()) {
            HashMap<String, RestrainStrategy> restrainStrategies = drmControl
                    .getRestrainStrategies();

            String appName = getAppNameFromDomainName(vipDomain.getName());
            if (appName != null) {
                RestrainStrategy restrainStrategy = restrainStrategies
                        .get(appName);
                if (restrainStrategy == null) { // Fall back to the wildcard strategy
                    restrainStrategy = restrainStrategies.get("*");
                }

                if (restrainStrategy != null) {
                    int restrainSize = restrainStrategy.getRestrainedSize(list
                            .size());
                    int start = (allAvailable ? restrainStartAtAllList
                            : restrainStartAtAvailableList);
                    final int weightStart = (allAvailable ? restrainStartAtWeightedAllList
                            : restrainStartAtWeightedAvailableList);
                    int weightTotalSum = calRealServerWeightTotalSum(list,
                            start, restrainSize);
                    // Depends on the weighted list holding servers in the same order as list. A
                    // window whose servers all weigh 0 holds nothing to pick, so no restrain applies.
                    if (weightTotalSum > 0) {
                        // Example: weights [2,1,3], start 2 and window 2 cover c then a, with sum
                        // 5; weightStart is 3, so n runs 3..7 and the final modulo 6 maps it to
                        // 3,4,5,0,1, that is c,c,c,a,a.
                        n = weightStart
                                + (int) (realServerIndexForRestrain
                                        .getAndIncrement() % weightTotalSum);
                    }
                }
            }
        }

        // Reached when restraining is off, the name has no app prefix, no strategy applies or the
        // window weighs nothing; the pick is then plain round robin over the weighted list.
        if (n == -1) {
            n = (int) (realServerIndexForRestrain.getAndIncrement() % weightedList
                    .size());
        }
        // The extra modulo wraps restrained indexes that run past the end of the weighted list
        // back to its start.
        return weightedList.get(n % weightedList.size());
    }

    public VipDomain getVipDomain() {
        return vipDomain;
    }

    /**
     * Returns the internal list itself: all servers when drmControl.isAllAvailable() is true,
     * otherwise the available ones, including any added by the protect threshold.
     */
    public List<RealServer> getAvailableRealServers() {
        return (drmControl.isAllAvailable() ? allRealServers
                : availableRealServers);
    }

    public List<RealServer> getAllRealServers() {
        return allRealServers;
    }
}

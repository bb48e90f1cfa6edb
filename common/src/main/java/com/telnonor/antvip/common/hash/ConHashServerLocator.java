/*
 * Picks a server for a string key by consistent hashing. Each server is placed on a ring of
 * unsigned 32-bit points taken from MD5 digests, with a point count proportional to its weight. A
 * key goes to the first point at or after its own hash, wrapping to the smallest point. setServers
 * swaps the whole ring in one volatile write, and getServer reads it once, so a lookup sees either
 * the old ring or the new one, never a mix.
 */
package com.telnonor.antvip.common.hash;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.Validate;

public class ConHashServerLocator implements ServerLocator {

    /**
     * Points per unit of weight; weight 2 gives 240 points, taken four at a time from 60 digests.
     */
    private static final int REPETITION_MULTIPLE = 120;

    /**
     * map含四要素: 1 {@link IHashModel}.host 2 {@link IHashModel}.weight 3 REPETITION_MULTIPLE 4 虚拟结点repetition
     */
    private volatile TreeMap<Long, IHashModel> servers;


    /**
     * Validate.notEmpty throws IllegalArgumentException on a null or empty list and leaves the
     * current ring in place; the new ring is fully built before it is published.
     */
    @Override
    synchronized public void setServers(List<? extends IHashModel> servers) {
        Validate.notEmpty(servers, "VipServer list cannot be empty!");
        this.servers = buildMap(servers);
    }

    private static TreeMap<Long, IHashModel> buildMap(Collection<? extends IHashModel> servers) {
        TreeMap<Long, IHashModel> newNodes = new TreeMap<Long, IHashModel>();
        for (IHashModel server : servers) {
            // weight * 120 is always divisible by 4, so the division below drops nothing; a weight
            // of 0 or less adds no points for that server.
            int numReps = server.getWeight() * REPETITION_MULTIPLE;
            for (int i = 0; i < numReps / 4; i++) {
                byte[] md5 = DigestUtils.md5(key(server, i));
                for (int h = 0; h < 4; h++) {
                    Long k = getMd5BytesGroup(md5, h);
                    // A later server landing on an existing point replaces the earlier one, and
                    // two servers with the same host string produce identical points.
                    newNodes.put(k, server);
                }
            }
        }
        return newNodes;
    }

    /**
     * Reads the i-th group of 4 digest bytes as an unsigned little-endian 32-bit value.
     */
    private static long getMd5BytesGroup(byte[] md5, int i) {
        // Yields 0 to 4294967295; group i reads digest bytes 4i to 4i+3, so i runs from 0 to 3
        // over the 16-byte MD5.
        return ((long) (md5[3 + i * 4] & 0xFF) << 24) | ((long) (md5[2 + i * 4] & 0xFF) << 16)
                | ((long) (md5[1 + i * 4] & 0xFF) << 8) | (long) (md5[0 + i * 4] & 0xFF);
    }

    private static String key(IHashModel server, int repetition) {
        return server.getHost() + "-" + repetition;
    }

    @Override
    public IHashModel getServer(String key) {
        // Reads the volatile field once so the lookup runs against a single ring even if
        // setServers runs at the same time.
        TreeMap<Long, IHashModel> localServers = servers;
        return getServer(key, localServers);
    }

    private static IHashModel getServer(String key, TreeMap<Long, IHashModel> localServers) {
        // For a ring with points 300 and 700, a key hash of 500 selects 700, while a hash of 900
        // has no ceiling and wraps to the first entry, 300.
        byte[] md5 = DigestUtils.md5(key);
        Long hash = getMd5BytesGroup(md5, 0);
        Map.Entry<Long, IHashModel> entry = localServers.ceilingEntry(hash);
        if (entry == null) {
            entry = localServers.firstEntry();
        }
        return entry.getValue();
    }

    /**
     * Returns the target server.
     * 
     * @param key not null
     * @param servers servers could not be null or empty.
     * @return target server (host is VIP server's host)
     */

    public static IHashModel getTargetServer(String key, Collection<? extends IHashModel> servers) {
        // Rebuilds the whole ring on each call, costing weight * 30 digests per server, so it
        // suits one-off lookups.
        return ConHashServerLocator.getServer(key, buildMap(servers));
    }

}

package com.telnonor.antvip.client;

import java.util.List;

/**
 * Listener for RealServer changes.
 */
public interface AntVipListener {
    
    /**
     * 监听器回调.
     *
     * @param ptransServers the servers
     */
    public void onChanged(List<RealServer> ptransServers);
}

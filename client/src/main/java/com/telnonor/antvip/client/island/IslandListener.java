package com.telnonor.antvip.client.island;

/**
 * Listener for island status changes, handed in by callers of AntVipClient.addIslandListener.
 */
public interface IslandListener {
}

/*
 * Maps a count to a restrained count; DefaultRestrainStrategy applies percentage ranges.
 */
package com.telnonor.antvip.client.internal.restrainstrategy;

public interface RestrainStrategy {

    public int getRestrainedSize(int num);
}

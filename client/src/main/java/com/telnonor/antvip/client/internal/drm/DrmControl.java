/*
 * Holds mutable client control settings: flags, a server-list wait timeout, a stat print interval,
 * and a restrain strategy kept both as its source string and as the per-key map that
 * RestrainStrategyBuilder parses from it. The string's setter rebuilds the map before storing the
 * string, so a string that fails to parse leaves both fields as they were.
 */
package com.telnonor.antvip.client.internal.drm;

import com.telnonor.antvip.client.internal.log.Loggers;
import com.telnonor.antvip.client.internal.restrainstrategy.RestrainStrategy;
import com.telnonor.antvip.client.internal.restrainstrategy.RestrainStrategyBuilder;

import java.util.HashMap;

public class DrmControl {
    /**
     * main switch
     */
    private boolean mainSwitch = true;

    /**
     * allAvailable, true: vips availability stat = available
     */
    private boolean allAvailable = false;

    /**
     * wait server list update timeout, in millisecond
     */
    private long waitServerListTimeoutMs = 2000L;

    /**
     * print stat info interval, in second
     */
    private long printStatInfoIntervalSec = 60L;

    private boolean restrainEnable = false;

    /**
     * Parses to one entry keyed "*": min 50, max -1 which becomes Integer.MAX_VALUE, percent 50,
     * so a count of 50 or more is halved, rounded up (51 gives 26).
     */
    private String restrainStrategy = "*:50|-1|50";

    /**
     * Must stay declared after restrainStrategy, because field initializers run in source order;
     * placed earlier, it would read null instead of the default string.
     */
    private HashMap<String,RestrainStrategy> restrainStrategies = RestrainStrategyBuilder.buildRestrainStrategies(restrainStrategy);

    public boolean isAllAvailable() {
        return allAvailable;
    }

    public void setAllAvailable(boolean allAvailable) {
        this.allAvailable = allAvailable;
    }

    public long getWaitServerListTimeoutMs() {
        return waitServerListTimeoutMs;
    }

    public void setWaitServerListTimeoutMs(long waitServerListTimeoutMs) {
        this.waitServerListTimeoutMs = waitServerListTimeoutMs;
    }

    public boolean isMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(boolean mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    public long getPrintStatInfoIntervalSec() {
        return printStatInfoIntervalSec;
    }

    public void setPrintStatInfoIntervalSec(long printStatInfoIntervalSec) {
        this.printStatInfoIntervalSec = printStatInfoIntervalSec;
    }

    public String getRestrainStrategy() {
        return restrainStrategy;
    }

    public void setRestrainStrategy(String restrainStrategy) {
        try {
            // The map is built before either field is assigned, so a parse failure (Validate's
            // IllegalArgumentException or a NumberFormatException) skips both assignments and the
            // string and map stay in step.
            this.restrainStrategies = RestrainStrategyBuilder.buildRestrainStrategies(restrainStrategy);
            this.restrainStrategy = restrainStrategy;
        } catch (Throwable e) {
            Loggers.CONFIG.error(e,"Error when parsing 'restrainStrategy', so ignored it, restrainStrategy value is still '%s'", this.restrainStrategy);
        }
        // Runs whether or not parsing succeeded, so it logs whichever map is now in force, old or
        // new.
        Loggers.CONFIG.info(DrmControl.class,"restrainStrategies is %s",this.restrainStrategies);
    }

    public boolean isRestrainEnable() {
        return restrainEnable;
    }

    public void setRestrainEnable(boolean restrainEnable) {
        this.restrainEnable = restrainEnable;
    }

    /**
     * Returns the field itself, which each successful setRestrainStrategy replaces wholesale
     * rather than editing in place.
     */
    public HashMap<String, RestrainStrategy> getRestrainStrategies() {
        return this.restrainStrategies;
    }

    @Override
    public String toString() {
        return "DrmControl{" +
                "mainSwitch=" + mainSwitch +
                ", allAvailable=" + allAvailable +
                ", waitServerListTimeoutMs=" + waitServerListTimeoutMs +
                ", printStatInfoIntervalSec=" + printStatInfoIntervalSec +
                ", restrainEnable=" + restrainEnable +
                ", restrainStrategy='" + restrainStrategy + '\'' +
                ", restrainStrategies=" + restrainStrategies +
                '}';
    }
}

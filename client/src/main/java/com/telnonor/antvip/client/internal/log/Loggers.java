/*
 * Gathers the client's logger singletons as static constants, each taken from its class's
 * getInstance, so callers write Loggers.CONFIG.error(...) without fetching instances themselves.
 * CLIENT_LISTENER, API and API_STATISTICS use classes from this package; the rest come from the
 * common log package. All are resolved once, when this class is first initialized.
 */
package com.telnonor.antvip.client.internal.log;

import com.telnonor.antvip.common.log.CacheLogger;
import com.telnonor.antvip.common.log.ConfigLogger;
import com.telnonor.antvip.common.log.DefaultLogger;
import com.telnonor.antvip.common.log.DiskStoreLogger;
import com.telnonor.antvip.common.log.LocatorLogger;
import com.telnonor.antvip.common.log.StartupLogger;
import com.telnonor.antvip.common.log.SyncServerLogger;

public class Loggers {
    public final static DefaultLogger DEFAULT = DefaultLogger.getInstance();
    public final static SyncServerLogger SYNC_SERVER = SyncServerLogger.getInstance();
    public final static StartupLogger STARTUP = StartupLogger.getInstance();

    public final static LocatorLogger LOCATOR = LocatorLogger.getInstance();
    public final static DiskStoreLogger DISK_STORE = DiskStoreLogger.getInstance();
    public final static ClientListenerLogger CLIENT_LISTENER = ClientListenerLogger.getInstance();
    public final static ConfigLogger CONFIG = ConfigLogger.getInstance();
    public final static ApiLogger API = ApiLogger.getInstance();
    public final static ApiStatisticsLogger API_STATISTICS = ApiStatisticsLogger.getInstance();
    public final static CacheLogger CACHE = CacheLogger.getInstance();
}

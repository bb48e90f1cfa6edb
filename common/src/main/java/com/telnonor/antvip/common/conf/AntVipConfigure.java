/*
 * Loads the server's settings once, at class initialization, into a single instance returned by
 * getInstance. The constructor sets a default disk-cache directory, reads env/antvip.properties
 * from the classpath, lets system properties override it, and writes each
 * com.telnonor.antvip.<fieldName> value into the matching non-static field by reflection. It then
 * applies three security settings from environment variables, settles the zone, and builds
 * localServer from the local IP, serverPort and serverWeight. After that, setServerPort and
 * setServerWeight keep localServer in step, while every other setter only stores its value.
 */
package com.telnonor.antvip.common.conf;

import com.alipay.drm.client.api.annotation.BeforeUpdate;
import com.telnonor.antvip.common.CommonConstants;
import com.telnonor.antvip.common.log.ConfigLogger;
import com.telnonor.antvip.common.model.VipServer;
import com.telnonor.antvip.common.utils.HostUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

import org.slf4j.Logger;
import org.springframework.util.StringUtils;

/**
 * Each non-static field doubles as a settings key: renaming a field renames the property that sets
 * it, and print logs fields under these names.
 */
public class AntVipConfigure {

	/**
	 * Only before uses this logger; print writes to the logger it is given.
	 */
	public static final ConfigLogger LOGGER = ConfigLogger.getInstance();

    /**
     * Joins IP and port in localServer's host, e.g. <ip>:12200 with the default port.
     */
    private static final char SERVER_PORT_SPLIT = ':';

    /**
     * Static initializers run in source order, so env must stay above the static block; below it,
     * env would still be null when the constructor builds the file name, giving
     * null/antvip.properties.
     */
    private static final String env = HostUtil.getEnv();

    /**
     * Assigned exactly once, by the static block below.
     */
    private static AntVipConfigure ins;

    static {
        // Every checked or parse failure while loading becomes a RuntimeException; thrown from a
        // static initializer it reaches the first caller as ExceptionInInitializerError, and later
        // uses of the class fail with NoClassDefFoundError.
        try {
            ins = new AntVipConfigure();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (NumberFormatException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Field initializers run before the constructor body. Each default below therefore holds only
     * until a property named com.telnonor.antvip.<fieldName> replaces it, e.g.
     * com.telnonor.antvip.serverPort=12300.
     */
    private int serverPort = 12200;

    /**
     * Copied into localServer at construction and again by setServerWeight.
     */
    private int serverWeight = 5;

    /**
     * webHost, loggerRootPath and serverLoggerRootPath have no default and stay null unless a
     * property or setter supplies them.
     */
    private String webHost;
    
    private String loggerRootPath;
    
    private String serverLoggerRootPath;

    private int serverListThreshold = 4;

    private int waitServerListSec = 10;

    private long intervalMsWhenRaising = 500l;

    private long intervalMsWhenFalling = 500l;

    /**
     * Starts null; the constructor lets a non-empty system property replace any configured value,
     * and falls back to DEFAULT_ZONE when the result is null or empty.
     */
    private String zone;
    
    /**
     * These sizes are computed once, from the processor count at construction, e.g. with 8
     * processors the scheduler and timeout pool sizes are 8 and the boss and worker counts are 10;
     * the timeout queue size is 1048576.
     */
    private int healthCheckSchedulerExecutorFixedPoolSize = Runtime.getRuntime().availableProcessors();
    
    private int healthCheckBossCount = Runtime.getRuntime().availableProcessors()+2;
	
    private int healthCheckWorkerCount = Runtime.getRuntime().availableProcessors()+2;
    
    private int healthCheckTimeoutExecutorFixedPoolSize = Runtime.getRuntime().availableProcessors();
    
    private int healthCheckTimeoutExecutorQueueSize = 1024 * 1024;

    /**
     * 是否使用本地文件作为缓存，默认true.
     */
    private boolean useDiskCache = true;

    /**
     * 文件目录，默认为 ${user.home}/conf/acvip-server-cache/，user.home为空时使用 /home/admin
     */
    private String diskStoreDir;

    /**
     * 拉取vip域名服务列表的定时任务执行间隔
     */
    private long pollingWorkerIntervalMs = 600;

    /**
     * 当拉起来数比总数小%5以下时，会打印改动内容。
     */
    private int printIfVipDomainChangedSizeLessThan = 5;

    /**
     * io异常后下次的间隔时间以及健康检查线程最小间隔
     */
    private long ioErrorIntervalSeconds = 1;

    /**
     * 执行成功后的延时时间
     */
    private long successParkIntervalMs = 500;

    /**
     * 未知异常后下次的间隔时间
     */
    private long unknownErrorIntervalSeconds = 5;

    /**
     * 监控的tick duration 秒
     */
    private long monitorTickDurationSec = 1;
    
    /**
     * 健康检查监控间隔，秒
     */
    private long healthCheckMonitorIntervalSec = 60;
    
    /**
     * 校验和生成任务监控间隔，秒
     */
    private long checksumWorkerMonitorIntervalSec = 60;


    // 各个监控间隔
    private long trServerMonitorIntervalSec = 60;
    private long syncServerMonitorIntervalSec = 60;
    private long syncWebMonitorIntervalSec = 60;
    
    // 各线程池参数
    
    private int pollWorkerExecutorCorePoolSize = Runtime.getRuntime().availableProcessors() * 2;
    /**
     * With 8 processors, the core size above is 16 and this max is 40, with a queue size of
     * 102400; the trServer sizes below use the same formulas.
     */
    private int pollWorkerExecutorMaxPoolSize = Runtime.getRuntime().availableProcessors() * 5;
    private int pollWorkerExecutorQueueSize = 1024 * 100;

    private int trServerExecutorCorePoolSize = Runtime.getRuntime().availableProcessors() * 2;
    private int trServerExecutorMaxPoolSize = Runtime.getRuntime().availableProcessors() * 5;
    private int trServerExecutorQueueSize = 1024 * 100;
    
    private int checkServicePort = 9500;
    
    /**
     * 长轮询入口类最大处理时间
     * 
     * 默认为50000ms
     * 
     */
    private long requestTimeLimitMS = 50000;
    
    /**
     * 海岛检查的间隔时间,单位ms
     * 默认1500ms
     */
    private long islandCheckIntervalMs = 1500;
    
    /**
     * 高频轮询控制开关
     * 默认开启
     */
    private boolean frequentPollingControl = true;
    
    /**
     * 是否需要安全校验
     */
	private Boolean needSecurity;
	
	/**
	 * 安全校验地址
	 */
	private String securityUrl;
	
	/**
	 * 安全校验白名单
	 */
	private String securityWhiteList;


    /**
     * Never returns null to a caller, since a failed load aborts class initialization before any
     * call can run.
     */
    public static AntVipConfigure getInstance() {
        return ins;
    }

    /**
     * The class loader resolves this name relative to the classpath root, not the working
     * directory.
     */
    private AntVipConfigure() throws FileNotFoundException, IOException, NumberFormatException,
            IllegalArgumentException, IllegalAccessException {

        this(env + "/" + CommonConstants.CONFIG_FILE_NAME);

    }

    private AntVipConfigure(String configFileName) throws FileNotFoundException, IOException,
            NumberFormatException, IllegalArgumentException, IllegalAccessException {
        // Set before the overlay so a com.telnonor.antvip.diskStoreDir property can still replace
        // it.
        diskStoreDir = _getDefaultDiskStoreDir();
        // getResourceAsStream returns null when the file is missing; then the whole overlay is
        // skipped, so com.telnonor.antvip.* system properties are ignored as well and field
        // defaults stand.
        InputStream in = AntVipConfigure.class.getClassLoader().getResourceAsStream(configFileName);
        Properties props = new Properties();
        Class clazz = this.getClass();
        if (in != null) {
	        props.load(in);
	        in.close();
	        // Copied after load, so a system property beats the file, e.g. file serverPort=12300
	        // and -Dcom.telnonor.antvip.serverPort=12400 give 12400.
	        props.putAll(System.getProperties());
	        Field[] fields = clazz.getDeclaredFields();
	        for (Field field : fields) {
	            // Static fields such as env and ins are skipped, so only instance settings can be
	            // overridden.
	            if (!Modifier.isStatic(field.getModifiers())) {
	                String value = props.getProperty("com.telnonor.antvip." + field.getName());
	                if (value != null) {
	                    field.setAccessible(true);
						// Types are matched exactly: int and long parse strictly and a bad number
						// aborts loading; anything else, including the Boolean needSecurity, gets
						// Boolean.parseBoolean, which yields true only for true in any case. A
						// field of another type, e.g. double, would be handed a Boolean and
						// Field.set would throw IllegalArgumentException.
						if (field.getType().equals(int.class)) {
	                        field.set(this, Integer.parseInt(value));
	                    } else if (field.getType().equals(long.class)) {
	                        field.set(this, Long.parseLong(value));
	                    } else if (field.getType().equals(String.class)) {
	                        field.set(this, value);
	                    } else {
	                        field.set(this, Boolean.parseBoolean(value));
	                    }
	                }
	            }
	        }
        }
        // Runs after the overlay, so these environment variables beat both file and system
        // properties for needSecurity, securityUrl and securityWhiteList.
        setConfigureValueFromEnv();
        // A non-empty value here replaces any configured zone; null or empty then falls back to
        // ENV.
        String _zone = System.getProperty("com.alipay.ldc.zone");
        if (_zone != null && !_zone.isEmpty()) {
            this.zone = _zone;
        }
        if (zone == null || "".equals(zone)) {
        	zone = DEFAULT_ZONE;
        }
        // Built last so it sees the final port and weight; any later change must go through
        // setServerPort or setServerWeight to reach it.
        this.localServer = new VipServer(HostUtil.getIp() + SERVER_PORT_SPLIT + this.serverPort, HostUtil.getHostname(), this.serverWeight,
                true);

    }
    
    /**
     * Acts only when YUNYOU_ENV has text; each variable is applied only if it has non-whitespace
     * text, so an unset or blank one keeps the earlier value, and Boolean.valueOf makes
     * needSecurity true only for true in any case, e.g. yes gives false.
     */
    private void setConfigureValueFromEnv(){
    	String flag = System.getenv("YUNYOU_ENV");
		if (StringUtils.hasText(flag)) {
			String needSecurity = System.getenv("needSecurity");
			if (StringUtils.hasText(needSecurity)) {
				setNeedSecurity(Boolean.valueOf(needSecurity));
			}
			String securityUrl = System.getenv("securityUrl");
			if (StringUtils.hasText(securityUrl)) {
				setSecurityUrl(securityUrl);
			}
			String securityWhiteList = System.getenv("securityWhiteList");
			if (StringUtils.hasText(securityWhiteList)) {
				setSecurityWhiteList(securityWhiteList);
			}
		}
    }



	/**
	 * Falls back to /home/admin when user.home is unset or empty and adds a trailing separator if
	 * missing, e.g. /home/app gives /home/app/conf/acvip-server-cache/.
	 */
	private String _getDefaultDiskStoreDir() {
        String rootPath = System.getProperty("user.home");
        if (rootPath == null || rootPath.isEmpty()) {
            rootPath = "/home/admin";
        }
        if (!rootPath.endsWith(File.separator)) {
            rootPath += File.separator;
        }
        return rootPath + "conf/" + CommonConstants.ANTVIP_SERVER_CACHE_DIR_NAME + File.separator;

    }

    /**
     * A compile-time constant, so the constructor can use it although it is declared after the
     * static block that runs the constructor.
     */
    private static final String DEFAULT_ZONE = "ENV";

    /**
     * Final and created at the end of construction; setZone and the other setters do not touch it.
     */
    private final VipServer localServer;

    /**
     * Only logs the key and new value that are passed in; it changes no field itself.
     */
    @BeforeUpdate
    public void before(String key, Object value) {
    	LOGGER.info(AntVipConfigure.class, ">>>>>>>>>>> drm:" + key + ":" + value);
    }

    /**
     * Logs env and then every instance field by reflection, including the security settings;
     * getDeclaredFields returns fields in no fixed order, and an error on one field is logged
     * without stopping the rest.
     */
    public void print(Logger logger) {
        
        // Returns before any reflection when info logging is off.
        if ( !logger.isInfoEnabled()){ return; }
        
        logger.info("env=" + env);

        Field[] fields = AntVipConfigure.class.getDeclaredFields();
        for (int i = 0; i < fields.length; ++i) {
            Field f = fields[i];
            f.setAccessible(true);
            if (!Modifier.isStatic(f.getModifiers())) {
                try {
                    logger.info(f.getName() + "=" + f.get(this) );
                } catch (Exception e) {
                	logger.error(e.getMessage(), e);
                }
            }
        }
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getWebHost() {
        return webHost;
    }

    public int getServerWeight() {
        return serverWeight;
    }

    public int getServerListThreshold() {
        return serverListThreshold;
    }

    public int getWaitServerListSec() {
        return waitServerListSec;
    }

    public VipServer getLocalServer() {
        return localServer;
    }

    public long getIntervalMsWhenRaising() {
        return intervalMsWhenRaising;
    }

    public long getIntervalMsWhenFalling() {
        return intervalMsWhenFalling;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Recomputes the host from HostUtil.getIp on every call, so localServer carries the current IP
     * with the new port.
     */
    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
        localServer.setHost(HostUtil.getIp() + SERVER_PORT_SPLIT + this.serverPort);
    }

    public void setWebHost(String webHost) {
        this.webHost = webHost;
    }

    /**
     * Keeps localServer's weight equal to serverWeight.
     */
    public void setServerWeight(int serverWeight) {
        this.serverWeight = serverWeight;
        localServer.setWeight(serverWeight);
    }

    public void setServerListThreshold(int serverListThreshold) {
        this.serverListThreshold = serverListThreshold;
    }

    public void setWaitServerListSec(int waitServerListSec) {
        this.waitServerListSec = waitServerListSec;
    }

    public void setIntervalMsWhenRaising(long intervalMsWhenRaising) {
        this.intervalMsWhenRaising = intervalMsWhenRaising;
    }

    public void setIntervalMsWhenFalling(long intervalMsWhenFalling) {
        this.intervalMsWhenFalling = intervalMsWhenFalling;
    }

    /**
     * Stores the value as given; the DEFAULT_ZONE fallback applies only during construction, so
     * null or empty can be set here.
     */
    public void setZone(String zone) {
        this.zone = zone;
    }

	public String getLoggerRootPath() {
		return loggerRootPath;
	}

	public void setLoggerRootPath(String loggerRootPath) {
		this.loggerRootPath = loggerRootPath;
	}

	/**
	 * @return the serverLoggerRootPath
	 */
	public String getServerLoggerRootPath() {
		return serverLoggerRootPath;
	}

	/**
	 * @param serverLoggerRootPath the serverLoggerRootPath to set
	 */
	public void setServerLoggerRootPath(String serverLoggerRootPath) {
		this.serverLoggerRootPath = serverLoggerRootPath;
	}

	/**
	 * @return the useDiskCache
	 */
	public boolean isUseDiskCache() {
		return useDiskCache;
	}

	/**
	 * @param useDiskCache the useDiskCache to set
	 */
	public void setUseDiskCache(boolean useDiskCache) {
		this.useDiskCache = useDiskCache;
	}

	/**
	 * @return the diskStoreDir
	 */
	public String getDiskStoreDir() {
		return diskStoreDir;
	}

	/**
	 * @param diskStoreDir the diskStoreDir to set
	 */
	public void setDiskStoreDir(String diskStoreDir) {
		// No trailing separator is added here, unlike the default from _getDefaultDiskStoreDir.
		this.diskStoreDir = diskStoreDir;
	}

	/**
	 * @return the pollingWorkerIntervalMs
	 */
	public long getPollingWorkerIntervalMs() {
		return pollingWorkerIntervalMs;
	}

	/**
	 * @param pollingWorkerIntervalMs the pollingWorkerIntervalMs to set
	 */
	public void setPollingWorkerIntervalMs(long pollingWorkerIntervalMs) {
		this.pollingWorkerIntervalMs = pollingWorkerIntervalMs;
	}

	/**
	 * @return the printIfVipDomainChangedSizeLessThan
	 */
	public int getPrintIfVipDomainChangedSizeLessThan() {
		return printIfVipDomainChangedSizeLessThan;
	}

	/**
	 * @param printIfVipDomainChangedSizeLessThan the printIfVipDomainChangedSizeLessThan to set
	 */
	public void setPrintIfVipDomainChangedSizeLessThan(int printIfVipDomainChangedSizeLessThan) {
		this.printIfVipDomainChangedSizeLessThan = printIfVipDomainChangedSizeLessThan;
	}

	/**
	 * @return the ioErrorIntervalSeconds
	 */
	public long getIoErrorIntervalSeconds() {
		return ioErrorIntervalSeconds;
	}

	/**
	 * @param ioErrorIntervalSeconds the ioErrorIntervalSeconds to set
	 */
	public void setIoErrorIntervalSeconds(long ioErrorIntervalSeconds) {
		this.ioErrorIntervalSeconds = ioErrorIntervalSeconds;
	}

	/**
	 * @return the successParkIntervalMs
	 */
	public long getSuccessParkIntervalMs() {
		return successParkIntervalMs;
	}

	/**
	 * @param successParkIntervalMs the successParkIntervalMs to set
	 */
	public void setSuccessParkIntervalMs(long successParkIntervalMs) {
		this.successParkIntervalMs = successParkIntervalMs;
	}

	/**
	 * @return the unknownErrorIntervalSeconds
	 */
	public long getUnknownErrorIntervalSeconds() {
		return unknownErrorIntervalSeconds;
	}

	/**
	 * @param unknownErrorIntervalSeconds the unknownErrorIntervalSeconds to set
	 */
	public void setUnknownErrorIntervalSeconds(long unknownErrorIntervalSeconds) {
		this.unknownErrorIntervalSeconds = unknownErrorIntervalSeconds;
	}

	public int getHealthCheckSchedulerExecutorFixedPoolSize() {
		return healthCheckSchedulerExecutorFixedPoolSize;
	}

	public void setHealthCheckSchedulerExecutorFixedPoolSize(
			int healthCheckSchedulerExecutorFixedPoolSize) {
		this.healthCheckSchedulerExecutorFixedPoolSize = healthCheckSchedulerExecutorFixedPoolSize;
	}

	public long getHealthCheckMonitorIntervalSec() {
		return healthCheckMonitorIntervalSec;
	}

	public void setHealthCheckMonitorIntervalSec(long healthCheckMonitorIntervalSec) {
		this.healthCheckMonitorIntervalSec = healthCheckMonitorIntervalSec;
	}

	public long getTrServerMonitorIntervalSec() {
		return trServerMonitorIntervalSec;
	}

	public void setTrServerMonitorIntervalSec(long trServerMonitorIntervalSec) {
		this.trServerMonitorIntervalSec = trServerMonitorIntervalSec;
	}

	public long getSyncServerMonitorIntervalSec() {
		return syncServerMonitorIntervalSec;
	}

	public void setSyncServerMonitorIntervalSec(long syncServerMonitorIntervalSec) {
		this.syncServerMonitorIntervalSec = syncServerMonitorIntervalSec;
	}

	public long getSyncWebMonitorIntervalSec() {
		return syncWebMonitorIntervalSec;
	}

	public void setSyncWebMonitorIntervalSec(long syncWebMonitorIntervalSec) {
		this.syncWebMonitorIntervalSec = syncWebMonitorIntervalSec;
	}

	public long getMonitorTickDurationSec() {
		return monitorTickDurationSec;
	}

	public void setMonitorTickDurationSec(long monitorTickDurationSec) {
		this.monitorTickDurationSec = monitorTickDurationSec;
	}

	public int getTrServerExecutorCorePoolSize() {
		return trServerExecutorCorePoolSize;
	}

	public void setTrServerExecutorCorePoolSize(int trServerExecutorCorePoolSize) {
		this.trServerExecutorCorePoolSize = trServerExecutorCorePoolSize;
	}

	public int getTrServerExecutorMaxPoolSize() {
		return trServerExecutorMaxPoolSize;
	}

	public void setTrServerExecutorMaxPoolSize(int trServerExecutorMaxPoolSize) {
		this.trServerExecutorMaxPoolSize = trServerExecutorMaxPoolSize;
	}

	public int getTrServerExecutorQueueSize() {
		return trServerExecutorQueueSize;
	}

	public void setTrServerExecutorQueueSize(int trServerExecutorQueueSize) {
		this.trServerExecutorQueueSize = trServerExecutorQueueSize;
	}

	public long getChecksumWorkerMonitorIntervalSec() {
		return checksumWorkerMonitorIntervalSec;
	}

	public void setChecksumWorkerMonitorIntervalSec(
			long checksumWorkerMonitorIntervalSec) {
		this.checksumWorkerMonitorIntervalSec = checksumWorkerMonitorIntervalSec;
	}

	public int getHealthCheckTimeoutExecutorFixedPoolSize() {
		return healthCheckTimeoutExecutorFixedPoolSize;
	}

	public void setHealthCheckTimeoutExecutorFixedPoolSize(
			int healthCheckTimeoutExecutorFixedPoolSize) {
		this.healthCheckTimeoutExecutorFixedPoolSize = healthCheckTimeoutExecutorFixedPoolSize;
	}

	public int getHealthCheckTimeoutExecutorQueueSize() {
		return healthCheckTimeoutExecutorQueueSize;
	}

	public void setHealthCheckTimeoutExecutorQueueSize(int healthCheckTimeoutExecutorQueueSize) {
		this.healthCheckTimeoutExecutorQueueSize = healthCheckTimeoutExecutorQueueSize;
	}

	public int getHealthCheckBossCount() {
		return healthCheckBossCount;
	}

	public void setHealthCheckBossCount(int healthCheckBossCount) {
		this.healthCheckBossCount = healthCheckBossCount;
	}

	public int getHealthCheckWorkerCount() {
		return healthCheckWorkerCount;
	}

	public void setHealthCheckWorkerCount(int healthCheckWorkerCount) {
		this.healthCheckWorkerCount = healthCheckWorkerCount;
	}

	public int getCheckServicePort() {
		return checkServicePort;
	}

	public void setCheckServicePort(int checkServicePort) {
		this.checkServicePort = checkServicePort;
	}

	public long getRequestTimeLimitMS() {
		// Defaults to 50000 ms, separate from CommonConstants.POLLING_REQUEST_TIME_LIMIT_MS, which
		// is 15000 ms.
		return requestTimeLimitMS;
	}

	public void setRequestTimeLimitMS(long requestTimeLimitMS) {
		this.requestTimeLimitMS = requestTimeLimitMS;
	}

	/**
	 * @return the pollWorkerExecutorCorePoolSize
	 */
	public int getPollWorkerExecutorCorePoolSize() {
		return pollWorkerExecutorCorePoolSize;
	}

	/**
	 * @param pollWorkerExecutorCorePoolSize the pollWorkerExecutorCorePoolSize to set
	 */
	public void setPollWorkerExecutorCorePoolSize(int pollWorkerExecutorCorePoolSize) {
		this.pollWorkerExecutorCorePoolSize = pollWorkerExecutorCorePoolSize;
	}

	/**
	 * @return the pollWorkerExecutorMaxPoolSize
	 */
	public int getPollWorkerExecutorMaxPoolSize() {
		return pollWorkerExecutorMaxPoolSize;
	}

	/**
	 * @param pollWorkerExecutorMaxPoolSize the pollWorkerExecutorMaxPoolSize to set
	 */
	public void setPollWorkerExecutorMaxPoolSize(int pollWorkerExecutorMaxPoolSize) {
		this.pollWorkerExecutorMaxPoolSize = pollWorkerExecutorMaxPoolSize;
	}

	/**
	 * @return the pollWorkerExecutorQueueSize
	 */
	public int getPollWorkerExecutorQueueSize() {
		return pollWorkerExecutorQueueSize;
	}

	/**
	 * @param pollWorkerExecutorQueueSize the pollWorkerExecutorQueueSize to set
	 */
	public void setPollWorkerExecutorQueueSize(int pollWorkerExecutorQueueSize) {
		this.pollWorkerExecutorQueueSize = pollWorkerExecutorQueueSize;
	}

	/**
	 * @return the islandCheckIntervalMs
	 */
	public long getIslandCheckIntervalMs() {
		return islandCheckIntervalMs;
	}

	/**
	 * @param islandCheckIntervalMs the islandCheckIntervalMs to set
	 */
	public void setIslandCheckIntervalMs(long islandCheckIntervalMs) {
		this.islandCheckIntervalMs = islandCheckIntervalMs;
	}

	/**
	 * @return the frequentPollingControl
	 */
	public boolean isFrequentPollingControl() {
		return frequentPollingControl;
	}

	/**
	 * @param frequentPollingControl the frequentPollingControl to set
	 */
	public void setFrequentPollingControl(boolean frequentPollingControl) {
		this.frequentPollingControl = frequentPollingControl;
	}

	/**
	 * @return the needSecurity
	 */
	public Boolean isNeedSecurity() {
		// Returns null when neither a property nor an environment variable set it; unboxing that
		// in a boolean test would throw NullPointerException.
		return needSecurity;
	}

	/**
	 * @param needSecurity the needSecurity to set
	 */
	public void setNeedSecurity(Boolean needSecurity) {
		this.needSecurity = needSecurity;
	}

	/**
	 * @return the securityUrl
	 */
	public String getSecurityUrl() {
		return securityUrl;
	}

	/**
	 * @param securityUrl the securityUrl to set
	 */
	public void setSecurityUrl(String securityUrl) {
		this.securityUrl = securityUrl;
	}

	/**
	 * @return the securityWhiteList
	 */
	public String getSecurityWhiteList() {
		return securityWhiteList;
	}

	/**
	 * @param securityWhiteList the securityWhiteList to set
	 */
	public void setSecurityWhiteList(String securityWhiteList) {
		this.securityWhiteList = securityWhiteList;
	}


}

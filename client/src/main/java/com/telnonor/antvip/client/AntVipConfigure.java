/*
 * Gathers the client's settings into one object, filled in a fixed order. Field defaults come
 * first, then "com.telnonor.antvip."-prefixed keys read reflectively from a classpath properties
 * file with system properties laid over it. Last come a few named system properties that fill only
 * fields still empty. The constructor runs that whole chain, so a new instance is ready to use,
 * and the setters let callers override values afterwards; print logs every declared field with the
 * secret masked.
 */
package com.telnonor.antvip.client;

import com.telnonor.antvip.client.internal.drm.DrmControl;
import com.telnonor.antvip.client.internal.drm.DrmSyncControl;
import com.telnonor.antvip.client.internal.log.Loggers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class AntVipConfigure {
	/** client: disk record cache status **/
    private boolean            diskCacheEnable      = true;
    /** client: disk record cache path **/
    private String             diskStoreDir;
    /** Request timeout */
    private long               requestTimeoutMs     = 500;

    /** Application name */
    private String             appName              = "AntVipDefaultAppName";
    /** Data center code */
    private String             datacenter;

    /** Resource unique code of a single unit */
    private String 			   instanceId;
    /** Shared middleware instance id, default 000001 */
    private String             sharedMiddlewareInstanceId = "000001";

    /** Service access point (if you do not know that this parameter is, please be sure not to set.). */
    private String             endPoint;
    /** access key */
    private String             accessKey;
    /** secret */
    private String             accessSecret;
    /** client: source */
    protected String           trFrom              = "java-client";

    /** Version number */
    protected String           version;

    /** Enable DrmControl Flag */
    protected boolean          drmEnable           = false;

    /** Drm control */
    protected DrmControl       drmControl          = new DrmControl();

    /** Drm sync control */
    protected DrmSyncControl   drmSyncControl      = new DrmSyncControl();

    /**
     * Uses the classpath resource antvip.properties; when it is absent, only the defaults and the
     * named system properties apply.
     */
    public AntVipConfigure() {
        this("antvip.properties");
    }

    public AntVipConfigure(String configFileName) {
         // Implementation-Version comes from the jar manifest and is null when the classes are not
         // loaded from a jar that carries it; the fixed fallback string is then used.
         Package p = AntVipConfigure.class.getPackage();
         if (p.getImplementationVersion() != null) {
         version = p.getImplementationVersion();
         } else {
         version = "1.1.4";
         }

        String userHome = System.getProperty("user.home");
        // Same fallback and separator handling as AntVipCommonClient.init, which needs this path
        // to match exactly to recognise the default.
        if (userHome == null || userHome.isEmpty()) {
            userHome = "/home/admin";
        }
        if (!userHome.endsWith(File.separator)) {
            userHome = userHome + File.separator;
        }
        // Default directory, e.g. "/home/u/conf/acvip-java-client-cache4app/". It is set before
        // initProperties so a com.telnonor.antvip.diskStoreDir key can replace it.
        this.diskStoreDir = userHome + "conf/" + "acvip-java-client-cache4app" + File.separator;

        // 从配置文件读取属性
        initProperties(configFileName);

        // read system properties.
        if (StringUtils.isEmpty(datacenter)) {
            // This and the blocks below fill a field only when it is still empty after the file. A
            // blank system property is ignored, while a whitespace-only value from the file is
            // kept. The datacenter is then lowercased whichever source won, e.g. "ABC" becomes
            // "abc", and null stays null.
            String _datacenter = System.getProperty("com.alipay.datacenter");
            if (StringUtils.isNotBlank(_datacenter)) {
                this.datacenter = _datacenter;
            }
        }
        //机房名字统一小写
        datacenter = StringUtils.lowerCase(datacenter);

        if (StringUtils.isEmpty(instanceId)) {
            String _instanceId = System.getProperty("com.alipay.instanceid");
            if (StringUtils.isNotBlank(_instanceId)) {
                this.instanceId = _instanceId;
            }
        }

        if (StringUtils.isEmpty(endPoint)) {
            String _endPoint = System.getProperty("com.telnonor.antvip.endpoint");
            if (StringUtils.isNotBlank(_endPoint)) {
                this.endPoint = _endPoint;
            }
        }
        if (StringUtils.isEmpty(accessKey)) {
            String _ak = System.getProperty("com.telnonor.mw.access");
            if (StringUtils.isNotBlank(_ak)) {
                this.accessKey = _ak;
            }
        }
        if (StringUtils.isEmpty(accessSecret)) {
            String _secret = System.getProperty("com.telnonor.mw.secret");
            if (StringUtils.isNotBlank(_secret)) {
                this.accessSecret = _secret;
            }
        }
        // Unlike the blocks above, this overrides whenever the system property is non-blank, even
        // a value already read from the file.
        String middlewareInstanceId = System.getProperty("com.telnonor.acvip.instanceId");
        if (StringUtils.isNotBlank(middlewareInstanceId)) {
            sharedMiddlewareInstanceId = middlewareInstanceId;
        }
    }

    /**
     * 初始化配置参数
     */
    private void initProperties(String configFileName) {
        // Any failure while reading or converting, such as a NumberFormatException for a
        // non-numeric requestTimeoutMs, is wrapped in a RuntimeException, so the constructor
        // fails.
        try {
            InputStream in = AntVipConfigure.class.getClassLoader()
                    .getResourceAsStream(configFileName);
            Properties props = new Properties();
            Class clazz = getClass();
            // getResourceAsStream returns null when the file is not on the classpath, and then
            // nothing here runs, including the system-property overlay.
            if (null != in) {
                props.load(in);
                in.close();
                // Added after the file is loaded, so a system property with the same key overrides
                // the file's value.
                props.putAll(System.getProperties());
                Field[] declaredFields = clazz.getDeclaredFields();
                // Each non-static field maps to "com.telnonor.antvip." plus its name, e.g.
                // requestTimeoutMs from "com.telnonor.antvip.requestTimeoutMs". getClass() lists
                // only the runtime class's own fields, so in a subclass the fields declared here
                // are not covered.
                for (Field field : declaredFields) {
                    // 不初始化静态属性
                    if(Modifier.isStatic(field.getModifiers())){
                        continue;
                    }
                    // prefix: com.telnonor.antvip.
                    String value = props.getProperty("com.telnonor.antvip." + field.getName());
                    if (value != null) {
                        // Needed because the fields are private or protected.
                        field.setAccessible(true);
                        if (field.getType().equals(int.class)) {
                            field.set(this, Integer.parseInt(value));
                        } else if (field.getType().equals(long.class)) {
                            field.set(this, Long.parseLong(value));
                        } else if (field.getType().equals(String.class)) {
                            field.set(this, value);
                        } else {
                            // Fields that are not int, long or String go through
                            // Boolean.parseBoolean, so any text other than "true" in any case
                            // yields false.
                            field.set(this, Boolean.parseBoolean(value));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Error when initialize AntVipConfig", e);
        }
    }

    /**
     * Reads AntVipConfigure.class rather than getClass(), so a subclass's own fields are not
     * printed; a field that cannot be read is logged as an error and the loop goes on.
     */
    void print() {
        Loggers.CONFIG.info("Print AntVipClient(version:%s) configure values:", version);
        Field[] fields = AntVipConfigure.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            try {
                // 不打印 secret 的明文
                Object value = "accessSecret".equals(f.getName()) ? "******" : f.get(this);
                Loggers.CONFIG.info(f.getName() + "=" + value);
            } catch (Exception e) {
                Loggers.CONFIG.error(e.getMessage(), e);
            }
        }
    }

    public boolean isDiskCacheEnable() {
        return diskCacheEnable;
    }

    public long getRequestTimeoutMs() {
        return requestTimeoutMs;
    }

    /**
     * Holds the per-app default from the constructor unless the file or a setter changed it;
     * AntVipCommonClient.init compares against that default before replacing it.
     */
    public String getDiskStoreDir() {
        return diskStoreDir;
    }

    public void setDiskStoreDir(String diskStoreDir) {
        this.diskStoreDir = diskStoreDir;
    }

    public void setDiskCacheEnable(boolean diskCacheEnable) {
        this.diskCacheEnable = diskCacheEnable;
    }

    public void setRequestTimeoutMs(long requestTimeoutMs) {
        this.requestTimeoutMs = requestTimeoutMs;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDatacenter() {
        return datacenter;
    }

    /**
     * Stored as given; the lowercasing happens only in the constructor.
     */
    public void setDatacenter(String datacenter) {
        this.datacenter = datacenter;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public String getTrFrom() {
        return trFrom;
    }

    /**
     * Returns the <code>version</code>
     * 
     * @return the version
     */
    public String getVersion() {
        // Holds the manifest version or the fallback chosen in the constructor, unless setVersion
        // replaced it.
        return version;
    }

    /**
     * Returns the <code>drmEnable</code>
     * 
     * @return the drmEnable
     */
    public boolean isDrmEnable() {
        return drmEnable;
    }

    /**
     * Sets the <code>drmEnable</code>
     * 
     * @param drmEnable the drmEnable to set
     */
    public void setDrmEnable(boolean drmEnable) {
        this.drmEnable = drmEnable;
    }

    /**
     * Sets the <code>version</code>
     * 
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the <code>drmControl</code>
     * 
     * @return the drmControl
     */
    public DrmControl getDrmControl() {
        // Returns the instance created with this object, not a copy, so changes made through it
        // are shared by everyone holding this configure.
        return drmControl;
    }

    /**
     * Returns the <code>drmSyncControl</code>
     * 
     * @return the drmSyncControl
     */
    public DrmSyncControl getDrmSyncControl() {
        return drmSyncControl;
    }

    /**
     * Returns the <code>sharedMiddlewareInstanceId</code>
     *
     * @return the sharedMiddlewareInstanceId
     */
    public String getSharedMiddlewareInstanceId() {
        // Holds "000001" unless the com.telnonor.acvip.instanceId system property or the setter
        // changed it.
        return sharedMiddlewareInstanceId;
    }

    /**
     * Sets the <code>sharedMiddlewareInstanceId</code>
     *
     * @param sharedMiddlewareInstanceId the sharedMiddlewareInstanceId to set
     */
    public void setSharedMiddlewareInstanceId(String sharedMiddlewareInstanceId) {
        this.sharedMiddlewareInstanceId = sharedMiddlewareInstanceId;
    }

}

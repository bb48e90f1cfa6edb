/*
 * Configuration and state of one VIP domain: its name and scope, health-check settings, the list
 * of real nodes, a version and several checksums. RealNode reads healthCheckRaise, healthCheckFall
 * and healthCheckDefaultPort from its linked VipDomain, so these values decide when a node flips
 * availability and which port it is probed on. Fields marked transient are skipped by Java
 * serialization and come back as null or false after deserialization; the class itself computes
 * none of them.
 */
package com.telnonor.antvip.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class VipDomain implements Serializable {
    private static final long serialVersionUID = 2736797758078792151L;
    //维度信息
    private String name;
    //以下四个字段为transient，不参与序列化，客户端使用的时候，需要将这几个字段自己补齐
    private transient String app;
    private transient String zone;
    private transient String station;
    private transient String env;

    //保护模式阈值比例
    private int protectThreshold = 50;
    //是否生效
    private transient boolean enable = false;
    //健康检查类型
    private HealthCheckType healthCheckType = HealthCheckType.TCP;
    //当RealNode没有设置healthCheckPort，默认会使用此端口
    private int healthCheckDefaultPort = 8080;
    //探测超时时间
    private int healthCheckTimeout = 2000;
    //探测间隔
    private int healthCheckInterval = 5000;
    //探测成功multiple
    private int healthCheckRaise = 1;
    //探测失败multiple
    private int healthCheckFall = 3;

    //依赖于健康检查type payload_detail
    private Map<String, Object> healthCheckPayload;
    /**
     * Boxed and separate from enable, so it can be null as well as true or false.
     */
    private Boolean healthCheckEnable;


    //健康检查信息,虚拟使用。真实信息，在db的underlayer里面
    private List<RealNode> realNodes;

    /**
     * Starts at 1 and changes only through setVersion; this class never increments it.
     */
    private long version = 1;
    //最后访问时间
    private transient Date lastAccessTime;
    //用来确定客户端版本变化
    private transient String checksumForClient;
    /**
     * Like checksumForClient, these three are transient and so are lost when the object is
     * serialized.
     */
    private transient String checksumForClientNewVersion;
    private transient String checksumForClientDataCenter;
    private transient String checksumForServer;


    public VipDomain() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public boolean isEnable() {
        return enable;
    }


    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<RealNode> getRealNodes() {
        return realNodes;
    }

    /**
     * Stores the list as given and does not link each node back to this domain; RealNode.raise,
     * fall and getEffectiveHealthCheckPort read that link, so it must be set on each node
     * separately.
     */
    public void setRealNodes(List<RealNode> realNodes) {
        this.realNodes = realNodes;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }


    public HealthCheckType getHealthCheckType() {
        return healthCheckType;
    }

    public void setHealthCheckType(HealthCheckType healthCheckType) {
        this.healthCheckType = healthCheckType;
    }

    public int getHealthCheckDefaultPort() {
        return healthCheckDefaultPort;
    }

    public void setHealthCheckDefaultPort(int healthCheckDefaultPort) {
        this.healthCheckDefaultPort = healthCheckDefaultPort;
    }

    public int getHealthCheckTimeout() {
        return healthCheckTimeout;
    }

    public void setHealthCheckTimeout(int healthCheckTimeout) {
        this.healthCheckTimeout = healthCheckTimeout;
    }

    public int getHealthCheckInterval() {
        return healthCheckInterval;
    }

    public void setHealthCheckInterval(int healthCheckInterval) {
        this.healthCheckInterval = healthCheckInterval;
    }

    public int getHealthCheckRaise() {
        return healthCheckRaise;
    }

    public void setHealthCheckRaise(int healthCheckRaise) {
        this.healthCheckRaise = healthCheckRaise;
    }

    public int getHealthCheckFall() {
        return healthCheckFall;
    }

    public void setHealthCheckFall(int healthCheckFall) {
        this.healthCheckFall = healthCheckFall;
    }

    public Map<String, Object> getHealthCheckPayload() {
        return healthCheckPayload;
    }

    public void setHealthCheckPayload(Map<String, Object> healthCheckPayload) {
        this.healthCheckPayload = healthCheckPayload;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public int getProtectThreshold() {
        return protectThreshold;
    }

    public void setProtectThreshold(int protectThreshold) {
        this.protectThreshold = protectThreshold;
    }

    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(Date lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public Boolean getHealthCheckEnable() {
        return healthCheckEnable;
    }

    public void setHealthCheckEnable(Boolean healthCheckEnable) {
        this.healthCheckEnable = healthCheckEnable;
    }


    public String getChecksumForClient() {
        return checksumForClient;
    }

    public void setChecksumForClient(String checksumForClient) {
        this.checksumForClient = checksumForClient;
    }

    public String getChecksumForClientNewVersion() {
        return checksumForClientNewVersion;
    }

    public void setChecksumForClientNewVersion(String checksumForClientNewVersion) {
        this.checksumForClientNewVersion = checksumForClientNewVersion;
    }

    public String getChecksumForServer() {
        return checksumForServer;
    }

    public void setChecksumForServer(String checksumForServer) {
        this.checksumForServer = checksumForServer;
    }

    public String getChecksumForClientDataCenter() {
        return checksumForClientDataCenter;
    }

    public void setChecksumForClientDataCenter(String checksumForClientDataCenter) {
        this.checksumForClientDataCenter = checksumForClientDataCenter;
    }



    @Override
    public String toString() {
        // Prints every RealNode through its own toString, which leaves out vipDomain, so the
        // output does not loop; checksumForClientDataCenter is not included.
        return String
                .format("VipDomain [name=%s, app=%s, zone=%s, station=%s, env=%s, protectThreshold=%s, enable=%s, healthCheckType=%s, healthCheckDefaultPort=%s, healthCheckTimeout=%s, healthCheckInterval=%s, healthCheckRaise=%s, healthCheckFall=%s, healthCheckPayload=%s, healthCheckEnable=%s, realNodes=%s, version=%s, lastAccessTime=%s, checksumForClient=%s,checksumForClientNewVersion=%s, checksumForServer=%s]",
                        name, app, zone, station, env, protectThreshold, enable, healthCheckType, healthCheckDefaultPort, healthCheckTimeout, healthCheckInterval,
                        healthCheckRaise, healthCheckFall, healthCheckPayload, healthCheckEnable, realNodes, version, lastAccessTime, checksumForClient,checksumForClientNewVersion,
                        checksumForServer);
    }
}

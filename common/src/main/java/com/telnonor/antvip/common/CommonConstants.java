/*
 * Collects the shared string keys, names, paths, separators and time limits used across the
 * server, the clients and the configuration loader; it has no state or methods. Every member is a
 * public static final String or primitive with a literal value, so the compiler copies it into
 * each class that reads it, and a changed value takes effect there only after that class is
 * recompiled. Several names recur with different meanings, such as APP_NAME here, a request header
 * parameter name, versus Constants.APP_NAME, the server's application name.
 */
package com.telnonor.antvip.common;

/**
 * 通用常量类
 * 
 *
 */
public class CommonConstants {
	/**
	 * 没有数据的校验和标记
	 */
	public static final String CHECKSUM_NO_DATA = "N";

	/**
	 * 没有数据的版本号
	 */
	public static final long VERSION_NO_DATA = -1L;

	/**
	 * 负责健康检查时请求路径字符串 Key
	 */
	public static final String HEALTHCHECK_PAYLOAD_URLPATH = "urlPath";
	/**
	 * 负责健康检查时虚拟域名字符串 Key
	 */
	public static final String HEALTHCHECK_PAYLOAD_HOST = "host";

	/**
	 * 负责健康检查时期望状态码字符串 Key
	 */
	public static final String HEALTHCHECK_PAYLOAD_EXPECTED_STATUS_CODES = "expectedStatusCodes";

	/**
	 * 负责健康检查时contain关键字字符串 Key
	 */
	public static final String HEALTHCHECK_PAYLOAD_CONTAIN_TEXT = "containText";
	/**
	 * 负责健康检查时httpUserAgent字符串 Key
	 */
	public static final String HEALTHCHECK_USER_AGENT = "AntVip-Server";

	/**
	 * 请求来源实体的参数名
	 */
	public static final String PARAM_FROM_CLIENT_SUFFIX = "-client";
	/**
	 * Seven request-source values; the five client values end with PARAM_FROM_CLIENT_SUFFIX, while
	 * web and server do not, so an endsWith test on that suffix tells them apart.
	 */
	public static final String PARAM_FROM_WEB = "web";
	public static final String PARAM_FROM_JAVACLIENT = "java-client";
	public static final String PARAM_FROM_CCLIENT = "c-client";
	public static final String PARAM_FROM_PYTHONCLIENT = "python-client";
	public static final String PARAM_FROM_DNSFILTER = "dnsfilter-client";
	public static final String PARAM_FROM_SERVER = "server";
	public static final String PARAM_FROM_THIRD_PART = "thirdPart-client";

	/**
	 * AntVipConfigure puts ANTVIP_SERVER_CACHE_DIR_NAME under the home directory for its default
	 * disk cache, e.g. /home/admin/conf/acvip-server-cache/ when user.home is empty.
	 */
	public static final String ANTVIP_SERVER_CACHE_DIR_NAME = "acvip-server-cache";
	public static final String ANTVIP_SERVER_LOG_DIR_NAME = "antvip-server";
	public static final String ANTVIP_JAVA_CLIENT_CACHE_DIR_NAME = "acvip-java-client-cache4app";
	public static final String ANTVIP_DNSFILIER_CACHE_DIR_NAME = "dnsfilter-java-client-cache";
	public static final String ANTVIP_JAVA_CLIENT_LOG_DIR_NAME = "acvip-java-client";
	public static final String ANTVIP_DNSFILTER_LOG_DIR_NAME = "antdnsfilter";

	/**
	 * TRCLIENT_APPNAME_SERVER, HEALTHCHECK_USER_AGENT and Constants.APP_NAME all hold
	 * AntVip-Server as separate literals, so changing one leaves the others unchanged.
	 */
	public static final String TRCLIENT_APPNAME_SERVER = "AntVip-Server";
	public static final String TRCLIENT_APPNAME_CLIENT_JAVA = "AntVip-Java-Client";

	/**
	 * AntVipConfigure loads CONFIG_FILE_NAME from the classpath inside a folder named by the
	 * environment, e.g. env test gives test/antvip.properties.
	 */
	public static final String CONFIG_FILE_NAME = "antvip.properties";
	public static final String CONFIG_FILE_NAME_FOR_DNSFILTER = "dnsfilter.properties";

	/**
	 * The two data IDs differ only in their last segment, client versus server.
	 */
	public static final String DATA_ID_CLIENT = "com.telnonor.antvip.serverlist.client";
	public static final String DATA_ID_SERVER = "com.telnonor.antvip.serverlist.server";

	/**
	 * 长轮询入口类最大处理时间
	 */
	public static final long POLLING_REQUEST_TIME_LIMIT_MS = 15*1000L;

	/**
	 * 心跳超时的阈值，单位为毫秒
	 */
	public static final long SERVER_HEARTBEAT_TIMEOUT_MS = 30*1000L;// 最长30s

	/**
	 * 请求头中标识参数名: 应用名称
	 */
	public static final String APP_NAME = "appName";

	/**
	 * 检查和的新版本标识校验码
	 */
	public static final String CHECKSUM_NEW_VERSION_SIGN = "checksumNewVersionSign";
	
	/**
	 * 数据中心的检查和新版本标识校验码
	 */
	public static final String CHECKSUM_DATACENTER_NEW_VERSION_SIGN = "checksumDataCenterNewVersionSign";

	/**
	 * 集群GLUE上获取的hostname中标识是同机房的关键字
	 */
	public static final String POOL = "-pool.";

	/**
	 * 地域判断的ACVIP-Server的domain列表
	 */
	public static final String EXTENSION_ISLAND_CHECK_DOMAINS = "EXTENSION_ISLAND_CHECK_DOMAINS";

	/**
	 * 地域银行名称与zone集合的Map
	 */
	public static final String EXTENSION_ZONE_INFO_LIST = "EXTENSION_ZONE_INFO_LIST";

	/**
	 * 整合成列表时的银行名称与分区名称的分隔符号:
	 */
	public static final String EXTENSION_ZONE_INFO_SEPERATOR = ":";

	/**
	 * 是否开启地域感知的Key
	 */
	public static final String EXTENSION_ISLAND = "EXTENSION_ISLAND";

	/**
	 * 是否开启异地多活的共享城市模式的Key
	 */
	public static final String EXTENSION_CITY_ISLAND = "EXTENSION_CITY_ISLAND";

	/**
	 * ANTVIP提供给http方式接入的针对收敛接口的监听域名的前缀
	 */
	public static final String ANTVIP_HTTP_DOMAIN_PREFIX = "/telnonor/antvip/instances/get";
	/**
	 * ANTVIP提供给http方式接入的针对收敛接口的注册的前缀
	 */
	public static final String ANTVIP_HTTP_REGISTER_PREFIX = "/telnonor/antvip/register";
	/**
	 * ANTVIP提供给http方式接入的针对收敛接口的注销的前缀
	 */
	public static final String ANTVIP_HTTP_UNREGISTER_PREFIX = "/telnonor/antvip/unregister";

	/**
	 * HTTP长轮询使用端口
	 */
	public static final int HTTP_SERVER_PORT = 9003;

	/**
	 * 计量埋点服务端域名
	 */
	public static final String ACVIP_SERVER_DOMAIN = "000001-ACVIP";

	/**
	 * 授权accessKey
	 */
	public static final String ACCESS_KEY = "accessKey";

	/**
	 * 授权secrect
	 */
	public static final String ACCESS_SECRET = "accessSecret";

	/**
	 * 授权实例
	 */
	public static final String ACCESS_INSTANCE_ID = "accessInstanceId";

	/**
	 * 签名时间戳
	 */
	public static final String ACCESS_TIMESTAMP = "accessTimestamp";

	/**
	 * 签名算法
	 */
	public static final String ACCESS_ALGORITHM = "accessAlgorithm";

	/**
	 * 签名
	 */
	public static final String ACCESS_SIGNATURE = "accessSignature";

	/**
	 * 签名签名内容
	 */
	public static final String ACCESS_CONTENT = "accessContent";

	/**
	 * Starts with a dot, so appending it to a bare host name yields a full name, e.g. node1
	 * becomes node1.corp.example.
	 */
	public static final String DOMAIN_SUFFIX = ".corp.example";

	/**
	 * String.split takes a regular expression, so [ would throw PatternSyntaxException and | would
	 * split between every character; quote these with Pattern.quote before splitting on them.
	 */
	public static final String COMMON_SEPERATE = ",";
	public static final String OPREATE_TARGET_WRAP_LEFT = "[";
	public static final String OPREATE_TARGET_WRAP_RIGHT = "]";
	public static final String OPERATE_PARAM_SEPERATE = "|";
	public static final String OPERATE_CLASS_METHED_SEPERATE = "#";
	
	/**
	 * 开启长轮询的日志
	 */
	public static final String HTTP_LONG_POLL_SUPPORT = "HTTP_LONG_POLLING";
	
	/**
	 * Measured in seconds, unlike AntVipConfigure.successParkIntervalMs, which defaults to 500
	 * milliseconds.
	 */
	public static final long SUCCESS_HTTP_PARK_INTERVAL_SECONDS = 1;
}

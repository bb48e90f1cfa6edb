/*
 * Static argument checks that throw AntVipException with a message naming the parameter when a
 * value is null, empty, out of range or in the wrong textual form. Each call takes the value and a
 * display name, returns nothing and keeps no state. The string-format checks first run the blank
 * check, so null or blank input fails with the "not allow null" message before any pattern is
 * tried.
 */
package com.telnonor.antvip.common.utils;

import com.telnonor.antvip.common.exception.AntVipException;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 常用参数校验工具
 *
 */
public class ParaCheckUtil {

    public static final Pattern IP_PATTERN         = Pattern
            .compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
    /**
     * Same octet rules but only three octets, so "192.168.1" matches and a full four-octet address
     * does not.
     */
    public static final Pattern IP_SECTION_PATTERN = Pattern
            .compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){2}");

    /**
     * Dot-separated labels of letters, digits and hyphens, with no hyphen at either end of a label
     * and no length limit.
     */
    public static final Pattern DOMAIN_PATTERN     = Pattern
            .compile("^(([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*([A-Za-z0-9]|[A-Za-z0-9][A-Za-z0-9\\-]*[A-Za-z0-9])$");

    /**
     * 校验string是否非空。
     */
    public static void checkParamNotBlank(String param, String paramName) {
        // Whitespace-only strings count as blank.
        if (StringUtils.isBlank(param)) {
            throw new AntVipException(paramName + " is not allow null!");
        }
    }

    /**
     * Null and empty collections fail with the same message as a blank string.
     */
    public static void checkParamNotEmpty(Collection<?> param, String paramName) {
        if (param == null || param.isEmpty()) {
            throw new AntVipException(paramName + " is not allow null!");
        }
    }

    public static void checkParamNotEmpty(Map<?, ?> param, String paramName) {
        if (param == null || param.isEmpty()) {
            throw new AntVipException(paramName + " is not allow null!");
        }
    }

    public static void checkParamNotEmpty(Multimap<?, ?> param, String paramName) {
        // Emptiness is judged by size() returning zero.
        if (param == null || param.size() == 0) {
            throw new AntVipException(paramName + " is not allow null!");
        }
    }

    /**
     * Null and zero-length arrays both fail.
     */
    public static void checkParamNotEmpty(Object[] array, String paramName) {
        if (ArrayUtils.isEmpty(array)) {
            throw new AntVipException(paramName + " is not allow null!");
        }
    }

    public static void checkParamNotNull(Object param, String paramName) {
        if (param == null) {
            throw new AntVipException(paramName + " is not allow null!");
        }
    }

    /**
     * Null, zero and negatives all fail; 0 fails and 1 passes.
     */
    public static void checkParamPositive(Integer param, String paramName) {
        if (param == null || param.intValue() <= 0) {
            throw new AntVipException(paramName + " is not positive!");
        }
    }

    public static void checkIntScope(Integer param, String paramName, int lower, int upper) {
        // Both bounds are inclusive, and null fails.
        if (param == null || param.intValue() < lower || param.intValue() > upper) {
            // For example, lower 1, upper 10 and a value of 11 give "x is not of bound! Please
            // ensure in [1,10]".
            throw new AntVipException(paramName + " is not of bound! Please ensure in [" + lower + ","
                                                        + upper + "]");
        }
    }

    public static void checkDateScope(Date start, Date end) {
        // Null dates are reported under the fixed names gmtStart and gmtEnd, whatever the caller's
        // field is called.
        checkParamNotNull(start, "gmtStart");
        checkParamNotNull(end, "gmtEnd");
        // Equal times pass, and only an end before the start fails.
        if (end.getTime() < start.getTime()) {
            throw new AntVipException("start is erlier than end!");
        }
    }

    public static void checkIpScope(Integer ipSuffix) {
        // Accepts 1–254 inclusive. A null suffix throws NullPointerException rather than
        // AntVipException.
        if (ipSuffix.intValue() < 1 || ipSuffix.intValue() > 254) {
            throw new AntVipException(ipSuffix + " is not between 1 and 254!");
        }
    }

    /**
     * 校验参数合法性
     */
    public static void checkIsIp(String ip) {
        checkParamNotBlank(ip, "ip");
        Matcher mat = ParaCheckUtil.IP_PATTERN.matcher(ip);
        if (!mat.matches()) {
            throw new AntVipException(ip + " is not an ip expression!");
        }
    }

    /**
     * 校验参数ip段合法性
     */
    public static void checkIsIpSection(String ipSection) {
        checkParamNotBlank(ipSection, "ipSection");
        // Whole-string match as well, so a four-octet address is rejected by this check.
        Matcher mat = ParaCheckUtil.IP_SECTION_PATTERN.matcher(ipSection);
        if (!mat.matches()) {
            throw new AntVipException(ipSection + " is not an ipSection expression!");
        }
    }

  

    public static void checkIsDomain(String domainName) {
        // For example, "a-b.example" passes, "-a.com" fails the pattern, and a 68-character name
        // fails the length check before any pattern matching.
        checkParamNotBlank(domainName, "domainName");
        // Blankness, a length of at most 67 characters, then DOMAIN_PATTERN.
        if (domainName.length() > 67) {
            throw new AntVipException("The length of " + domainName + " is too long, ensure length<=67");
        }
        Matcher mat = ParaCheckUtil.DOMAIN_PATTERN.matcher(domainName);
        if (!mat.matches()) {
            throw new AntVipException(domainName + " is not a domain expression!");
        }
    }
}

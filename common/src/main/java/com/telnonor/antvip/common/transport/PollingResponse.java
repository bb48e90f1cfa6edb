/*
 * Serializable reply to a polling request, carrying the name list, the VipDomain list, an error
 * code with message, the two timestamps and extension params. errorCode 0 means success.
 * checkSuccess turns any other code into one of three exception types, so authentication failures
 * and read timeouts can be handled apart from other errors. getPrettyErrorMsg supplies the message
 * text for all three.
 */
package com.telnonor.antvip.common.transport;

import com.telnonor.antvip.common.exception.AcVipReadTimeoutException;
import com.telnonor.antvip.common.exception.AntVipAuthencationException;
import com.telnonor.antvip.common.exception.AntVipResponseException;
import com.telnonor.antvip.common.model.VipDomain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PollingResponse implements Serializable {

    private static final long serialVersionUID = -8211281791849886491L;

    /**
     * Codes 1 to 5. Only ERROR_AUTH and ERROR_SOCKET_READ_TIMEOUT get their own exception in
     * checkSuccess; the others share AntVipResponseException.
     */
    public static int ERROR_CODE_NOT_READY_FOR_SERVICE = 1;
    public static int ERROR_CODE_SERVER_REJECT = 2;
    public static int ERROR_AUTH = 3;
    public static int ERROR_CODE_EXCEPTION = 4;
    public static int ERROR_SOCKET_READ_TIMEOUT = 5;
    /**
     * Starts at 0, so a freshly built response counts as successful until an error code is set.
     */
    private int errorCode = 0;
    private String errorMsg;

    // remote data
    private List<String> nameList;
    private List<VipDomain> vipDomains;

    // 请求发起时间
    private long startTime;

    // 请求被接受的时间
    private long acceptTime;

    // 额外数据结构。
    private Map<String, Object> extensionParams;

    public PollingResponse() {
    }

    /**
     * acceptTime minus startTime: 1000 and 1250 give 250, and the result is 0 when neither is set.
     */
    public long getTransmissionTime() {
        return acceptTime - startTime;
    }

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public List<VipDomain> getVipDomains() {
        return vipDomains;
    }

    public void setVipDomains(List<VipDomain> vipDomains) {
        this.vipDomains = vipDomains;
    }

    public Map<String, Object> getExtensionParams() {
        return extensionParams;
    }

    public void setExtensionParams(Map<String, Object> extensionParams) {
        this.extensionParams = extensionParams;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    /**
     * Returns normally only for code 0. Code 3 throws the authentication exception and code 5 the
     * read-timeout exception. Every other non-zero value, including unknown ones, throws the
     * generic response exception.
     */
    public void checkSuccess() throws AntVipResponseException, AntVipAuthencationException, AcVipReadTimeoutException {
        if (!isSuccess()) {
            if (errorCode == ERROR_AUTH) {
                throw new AntVipAuthencationException(getPrettyErrorMsg());
            } else if (errorCode == ERROR_SOCKET_READ_TIMEOUT) {
                throw new AcVipReadTimeoutException(getPrettyErrorMsg());
            } else {
                throw new AntVipResponseException(getPrettyErrorMsg());
            }
        }
    }

    public String getPrettyErrorMsg() {
        // Concatenation keeps a null message as "null": null with code 2 gives
        // "null(errorCode:2)", and "busy" with code 4 gives "busy(errorCode:4)".
        return errorMsg + "(errorCode:" + this.errorCode + ")";
    }

    @Override
    public String toString() {
        // Both lists are reported only by size, or null when unset.
        return String.format(
            "PollingResponse [errorCode=%s, errorMsg=%s, nameList'size=%s, vipDomains'size=%s, startTime=%s, acceptTime=%s, extensionParams=%s]",
            errorCode, errorMsg, nameList != null ? nameList.size() : null, vipDomains != null ? vipDomains.size() : null, startTime, acceptTime, extensionParams);
    }
}

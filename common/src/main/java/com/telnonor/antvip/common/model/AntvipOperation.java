/*
 * Mutable record of one logged operation: who ran it and from which kind of caller, what it
 * targeted and the kind of target, the operation type, the interface called with its arguments, a
 * description and an acceptor. The full constructor fills those nine fields, while id and
 * gmtCreate stay at 0 and null until their setters run. toString prints every field by reflection,
 * so the target and parameter objects appear through their own string forms.
 */
package com.telnonor.antvip.common.model;

import com.telnonor.antvip.common.enums.AntvipOperationType;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 操作日志
 */
public class AntvipOperation {
    /**
     * opsTarget is declared as Object, so this value is what tells a reader which kind of object
     * it holds.
     */
    public enum OpsTargetType {
        DOMAIN,
        ZONEINFO,
        SYSTEMCONFIG
    }

    /**
     * Separate from Operator.OperatorType in the same package, which has other values; code that
     * imports both must qualify one of them.
     */
    public enum OperatorType {
        ZPAAS,
        WEB,
        JIUZHOU
    }


    private int id;
    //操作人
    private String operator;
    //调用者类型
    private OperatorType operatorType;
    //操作目标，如域名解析
    private Object opsTarget;
    //操作目标类型
    private OpsTargetType opsTargetType;

    private AntvipOperationType operationType;
    //操作接口
    private String opsInterface;
    //操作接口参数
    private Object[] opsParams;

    private String opsDesp;

    private String acceptor;

    public AntvipOperation() {
    }

    /**
     * The opsParams array is kept by reference, so later changes the caller makes to it show up in
     * this record.
     */
    public AntvipOperation(String operator, OperatorType operatorType, Object opsTarget, OpsTargetType opsTargetType, AntvipOperationType operationType, String opsInterface, Object[] opsParams, String opsDesp, String acceptor) {
        this.operator = operator;
        this.operatorType = operatorType;
        this.opsTarget = opsTarget;
        this.opsTargetType = opsTargetType;
        this.operationType = operationType;
        this.opsInterface = opsInterface;
        this.opsParams = opsParams;
        this.opsDesp = opsDesp;
        this.acceptor = acceptor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public OperatorType getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(OperatorType operatorType) {
        this.operatorType = operatorType;
    }

    public Object getOpsTarget() {
        return opsTarget;
    }

    public void setOpsTarget(Object opsTarget) {
        this.opsTarget = opsTarget;
    }

    public OpsTargetType getOpsTargetType() {
        return opsTargetType;
    }

    public void setOpsTargetType(OpsTargetType opsTargetType) {
        this.opsTargetType = opsTargetType;
    }

    public String getOpsInterface() {
        return opsInterface;
    }

    public void setOpsInterface(String opsInterface) {
        this.opsInterface = opsInterface;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public Object[] getOpsParams() {
        return opsParams;
    }

    public void setOpsParams(Object[] opsParams) {
        this.opsParams = opsParams;
    }

    public String getOpsDesp() {
        return opsDesp;
    }

    public void setOpsDesp(String opsDesp) {
        this.opsDesp = opsDesp;
    }

    public AntvipOperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(AntvipOperationType operationType) {
        this.operationType = operationType;
    }

    public String getAcceptor() {
        return acceptor;
    }

    public void setAcceptor(String acceptor) {
        this.acceptor = acceptor;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
    /**
     * Held as a String rather than a Date, and set only through setGmtCreate.
     */
    private String gmtCreate;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}

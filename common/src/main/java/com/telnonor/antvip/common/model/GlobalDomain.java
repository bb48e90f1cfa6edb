/*
 * A Domain whose no-arg constructor marks it as DomainType.GLOBAL and that adds an owner and a
 * list of Rname entries.
 */
package com.telnonor.antvip.common.model;

import com.telnonor.antvip.common.enums.DomainType;

import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class GlobalDomain extends Domain {
    private String owner;
    private List<Rname> nameList;

    public GlobalDomain() {
        super();
        // Called after super(), so the GLOBAL marking comes after anything the parent constructor
        // does.
        this.setDomainType(DomainType.GLOBAL);

    }


    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public List<Rname> getNameList() {
        return nameList;
    }

    public void setNameList(List<Rname> nameList) {
        this.nameList = nameList;
    }


    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

}

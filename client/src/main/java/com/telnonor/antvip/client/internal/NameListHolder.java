/*
 * Wraps a list of domain names with a hash set built once in the constructor, so membership checks
 * are constant-time. The list reference is kept as passed, so later changes to that list are not
 * reflected in the set. checkContains throws DomainNotFoundException for a missing name.
 */
package com.telnonor.antvip.client.internal;

import com.telnonor.antvip.common.exception.DomainNotFoundException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NameListHolder {
    private final List<String> nameList;
    private final Set<String> nameListSet;

    public NameListHolder(List<String> nameList) {
        super();
        this.nameList = nameList;
        nameListSet = new HashSet<String>(nameList);
    }

    public List<String> getNameList() {
        return nameList;
    }

    public boolean contains(String domainName) {
        return nameListSet.contains(domainName);
    }

    public void checkContains(String domainName)
            throws DomainNotFoundException {
        if (!nameListSet.contains(domainName)) {
            throw new DomainNotFoundException(domainName);
        }
    }
}

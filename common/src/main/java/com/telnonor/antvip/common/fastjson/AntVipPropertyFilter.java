package com.telnonor.antvip.common.fastjson;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

/**
 * Writes only the properties named in getIncludes() for objects of one class.
 */
public class AntVipPropertyFilter extends SimplePropertyPreFilter {

    public AntVipPropertyFilter(Class<?> clazz) {
        super(clazz);
    }
}

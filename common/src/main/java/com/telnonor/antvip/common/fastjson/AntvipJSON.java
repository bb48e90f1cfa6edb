package com.telnonor.antvip.common.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeFilter;

/**
 * JSON text of an object as the given filters let it through.
 */
public class AntvipJSON {

    public static String toJSONString(Object object, SerializeFilter[] filters) {
        return JSON.toJSONString(object, filters);
    }
}

/*
 * Turns a strategy string of ';'-separated 'key:ranges' entries into a map from key to
 * DefaultRestrainStrategy, which parses the ranges part. A blank string yields an empty map. Any
 * malformed entry throws an IllegalArgumentException from Validate or a parse error from the
 * ranges, so a caller gets either a complete map or an exception.
 */
package com.telnonor.antvip.client.internal.restrainstrategy;

import com.alibaba.common.lang.StringUtil;

import java.util.HashMap;

import org.apache.commons.lang.Validate;

public class RestrainStrategyBuilder {

    public static HashMap<String, RestrainStrategy> buildRestrainStrategies(String strategyString){

        HashMap<String,RestrainStrategy> map = new HashMap<String, RestrainStrategy>();

        if(StringUtil.isBlank(strategyString)){
            return map;
        }

        String[] splits = StringUtil.split(strategyString, ';');
        Validate.isTrue(null != splits && splits.length > 0, String.format("Invalid strategy string after split by ';' : %s", strategyString));
        for(String split : splits){
            String[] split2s = StringUtil.split(split, ':');
            // Exactly one ':' per entry, splitting the key from its ranges, e.g. '*:50|-1|50'.
            Validate.isTrue(null != split2s && split2s.length == 2, String.format("Invalid strategy string: %s", split));
            String appName = StringUtil.trim(split2s[0]);
            String appStrategyString = StringUtil.trim(split2s[1]);

            Validate.isTrue(StringUtil.isNotEmpty(appName), String.format("appName cannot be empty: %s", split));
            Validate.isTrue(StringUtil.isNotEmpty(appStrategyString), String.format("appStrategyString cannot be empty: %s", split));
            RestrainStrategy strategy = new DefaultRestrainStrategy(appStrategyString);
            // A key that appears more than once keeps the strategy of its last entry.
            map.put(appName, strategy);
        }


        return map;
    }
}

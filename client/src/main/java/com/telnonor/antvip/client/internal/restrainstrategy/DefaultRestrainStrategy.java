/*
 * Parses a comma-separated list of 'min|max|percent' ranges and shrinks a count to the percent of
 * the first range containing it, rounding up. The constructor validates every range and requires
 * the ranges to ascend without overlapping, so at most one range can match a count.
 * getRestrainedSize leaves zero, negative and unmatched counts unchanged.
 */
package com.telnonor.antvip.client.internal.restrainstrategy;

import com.alibaba.common.lang.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class DefaultRestrainStrategy implements RestrainStrategy{

    private final List<RangeToPercent> rangeToPercents = new ArrayList<RangeToPercent>();

    public DefaultRestrainStrategy(String strategyString) {
        Validate.isTrue(null != strategyString, "'strategyString'is null ");
        String[] splits = StringUtil.split(strategyString, ',');
        Validate.isTrue(null != splits && splits.length > 0, String.format("'strategyString' after split by ',' is empty: %s", strategyString));

        // Upper bound of the previous range; starting at -1 lets the first range begin at 0.
        int tempMax = -1;
        for(String split : splits){
            String[] split2s = StringUtil.split(split, '|');
            // Each range needs exactly three '|' parts; the trims below accept spacing such as ' 0
            // | 10 | 50'.
            Validate.isTrue(null != split2s && split2s.length == 3, String.format("'strategyString'(%s) is invalid", split));

            int min = Integer.parseInt(StringUtil.trim(split2s[0]));
            int max = Integer.parseInt(StringUtil.trim(split2s[1]));
            // -1 marks an open upper end.
            if(max == -1){
                max = Integer.MAX_VALUE;
            }
            int percent = Integer.parseInt(StringUtil.trim(split2s[2]));

            Validate.isTrue(min >= 0, String.format("min(%s) is invalid, Must be min>=0 in 'min|max|percent'", min));
            Validate.isTrue(max >= 0, String.format("max(%s) is invalid, Must be max>=0 in 'min|max|percent'", max));
            Validate.isTrue(max >= min, String.format("max(%s) is invalid, Must be max>=min in 'min|max|percent'", max));
            // Ranges must ascend without overlap, though gaps are allowed: '0|10|50,10|20|50'
            // fails because 10 is not above 10, while '0|10|50,20|30|50' passes.
            Validate.isTrue(min > tempMax, String.format("min(%s) is invalid, Must be 'min2'>'max1' in 'min1|max1|percent1,min2|max2|percent2'", min));
            // 100 keeps the count whole; 0 is rejected.
            Validate.isTrue((percent > 0) && (percent <= 100), String.format("percent(%s) is invalid, Must be 0<percent<=100 in 'min|max|percent'", percent));
            tempMax = max;

            rangeToPercents.add(new RangeToPercent(min,max,percent));
        }


    }


    @Override
    public int getRestrainedSize(int num) {

        // Zero and negative counts return unchanged without consulting the ranges.
        if(num <= 0){
            return num;
        }

        for(RangeToPercent rtp : rangeToPercents){
            if(rtp.isRange(num)){
                // Integer division plus 1 when a remainder exists, giving a ceiling: 7 at 50% is
                // 350/100 = 3, remainder 50, so 4.
                num = (num*rtp.percent/100 + (((num*rtp.percent)%100 == 0) ? 0: 1)) ;
                // Keeps the result at one or more for a positive input.
                num = Math.max(num, 1);
                break;
            }
        }
        return num;
    }


    /**
     * A range paired with the percent of a count to keep for counts inside it; isRange checks both
     * ends inclusively.
     */
    static class RangeToPercent {
        /**
         * 最小值,包含
         */
        private int min;
        /**
         * 最大值,包含
         */
        private int max;
        /**
         * the percent,(0,100]
         */
        private int percent;

        public RangeToPercent(int min, int max, int percent) {
            this.min = min;
            this.max = max;
            this.percent = percent;
        }

        public boolean isRange(int num){
            return (num >= min) && (num <= max);
        }

        @Override
        public String toString() {
            return "RangeToPercent{" +
                    "min=" + min +
                    ", max=" + max +
                    ", percent=" + percent +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DefaultRestrainStrategy{" +
                "rangeToPercents=" + rangeToPercents +
                '}';
    }
}

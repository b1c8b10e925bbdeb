/*
 * Holder of sign and convert dates, counts and maps; boxed Integer fields stay null, not 0, when
 * unset.
 */
package com.alex.e.bean.topic;

import java.util.Map;

public class SignInfo {

    public String signFinallyYmd;
    public Integer signBaseMoneyNum;
    public String signFinallyTime;
    public Map<Integer, Double> convertLevels;
    public Map<String, String> signYmd;
    public String convertFinallyTime;
    public Integer runningDays;
    public String convertFinallyYmd;
}

package com.sylenia.supplychain.idrp.udf;

import com.sylenia.supplychain.idrp.util.DateUtil;

import java.io.IOException;

import org.apache.pig.EvalFunc;
import org.apache.pig.data.Tuple;

public class StartAndEndDateDiffMinutes extends EvalFunc<Long> {

    public StartAndEndDateDiffMinutes() {
    }

    /*
     * Param: startDate, startTime, endDate, endTime
     * Returns the minute difference between start and end,
     * or null if the input is missing or the difference cannot be computed
     */    
    @Override
    public Long exec(Tuple input) throws IOException {
        // Any exception, including fewer than four arguments, yields null.
        try {
            if (input == null || input.size() == 0){
                return null;
            }
            
            String startDate = (String) input.get(0);
            String startTime = (String) input.get(1);
            String endDate = (String) input.get(2);
            String endTime = (String) input.get(3);
            
            // Date and time are joined with one space before being handed to DateUtil. A null part
            // becomes the text "null" and is left to that call to reject.
            String startDateTime = startDate + " " + startTime;
            String endDateTime = endDate + " " + endTime;
            // The sign and rounding of the difference are whatever
            // DateUtil.getTimeDifferenceInMinutes returns.
            return DateUtil.getTimeDifferenceInMinutes(startDateTime, endDateTime);
        }
        catch (Exception e) {
            return null;
        }
    }
}

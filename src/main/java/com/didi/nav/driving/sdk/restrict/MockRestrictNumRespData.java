/*
 * Builds a sample restriction-number response without any network call. ret is always 0, and
 * showType is chosen from the current time modulo 3.
 */
package com.didi.nav.driving.sdk.restrict;

import com.didi.nav.driving.sdk.carmgr.model.FetchRestricNumResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MockRestrictNumRespData {
    public static FetchRestricNumResponse randomData(){
        FetchRestricNumResponse fetchRestricNumResponse = new FetchRestricNumResponse();
        fetchRestricNumResponse.ret = 0;
        long currentTimeMillis = System.currentTimeMillis();
        // The time in milliseconds modulo 3 gives 0, 1 or 2. For example, 1000 % 3 = 1 selects the
        // tips branch.
        long mod = currentTimeMillis % 3;
        if(mod == 0){
            fetchRestricNumResponse.showType = 0;
        }else if(mod == 1){
            fetchRestricNumResponse.showType = 1;

            Random random = new Random();
            // nextInt(3) returns 0 to 2, so exactly one of the three tip strings is set. Only this
            // branch assigns tips.
            int restricType = random.nextInt(3);

            switch (restricType){
                case 0 :
                    fetchRestricNumResponse.tips = "今日不限行";
                    break;
                case 1 :
                    fetchRestricNumResponse.tips = "单号限行";
                    break;
                case 2 :
                    fetchRestricNumResponse.tips = "双号限行";
                    break;
            }
        }else if(mod == 2){
            fetchRestricNumResponse.showType = 2;

            // These are two fixed digits, and both have drawables in
            // RestricNumView.getResourceForNum, so both render as images.
            List<String> noms = new ArrayList<>();
            noms.add("0");
            noms.add("9");
            fetchRestricNumResponse.nums = noms;
        }
        return fetchRestricNumResponse;
    }
}

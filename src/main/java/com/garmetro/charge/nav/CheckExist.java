/*
 * Reports which of the navigation apps named in NavConstants are installed by asking the
 * PackageManager for each package. isAvailableList calls isAvailable once per constant, in the
 * fixed order BAIDU, GAODE, TENCENT, and keeps only those it finds. The list is therefore empty
 * when none is installed, and no package appears in it twice.
 */
package com.garmetro.charge.nav;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckExist {
    
    public static boolean isAvailable(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    public static List<String> isAvailableList(Context context) {
        List<String> availableNavPackages = new ArrayList<>();
        boolean baiduNAviAvaiable = isAvailable(context, NavConstants.BAIDU_PACKAGENAME);
        if(baiduNAviAvaiable){
            availableNavPackages.add(NavConstants.BAIDU_PACKAGENAME);
        }
        boolean gaodeNAviAvaiable = isAvailable(context, NavConstants.GAODE_PACKAGENAME);
        if(gaodeNAviAvaiable){
            availableNavPackages.add(NavConstants.GAODE_PACKAGENAME);
        }
        boolean tencentNAviAvaiable = isAvailable(context, NavConstants.TENCENT_PACKAGENAME);
        if(tencentNAviAvaiable){
            availableNavPackages.add(NavConstants.TENCENT_PACKAGENAME);
        }
        return availableNavPackages;
    }
}

/*
 * Accepts a non-empty string when it, or each comma-separated piece of it, parses as a double.
 */
package com.didi.payment.wallet.china.wallet.util;

public class WalletAmountUtil {

    public static boolean isValidAmount(String amount){
        if (amount==null||amount.length()==0){
            return false;
        }
        try{
            // Split drops trailing empty pieces, so "1," passes, while "1,,2" fails on its empty
            // middle piece.
            if (amount.contains(",")){
                String [] temp = amount.split(",");
                for (String s : temp) {
                    Double.parseDouble(s);
                }
            }else{
              Double.parseDouble(amount);
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }
}

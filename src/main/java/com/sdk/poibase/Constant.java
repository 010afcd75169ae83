/*
 * Holds SDK-wide constants: the API version, a debug flag, the default caller id and three taxi
 * service ids. It also holds one mutable static flag with a getter and a setter.
 */
package com.sdk.poibase;

public class Constant {
   public static final String API_VERSION = "1.0.1";

   public static final boolean DEBUG = false;

   public static final String CALLER_ID_DEFAULT_VALUE = "map_default";
   public class SidConverter {
      public static final int HK_TAXI = 310;
      public static final int TW_TAXI = 362;
      public static final int DACHE_ANYCAR = 666;
   }

   /**
    * False until setIsRespectOldMode changes it; the change is process-wide because the field is
    * static.
    */
   private static boolean isRespectOldMode = false;

   public static boolean isRespectOldMode() {
      return isRespectOldMode;
   }

   public static void setIsRespectOldMode(boolean isRespectOldMode) {
      Constant.isRespectOldMode = isRespectOldMode;
   }

}

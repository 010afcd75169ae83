/*
 * Lazily created singleton that looks up cross-module service implementations and caches the first
 * one found per class.
 */
package com.didi.universal.pay.sdk.util;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLoaderUtil {
  private static class SingleHolder {
    private static ServiceLoaderUtil INSTANCE = new ServiceLoaderUtil();
  }

  public static ServiceLoaderUtil getInstance() {
    return SingleHolder.INSTANCE;
  }

  private Map<Class, Object> cacheMap = new ConcurrentHashMap<>();

  private ServiceLoaderUtil() {}

  /** 统一跨模块服务出口，首次加载后缓存 */
  public <S> S getComponent(Class<S> clazz, String location) {
    // Keyed by class only, so location is ignored after a hit; misses aren't cached, so each call
    // reloads.
    S t = (S) cacheMap.get(clazz);
    if (t == null) {
      Iterator it = ServiceLoader.load(clazz, location).iterator();
      if (it.hasNext()) {
        t = (S) it.next();
        cacheMap.put(clazz, t);
      } else {
        t = null;
      }
    }
    return t;
  }
}

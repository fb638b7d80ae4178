package com.zalsavel.sclis.framework.system;

import com.zalsavel.sclis.framework.util.CacheUtil;

import java.util.HashMap;

import org.springframework.cache.Cache;

/**
 * @description
 *              <pre>
 * 메모리에 올려야 할 중요한 설정값들을 관리 하는 handler
 *
 *              </pre>
 */
public class InMemoryConfigHandler {

  /**
   * @description 해당 Key가 메모리에 있는지 확인
   * @return : true - 메모리에 있는 경우, false - 메모리에 없는 경우
   */
  public static boolean contains(String key) {
    // The map is null when the "licenseCache" cache or its "configInfo" entry is absent, and then
    // every key reports false.
    HashMap<String, String> configMap = getConfigMap();
    return configMap != null && configMap.containsKey(key);
  }

  /**
   * @description 메모리에 올라가 있는 설정값을 가져온다. null일경우 null리턴</br>
   *              empty일때도 null 리턴
   */
  public static String getConfig(String key) {

    String result = null;

    HashMap<String, String> configMap = getConfigMap();
    // An empty map returns null, the same as a key that is not present.
    if (configMap != null && !configMap.isEmpty()) {
      result = configMap.get(key);
    }

    return result;
  }

  /**
   * @description 메모리에 올라가 있는 설정값 Map을 가져온다.
   */
  public static HashMap<String, String> getConfigMap() {

    HashMap<String, String> result = null;

    Cache licenseCache = CacheUtil.getCache("licenseCache");
    if (licenseCache != null) {
      // Cache name and entry key must stay the same as in putConfigMap.
      result = licenseCache.get("configInfo", HashMap.class);
    }

    return result;
  }

  /**
   * @description 설정값을 메모리에 올린다. 기존 config를 지운 후, 새로운 config를 올린다.
   */
  public static void putConfigMap(HashMap<String, String> configMap) {

    Cache licenseCache = CacheUtil.getCache("licenseCache");
    // Unlike the readers, this does not check the cache for null. Evicting and then putting
    // replaces the whole config map instead of merging into it.
    licenseCache.evict("configInfo");
    licenseCache.put("configInfo", configMap);
  }

}

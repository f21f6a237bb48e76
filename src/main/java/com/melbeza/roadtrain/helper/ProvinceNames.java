/*
 * Turns a full Chinese province-level name into its short form. A fixed alias table covers seven
 * autonomous regions and special administrative regions; other names lose a trailing 省, 市 or 自治区.
 */
package com.melbeza.roadtrain.helper;

import java.util.HashMap;

public class ProvinceNames {
  private static final HashMap<String, String> provinceAliases = new HashMap<>();

  static {
    provinceAliases.put("内蒙古自治区", "内蒙古");
    provinceAliases.put("广西壮族自治区", "广西");
    provinceAliases.put("宁夏回族自治区", "宁夏");
    provinceAliases.put("新疆维吾尔自治区", "新疆");
    provinceAliases.put("澳门特别行政区", "澳门");
    provinceAliases.put("香港特别行政区", "香港");
    provinceAliases.put("西藏自治区", "西藏");
  }

  public static String toShortName(String provinceName) {
    if (provinceName == null) {
      return null;
    }

    String result = provinceAliases.get(provinceName);
    if (result != null) {
      return result;
    }

    int trimPosition;
    // For example, 广东省 (length 3) is cut to substring(0, 2), giving 广东; a name with none of these
    // endings comes back unchanged.
    if (provinceName.endsWith("省") ||
        provinceName.endsWith("市")) {
      trimPosition = provinceName.length() - 1;
    } else if (provinceName.endsWith("自治区")) {
      trimPosition = provinceName.length() - 3;
    } else {
      return provinceName;
    }

    return provinceName.substring(0, trimPosition);
  }
}

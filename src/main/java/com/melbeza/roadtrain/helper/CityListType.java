/*
 * Gson type token for the two-level city list that parseAreaFile reads from element 1 of the area
 * array.
 */
package com.melbeza.roadtrain.helper;

import com.melbeza.roadtrain.utils.model.AreaInfo;

import java.util.List;

class CityListType extends com.google.gson.reflect.TypeToken<List<List<AreaInfo.AreaDataBean>>> {
  final AreaManager manager;

  CityListType(AreaManager manager) {
    this.manager = manager;
  }
}

/*
 * Gson type token for the three-level county list that parseAreaFile reads from element 2 of the
 * area array.
 */
package com.melbeza.roadtrain.helper;

import com.melbeza.roadtrain.utils.model.AreaInfo;

import java.util.List;

class AreaListType extends com.google.gson.reflect.TypeToken<List<List<List<AreaInfo.AreaDataBean>>>> {
  final AreaManager manager;

  AreaListType(AreaManager manager) {
    this.manager = manager;
  }
}

package com.melbeza.roadtrain.helper;

import com.melbeza.roadtrain.utils.model.AreaInfo;

import java.util.List;

/**
 * parseAreaFile passes getType() of this to Gson as the province-list target type.
 */
class ProvinceListType extends com.google.gson.reflect.TypeToken<List<AreaInfo.AreaDataBean>> {
  final AreaManager manager;

  ProvinceListType(AreaManager manager) {
    this.manager = manager;
  }
}

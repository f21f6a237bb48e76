package com.melbeza.roadtrain.helper;

import com.melbeza.roadtrain.utils.model.AreaInfo;

import java.util.List;

/**
 * parseAreaFile passes b() of this to Gson as the province-list target type.
 */
class ProvinceListType extends d.b.b.c.a_2<List<AreaInfo.AreaDataBean>> {
  final AreaManager manager;

  ProvinceListType(AreaManager manager) {
    this.manager = manager;
  }
}

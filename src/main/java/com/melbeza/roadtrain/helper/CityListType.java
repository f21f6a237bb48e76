package com.melbeza.roadtrain.helper;

import com.melbeza.roadtrain.utils.model.AreaInfo;

import java.util.List;

/**
 * Gson target type for the city section: nested lists of AreaDataBean.
 */
class CityListType extends d.b.b.c.a_2<List<List<AreaInfo.AreaDataBean>>> {
  final AreaManager manager;

  CityListType(AreaManager manager) {
    this.manager = manager;
  }
}

/*
 * Contract for items shown in a picker: each item supplies its own display text.
 */
package com.melbeza.roadtrain.utils.model;

/**
 * 新建一个Model实现这个借口即可
 */
public interface IPickerViewData {

    String getPickerViewText();

}

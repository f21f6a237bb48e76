package com.melbeza.steel.libutils.db;

import android.provider.BaseColumns;

/**
 * 表格 Uri columns, 带_id字段
 */
public interface UriColumns extends BaseColumns {

}

package com.melbeza.steel.libutils.utils;

import android.app.Application;

import com.melbeza.steel.libutils.db.CipherDbFactory;
import com.melbeza.steel.libutils.db.DbFactoryHolder;

/**
 * 主进程初始化：设置本进程的数据库引擎
 */
public class ProcessInitializer {
    public static void init(Application application) {
        DbFactoryHolder.getInstance().setFactory(new CipherDbFactory());
    }
}

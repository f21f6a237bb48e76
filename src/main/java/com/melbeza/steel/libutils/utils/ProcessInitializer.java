/*
 * Prepares the main process for database access: it installs the database factory that
 * DataProvider uses and touches every table's content Uri before first use.
 */
package com.melbeza.steel.libutils.utils;

import android.app.Application;

import com.melbeza.steel.libutils.db.CipherDbFactory;
import com.melbeza.steel.libutils.db.DataProvider;
import com.melbeza.steel.libutils.db.DbFactoryHolder;
import com.melbeza.steel.libutils.db.DbTable;

/**
 * 主进程初始化：设置本进程的数据库引擎，并在第一次用到之前设好各表的 Uri（如 ContactUris.contentUri）
 */
public class ProcessInitializer {
    public static void init(Application application) {
        // This must run before the first provider request, because DataProvider.getDatabase opens
        // databases through this factory.
        DbFactoryHolder.getInstance().setFactory(new CipherDbFactory());
        for (DbTable table : DataProvider.getTables()) {
            // The return value is ignored; the call is made only for its effect.
            table.getContentUri();
        }
    }
}

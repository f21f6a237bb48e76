/*
 * Process-wide holder of one DbFactory; getFactory returns null until setFactory has run.
 */
package com.melbeza.steel.libutils.db;

public class DbFactoryHolder {
    private static DbFactoryHolder instance = new DbFactoryHolder();

    public static DbFactoryHolder getInstance() {
        return instance;
    }

    private DbFactory factory;

    public void setFactory(DbFactory fac) {
        this.factory = fac;
    }

    public DbFactory getFactory() {
        return this.factory;
    }

}

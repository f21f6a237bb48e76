/*
 * Version-check result with only getters; an unset forceUpgrade reads 0.
 */
package com.melbeza.steel.libutils.model;

/**
 * 版本检查结果：更新说明、是否强制更新(1 强制)、安装包下载地址(为空表示无需更新)
 */
public class UpdateInfo {
    private String description;
    private int forceUpgrade;
    private String downloadLink;

    public String getDescription() {
        return description;
    }

    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public String getDownloadLink() {
        return downloadLink;
    }
}

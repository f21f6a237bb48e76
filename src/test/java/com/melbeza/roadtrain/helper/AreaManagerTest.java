package com.melbeza.roadtrain.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.utils.model.AreaInfo;
import com.melbeza.steel.libutils.data.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class AreaManagerTest extends AppTestCase {

    @Test
    public void bundledTablesAreInstalledThenReplacedByTheServersNewerFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AreaManager manager = AreaManager.getInstance(app);

        AreaInfo bundled = manager.getAreaInfo();
        assertTrue(new File(manager.getFilePath("areas.js")).isFile());
        assertEquals("北京市", bundled.province.get(0).getText());
        assertEquals("杭州", bundled.city.get(2).get(0).getAbbreviated());
        assertEquals(330106, bundled.area.get(2).get(0).get(1).getValue());

        manager.requestAreaVersion();
        await(() -> manager.getAreaInfo() != bundled);
        AreaInfo updated = manager.getAreaInfo();
        assertEquals(2, updated.province.size());
        assertEquals("江苏省", updated.province.get(1).getText());
        assertEquals("昆山市", updated.area.get(1).get(1).get(0).getText());
        assertTrue(AppPreferences.fromContext(app).getString("area_version", "").matches("[0-9a-f]{32}"));
        assertTrue(!new File(manager.getBackupPath()).exists());
    }
}

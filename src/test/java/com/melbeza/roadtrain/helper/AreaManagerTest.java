/*
 * Checks AreaManager's region tables. On first use, the bundled table is written to areas.js and
 * parsed into nested province, city and area lists, and requestAreaVersion later swaps in the
 * server's newer file. The second test gives AreaVersionCallback a new version through a service
 * that cannot fetch the file. It then shows that the next requestAreaVersion still downloads it.
 */
package com.melbeza.roadtrain.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melbeza.roadtrain.AppTestCase;
import com.melbeza.roadtrain.net.ImNetService;
import com.melbeza.roadtrain.utils.model.AreaInfo;
import com.melbeza.steel.libutils.data.AppPreferences;
import com.melbeza.steel.libutils.net.RetrofitClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AreaManagerTest extends AppTestCase {

    @Test
    public void bundledTablesAreInstalledThenReplacedByTheServersNewerFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AreaManager manager = AreaManager.getInstance(app);

        // The indices follow the nesting: city.get(2) holds the cities of the third province, and
        // area.get(2).get(0) holds the areas of that province's first city.
        AreaInfo bundled = manager.getAreaInfo();
        assertTrue(new File(manager.getFilePath("areas.js")).isFile());
        assertEquals("北京市", bundled.province.get(0).getText());
        assertEquals("杭州", bundled.city.get(2).get(0).getAbbreviated());
        assertEquals(330106, bundled.area.get(2).get(0).get(1).getValue());

        manager.requestAreaVersion();
        // An update replaces the AreaInfo object, so an identity comparison detects it.
        await(() -> manager.getAreaInfo() != bundled);
        AreaInfo updated = manager.getAreaInfo();
        assertEquals(2, updated.province.size());
        assertEquals("江苏省", updated.province.get(1).getText());
        assertEquals("昆山市", updated.area.get(1).get(1).get(0).getText());
        // The stored version must be 32 lowercase hex characters, and the backup file must be gone
        // once the swap has finished.
        assertTrue(AppPreferences.fromContext(app).getString("area_version", "").matches("[0-9a-f]{32}"));
        assertTrue(!new File(manager.getBackupPath()).exists());
    }

    @Test
    public void aNewVersionWhoseFileFailedToArriveIsDownloadedOnTheNextCheck() throws Exception {
        AreaManager manager = AreaManager.getInstance(RuntimeEnvironment.getApplication());
        // The current version is read synchronously from the real service.
        String version = RetrofitClient.getService(ImNetService.class).getAreaVersion().execute().body().string();
        ImNetService noFile = new Retrofit.Builder().baseUrl("https://56.shipper.example/none/").build()
                .create(ImNetService.class);
        // The service's base URL serves no file, so the download that follows this version fails.
        // onResponse is called directly, with a null call and a body of unknown media type.
        new AreaVersionCallback(manager, noFile).onResponse(null, Response.success(ResponseBody.create(null, version)));

        manager.requestAreaVersion();
        await(() -> manager.getAreaInfo().province.size() == 2);
    }
}

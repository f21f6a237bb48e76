/*
 * A Runnable that fetches one image over HTTP and decodes it. It hands the result back through the
 * static DiskCacheUtils.downloadedBitmap field, which downloadBitmap reads after joining this
 * thread.
 */
package app.cache.disk;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class BitmapDownloader implements Runnable {
    final String url;

    BitmapDownloader(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        URL imageUrl = null;
        try {
            imageUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                // decodeStream gives null for data it cannot decode, which the caller treats as a
                // failed save.
                DiskCacheUtils.downloadedBitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

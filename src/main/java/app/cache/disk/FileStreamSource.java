package app.cache.disk;

import com.melbeza.steel.libutils.utils.FileUtils;

import com.facebook.cache.common.WriterCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a local file's bytes into the stream it is given. copyCacheFile passes it as the write
 * source.
 */
final class FileStreamSource implements WriterCallback {
    final File file;

    FileStreamSource(File file) {
        this.file = file;
    }

    @Override
    public void write(OutputStream os) throws IOException {
        InputStream is = new FileInputStream(file);
        FileUtils.copyStream(is, os);
    }
}

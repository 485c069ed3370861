package app.file.loader;

import e4.g_2;
import e4.i_2;

import h4.u_2;

import java.io.File;

/**
 * Passes the source file through as its own resource, with no decoding step.
 */
public class FileDecoder implements i_2<File, File> {
    @Override
    public u_2<File> b(File source, int width, int height, g_2 options) {
        return new FileResource(source);
    }

    @Override
    public boolean a(File source, g_2 options) {
        // Accepts every file, whatever the options.
        return true;
    }
}

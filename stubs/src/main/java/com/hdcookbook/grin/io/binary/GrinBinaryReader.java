// Stand-in for the GRIN show engine's GrinBinaryReader. The binary show format is the engine's
// own; this stand-in reads none and reports that as an IOException.
package com.hdcookbook.grin.io.binary;

import com.hdcookbook.grin.Show;

import java.io.IOException;
import java.io.InputStream;

public class GrinBinaryReader {

    public GrinBinaryReader(InputStream in) {
    }

    public void readShow(Show show) throws IOException {
        throw new IOException("the GRIN stand-in reads no binary show files");
    }
}

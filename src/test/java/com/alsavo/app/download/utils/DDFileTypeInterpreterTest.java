/*
 * Checks that DDFileTypeInterpreter.getFileType names a file's type from its first bytes, using
 * tiny files written byte by byte. The cases are PNG, PDF and MP4 signatures, a file that starts
 * like MP4 but lacks ftyp, plain text, and a path that does not exist.
 */
package com.alsavo.app.download.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;

/**
 * 下载完成后按文件头补扩展名：认得的魔数给出扩展名，其余为 ""
 */
public class DDFileTypeInterpreterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each int is written as one byte (its low 8 bits), so the char arguments below land as their
     * ASCII codes. Every call makes a new file.
     */
    private String file(int... bytes) throws IOException {
        File f = folder.newFile();
        FileOutputStream out = new FileOutputStream(f);
        for (int b : bytes) {
            out.write(b);
        }
        out.close();
        return f.getPath();
    }

    @Test
    public void typeComesFromTheFileHeader() throws IOException {
        assertEquals("png", DDFileTypeInterpreter.getFileType(file(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)));
        assertEquals("pdf", DDFileTypeInterpreter.getFileType(file('%', 'P', 'D', 'F', '-', '1', '.', '4')));
        // MP4 is recognised by ftyp in bytes 4 to 7, not by the leading zeros.
        assertEquals("mp4", DDFileTypeInterpreter.getFileType(file(0, 0, 0, 0x18, 'f', 't', 'y', 'p')));
        // 以 0 开头但不是 ftyp 盒子的不算 mp4
        assertEquals("", DDFileTypeInterpreter.getFileType(file(0, 0, 0, 0x18, 'm', 'o', 'o', 'v')));
        // Plain text has no known signature, so it gets no extension.
        assertEquals("", DDFileTypeInterpreter.getFileType(file('h', 'e', 'l', 'l', 'o')));
        // The path was never created, and getFileType returns the same "" as for an unknown
        // header.
        assertEquals("", DDFileTypeInterpreter.getFileType(folder.getRoot().getPath() + "/none"));
    }
}

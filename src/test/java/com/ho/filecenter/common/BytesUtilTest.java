/*
 * Unit tests of BytesUtil without Spring, using a block size of 1024 bytes: file size, block reads
 * including the last short block and a block past the end, a block past 2 GB, a missing file, and
 * hex encoding. Each test gets a new BytesUtil from bytesUtil() and writes its files into a JUnit
 * temporary directory.
 */
package com.ho.filecenter.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.ho.common.tools.exception.BaseResponseCode;
import com.ho.common.tools.exception.BusinessException;

import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BytesUtilTest {

    @TempDir
    Path dir;

    BytesUtil bytesUtil() {
        BytesUtil bytesUtil = new BytesUtil();
        // byteSize is set directly because no property injection happens here, so every block
        // index below counts 1024-byte units.
        bytesUtil.byteSize = 1024;
        return bytesUtil;
    }

    @Test
    void readsBlocksWithAShortLastBlockAndAnEmptyOneAfterIt() throws Exception {
        // 2500 bytes is two full blocks plus 452: block 0 covers bytes 0..1023, block 2 covers
        // 2048..2499, and block 3 would start at 3072, past the end.
        byte[] content = new byte[2500];
        for (int i = 0; i < content.length; i++) {
            // The cast wraps every 256, so the file holds 0..255 repeated and any slice can be
            // rebuilt with Arrays.copyOfRange.
            content[i] = (byte) i;
        }
        String path = Files.write(dir.resolve("f.bin"), content).toString();

        assertThat(bytesUtil().getFileSize(path)).isEqualTo(2500L);
        assertThat(bytesUtil().readBlock(path, 0)).isEqualTo(Arrays.copyOfRange(content, 0, 1024));
        assertThat(bytesUtil().readBlock(path, 2)).isEqualTo(Arrays.copyOfRange(content, 2048, 2500));
        // A block that starts past the end of the file gives an empty array, not an exception.
        assertThat(bytesUtil().readBlock(path, 3)).isEmpty();
    }

    @Test
    void readsABlockPastTwoGigabytes() throws Exception {
        Path big = dir.resolve("big.bin");
        try (RandomAccessFile raf = new RandomAccessFile(big.toFile(), "rw")) {
            // 2,200,000 × 1024 = 2,252,800,000, which is above Integer.MAX_VALUE (2,147,483,647),
            // so this offset is reached only if readBlock computes it as a long. Seeking there
            // means the test never writes the bytes in front of it.
            raf.seek(2_200_000L * 1024);
            raf.write(new byte[]{1, 2, 3});
        }

        // The file ends 3 bytes after this block's start, so the block is the short last one and
        // holds exactly 1, 2, 3.
        assertThat(bytesUtil().readBlock(big.toString(), 2_200_000)).isEqualTo(new byte[]{1, 2, 3});
    }

    @Test
    void aMissingFileIsFileNotExists() {
        String missing = dir.resolve("missing.bin").toString();
        // Both methods must report a missing file as a BusinessException with code 500004, checked
        // through its messageCode property.
        int fileNotExists = BaseResponseCode.FILE_NOT_EXISTS.getCode();
        assertThatThrownBy(() -> bytesUtil().getFileSize(missing)).isInstanceOf(BusinessException.class)
            .extracting("messageCode").isEqualTo(fileNotExists);
        assertThatThrownBy(() -> bytesUtil().readBlock(missing, 0)).isInstanceOf(BusinessException.class)
            .extracting("messageCode").isEqualTo(fileNotExists);
    }

    @Test
    void byte2HexPadsEachByteToTwoDigits() {
        // 0x0a, 0xff and 0 give 0a, ff and 00: lower-case digits, the byte's sign ignored, and
        // each byte padded to two characters.
        assertThat(bytesUtil().byte2Hex(new byte[]{0x0a, (byte) 0xff, 0})).isEqualTo("0aff00");
    }
}

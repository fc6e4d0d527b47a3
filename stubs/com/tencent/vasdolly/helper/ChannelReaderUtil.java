package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for VasDolly's channel reader (not served by any registry). It reads the channel
 * written into the APK Signing Block under VasDolly's id, and gives null when the APK carries
 * none.
 */
public class ChannelReaderUtil {

    static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            return readChannel(file);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static String readChannel(RandomAccessFile file) throws IOException {
        long length = file.length();
        // End of central directory: at least 22 bytes from the end, comment up to 64 KiB.
        long eocd = -1;
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                eocd = pos;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        file.seek(eocd + 16);
        long centralDir = Integer.toUnsignedLong(Integer.reverseBytes(file.readInt()));
        if (centralDir < 32) {
            return null;
        }
        ByteBuffer footer = read(file, centralDir - 24, 24);
        long blockSize = footer.getLong();
        if (footer.getLong() != APK_SIG_BLOCK_MAGIC_LO || footer.getLong() != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockStart = centralDir - blockSize - 8;
        if (blockStart < 0) {
            return null;
        }
        ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) pairLength - 4;
            if (valueLength < 0 || valueLength > pairs.remaining()) {
                return null;
            }
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

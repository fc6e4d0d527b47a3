/*
 * Extracts a zip archive into a directory after wiping that directory, deleting depth-first and
 * copying each file entry through a 1 KB buffer.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static boolean deleteRecursively(File file) {
        // Children are deleted before their directory, since File.delete fails on a non-empty
        // directory; the first failure stops the walk and returns false, and a missing file also
        // returns false.
        if (file.isDirectory()) {
            for (String fileName : file.list()) {
                boolean success = deleteRecursively(new File(file, fileName));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }


    public static void unzip(String zipFile, String targetDir) {
        try {
            // Wiping first leaves only this archive's contents; the result is ignored, so a partly
            // failed delete leaves old files beside the new ones.
            deleteRecursively(new File(targetDir));
            File dir = new File(targetDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            ZipFile zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                extractEntry(zip, entry, targetDir);
            }
            zip.close();
        } catch (IOException e) {
            // An IOException, such as an unreadable archive, is only printed, so callers cannot
            // tell extraction failed.
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are caught per entry, so one bad entry is skipped and the others still extract.
     * Parent directories are created by directory entries and, when missing, for file entries.
     */
    private static void extractEntry(ZipFile zip, ZipEntry entry, String targetDir) {
        try {
            if (!entry.isDirectory()) {
                Log.e("ZipUtils", "targetFile:" + entry.getName());
                File outFile = new File(targetDir, entry.getName());
                // skip entries that would resolve outside the target directory
                if (!outFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
                    return;
                }
                File parent = outFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream is = zip.getInputStream(entry);
                     OutputStream os = new FileOutputStream(outFile)) {
                    int len = 0;
                    byte[] buff = new byte[1024];
                    // read returns -1 at end of stream, ending the loop; each pass writes just the
                    // len bytes read.
                    while ((len = is.read(buff)) > 0) {
                        os.write(buff, 0, len);
                    }
                }
            } else {
                // Directory entries are joined with "/" and created even when they hold no files,
                // so empty folders from the archive are kept.
                String targetPath = targetDir + "/" + entry.getName();
                Log.e("ZipUtils", "targetDir:" + targetPath);
                File dir = new File(targetPath);
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

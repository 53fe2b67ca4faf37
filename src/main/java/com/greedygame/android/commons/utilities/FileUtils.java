package com.greedygame.android.commons.utilities;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class for common File tasks
 */
public class FileUtils {

    private static final String TAG = "FileUtl";

    // Default File Read/Write Buffer Size
    private static final int DEFAULT_BYTE_SIZE = 4096;

    private static final String PERIOD = ".";

    /**
     * Delete a file
     *
     * @param f - {@link File} Object
     */
    public static void delete(final File f) {

        try {
            if (f == null) {
                Logger.d(TAG, "[ERROR] FileUtils.delete called with a null File object");
                return;
            }
            if (!f.exists()) {
                Logger.d(TAG, "[ERROR] FileUtils.delete called with a file that doesn't exist.");
                return;
            }

            if (f.isDirectory()) {
                Logger.d(TAG, "Removing Directory: " + f.getName());

                // Recursion empties a directory before it is removed, because File.delete fails on
                // a non-empty directory. listFiles can return null if the directory cannot be
                // read, which lands in the catch below.
                for (final File c : f.listFiles()) {
                    delete(c);
                }
            }

            if (f.delete()) {
                Logger.d(TAG, "Removed file: " + f.getName());
            } else {
                Logger.d(TAG, "[ERROR] Failed to delete file: " + f.getName());
            }
        } catch (Exception e) {
            // Any exception, not only a SecurityException, ends up here, so delete never throws to
            // its caller.
            Logger.d(TAG, "[ERROR] Security Exception while trying to delete file");
        }
    }

    /**
     * Returns the mime type for a given url
     */
    public static String getMimeType(String url) {
        String type = "";

        if (!TextUtils.isEmpty(url)) {
            String extension = getExtension(url);

            Logger.d(TAG, "Mime type for url: " + url + " with extension: " + extension);

            // Lowercasing matches the map's lowercase keys, so "PNG" resolves like "png". The map
            // can return null for an unknown extension, so callers may get "", null or a type.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }

        return type;
    }

    /**
     * Save a file given the response and file name
     *
     * @param response The response is loaded into the ByteArrayInputStream
     * @param outFilename   Full path where the file needs to be saved
     * @return boolean
     * @throws IOException
     */
    public static boolean save(byte[] response, String outFilename) throws IOException {

        boolean saved = false;
        // response.length is read before the empty check, so a null array throws
        // NullPointerException rather than returning false.
        Logger.d(TAG, "AcceptedFileLength is: " + response.length);
        if (response.length == 0 || TextUtils.isEmpty(outFilename)) {
            return false;
        }
        File filePath = new File(outFilename);
        long acceptedFileLength = response.length;

        // The false flag truncates any existing file at this path.
        OutputStream out = new FileOutputStream(filePath, false);

        InputStream in = new ByteArrayInputStream(response);
        byte data[] = new byte[DEFAULT_BYTE_SIZE];
        int count;
        long total = 0;
        Logger.d(TAG, "Saving file " + outFilename + " initialize length " + response.length);
        try {
            while ((count = in.read(data)) != -1) {
                total += count;
                out.write(data, 0, count);
            }
        } catch (IOException e) {
            out.close();
            throw e;
        }
        // A ByteArrayInputStream yields every byte, so total normally equals the array length; on
        // a mismatch the partial file is deleted and false is returned.
        if (acceptedFileLength != total) {
            Logger.d(TAG, "[ERROR] File write length does not match response byte length. Possible corruption. Deleting");
            out.flush();
            FileUtils.delete(filePath);
            out.close();
            in.close();
        } else {
            saved = true;
            out.close();
            in.close();
        }

        return saved;
    }

    /**
     * Given a {@link File}, this will return a {@link String}
     * representing the full path of a file. If the Directory
     * does not exist, this call will create that directory.
     *
     * @param dir
     * @param fileName
     * @return String
     */
    public static String getPath(final File dir, final String fileName) {

        // If the directory cannot be created, ret is null and is returned as it is.
        String ret = createDirectory(dir);
        if (ret != null && fileName != null) {
            ret += File.separator + fileName;
        }
        return ret;
    }

    /**
     * Creates the directories required for the passed {@link File}
     * object
     *
     * @param dir
     * @return String
     */
    public static String createDirectory(final File dir) {

        String ret = null;

        if (dir != null && (dir.exists() || dir.mkdirs())) {
            ret = dir.getAbsolutePath();
        }
        return ret;
    }

    /** Extracts the file extension from the filepath
     * @param filePath
     * @return extension
     */
    public static String getExtension(String filePath) {

        String result = "";
        if (!TextUtils.isEmpty(filePath)) {
            String filename = filePath;

            // Remove the path upto the filename.
            int separatorIndex = filePath.lastIndexOf(File.separator);
            // Only the last separator counts, so a period in a directory name is never taken for
            // the extension, e.g. "a.b/file" gives "".
            if (separatorIndex != -1) {
                filename = filePath.substring(separatorIndex + 1);
            }

            // Take the part after the last period.
            int extIndex = filename.lastIndexOf(PERIOD);
            if (extIndex != -1) {
                // The result has no leading period: "img.tar.gz" gives "gz", and "file." gives "".
                result = filename.substring(extIndex + 1);
            }
        }

        return result;
    }

    /** Extracts the file extension, with its period, from the last segment of the url string
     * @param url
     * @return file extension
     */
    public static String getExtensionFromUrl(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.contains(PERIOD) ? name.substring(name.lastIndexOf(PERIOD)) : "";
    }

    /**
     * To check whether the file exists and is not a directory
     *
     * @param path file path
     * @return true, if file exists
     */
    public static boolean checkFileExists(String path) {
        boolean exists = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Directories count as missing, so a directory at the path gives false.
            if (file.exists() && !file.isDirectory()) {
                exists = true;
            }
        }
        return exists;
    }
}

/*
 * Packs a file or directory tree into a zip archive and unpacks an archive into a directory, using
 * java.util.zip streams. zip checks its arguments, makes sure the destination directory exists,
 * replaces an existing archive, then hands the root to addToZip. addToZip recurses through
 * directories and names each entry by its path relative to a base directory. unzip rebuilds that
 * layout, creating parent directories as needed and rejecting any entry whose canonical path lies
 * outside the destination.
 */
package com.norvedor.video.url;

import com.norvedor.bitrate.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip工具。
 */
public class ZipUtil {


    /**
     * 将文件解压到指定的目录。
     *
     * @param zipFile
     *            zip文件。
     * @param destDir
     *            解压的文件夹。
     * @throws FileNotFoundException
     *             解压文件未找到。
     * @throws IOException
     *             解压IO异常。
     */
    public static void unzip(File zipFile, File destDir)
            throws IOException {

        // The zip stream owns the file stream and is closed in the outer finally, even when an
        // entry is rejected part way through.
        ZipInputStream zipIs = new ZipInputStream(new BufferedInputStream(
                new FileInputStream(zipFile)));
        try {
            ZipEntry zipEntry = null;
            byte[] buffer = new byte[8192];
            int length = 0;
            // The destination is compared in canonical form, so "..", "." and symbolic links in
            // entry names are resolved before the check.
            String destPath = destDir.getCanonicalPath();
            while ((zipEntry = zipIs.getNextEntry()) != null) {
                File file = new File(destDir, zipEntry.getName());
                // 防止条目名称跳出目标目录
                String entryPath = file.getCanonicalPath();
                // Only the destination itself or paths under it plus a separator pass. This also
                // rejects a sibling such as "/out2" when the destination is "/out".
                if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());
                }
                // Directory entries create themselves, while file entries create their parent, so
                // archives that omit directory entries still unpack.
                File dir = zipEntry.isDirectory() ? file : file
                        .getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: "
                            + dir.getAbsolutePath());
                }
                if (zipEntry.isDirectory()) {
                    continue;
                }
                // An existing file at the same path is truncated and overwritten.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // zipIs.read returns -1 at the end of the current entry, not the archive, so
                    // this loop copies exactly one entry.
                    while ((length = zipIs.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            zipIs.close();
        }
    }
    /**
     * 将文件进行压缩
     * @param fileToZip 要压缩的文件(文件夹)
     * @param zos zip输出流
     * @throws IOException
     */
    private static void addToZip(String path,File fileToZip,
                                 ZipOutputStream zos) throws IOException {
        // Entry names are made relative to path; a directory is walked recursively. Directories
        // with no files produce no entries at all.
        if(fileToZip == null)return;

        // 判断是文件夹 还是文件
        if(fileToZip.isFile()){
            int count;
            byte[] buffer = new byte[1024];
            String filePath = fileToZip.getAbsolutePath();
            // For example, path "/data/src" and file "/data/src/a/b.txt" give the entry "a/b.txt".
            // If path does not occur in the file path, the absolute path is used as the name.
            if(filePath.indexOf(path)!=-1)
                filePath = filePath.substring(path.length()+File.separator.length());
            ZipEntry zipEntry = new ZipEntry(filePath);
            zos.putNextEntry(zipEntry);
            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(fileToZip));
            try {
                while((count = bis.read(buffer,0,1024)) !=-1)
                {
                    zos.write(buffer, 0, count);
                }
            } finally {
                bis.close();
            }
            zos.closeEntry();
        } else {
            // Each child is recursed with the same base path, so nested files keep their full
            // relative path under the root.
            File[] children = fileToZip.listFiles();
            for (int i = 0; i < children.length; i++) {
                String filePath = children[i].getAbsolutePath();
                filePath.indexOf(fileToZip.getAbsolutePath());
                addToZip(path,children[i], zos);
            }
        }
    }
    /**
     * 压缩文件, 此方法不会删除源文件
     */
    public static void zip(String srcPath, String dstDir, String zipName) throws Exception {
        // Any null or empty argument aborts with a bare Exception before any file is touched.
        if (StringUtils.isEmpty(srcPath) || StringUtils.isEmpty(dstDir) || StringUtils.isEmpty(zipName)) {
            throw new Exception();
        }

        ZipOutputStream zipOutputStream = null;

        try {

            File file = new File(srcPath);
            if(file.isDirectory()){
                // Canonical paths are compared, so only srcPath itself or a directory under it is rejected.
                String srcCanonical = file.getCanonicalPath();
                String dstCanonical = new File(dstDir).getCanonicalPath();
                // An archive written inside the source directory would be picked up by the walk
                // while it is being written, so such destinations are refused.
                if(dstCanonical.equals(srcCanonical) || dstCanonical.startsWith(srcCanonical + File.separator)){
                    throw new  Exception("zipPath must not be the child directory of srcPath.");
                }
            }
            // 形成目标文件
            File dir = new File(dstDir);
            if(!dir.exists() || !dir.isDirectory())
                dir.mkdirs();
            String zipFileName = dstDir + File.separator + zipName;
            File zipFile = new File(zipFileName);
            // An existing archive with the same name is deleted first. The SecurityManager check
            // runs before the delete and throws if deletion is denied.
            if (zipFile.exists()) {
                SecurityManager securityManager = new SecurityManager();
                securityManager.checkDelete(zipFileName);
                zipFile.delete();
            }
            // zip
            CheckedOutputStream cos = new CheckedOutputStream(
                    new FileOutputStream(zipFile), new CRC32());
            zipOutputStream = new ZipOutputStream(cos);
            // For a single file the base becomes its parent directory, so "/x/y/f.txt" is stored
            // as "f.txt". For a directory the base is the directory itself, so its own name does
            // not appear in the entries.
            srcPath = file.getAbsolutePath();
            if(file.isFile()){
                int lastSeprator = srcPath.lastIndexOf(File.separator);
                if(lastSeprator != -1)
                    srcPath = srcPath.substring(0,lastSeprator);
            }
            addToZip(srcPath,file,zipOutputStream);
            zipOutputStream.flush();
            zipOutputStream.close();

        } finally {
            if (zipOutputStream != null) {
                try {
                    // Closing writes the zip's central directory. On the normal path it is closed
                    // above; a failure here is printed rather than rethrown.
                    zipOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

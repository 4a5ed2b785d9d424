/*
 * Stores, reads and prunes cached byte blobs under the app's files directory, and provides the
 * compress, encrypt, hash and hex steps used on such data. saveFile writes a blob into a per-tag
 * subdirectory. findLatestFile scans those subdirectories for the least recently modified file.
 * readFile loads any file by path, and trimOldFiles deletes the oldest entries of a directory once
 * a count is reached. These four file methods hold the shared static lock while they touch the
 * filesystem, so within one process they run one at a time. Every string they use, including path
 * pieces, log text, algorithm names and file modes, is built at run time by decryptString.
 */
package com.umeng.commonsdk.stateless;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.common.ULog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.zip.Deflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CacheFileUtil {

    /**
     * Total compressed bytes produced by the most recent compress call. It is reset to zero at the
     * start of each call and shared by all callers because it is static.
     */
    public static int deflatedBytes = 0;
    /**
     * The same initialization vector is passed to every encrypt call.
     */
    public static final byte[] iv = new byte[0];
    /**
     * Monitor that serializes saveFile, readFile, findLatestFile and the listing and deleting part
     * of trimOldFiles, so a file is not pruned or scanned while another thread writes it.
     */
    public static Object lock = new Object();

    /**
     * Writes data to files dir + cache dir + cache_tag + fileName and creates missing directories
     * on the way. Returns true only when the write and close both succeed, and false for a null
     * ctx or any failure.
     */
    public static boolean saveFile(Context ctx, String cache_tag, String fileName, byte[] data) {
        boolean ret = false;
        if(ctx != null) {
            FileOutputStream fileOutputStream = null;
            try {
                synchronized (lock) {
                    ULog.i(decryptString("").intern(), decryptString("").intern() + Thread.currentThread());
                    // mkdir results are not checked; if a directory cannot be created, the later
                    // FileOutputStream throws and the catch blocks below handle it.
                    File cacheDir = new File(ctx.getFilesDir() + decryptString("").intern() + decryptString("").intern());
                    if(!cacheDir.isDirectory()) {
                        cacheDir.mkdir();
                    }
                    File envelopTagDir = new File(cacheDir.getPath() + decryptString("").intern() + cache_tag);
                    if(!envelopTagDir.isDirectory()) {
                        envelopTagDir.mkdir();
                    }
                    File file = new File(envelopTagDir.getPath() + decryptString("").intern() + fileName);
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    // Opening the stream truncates an existing file, so saving under an existing
                    // name replaces its contents instead of appending.
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(data);
                    //此处是为了使缓冲区数据全部写入文件
                    fileOutputStream.close();
                    ret = true;
                }
            }  catch (IOException e) {
                // Failures are logged and reported to UMCrashManager but not rethrown, so callers
                // learn of them only through the false return.
                ULog.i(decryptString("").intern(), decryptString("").intern() + e.getMessage());
                UMCrashManager.reportCrash(ctx, e);
            } catch (Throwable e) {
                ULog.i(decryptString("").intern(), decryptString("").intern() + e.getMessage());
                UMCrashManager.reportCrash(ctx, e);
            } finally {
                // A second close after the successful one in the try block has no effect. This
                // close matters when write threw before reaching the first one.
                if(fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
                ULog.i(decryptString("").intern(), decryptString("").intern() + Thread.currentThread());
            }

        }
        return ret;
    }

    /**
     * Reads a whole file into a new array through a read-only memory map. It holds the lock so it
     * does not read a blob that saveFile is writing.
     */
    public static byte[] readFile(String fileName) throws IOException {
        byte[] mBytes = null;
        synchronized (lock) {
            ULog.i(decryptString("").intern(), decryptString("").intern() + Thread.currentThread());
            FileChannel fileChannel = null;
            try {
                fileChannel = new RandomAccessFile(fileName, decryptString("").intern()).getChannel();
                // The map covers the full current size of the file, and load() asks for the pages
                // to be brought into memory before copying.
                MappedByteBuffer mappedByteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size()).load();
                System.out.println(mappedByteBuffer.isLoaded());
                // The long size is cast to int to size the array, so a 100-byte file gives a
                // 100-byte array.
                mBytes = new byte[(int) fileChannel.size()];
                // For an empty file nothing remains in the buffer, and a zero-length array is
                // returned.
                if (mappedByteBuffer.remaining() > 0) {
                    mappedByteBuffer.get(mBytes, 0, mappedByteBuffer
                            .remaining());
                }
                ULog.i(decryptString("").intern(), decryptString("").intern() + Thread.currentThread());
                return mBytes;
            } catch (IOException e) {
                ULog.i(decryptString("").intern(), decryptString("").intern() + e.getMessage());
                // Unlike saveFile, the IOException is rethrown after logging, so the caller sees
                // the failure. The finally block still closes the channel.
                throw e;
            } finally {
                try {
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Walks each subdirectory of the cache directory and returns the file with the smallest
     * lastModified across all of them. It returns null when the context, directory or files are
     * missing.
     */
    public static File findLatestFile(Context ctx) {
        File file = null;
        try {
            synchronized (lock) {
                ULog.i(decryptString("").intern(), decryptString("").intern() + Thread.currentThread());
                if (ctx != null) {
                    if (ctx.getApplicationContext() != null) {
                        String path = ctx.getApplicationContext().getFilesDir() + decryptString("").intern()
                                + decryptString("").intern();
                        if (!TextUtils.isEmpty(path)) {
                            File da = new File(path);
                            if (da.isDirectory()) {
                                File[] dirs = da.listFiles();
                                if (dirs != null && dirs.length > 0) {
                                    File dir = null;
                                    for (int i = 0; i < dirs.length; i++) {
                                        dir = dirs[i];
                                        if (dir != null) {
                                            if (dir.isDirectory()) {
                                                File[] fs = dir.listFiles();
                                                if(fs != null && fs.length > 0) {
                                                    // Sorts ascending by modification time, so fs[0] is
                                                    // the oldest file in this subdirectory. For times
                                                    // 300, 100, 200 the order becomes 100, 200, 300.
                                                    Arrays.sort(fs, new Comparator<File>(){
                                                        @Override
                                                        public int compare(File f1, File f2) {
                                                            long diff = f1.lastModified() - f2.lastModified();
                                                            if (diff > 0){
                                                                return 1;
                                                            } else if (diff == 0) {
                                                                return 0;
                                                            }else {
                                                                return -1;
                                                            }
                                                        }
                                                    });
                                                    File t = fs[0];
                                                    if(t != null){
                                                        // isGreater(current, candidate) is true when the
                                                        // kept file is newer. For example, a kept time of
                                                        // 200 and a candidate of 150 swap in the candidate,
                                                        // which keeps the overall oldest.
                                                        if(file == null || isGreater(file.lastModified(), t.lastModified())) {
                                                            file = t;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ULog.i(decryptString("").intern(), decryptString("").intern() + Thread.currentThread());
                return file;
            }
        } catch (Throwable e) {
            // Any error is reported, and the method then returns whatever file had been chosen
            // before the failure, which may be null.
            UMCrashManager.reportCrash(ctx, e);
        }
        return file;
    }

    /**
     * Counts the entries directly inside cacheDir. Once there are at least maxCount of them, it
     * deletes the oldest so that maxCount - 1 remain. Errors are reported and never thrown.
     */
    public static void trimOldFiles(Context ctx, String cacheDir, int maxCount) {
        try{
            if(cacheDir == null) {
                ULog.i(decryptString("").intern(), decryptString("").intern() + Thread.currentThread());
                return;
            }
            File dir = new File(cacheDir);
            if(!dir.isDirectory()) {
                ULog.i(decryptString("").intern(), decryptString("").intern() + Thread.currentThread());
                return;
            }
            synchronized (lock) {
                File[] dirs = dir.listFiles();
                ULog.i(decryptString("").intern(), decryptString("").intern() + dirs.length + decryptString("").intern() + Thread.currentThread());
                // The pruning branch runs only when the entry count has reached maxCount. Smaller
                // directories are left untouched.
                if (dirs != null && dirs.length >= maxCount) {
                    ULog.i(decryptString("").intern(), decryptString("").intern());

                    ArrayList<File> list = new ArrayList<File>();
                    for(File d : dirs){
                        if (d != null) {
                            list.add(d);
                        }
                    }

                    // The count is checked again after null entries are dropped, because removing
                    // them can bring the list below maxCount.
                    if(list.size() >= maxCount){
                        // Sorts oldest first, so the entries to delete sit at the front of the
                        // list.
                        Collections.sort(list, new Comparator<File>(){
                            @Override
                            public int compare(File f1, File f2) {
                                if (f1 != null && f2 != null && f1.lastModified() < f2.lastModified()){
                                    return -1;
                                } else if (f1 != null && f2 != null && f1.lastModified() == f2.lastModified()) {
                                    return 0;
                                }else {
                                    return 1;
                                }
                            }
                        });

                        if (ULog.DEBUG) {
                            for (int i = 0; i < list.size(); i++) {
                                ULog.i(decryptString("").intern(), decryptString("").intern() + list.get(i).getPath());
                            }
                        }
                        // Delete the oldest entries, leaving room for a new one
                        for (int i = 0; i <= list.size() - maxCount; i++) {
                            // With 5 entries and maxCount 3, the loop deletes indices 0, 1 and 2
                            // and leaves 2 entries.
                            if (list.get(i) != null) {
                                ULog.i(decryptString("").intern(), decryptString("").intern() + list.get(i).getPath());
                                try {
                                    // The boolean from delete() is ignored, so an entry that
                                    // cannot be removed stays and is simply skipped.
                                    list.get(i).delete();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } else {
                    ULog.i(decryptString("").intern(), decryptString("").intern());
                }
                ULog.i(decryptString("").intern(), decryptString("").intern() + dirs.length + decryptString("").intern() + Thread.currentThread());
            }
        } catch (Throwable e) {
            UMCrashManager.reportCrash(ctx, e);
        }
    }

    /**
     * Strict comparison: equal values return false, so findLatestFile keeps the first file seen
     * when two times tie.
     */
    public static boolean isGreater(long l1, long l2) {
        if (l1 > l2)
            return true;
        return false;
    }

    // 压缩
    public static byte[] compress(byte[] input) throws IOException {
        // Null or empty input returns null instead of a compressed empty stream, so callers must
        // handle null.
        if (input == null || input.length <= 0) {
            return null;
        }

        Deflater compresser = new Deflater();
        compresser.setInput(input);
        compresser.finish();
        // Deflates in 8192-byte chunks until the deflater reports it is finished, appending each
        // chunk to the output and adding its size to deflatedBytes.
        byte[] buf = new byte[8192];
        deflatedBytes = 0;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
                deflatedBytes += i;
            }
            compresser.end();
        } finally {
            if(null != bos) {
                bos.close();
            }
        }
        // Closing a ByteArrayOutputStream does not discard its contents, so toByteArray after the
        // finally block still returns the full compressed data.
        return bos.toByteArray();
    }

    /**
     * Encrypts data in one doFinal call with the algorithm named by decryptString, using keyBytes
     * as the key and the shared iv. Every checked crypto exception propagates to the caller.
     */
    public static byte[] encrypt(byte[] data, byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        Cipher cipher = Cipher.getInstance(decryptString("").intern());
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, decryptString("").intern()), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * Hashes data with the algorithm named by decryptString. Any exception is swallowed, and null
     * is returned in that case.
     */
    public static byte[] digest(byte[] data) {
        byte[] encryData = null;
        try {
            MessageDigest digester = MessageDigest.getInstance(decryptString("").intern());
            digester.reset();
            digester.update(data);
            encryData = digester.digest();
        }catch(Exception e) {

        }
        return encryData;
    }

    /**
     * Formats each byte with the decoded pattern and joins the results. Null input gives null, and
     * an empty array gives an empty string.
     */
    public static String toHex(byte[] bs) {
        if (bs == null) {
            return null;
        } else {
            StringBuffer result = new StringBuffer();
            for (int j = 0; j < bs.length; j++) {
                result.append(String.format(decryptString("").intern(), bs[j]));
            }
            // Lowercasing with Locale.US keeps the output independent of the device's default
            // locale.
            String ret = result.toString().toLowerCase(Locale.US);
            return ret;
        }
    }

    /**
     * Rebuilds a string one char at a time. Positions 0, 1 and 2 mod 4 are XORed with their own
     * constant and cast back to char, and position 3 mod 4 is bitwise complemented. The output
     * always has the same length as the input.
     */
    private static String decryptString(String str){
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++){
            switch(i % 4){
                case 0:
                    builder.append((char)(chars[i] ^ 0x444bb));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 0x587419c9));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 0xaca01780));
                    break;
                default:
                    builder.append((char)~chars[i]);
            }
        }

        return builder.toString();
    }
}

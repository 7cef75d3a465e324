/*
 * Caches byte arrays and serialized objects on disk, one file per key inside a cache directory.
 * Instances are shared per directory and process through a static map. DiskCache keeps the file
 * count, the total bytes and a last-access time per file, and it deletes the least recently used
 * file when a limit would be exceeded. CacheCodec can prefix stored bytes with a text header
 * holding the save time and a lifetime in seconds. get strips that header and deletes entries
 * whose lifetime has passed. Existing files are counted on a background thread started in the
 * constructor.
 */
package app.framework.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ACache {
    private DiskCache diskCache;
    private static Map<String, ACache> instances = new HashMap<String, ACache>();

    public static ACache getInstance(Context ctx) {
        return getInstance(ctx, "ACache");
    }

    public static ACache getInstance(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // Default limits are 50,000,000 bytes and effectively no cap on the file count.
        return getInstance(f, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static ACache getInstance(File cacheDir, long max_zise, int max_count) {
        // Concatenating getAbsoluteFile() yields the same text as getAbsolutePath(), so lookup and
        // insert use one key.
        ACache manager = instances.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if (manager == null) {
            manager = new ACache(cacheDir, max_zise, max_count);
            instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), manager);
        }
        return manager;
    }

    private static String getProcessSuffix() {
        // The pid suffix gives each process its own instance even for the same directory.
        return "_" + android.os.Process.myPid();
    }

    private ACache(File cacheDir, long max_size, int max_count) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        diskCache = new DiskCache(cacheDir, max_size, max_count);
    }

    public void put(String key, Serializable value) {
        // -1 means "no expiry": the bytes are stored without a header.
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            byte[] data = baos.toByteArray();
            // Any other saveTime, 0 included, adds a header. With 0 the entry counts as expired
            // once a millisecond has passed.
            if (saveTime != -1)
                put(key, data, saveTime);
            else
                put(key, data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException e) {
            }
        }
    }

    public void put(String key, byte[] value) {
        // An earlier value under this key leaves the totals before the new one is counted.
        diskCache.removeKey(key);
        // The file name comes from the key's hash, so equal keys always map to the same file.
        File file = diskCache.keyToFile(key);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recording runs in finally, so the file is counted and tracked even if the write
            // failed partway.
            diskCache.recordFile(file);
        }
    }

    public void put(String key, byte[] value, int saveTime) {
        // Example: saving with 60 stores the 13-digit current millisecond time, then "-60 ", then
        // the payload.
        put(key, CacheCodec.wrapWithHeader(saveTime, value));
    }

    public byte[] get(String key) {
        RandomAccessFile RAFile = null;
        boolean removeFile = false;
        try {
            // touchFile stamps the file as just used, so reads keep an entry away from eviction.
            File file = diskCache.touchFile(key);
            if (!file.exists())
                return null;
            RAFile = new RandomAccessFile(file, "r");
            // The whole file, header included, is read into one array sized by the file length.
            byte[] byteArray = new byte[(int) RAFile.length()];
            RAFile.read(byteArray);
            // isExpired returns false for data without a header, so such entries never expire.
            if(CacheCodec.isExpired(byteArray)){
                removeFile = true;
                return null;
            }
            return CacheCodec.stripHeader(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (RAFile != null) {
                try {
                    RAFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Removal happens after the file handle is closed.
            if (removeFile)
                remove(key);
        }
    }

    public Object getObject(String key) {
        // Missing, expired or unreadable data gives null; so does data that fails to deserialize.
        byte[] data = get(key);
        if (data != null) {
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                Object reObject = ois.readObject();
                return reObject;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (bais != null)
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (ois != null)
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } else {
            return null;
        }
    }

    public boolean remove(String key) {
        return diskCache.removeKey(key);
    }


    /**
     * Tracks the disk use of one cache directory; its methods are called only by ACache.
     */
    public class DiskCache {
        protected File cacheDir;
        private final long maxSize;
        private final int maxCount;
        /**
         * Total bytes of tracked files; kept in step by recordFile, removeKey and the startup
         * scan.
         */
        private final AtomicLong totalSize;
        // last access time of each cached file
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        /**
         * Number of files counted against maxCount.
         */
        private final AtomicInteger fileCount;

        private DiskCache(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            loadExistingFiles();
        }

        private File touchFile(String key) {
            File file = keyToFile(key);
            Long current = System.currentTimeMillis();
            file.setLastModified(current);
            // Only a file that is there is tracked, so a missing key leaves no entry behind.
            if (file.exists())
                fileTimes.put(file, current);
            return file;
        }

        private void loadExistingFiles() {
            // The scan runs off the calling thread. Totals stay at zero until it finishes, and
            // then they are set, not added.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // count the files already in cacheDir and record their sizes and times
                    int s = 0;
                    int c = 0;
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            s += fileSize(f);
                            c++;
                            fileTimes.put(f, f.lastModified());
                        }
                        totalSize.set(s);
                        fileCount.set(c);
                    }
                }
            }).start();
        }

        private void recordFile(File file) {
            // evict the oldest files until the count and size limits are kept
            int c = fileCount.get();
            // Each pass evicts one file to make room for the new one. The count drops even when
            // evictOldest finds nothing and returns 0.
            while (c + 1 > maxCount) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                c = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);
            long size = fileSize(file);
            long current = totalSize.get();
            // This evicts oldest entries until the new file's bytes fit under maxSize. put removed
            // the key's earlier file first, so the new file is not in fileTimes and is never chosen.
            while (current + size > maxSize) {
                // Example: with maxSize 100, 90 bytes used and a 30-byte new file, evicting a
                // 20-byte file leaves 70. Since 70 + 30 is not over 100, the loop stops and the
                // total becomes 100.
                long sz = evictOldest();
                current = totalSize.addAndGet(-sz);
            }
            totalSize.addAndGet(size);
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            fileTimes.put(file, currentTime);
        }

        /**
         * Finds the entry with the smallest access time, deletes its file and returns the file's
         * size, or 0 if nothing is tracked. The caller adjusts totalSize and fileCount.
         */
        private long evictOldest() {
            if (fileTimes.isEmpty())
                return 0;

            File oldestFile = null;
            Long oldestTime = null;

            Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
            // A synchronizedMap must be locked by hand while it is iterated, or a concurrent put
            // could break the scan.
            synchronized (fileTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long storedTime = entry.getValue();
                        if (storedTime < oldestTime) {
                            oldestFile = entry.getKey();
                            oldestTime = storedTime;
                        }
                    }
                }
            }

            // The size is taken before deleting, because length() of a deleted file is 0.
            long fileSize = fileSize(oldestFile);
            // The entry leaves fileTimes even if the delete fails, so it is not chosen again.
            oldestFile.delete();
            fileTimes.remove(oldestFile);
            return fileSize;
        }

        private long fileSize(File file) {
            return file.length();
        }

        private File keyToFile(String key) {
            // Two keys with the same hashCode share one file.
            return new File(cacheDir, key.hashCode() + "");
        }

        private boolean removeKey(String key) {
            // If there is no file for the key, delete fails and the method returns false with
            // totals unchanged.
            File f = touchFile(key);
            long size = fileSize(f);
            boolean deleted = f.delete();
            if (deleted) {
                fileTimes.remove(f);
                // Totals change only when the delete succeeded, so they never count a file twice.
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return deleted;
        }
    }

    /**
     * Writes and reads the optional header "<13-digit save millis>-<ttl seconds> " that sits
     * before cached bytes.
     */
    private static class CacheCodec {
        private static int indexOf(byte[] src, char flag) {
            for (int i = 0; i < src.length; i++) {
                if (src[i] == flag)
                    return i;
            }
            return -1;
        }

        private static String timestampPrefix(int ttSeconds) {
            String prefix = "" + System.currentTimeMillis();
            // Left-padding to 13 digits fixes the layout, putting the '-' at index 13 and the TTL
            // from index 14.
            while (prefix.length() < 13)
                prefix = "0" + prefix;
            prefix += "-" + ttSeconds + " "; // 前13个字符为存储时间的时间戳，之后用一个减号连接存活时间的秒数，之后是一个空格
            return prefix;
        }

        private static byte[] copyRange(byte[] src, int from, int to) {
            int len = to - from;
            if(len < 0)
                throw new IllegalArgumentException(from+" > "+to);
            byte[] dest = new byte[len];
            // If to is past the end of src, only the bytes that exist are copied and the rest stay
            // zero.
            System.arraycopy(src, from, dest, 0, Math.min(src.length - from, len));
            return dest;
        }

        private static byte[] wrapWithHeader(int ttSeconds, byte[] src){
            byte[] prefix = CacheCodec.timestampPrefix(ttSeconds).getBytes();
            byte[] wrapper = new byte[prefix.length + src.length];
            System.arraycopy(prefix, 0, wrapper, 0, prefix.length);
            System.arraycopy(src, 0, wrapper,prefix.length, src.length);
            return wrapper;
        }

        /**
         * Example: saved at time T with TTL 60, the entry expires once the current time is past T
         * + 60000 ms. A header that cannot be split gives false.
         */
        private static boolean isExpired(byte[] bytes) {
            String[] split = splitHeader(bytes);
            if (split != null && split.length == 2) {
                String timeStamp = split[0];
                while (timeStamp.startsWith("0")) {
                    timeStamp = timeStamp.substring(1, timeStamp.length());
                }
                long saveTimeMillis = Long.valueOf(timeStamp);
                long ttMillis = Long.valueOf(split[1]) * 1000;
                if (System.currentTimeMillis() > saveTimeMillis + ttMillis) {
                    return true;
                }
            }
            return false;
        }

        private static byte[] stripHeader(byte[] src){
            if(hasHeader(src)){
                // The first space marks the end of the header; the payload starts right after it.
                int startAt = indexOf(src, ' ') + 1;
                return copyRange(src, startAt, src.length);
            }
            return src;
        }

        /**
         * The checks are length over 15, '-' at index 13, and the first space after index 14,
         * which means at least one TTL digit.
         */
        private static boolean hasHeader(byte[] b) {
            return  b != null &&
                    b.length > 15 &&
                    b[13] == '-' &&
                    indexOf(b, ' ') > 14;
        }

        private static String[] splitHeader(byte[] bytes) {
            if (hasHeader(bytes)) {
                String time = new String(copyRange(bytes, 0, 13));
                // The TTL text runs from just after the '-' up to the first space.
                String ttl = new String(copyRange(bytes, 14, indexOf(bytes, ' ')));
                return new String[] {time, ttl};
            }
            return null;
        }
    }
}

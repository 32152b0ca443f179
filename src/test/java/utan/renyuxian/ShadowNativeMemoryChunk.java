/*
 * Emulates the image library's native memory with Java byte arrays. nativeAllocate hands out a
 * fresh block number shifted into the high 32 bits, and every copy and read splits an address back
 * into its block (via block) and its offset (the low 32 bits, cast to int). nativeFree drops the
 * array. The only shared state is the static block map and counter, both thread-safe, since image
 * work runs on background threads.
 */
package utan.renyuxian;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in, under Robolectric, for the image library's native memory (libimagepipeline.so,
 * which a JVM can't load): without it every network image fetch dies on a background thread and
 * never reports back. Each block lives in a Java array; a pointer is its block number in the high
 * 32 bits and the offset in the low ones.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {

    /**
     * Keyed by a block's base address, whose low 32 bits are always zero.
     */
    private static final Map<Long, byte[]> BLOCKS = new ConcurrentHashMap<>();
    /**
     * Starts at 0 and is incremented before use, so the first block is 1 and no base address is 0.
     */
    private static final AtomicLong NEXT = new AtomicLong();

    /** No native library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        // Example: the second allocation gets base 2 << 32 = 8589934592, and a pointer ten bytes
        // into it is that value plus 10.
        long base = NEXT.incrementAndGet() << 32;
        BLOCKS.put(base, new byte[size]);
        return base;
    }

    @Implementation
    protected static void nativeFree(long address) {
        // Only a base address removes a block; an address with an offset in it removes nothing.
        BLOCKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        // The cast keeps the low 32 bits, the offset: for (2 << 32) + 10 it copies from byte 10 of
        // block 2.
        System.arraycopy(block(from), (int) from, to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        System.arraycopy(from, offset, block(to), (int) to, count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        // Works within one block or between two; System.arraycopy copies overlapping ranges of one
        // array as if through a temporary copy.
        System.arraycopy(block(from), (int) from, block(to), (int) to, count);
    }

    @Implementation
    protected static byte nativeReadByte(long from) {
        return block(from)[(int) from];
    }

    private static byte[] block(long address) {
        // The mask clears the offset. A freed or unknown block gives null, and the copy or read
        // that uses it then throws NullPointerException.
        return BLOCKS.get(address & 0xFFFFFFFF00000000L);
    }
}

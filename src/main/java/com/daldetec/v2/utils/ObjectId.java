package com.daldetec.v2.utils;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client-side id in the MongoDB ObjectId layout, so locally created models already carry an id
 * the server accepts: 4 bytes of seconds since the epoch, 5 random bytes fixed per process and a
 * 3-byte counter, written as 24 lowercase hex characters.
 */
public class ObjectId {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] PROCESS = new byte[5];
    /**
     * Starts at a random value. Only its low 24 bits are written, so ids repeat the counter part
     * every 16,777,216 ids.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger(RANDOM.nextInt());

    static {
        RANDOM.nextBytes(PROCESS);
    }

    private final byte[] bytes = new byte[12];

    public ObjectId() {
        // Seconds fit a signed int. They are written big-endian, so ids sort by creation second.
        int time = (int) (System.currentTimeMillis() / 1000);
        int count = COUNTER.getAndIncrement();
        bytes[0] = (byte) (time >> 24);
        bytes[1] = (byte) (time >> 16);
        bytes[2] = (byte) (time >> 8);
        bytes[3] = (byte) time;
        System.arraycopy(PROCESS, 0, bytes, 4, 5);
        bytes[9] = (byte) (count >> 16);
        bytes[10] = (byte) (count >> 8);
        bytes[11] = (byte) count;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(24);
        for (byte b : bytes) {
            // Two hex digits per byte, high nibble first. Masking with 0xF drops sign extension,
            // so byte -1 gives "ff".
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}

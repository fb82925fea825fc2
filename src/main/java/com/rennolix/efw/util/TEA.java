/*
 * Encrypts and decrypts byte arrays in 8-byte blocks with 32 TEA rounds each, using a 128-bit key
 * packed from the constructor's bytes. encrypt puts the data's length in front and pads the rest
 * with zeros; decrypt reverses each block, then reads that length to cut the result back to the
 * original bytes.
 */
package com.rennolix.efw.util;

/**
 * The Tiny Encryption Algorithm on byte arrays. The length of the data is
 * encrypted with it, so that decrypt gives back exactly what was encrypted.
 */
public class TEA {

    private static final int DELTA = 0x9E3779B9;
    private final int[] key = new int[4];

    /**
     * @param keyBytes the key; its first 16 bytes are used
     */
    public TEA(byte[] keyBytes) {
        for (int i = 0; i < 16 && i < keyBytes.length; i++) {
            // Packs the bytes big-endian: byte 5 goes to key[1] at shift 16.
            key[i / 4] |= (keyBytes[i] & 0xFF) << (24 - i % 4 * 8);
        }
    }

    public byte[] encrypt(byte[] data) {
        // Makes room for the 4-byte length plus the data, rounded up to whole blocks: 5 bytes give
        // (5 + 11) / 8 * 8 = 16.
        byte[] block = new byte[(data.length + 4 + 7) / 8 * 8];
        putInt(block, 0, data.length);
        System.arraycopy(data, 0, block, 4, data.length);
        for (int i = 0; i < block.length; i += 8) {
            int v0 = getInt(block, i);
            int v1 = getInt(block, i + 4);
            int sum = 0;
            for (int round = 0; round < 32; round++) {
                sum += DELTA;
                v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            }
            putInt(block, i, v0);
            putInt(block, i + 4, v1);
        }
        return block;
    }

    public byte[] decrypt(byte[] data) {
        byte[] block = new byte[data.length];
        // A trailing part shorter than 8 bytes is left out.
        for (int i = 0; i + 8 <= data.length; i += 8) {
            int v0 = getInt(data, i);
            int v1 = getInt(data, i + 4);
            // Starts where encrypt's sum ends after 32 additions and steps back, undoing the
            // rounds in reverse order.
            int sum = DELTA * 32;
            for (int round = 0; round < 32; round++) {
                v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
                v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                sum -= DELTA;
            }
            putInt(block, i, v0);
            putInt(block, i + 4, v1);
        }
        byte[] result = new byte[getInt(block, 0)];
        System.arraycopy(block, 4, result, 0, result.length);
        return result;
    }

    private static int getInt(byte[] b, int i) {
        return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF);
    }

    private static void putInt(byte[] b, int i, int v) {
        b[i] = (byte) (v >>> 24);
        b[i + 1] = (byte) (v >>> 16);
        b[i + 2] = (byte) (v >>> 8);
        b[i + 3] = (byte) v;
    }
}

/*
 * Writes pixel indices as a GIF LZW image data stream. writeHeader is the entry point: it writes
 * the minimum code size byte, runs compress over width*height pixels, and ends with a zero block.
 * compress looks up prefix-plus-pixel strings in an open-addressed hash table and passes codes to
 * outputCode. outputCode packs them least significant bit first into packets, which addByte and
 * flushPacket write out with a length prefix.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

class LzwEncoder {

    int curAccum;
    private int remaining;
    int endOfInfoCode;
    private int minCodeSize;
    int packetLength;
    int nBits;
    int hashSize = 5003;
    int clearCode;
    int freeEnt = 0;
    boolean clearFlag = false;
    int maxBits = 12;
    int maxTableSize = 4096;
    int maxCode;
    int curBits = 0;
    /**
     * A key of -1 marks an empty slot; a key combines the pixel and the prefix code as (pixel <<
     * 12) + prefix.
     */
    int[] hashKeys = new int[hashSize];
    int[] codeTable = new int[hashSize];
    int[] BitMasks = {
            0x0000, 0x0001, 0x0003, 0x0007, 0x000F,
            0x001F, 0x003F, 0x007F, 0x00FF,
            0x01FF, 0x03FF, 0x07FF, 0x0FFF,
            0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF
    };
    int initBits;
    private int width;
    private int height;
    private int inputPos;

    private byte[] pixels;
    byte[] accumBuffer = new byte[256];

    LzwEncoder(int width, int height,
               byte[] pixels, int colorDepth) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;

        // Code sizes below 2 are raised to 2.
        minCodeSize = Math.max(2, colorDepth);
    }

    void addByte(byte c, OutputStream outs) throws IOException {

        accumBuffer[packetLength++] = c;

        // A packet holds at most 254 bytes before it is flushed with its length byte.
        if (packetLength >= 254) {
            flushPacket(outs);
        }
    }

    void emitClear(OutputStream outs) throws IOException {
        // clear the hash table and output the clear code
        clearHash(hashSize);
        freeEnt = clearCode + 2;
        clearFlag = true;
        outputCode(clearCode, outs);
    }

    void clearHash(int hsize) {
        for (int i = 0; i < hsize; ++i) {
            hashKeys[i] = -1;
        }
    }

    void compress(int initBits, OutputStream outs) throws IOException {
        int fcode;
        int i;
        int c;
        int ent;
        int disp;
        int hsizeReg;
        int hshift;

        // Set up the globals: g_init_bits - initial number of bits
        this.initBits = initBits;

        // Set up the necessary values
        clearFlag = false;
        nBits = this.initBits;
        maxCode = maxValueForBits(nBits);

        // With minCodeSize 8, initBits is 9, so the clear code is 256, end-of-information is 257
        // and the first free entry is 258.
        clearCode = 1 << (initBits - 1);
        endOfInfoCode = clearCode + 1;
        freeEnt = clearCode + 2;

        packetLength = 0; // clear packet

        ent = readPixel();

        hshift = 0;
        // Counts the doublings of 5003 needed to reach 65536 (four), so hshift becomes 4, and the
        // primary index (pixel << 4) ^ prefix stays below 4096.
        for (fcode = hashSize; fcode < 65536; fcode *= 2)
            ++hshift;
        hshift = 8 - hshift; // set hash code range

        hsizeReg = hashSize;
        clearHash(hsizeReg); // clear hash table

        outputCode(clearCode, outs);

        outer_loop:
        while ((c = readPixel()) != -1) {
            fcode = (c << maxBits) + ent;
            i = (c << hshift) ^ ent; // xor hashing

            if (hashKeys[i] == fcode) {
                ent = codeTable[i];
                continue;
            }

            // non-empty slot
            else if (hashKeys[i] >= 0) {
                // secondary hash
                disp = hsizeReg - i;
                // Probing walks backward by hsize - i with wraparound; from slot 0 the step is 1.
                if (i == 0) {
                    disp = 1;
                }

                do {
                    if ((i -= disp) < 0) {
                        i += hsizeReg;
                    }

                    if (hashKeys[i] == fcode) {
                        ent = codeTable[i];
                        continue outer_loop;
                    }
                } while (hashKeys[i] >= 0);
            }

            // The string no longer matches, so the current prefix code is emitted and the pixel
            // starts a new string. That string is stored unless 4096 codes are in use, in which
            // case a clear code resets the table.
            outputCode(ent, outs);
            ent = c;

            if (freeEnt < maxTableSize) {
                codeTable[i] = freeEnt++; // code -> hashtable
                hashKeys[i] = fcode;
            } else {
                emitClear(outs);
            }
        }

        // Put out the final code.
        outputCode(ent, outs);
        outputCode(endOfInfoCode, outs);

    }

    void writeHeader(OutputStream outs) throws IOException {
        outs.write(minCodeSize);

        remaining = width * height;
        inputPos = 0;

        compress(minCodeSize + 1, outs);

        outs.write(0); // write block terminator
    }

    void flushPacket(OutputStream outs) throws IOException {

        if (packetLength > 0) {
            outs.write(packetLength);
            outs.write(accumBuffer, 0, packetLength);
            packetLength = 0;
        }
    }

    private int readPixel() {
        // Counts down width*height values; the -1 returned at zero ends compress.
        if (remaining == 0) {
            // end of stream
            return -1;
        }

        --remaining;

        return pixels[inputPos++] & 0xff;
    }

    void outputCode(int code, OutputStream outs) throws IOException {

        // Keeps only the curBits pending bits, places the new code above them, and writes out
        // whole bytes.
        curAccum &= BitMasks[curBits];

        if (curBits > 0) {
            curAccum |= (code << curBits);
        } else {
            curAccum = code;
        }

        curBits += nBits;

        while (curBits >= 8) {
            addByte((byte) (curAccum & 0xff), outs);
            curAccum >>= 8;
            curBits -= 8;
        }

        // If the next entry is going to be too big for the code size,
        // then increase it, if possible.
        if (freeEnt > maxCode || clearFlag) {

            // After a clear the width returns to initBits; otherwise it grows by one bit and stops
            // at 12, where maxCode 4096 means freeEnt can no longer exceed it.
            if (clearFlag) {
                maxCode = maxValueForBits(nBits = initBits);
                clearFlag = false;
            } else {

                ++nBits;

                if (nBits == maxBits) {
                    maxCode = maxTableSize;
                } else {
                    maxCode = maxValueForBits(nBits);
                }
            }
        }

        if (code == endOfInfoCode) {
            // At EOF, write the rest of the buffer.
            while (curBits > 0) {
                addByte((byte) (curAccum & 0xff), outs);
                curAccum >>= 8;
                curBits -= 8;
            }

            flushPacket(outs);
        }
    }

    final int maxValueForBits(int bits) {
        return (1 << bits) - 1;
    }
}

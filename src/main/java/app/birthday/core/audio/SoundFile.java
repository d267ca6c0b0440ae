package app.birthday.core.audio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * An MP3 file read as its list of compressed frames: each frame's byte offset, length and a gain
 * (the largest global_gain of its side info) for the waveform. Only MPEG-1/2/2.5 Layer III frames
 * are read; an ID3v2 tag at the start and a Xing/Info tag frame are skipped, and any other bytes
 * between frames are passed over until the next frame header.
 */
public class SoundFile {

    /** Told the fraction read so far; returns false to stop reading. */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    public static final int[] BITRATES_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    public static final int[] BITRATES_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    public static final int[] SAMPLE_RATES_MPEG1 = {44100, 48000, 32000};

    public File file;
    public int fileSize;
    public int numFrames;
    public int[] frameOffsets = new int[256];
    public int[] frameLens = new int[256];
    public int[] frameGains = new int[256];
    public int sampleRate = 44100;
    public int samplesPerFrame = 1152;

    /**
     * Reads the file if its extension is "mp3" (any case); returns null for any other extension.
     * Reading stops early, keeping the frames read so far, when the listener returns false.
     */
    public static SoundFile create(String path, ProgressListener progressListener) throws IOException {
        String[] components = path.toLowerCase(Locale.ENGLISH).split("\\.");
        if (components.length < 2 || !components[components.length - 1].equals("mp3")) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.readFile(new File(path), progressListener);
        return soundFile;
    }

    public void readFile(File inputFile, ProgressListener progressListener) throws IOException {
        file = inputFile;
        fileSize = (int) inputFile.length();
        InputStream in = new BufferedInputStream(new FileInputStream(inputFile), 65536);
        try {
            byte[] buf = new byte[2048];
            int pos = 0;
            // ID3v2 tag: "ID3", version (2), flags (1), a 28-bit synchsafe size, plus 10 more with a
            // footer. Without a tag the stream is reset to its start.
            in.mark(10);
            if (readFully(in, buf, 0, 10) == 10 && buf[0] == 'I' && buf[1] == 'D' && buf[2] == '3') {
                int size = ((buf[6] & 0x7f) << 21) | ((buf[7] & 0x7f) << 14) | ((buf[8] & 0x7f) << 7) | (buf[9] & 0x7f);
                size += (buf[5] & 0x10) != 0 ? 10 : 0;
                pos = 10 + (int) skipFully(in, size);
            } else {
                in.reset();
            }
            int have = readFully(in, buf, 0, 4);
            boolean firstFrame = true;
            while (have == 4) {
                int b1 = buf[1] & 0xff, b2 = buf[2] & 0xff, b3 = buf[3] & 0xff;
                int version = (b1 >> 3) & 3;       // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
                int bitrateIndex = b2 >> 4;
                int rateIndex = (b2 >> 2) & 3;
                if ((buf[0] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || ((b1 >> 1) & 3) != 1
                        || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                    // Not a Layer III header here: move on by one byte.
                    System.arraycopy(buf, 1, buf, 0, 3);
                    have = 3 + readFully(in, buf, 3, 1);
                    pos++;
                    continue;
                }
                boolean mpeg1 = version == 3;
                int rate = SAMPLE_RATES_MPEG1[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
                int bitrate = (mpeg1 ? BITRATES_MPEG1 : BITRATES_MPEG2)[bitrateIndex] * 1000;
                int frameLen = (mpeg1 ? 144 : 72) * bitrate / rate + ((b2 >> 1) & 1);
                int got = 4 + readFully(in, buf, 4, frameLen - 4);
                if (got < frameLen) {
                    break;
                }
                boolean crc = (b1 & 1) == 0, mono = (b3 >> 6) == 3, tagFrame = false;
                if (firstFrame) {
                    sampleRate = rate;
                    samplesPerFrame = mpeg1 ? 1152 : 576;
                    firstFrame = false;
                    // A first frame with a Xing/Info tag right after its side info holds the whole
                    // stream's frame count, not sound: it is left out, so a cut does not carry it.
                    int tag = 4 + (crc ? 2 : 0) + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
                    String id = new String(buf, tag, 4, StandardCharsets.ISO_8859_1);
                    tagFrame = id.equals("Xing") || id.equals("Info");
                }
                if (!tagFrame) {
                    addFrame(pos, frameLen, sideInfoGain(buf, mpeg1, crc, mono));
                }
                pos += frameLen;
                have = readFully(in, buf, 0, 4);
                if (progressListener != null && !progressListener.reportProgress((double) pos / fileSize)) {
                    break;
                }
            }
        } finally {
            in.close();
        }
        frameOffsets = Arrays.copyOf(frameOffsets, numFrames);
        frameLens = Arrays.copyOf(frameLens, numFrames);
        frameGains = Arrays.copyOf(frameGains, numFrames);
    }

    /**
     * The largest global_gain (8 bits, 0..255) over the frame's granules and channels that carry
     * data (part2_3_length > 0; an empty one, e.g. silence or the side channel of joint stereo,
     * holds 210 with nothing to scale). It follows part2_3_length (12 bits) and big_values (9 bits)
     * in each granule/channel block of the side info.
     */
    public static int sideInfoGain(byte[] frame, boolean mpeg1, boolean crc, boolean mono) {
        int channels = mono ? 1 : 2;
        int bit = (4 + (crc ? 2 : 0)) * 8;
        // main_data_begin, private bits, and for MPEG-1 the scfsi bits
        bit += mpeg1 ? 9 + (mono ? 5 : 3) + 4 * channels : 8 + (mono ? 1 : 2);
        int blockBits = mpeg1 ? 59 : 63;
        int granules = mpeg1 ? 2 : 1;
        int gain = 0;
        for (int i = 0; i < granules * channels; i++) {
            if (readBits(frame, bit + i * blockBits, 12) > 0) {
                gain = Math.max(gain, readBits(frame, bit + i * blockBits + 21, 8));
            }
        }
        return gain;
    }

    public static int readBits(byte[] data, int bitPos, int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPos++) {
            value = (value << 1) | ((data[bitPos >> 3] >> (7 - (bitPos & 7))) & 1);
        }
        return value;
    }

    public void addFrame(int offset, int length, int gain) {
        if (numFrames == frameOffsets.length) {
            frameOffsets = Arrays.copyOf(frameOffsets, numFrames * 2);
            frameLens = Arrays.copyOf(frameLens, numFrames * 2);
            frameGains = Arrays.copyOf(frameGains, numFrames * 2);
        }
        frameOffsets[numFrames] = offset;
        frameLens[numFrames] = length;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    public static int readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buf, off + total, len - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    public static long skipFully(InputStream in, long len) throws IOException {
        long total = 0;
        while (total < len) {
            long n = in.skip(len - total);
            if (n <= 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /** Byte offset of the frame in the file: 0 before the first frame, the file size past the last. */
    public int getFrameOffset(int frame) {
        if (frame <= 0 || numFrames == 0) {
            return 0;
        } else if (frame >= numFrames) {
            return fileSize;
        }
        return frameOffsets[frame];
    }

    /** Copies frames [startFrame, startFrame + numFrames) of this file, as they are, into outputFile. */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int end = Math.min(startFrame + numFrames, this.numFrames);
        RandomAccessFile in = new RandomAccessFile(file, "r");
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            byte[] buf = new byte[2048];
            for (int i = Math.max(startFrame, 0); i < end; i++) {
                in.seek(frameOffsets[i]);
                in.readFully(buf, 0, frameLens[i]);
                out.write(buf, 0, frameLens[i]);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}

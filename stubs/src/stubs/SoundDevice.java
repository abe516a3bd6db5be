/*
 * A single file-backed mixer for Java Sound, whose capture and playback lines take their timing
 * from System.nanoTime at the format's byte rate rather than from hardware.
 */
package stubs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * STAND-IN for a sound card: one mixer whose capture line (TargetDataLine) reads raw audio from the
 * file that the system property stub.sound.in names (silence when none, or past its end), and
 * whose playback line (SourceDataLine) writes what it is given to the file that stub.sound.out
 * names. Both take PCM formats and go at the format's byte rate, as a device does.
 * Registered in META-INF/services/javax.sound.sampled.spi.MixerProvider.
 */
public class SoundDevice extends MixerProvider
{
    private static final Mixer.Info INFO = new Mixer.Info("Stub sound device", "stubs", "file-backed stand-in", "1.0") {};
    private static final int ANY = AudioSystem.NOT_SPECIFIED;
    private static final AudioFormat[] FORMATS = {
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 16, ANY, ANY, ANY, true),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 16, ANY, ANY, ANY, false),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, ANY, 8, ANY, ANY, ANY, false),
        new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, ANY, 8, ANY, ANY, ANY, false)};
    private static final DataLine.Info TARGET = new DataLine.Info(TargetDataLine.class, FORMATS, ANY, ANY);
    private static final DataLine.Info SOURCE = new DataLine.Info(SourceDataLine.class, FORMATS, ANY, ANY);

    private static final Mixer DEVICE = new Device();

    public Mixer.Info[] getMixerInfo() { return new Mixer.Info[] {INFO}; }
    public Mixer getMixer(Mixer.Info info)
    {
        if (info == null || info == INFO) return DEVICE;
        throw new IllegalArgumentException("Unknown mixer: " + info);
    }

    private static class Device implements Mixer
    {
    public Mixer.Info getMixerInfo() { return INFO; }
    public Line.Info[] getSourceLineInfo() { return new Line.Info[] {SOURCE}; }
    public Line.Info[] getTargetLineInfo() { return new Line.Info[] {TARGET}; }
    public Line.Info[] getSourceLineInfo(Line.Info info) { return info.matches(SOURCE) ? getSourceLineInfo() : new Line.Info[0]; }
    public Line.Info[] getTargetLineInfo(Line.Info info) { return info.matches(TARGET) ? getTargetLineInfo() : new Line.Info[0]; }
    public boolean isLineSupported(Line.Info info) { return info.matches(SOURCE) || info.matches(TARGET); }
    public Line getLine(Line.Info info) throws LineUnavailableException
    {
        if (info.matches(TARGET)) return new Capture();
        if (info.matches(SOURCE)) return new Playback();
        throw new IllegalArgumentException("Line not supported: " + info);
    }
    public int getMaxLines(Line.Info info) { return ANY; }
    public Line[] getSourceLines() { return new Line[0]; }
    public Line[] getTargetLines() { return new Line[0]; }
    public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException(); }
    public void unsynchronize(Line[] lines) { throw new IllegalArgumentException(); }
    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }
    public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }
    public void open() {}
    public void close() {}
    /**
     * The mixer reports itself open before open() is called, and its open and close do nothing,
     * unlike a real Mixer, which stays closed until opened.
     */
    public boolean isOpen() { return true; }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type type) { return false; }
    public Control getControl(Control.Type type) { throw new IllegalArgumentException("no controls"); }
    public void addLineListener(LineListener listener) {}
    public void removeLineListener(LineListener listener) {}
    }

    /** What both lines share: format, buffer, and the clock that paces them. */
    private abstract static class StubLine implements DataLine
    {
        AudioFormat format = FORMATS[0];
        int bufferSize = 88200;
        boolean open, running;
        long bytes, started;

        abstract void openFile() throws IOException;
        abstract void closeFile() throws IOException;

        public void open(AudioFormat format, int bufferSize) throws LineUnavailableException
        {
            this.format = format;
            this.bufferSize = bufferSize > 0 ? bufferSize : byteRate() / 2;
            bytes = 0;
            try { openFile(); } catch (IOException e) { throw (LineUnavailableException) new LineUnavailableException(e.toString()).initCause(e); }
            open = true;
        }
        public void open(AudioFormat format) throws LineUnavailableException { open(format, ANY); }
        public void open() throws LineUnavailableException { open(format, bufferSize); }
        public void close()
        {
            open = running = false;
            try { closeFile(); } catch (IOException e) {}
        }
        public void start() { if (!running) { running = true; started = System.nanoTime() - nanos(bytes); } }
        public void stop() { running = false; }
        /**
         * This flush discards nothing, since write has already handed its bytes to the file,
         * whereas a Java Sound flush drops data still queued in the line.
         */
        public void flush() {}
        public void drain() { pace(bytes); }

        int byteRate() { return Math.round(format.getFrameRate() * format.getFrameSize()); }
        long nanos(long bytes) { return bytes * 1000000000L / byteRate(); }
        /** Waits until the device's clock reaches that many bytes. */
        void pace(long upTo)
        {
            long wait = started + nanos(upTo) - System.nanoTime();
            if (wait > 0) try { Thread.sleep(wait / 1000000, (int) (wait % 1000000)); } catch (InterruptedException e) {}
        }

        public boolean isRunning() { return running; }
        public boolean isActive() { return running; }
        public boolean isOpen() { return open; }
        public AudioFormat getFormat() { return format; }
        public int getBufferSize() { return bufferSize; }
        public int getFramePosition() { return (int) getLongFramePosition(); }
        public long getLongFramePosition() { return bytes / format.getFrameSize(); }
        public long getMicrosecondPosition() { return nanos(bytes) / 1000; }
        public float getLevel() { return ANY; }
        public Control[] getControls() { return new Control[0]; }
        public boolean isControlSupported(Control.Type type) { return false; }
        public Control getControl(Control.Type type) { throw new IllegalArgumentException("no controls"); }
        public void addLineListener(LineListener listener) {}
        public void removeLineListener(LineListener listener) {}
    }

    private static class Capture extends StubLine implements TargetDataLine
    {
        InputStream in;

        void openFile() throws IOException
        {
            String name = System.getProperty("stub.sound.in");
            in = name == null ? InputStream.nullInputStream() : new FileInputStream(name);
        }
        void closeFile() throws IOException { in.close(); }
        public Line.Info getLineInfo() { return TARGET; }
        /**
         * This gives the whole buffer size while running, not the count of captured bytes actually
         * waiting to be read.
         */
        public int available() { return running ? bufferSize : 0; }

        /** Blocks until the device has captured len bytes: the file's, then silence. */
        public int read(byte[] b, int off, int len)
        {
            len -= len % format.getFrameSize();
            if (!open) return 0;
            // Reading on a stopped line starts it here, whereas a Java Sound line engages in data
            // I/O only after start().
            if (!running) start();
            pace(bytes + len);
            int got = 0;
            try { got = Math.max(0, in.readNBytes(b, off, len)); } catch (IOException e) {}
            for (int i = off + got; i < off + len; i++) b[i] = 0;
            bytes += len;
            return len;
        }
    }

    private static class Playback extends StubLine implements SourceDataLine
    {
        OutputStream out;

        void openFile() throws IOException
        {
            String name = System.getProperty("stub.sound.out");
            out = name == null ? OutputStream.nullOutputStream() : new FileOutputStream(name);
        }
        void closeFile() throws IOException { out.close(); }
        public Line.Info getLineInfo() { return SOURCE; }
        public int available() { return bufferSize; }

        /** Takes len bytes once the device has room for them in its buffer. */
        public int write(byte[] b, int off, int len)
        {
            len -= len % format.getFrameSize();
            if (!open) return 0;
            if (!running) start();
            pace(bytes + len - bufferSize);
            try { out.write(b, off, len); } catch (IOException e) { return 0; }
            bytes += len;
            return len;
        }
    }
}

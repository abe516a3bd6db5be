/*
 * Checks the microphone recorder, the audio-stream player, the microphone panel, the sentence
 * recorder and the number recorder against one shared three-second input pattern written to
 * mic.raw, and one shared output file, speaker.raw. Recordings are checked as exact prefixes of
 * input, and playback by reading out. Recording and playback finish on other threads, so each test
 * attaches a listener through events() and waits with waitFor() for the action command that ends
 * the step before it asserts.
 */
package gus05;

import static gus05.Apps.*;
import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.framework.features.Graphic;
import gus05.framework.features.Support;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Through the sound device stand-in: it records from stub.sound.in and plays into stub.sound.out. */
public class SoundTest
{
    /**
     * 44100 frames a second, 16 bits, 2 channels, signed and big-endian, so one frame is 4 bytes
     * and one second is 176400 bytes.
     */
    static final AudioFormat CD = new AudioFormat(44100, 16, 2, true, true);
    /**
     * Three seconds of CD audio (3 × 176400 bytes), so every sub-second take reads only a prefix
     * of it.
     */
    static byte[] input = new byte[176400 * 3];
    /**
     * Every play writes here, so a test reads it only after the player's over() event.
     */
    static File out;

    /**
     * The app is started first, then the input is written and both device paths are published as
     * system properties.
     */
    @BeforeClass public static void up() throws Exception
    {
        start();
        // The values run 0, 7, 14, … 245, then 1 at i = 36 (252 % 251), so the period is 251. That
        // odd period never lines up with 4-byte frames, and any shifted or reordered copy fails
        // the prefix comparisons.
        for (int i = 0; i < input.length; i++) input[i] = (byte) (i * 7 % 251);
        File in = new File(dir, "mic.raw");
        Files.write(in.toPath(), input);
        out = new File(dir, "speaker.raw");
        System.setProperty("stub.sound.in", in.getPath());
        System.setProperty("stub.sound.out", out.getPath());
    }

    /**
     * The argument must implement Support. The returned list fills with each action command the
     * service fires from then on.
     */
    static List<String> events(Object support)
    {
        List<String> events = new ArrayList<String>();
        ((Support) support).addActionListener(e -> events.add(e.getActionCommand()));
        return events;
    }

    /**
     * Polls up to 100 × 50 ms = 5 s, then fails with the events seen so far as the message.
     */
    static void waitFor(List<String> events, String event) throws Exception
    {
        for (int i = 0; i < 100 && !events.contains(event); i++) Thread.sleep(50);
        assertTrue(events.toString(), events.contains(event));
    }

    /** Records with the record button for ms, until the recorder itself has stopped. */
    static void record(JButton record, long ms, Runnable whileRecording) throws Exception
    {
        // The listener goes on before the first click, so the recorder's stop event cannot be
        // missed.
        List<String> recorder = events(s("gus.media.audio.microphone.recorder1"));
        record.doClick();
        // Runs just after recording starts, so it can assert on what the GUI shows during a take.
        whileRecording.run();
        Thread.sleep(ms);
        record.doClick();
        // Waits for the recorder service's own event, not the panel's, before the caller reads the
        // take.
        waitFor(recorder, "recordingStopped()");
    }

    /** What the WAV file holds, in the recorder's format. */
    static byte[] wav(File file) throws Exception
    {
        // Converts whatever the WAV holds into CD so it can be compared byte for byte with input.
        return AudioSystem.getAudioInputStream(CD, AudioSystem.getAudioInputStream(file)).readAllBytes();
    }

    @Test public void recorderCapturesBetweenStartAndStop() throws Exception
    {
        Service rec = s("gus.media.audio.microphone.recorder1");
        List<String> events = events(rec);
        rec.give("start");
        // filter(null) is expected to answer true while a take is running.
        assertTrue(rec.filter(null));
        Thread.sleep(500);
        rec.give("stop");
        waitFor(events, "recordingStopped()");
        byte[] got = (byte[]) rec.provide();
        // 500 ms is 88200 bytes; the upper bound of 132300 (0.75 s) allows for the delay before
        // stop is handled.
        assertTrue("" + got.length, got.length >= 88200 && got.length <= 132300);
        // The take must be input read in order from its first byte.
        assertArrayEquals(Arrays.copyOf(input, got.length), got);
        assertTrue(CD.matches((AudioFormat) rec.retrieve("format")));
        // The stream's length is counted in 4-byte frames, for example 88200 bytes gives 22050
        // frames.
        assertEquals(got.length / 4, ((AudioInputStream) rec.retrieve("audioInputStream")).getFrameLength());
        assertEquals("[recordingStarted(), recordingStopped()]", events.toString());
        try { rec.give("pause"); fail(); } catch (Exception e) { assertEquals("Unknown command: pause", e.getMessage()); }
    }

    @Test public void stopEndsTheTakeBeforeItReturnsAndANewStartRecordsAlone() throws Exception
    {
        Service rec = s("gus.media.audio.microphone.recorder1");
        List<String> events = events(rec);
        // No waitFor is used here, so each stop must have ended its take and fired
        // recordingStopped() before give returns.
        for (int i = 0; i < 2; i++) { rec.give("start"); Thread.sleep(300); rec.give("stop"); }
        assertEquals("[recordingStarted(), recordingStopped(), recordingStarted(), recordingStopped()]", events.toString());
        long frames = ((AudioInputStream) rec.retrieve("audioInputStream")).getFrameLength();
        // If capture went on after stop, the frame length would grow during this pause.
        Thread.sleep(400);
        assertEquals(frames, ((AudioInputStream) rec.retrieve("audioInputStream")).getFrameLength());
    }

    @Test public void playerPlaysAFileOrAStreamUntilInterrupted() throws Exception
    {
        Service play = s("gus.media.audio.play.audiostream");
        List<String> events = events(play);
        File file = new File(dir, "play.wav");
        // 13230 frames is 0.3 s of CD audio (52920 bytes), written as a WAV for the player to read
        // back.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(input), CD, 13230), AudioFileFormat.Type.WAVE, file);
        long t = System.currentTimeMillis();
        play.give(file);
        waitFor(events, "over()");
        // Playback is paced in real time, so 0.3 s of audio may not end in under 250 ms.
        assertTrue(System.currentTimeMillis() - t >= 250);
        // The output must hold exactly the WAV's PCM bytes, with no header.
        assertArrayEquals(AudioSystem.getAudioInputStream(file).readAllBytes(), Files.readAllBytes(out.toPath()));

        events.clear();
        play.register("format", CD);
        // A three-second stream, so only the interrupt can end it within the wait.
        play.give(new AudioInputStream(new ByteArrayInputStream(input), CD, input.length / 4));
        Thread.sleep(300);
        play.register("interrupt", null);
        waitFor(events, "over()");
        // Less than one second (176400 bytes) reached the output, so the interrupt stopped
        // playback early.
        assertTrue(out.length() < 176400);
        try { play.give(null); fail(); } catch (Exception e) { assertEquals("Invalid null value", e.getMessage()); }
        try { play.give("x"); fail(); } catch (Exception e) { assertEquals("Invalid data type: java.lang.String", e.getMessage()); }
    }

    @Test public void aFilePlaysAfterARefusedOne() throws Exception
    {
        Service play = s("gus.media.audio.play.audiostream");
        List<String> events = events(play);
        File ulaw = new File(dir, "ulaw.wav"), pcm = new File(dir, "pcm.wav");
        AudioFormat mu = new AudioFormat(AudioFormat.Encoding.ULAW, 8000, 8, 1, 1, 8000, false);
        // 8 kHz, 8-bit, mono mu-law. The player is expected to refuse it with a message ending in
        // "not supported.".
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(input), mu, 800), AudioFileFormat.Type.WAVE, ulaw);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(input), CD, 4410), AudioFileFormat.Type.WAVE, pcm);
        try { play.give(ulaw); fail(); } catch (Exception e) { assertTrue(e.getMessage(), e.getMessage().endsWith("not supported.")); }
        play.give(pcm);
        waitFor(events, "over()");
        // 4410 frames × 4 bytes = 17640 bytes, so the whole PCM file played after the refusal.
        assertEquals(17640, out.length());
    }

    @Test public void aRecordingStartsAfterAFailedOne() throws Exception
    {
        Service rec = s("gus.media.audio.microphone.recorder1");
        List<String> events = events(rec);
        String in = System.getProperty("stub.sound.in");
        // A path with no file makes the start fail. The finally block restores the real input even
        // if waitFor fails, so later tests can still record.
        System.setProperty("stub.sound.in", new File(dir, "none.raw").getPath());
        try { rec.give("start"); waitFor(events, "recordingFailed()"); }
        finally { System.setProperty("stub.sound.in", in); }
        rec.give("start");
        Thread.sleep(300);
        rec.give("stop");
        waitFor(events, "recordingStopped()");
        // recordingStarted() is fired even for the take that then fails.
        assertEquals("[recordingStarted(), recordingFailed(), recordingStarted(), recordingStopped()]", events.toString());
        assertTrue(((byte[]) rec.provide()).length > 0);
    }

    @Test public void microphonePanelRecordsPlaysAndSavesToTheFileAskedOnce() throws Exception
    {
        // A fresh panel entity, so its listener sees only this test's events.
        Object mic = s("app.entity.new").transform("gus.media.audio.microphone.gui1");
        JPanel panel = (JPanel) ((Graphic) mic).gui();
        // Components by index: 0 is record, 1 is play and 2 is save.
        JButton record = (JButton) panel.getComponent(0), play = (JButton) panel.getComponent(1), save = (JButton) panel.getComponent(2);
        List<String> events = events(mic);
        List<String> played = events(s("gus.media.audio.play.audiostream"));
        assertFalse(play.isEnabled());
        record(record, 400, () -> {});
        assertTrue(play.isEnabled() && save.isEnabled());
        // The take is read from the shared recorder service, which the panel's play button must
        // send to the player.
        byte[] take = (byte[]) s("gus.media.audio.microphone.recorder1").provide();
        // Two rounds show that the same take can be replayed; played is cleared after each round.
        for (int i = 0; i < 2; i++, played.clear())
        {
            play.doClick();
            waitFor(played, "over()");
            assertArrayEquals(take, Files.readAllBytes(out.toPath()));
        }
        File file = new File(dir, "saved.wav");
        // The click is queued on the event thread, so this thread stays free to answer the file
        // dialog through PopupTest.choose.
        SwingUtilities.invokeLater(save::doClick);
        PopupTest.choose(file);
        waitFor(events, "recordingSaved()");
        byte[] saved = wav(file);
        assertArrayEquals(Arrays.copyOf(input, saved.length), saved);
        file.delete();
        // With the file already chosen, a second save asks nothing and has written the file by the
        // time doClick returns.
        save.doClick();
        assertTrue(file.exists());
        assertEquals("[recordingStarted(), recordingStopped(), recordingSaved(), recordingSaved()]", events.toString());
    }

    @Test public void sentenceIsSavedUnderItsLanguageAndText() throws Exception
    {
        Service sentence = s("gus.media.audio.app.sentence.gui1");
        File store = new File(dir, "sentences");
        // The store folder and language decide where the take is saved: store/lang/text.wav.
        sentence.register("storeDir", store);
        sentence.register("lang", "fr");
        sentence.give("bonjour");
        JLabel shown = find(sentence.gui(), JLabel.class, null);
        assertEquals("bonjour", shown.getText());
        JPanel mic = (JPanel) s("gus.media.audio.microphone.gui1").gui();
        // The shown sentence must be red during the take and black after it.
        record((JButton) mic.getComponent(0), 300, () -> assertEquals(Color.RED, shown.getForeground()));
        assertEquals(Color.BLACK, shown.getForeground());
        ((JButton) mic.getComponent(2)).doClick();
        byte[] saved = wav(new File(store, "fr/bonjour.wav"));
        assertTrue(saved.length > 0);
        assertArrayEquals(Arrays.copyOf(input, saved.length), saved);
        // register accepts only known keys.
        try { sentence.register("x", null); fail(); } catch (Exception e) { assertEquals("Unknown key: x", e.getMessage()); }
    }

    @Test public void numberRecorderOffersTheNextUnrecordedNumber() throws Exception
    {
        // A fresh app with German chosen, so recorded numbers are looked up under data/de.
        restart("");
        s("gus.graphic.button.langchooser").give("de");
        Service app = s("gus.media.audio.app.sentence.numbers.recordergui");
        File de = new File(dir, "data/de");
        de.mkdirs();
        // Creates 0.wav to 9.wav except 7.wav, so 7 is the only number below the limit of 10 with
        // no recording.
        for (int i = 0; i < 10; i++) if (i != 7) new File(de, i + ".wav").createNewFile();
        find(app.gui(), JSpinner.class, null).setValue("10");
        find(app.gui(), JButton.class, "next number").doClick();
        assertEquals("7", find(s("gus.media.audio.app.sentence.gui1").gui(), JLabel.class, null).getText());
        new File(de, "7.wav").createNewFile();
        find(app.gui(), JButton.class, "next number").doClick();
        // Once every number up to the limit exists, the error console reports that nothing is
        // left.
        assertTrue(((JLabel) s("gus.management.console.error2").gui()).getText().endsWith("All numbers have been recorded until 10"));
        // Run as on Windows 10, the open-directory button must ask to launch explorer on the
        // quoted absolute data path.
        assertEquals("explorer \"" + new File(dir, "data").getAbsolutePath() + "\"",
            OsTest.on("Windows 10", () -> { find(app.gui(), JButton.class, "open directory").doClick(); return null; }));
        restart("");
        // After another restart the spinner still shows "10", so the limit is kept across starts.
        assertEquals("10", find(s("gus.media.audio.app.sentence.numbers.recordergui").gui(), JSpinner.class, null).getValue());
    }
}

/*
 * Tests WAV file access, the Java app launcher, the basic-auth header setter and the file
 * downloader, with its progress, abort and events, plus the download dialog and its demo form.
 * Every download is served by a local ReleaseSite that requires login a and password b. download()
 * wraps the server's lifetime, waits through a latch for the first event that ends a download, and
 * then checks the fetched file. The dialog and demo tests name port 8765 in their URLs, so
 * download() starts its server on that fixed port, while the other tests pass 0 and ask the server
 * for its port.
 */
package gus05;

import static gus05.Apps.*;
import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import gus05.entity.gus.web.download.filedownloader.auth1.FileDownloaderAuth1;

import java.awt.event.ActionListener;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import stubs.ReleaseSite;

public class WebTest
{
    @BeforeClass public static void up() throws Exception { start(); }

    @Test public void wavAccessWritesAndReadsBack() throws Exception
    {
        File file = new File(dir, "sound.wav");
        AudioFormat format = new AudioFormat(44100, 16, 2, true, true);
        byte[] bytes = new byte[4000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Object holder = s("gus.file.access.audiostream.wav").transform(file);
        ((Give) holder).give(new AudioInputStream(new ByteArrayInputStream(bytes), format, 1000));
        AudioInputStream read = (AudioInputStream) ((Provide) holder).provide();
        assertEquals(1000, read.getFrameLength());
        assertEquals(44100, read.getFormat().getSampleRate(), 0);
        read.close();
        // Reading a WAV that does not exist must throw an IOException.
        try { ((Provide) s("gus.file.access.audiostream.wav").transform(new File(dir, "none.wav"))).provide(); fail(); }
        catch (java.io.IOException e) {}
    }

    @Test public void launchAppRunsAClassFolderWithParameters() throws Exception
    {
        File out = new File(dir, "echo.txt");
        Service launch = s("gus.java.launcher.launchapp");
        // The strings are the class folder, the main class, and a line holding the output file
        // followed by the arguments.
        launch.give(new String[] {new File(Echo.class.getResource("/").toURI()).getPath(), "gus05.Echo", out + " a  b"});
        // The app runs as a separate process. The test polls up to 100 × 100 ms for the file, then
        // waits 200 ms more so the write can finish.
        for (int i = 0; i < 100 && !out.exists(); i++) Thread.sleep(100);
        Thread.sleep(200);
        assertEquals("a b", Files.readString(out.toPath()));
        // Each bad array must be refused with one of the three messages.
        for (String[] bad : new String[][] {{"x", "y"}, {dir.getPath(), "-jar", ""}, {"missing.jar", null, ""}})
            try { launch.give(bad); fail(); } catch (Exception e) { assertTrue(e.getMessage().matches("(Wrong info number: 2|Invalid main class: -jar|Invalid app path: missing.jar)")); }
    }

    @Test public void basicAuthorizationHeaderIsSet() throws Exception
    {
        write(new File(dir, "auth/a.txt"), "in");
        // Port 0 lets the server pick a free port, which port() then reports.
        ReleaseSite server = new ReleaseSite(new File(dir, "auth"), 0, "a", "b");
        try
        {
            URLConnection c = new URL("http://127.0.0.1:" + server.port() + "/a.txt").openConnection();
            // The header is set on the unopened connection, so it goes out with the request made
            // by getInputStream.
            s("gus.web.authorization.setauth1").give(new Object[] {c, "a", "b"});
            assertEquals("in", new String(c.getInputStream().readAllBytes()));
            try { s("gus.web.authorization.setauth1").give(new Object[] {c}); fail(); } catch (Exception e) { assertEquals("Wrong data number: 1", e.getMessage()); }
        }
        finally { server.stop(); }
    }

    /** Counts the steps and stops the download at the 100th byte when asked to. */
    static class Progress implements Execute, Register
    {
        String size; int steps; Register stopAt100;
        public void register(String key, Object value) { size = (String) value; }
        public void execute() throws Exception { if (++steps == 100 && stopAt100 != null) stopAt100.register("stop", null); }
    }

    @Test public void downloaderFetchesWithLoginAndTellsEachEnd() throws Exception
    {
        File site = new File(dir, "site");
        write(new File(site, "data.bin"), "0123456789".repeat(100));
        ReleaseSite server = new ReleaseSite(site, 0, "a", "b");
        try
        {
            FileDownloaderAuth1 d = (FileDownloaderAuth1) s("app.entity.new").transform("gus.web.download.filedownloader.auth1");
            List<String> events = new ArrayList<String>();
            d.addActionListener(e -> events.add(e.getActionCommand()));
            File file = new File(dir, "got.bin");
            d.register("file", file.getPath());
            d.register("url", "http://127.0.0.1:" + server.port() + "/data.bin");
            // With no login the server refuses the request, and only downloadFailed() is fired,
            // with no downloadStarted().
            d.run();
            assertEquals("[downloadFailed()]", events.toString());
            d.register("login", "a");
            d.register("password", "b");
            d.run();
            assertEquals("0123456789".repeat(100), Files.readString(file.toPath()));
            Progress progress = new Progress();
            d.register("progress", progress);
            d.run();
            // The size arrives as the text "1000", and there are 1000 steps for 1000 bytes: one
            // execute per byte.
            assertEquals("1000", progress.size);
            assertEquals(1000, progress.steps);
            progress.steps = 0;
            progress.stopAt100 = d;
            d.run();
            // Stopping at step 100 leaves exactly 100 bytes in the file and fires
            // downloadAborted().
            assertEquals(100, file.length());
            assertEquals("[downloadFailed(), downloadStarted(), downloadCompleted(), downloadStarted(), downloadCompleted(), downloadStarted(), downloadAborted()]", events.toString());
            try { d.register("file", 3); fail(); } catch (Exception e) { assertEquals("Invalid data type: java.lang.Integer", e.getMessage()); }
        }
        finally { server.stop(); }
    }

    /** Serves data.bin with login a:b, runs the download, waits for its end. */
    static void download(Runnable start, Service monitor, File file) throws Exception
    {
        write(new File(dir, "site/data.bin"), "0123456789".repeat(100));
        // The fixed port matches the URLs the dialog and demo tests have already set.
        ReleaseSite server = new ReleaseSite(new File(dir, "site"), 8765, "a", "b");
        CountDownLatch ended = new CountDownLatch(1);
        // Counts down on the first event other than downloadStarted(), that is, on completion,
        // failure or abort.
        ActionListener l = e -> { if (!e.getActionCommand().equals("downloadStarted()")) ended.countDown(); };
        monitor.addActionListener(l);
        try
        {
            start.run();
            assertTrue(ended.await(20, TimeUnit.SECONDS));
            assertEquals("0123456789".repeat(100), Files.readString(file.toPath()));
        }
        finally { server.stop(); monitor.removeActionListener(l); }
    }

    @Test public void downloadDialogShowsWhileDownloading() throws Exception
    {
        String name = "gus.web.download.filedownloader.monitor.dialog1.auth1";
        // A fresh dialog entity with no file set refuses to execute.
        try { ((Execute) s("app.entity.new").transform(name)).execute(); fail(); }
        catch (Exception e) { assertEquals("file has not been initialized", e.getMessage()); }
        Service dialog = s(name);
        File file = new File(dir, "dialog.bin");
        dialog.register("message", "Wait");
        dialog.register("url", new URL("http://127.0.0.1:8765/data.bin"));
        dialog.register("file", file);
        dialog.register("login", "a");
        dialog.register("password", "b");
        JDialog[] shown = new JDialog[1];
        download(() -> { try
        {
            dialog.execute();
            // A second execute while the first download runs is refused.
            try { dialog.execute(); fail(); } catch (Exception e) { assertEquals("a download is already running", e.getMessage()); }
            // The dialog is captured while it is showing, so its label can be read after the
            // download.
            shown[0] = Apps.shown(JDialog.class);
        } catch (Exception e) { throw new RuntimeException(e); } }, dialog, file);
        assertEquals("Wait", find(shown[0].getContentPane(), JLabel.class, null).getText());
        Thread.sleep(300);
        // 300 ms after the download ends, the dialog must be hidden.
        assertFalse(shown[0].isVisible());
        // The shared progress bar ends at 1000, one step per byte.
        assertEquals(1000, ((JProgressBar) s("gus.graphic.progressbar.progress1").gui()).getValue());
    }

    @Test public void downloadDemoStartsFromItsForm() throws Exception
    {
        Service demo = s("gus.web.download.filedownloader.monitor.dialog1.auth1.demo");
        JPanel form = (JPanel) s("gus.graphic.panel.form1").gui();
        File file = new File(dir, "demo.bin");
        s("gus.file.label.load.filelabel").give(file);
        ((JTextField) form.getComponent(1)).setText("http://127.0.0.1:8765/data.bin");
        ((JTextField) form.getComponent(5)).setText("a");
        ((JTextField) form.getComponent(7)).setText("b");
        // Components alternate label and field; index 0 is the url label.
        assertEquals(" url: ", ((JLabel) form.getComponent(0)).getText());
        download(() -> find(demo.gui(), JButton.class, "start").doClick(), s("gus.web.download.filedownloader.monitor.dialog1.auth1"), file);
        ((JTextField) form.getComponent(1)).setText("no url");
        // The URL field's text is parsed on each provide, so invalid text throws
        // MalformedURLException.
        try { s("gus.web.url.textfield1").provide(); fail(); } catch (java.net.MalformedURLException e) {}
    }
}

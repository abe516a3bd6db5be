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
        try { ((Provide) s("gus.file.access.audiostream.wav").transform(new File(dir, "none.wav"))).provide(); fail(); }
        catch (java.io.IOException e) {}
    }

    @Test public void launchAppRunsAClassFolderWithParameters() throws Exception
    {
        File out = new File(dir, "echo.txt");
        Service launch = s("gus.java.launcher.launchapp");
        launch.give(new String[] {new File(Echo.class.getResource("/").toURI()).getPath(), "gus05.Echo", out + " a  b"});
        for (int i = 0; i < 100 && !out.exists(); i++) Thread.sleep(100);
        Thread.sleep(200);
        assertEquals("a b", Files.readString(out.toPath()));
        for (String[] bad : new String[][] {{"x", "y"}, {dir.getPath(), "-jar", ""}, {"missing.jar", null, ""}})
            try { launch.give(bad); fail(); } catch (Exception e) { assertTrue(e.getMessage().matches("(Wrong info number: 2|Invalid main class: -jar|Invalid app path: missing.jar)")); }
    }

    @Test public void basicAuthorizationHeaderIsSet() throws Exception
    {
        write(new File(dir, "auth/a.txt"), "in");
        ReleaseSite server = new ReleaseSite(new File(dir, "auth"), 0, "a", "b");
        try
        {
            URLConnection c = new URL("http://127.0.0.1:" + server.port() + "/a.txt").openConnection();
            s("gus.web.authorization.setauth1").give(new Object[] {c, "a", "b"});
            assertEquals("in", new String(c.getInputStream().readAllBytes()));
            try { s("gus.web.authorization.setauth1").give(new Object[] {c}); fail(); } catch (Exception e) { assertEquals("Wrong data number: 1", e.getMessage()); }
        }
        finally { server.stop(); }
    }

    /** Counts the steps and stops the download at the 100th byte when asked to. */
    static class Progress implements Execute, Register
    {
        String size; int steps; Service stopAt100;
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
            Service d = s("gus.web.download.filedownloader.auth1");
            List<String> events = new ArrayList<String>();
            d.addActionListener(e -> events.add(e.getActionCommand()));
            File file = new File(dir, "got.bin");
            d.register("file", file.getPath());
            d.register("url", "http://127.0.0.1:" + server.port() + "/data.bin");
            d.run();
            assertEquals("[downloadFailed()]", events.toString());
            d.register("login", "a");
            d.register("password", "b");
            d.run();
            assertEquals("0123456789".repeat(100), Files.readString(file.toPath()));
            Progress progress = new Progress();
            d.register("progress", progress);
            d.run();
            assertEquals("1000", progress.size);
            assertEquals(1000, progress.steps);
            progress.steps = 0;
            progress.stopAt100 = d;
            d.run();
            assertEquals(100, file.length());
            assertEquals("[downloadFailed(), downloadStarted(), downloadCompleted(), downloadStarted(), downloadCompleted(), downloadStarted(), downloadAborted()]", events.toString());
            try { d.register("file", 3); fail(); } catch (Exception e) { assertEquals("Invalid data type: java.lang.Integer", e.getMessage()); }
        }
        finally { server.stop(); }
    }
}

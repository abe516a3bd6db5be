/*
 * Tests commands that depend on the operating system: exploring a folder, opening a URL or a mail
 * address, and starting the program. They run on Linux by setting os.name to a Windows or Mac name
 * for the length of one call. Each command run appends its command line to the file named by
 * STUB_COMMAND_LOG. on() reads how long the log is, runs the call under the given name, restores
 * os.name, waits for new lines and returns only those. With os.name left as Linux, the tests check
 * the refusals and the plain fallbacks.
 */
package gus05;

import static gus05.Apps.*;
import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Windows and Mac commands run the stand-ins of stubs/bin, which log each call. */
public class OsTest
{
    /**
     * The path comes from the environment. If STUB_COMMAND_LOG is unset, new File(null) throws a
     * NullPointerException when the class loads.
     */
    static File log = new File(System.getenv("STUB_COMMAND_LOG"));

    @BeforeClass public static void up() throws Exception { start(); }

    /** Runs the call as if on that OS; gives the command lines it logged. */
    static String on(String os, Callable<?> call) throws Exception
    {
        new ProcessBuilder("true").start().waitFor(); // the JVM reads os.name at its first process
        // Only the lines logged after this count are returned, so earlier tests do not leak into
        // the result.
        int before = lines().size();
        // The real name is kept and restored in the finally block, even if the call throws, so
        // later code sees Linux again.
        String linux = System.getProperty("os.name");
        System.setProperty("os.name", os);
        try { call.call(); }
        finally { System.setProperty("os.name", linux); }
        // Commands may log after the call returns. The loop waits up to 5 s (50 × 100 ms) for the
        // first new line, then 100 ms more for any that follow.
        for (int i = 0; i < 50 && lines().size() == before; i++) Thread.sleep(100);
        Thread.sleep(100);
        List<String> all = lines();
        return String.join("\n", all.subList(before, all.size()));
    }

    static List<String> lines() throws Exception
    {
        // A log that does not exist yet means no command has run, so the result is an empty list.
        return log.exists() ? Files.readAllLines(log.toPath()) : List.of();
    }

    /**
     * Builds a new entity of that name. Where it is used inside on(), the entity is built while
     * the OS name is faked.
     */
    static Object fresh(String name) throws Exception { return s("app.entity.new").transform(name); }

    @Test public void exploreDirOpensAFolderAndRefusesAFile() throws Exception
    {
        Service explore = s("gus.file.action.exploredir");
        String path = dir.getAbsolutePath();
        // The Windows form quotes the path; the Mac form below does not.
        assertEquals("explorer \"" + path + "\"", on("Windows 10", () -> { explore.give(dir); return null; }));
        // transform gives an Action bound to that path, and running it runs the same explore
        // command.
        Action action = (Action) explore.transform(path);
        assertEquals("open -a finder " + path, on("Mac OS X", () -> { action.actionPerformed(new ActionEvent(this, 0, "")); return null; }));
        File file = new File(dir, "plain.txt");
        write(file, "");
        // The log length is kept to prove that none of the refused calls below runs a command.
        int before = lines().size();
        try { explore.give(file); fail(); } catch (Exception e) { assertEquals("path " + file.getAbsolutePath() + " is not a directory", e.getMessage()); }
        try { explore.transform(file.getPath()); fail(); } catch (Exception e) {}
        // On the real Linux name, even a folder is refused, and the message names the OS.
        try { explore.give(dir); fail(); } catch (Exception e) { assertEquals("Unknown explore command for OS Linux", e.getMessage()); }
        assertEquals(before, lines().size());
    }

    @Test public void osStartRunsTheProgramAsOnWindowsAndMac() throws Exception
    {
        for (String os : new String[] {"Windows 10", "Mac OS X"})
        {
            File other = Files.createTempDirectory("app").toFile();
            // Each OS gets its own temporary app folder. The child JVM runs stubs.OsStart with the
            // OS name, and its combined output must be exactly these two lines within 30 s.
            settings(other, "test.close, gus.management.gui.bottombar1", "");
            Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "stubs.OsStart", os)
                .directory(other).redirectErrorStream(true).redirectOutput(new File(other, "out.txt")).start();
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            assertEquals("before exit\ntold exit()\n", Files.readString(new File(other, "out.txt").toPath()));
        }
    }

    /** A press on the label runs the command with its text; on Linux the label is plain. */
    static String press(String label, String os, String text) throws Exception
    {
        return on(os, () ->
        {
            JLabel l = (JLabel) ((Graphic) fresh(label)).gui();
            l.setText(text);
            // Apps.press is named in full because this class's own press(String, String, String)
            // hides the static import.
            Apps.press(l);
            return null;
        });
    }

    @Test public void webAndMailLabelsRunTheirCommandWhenPressed() throws Exception
    {
        assertEquals("rundll32 url.dll,FileProtocolHandler http://a.b/", press("gus.graphic.label.building.weblabel", "Windows 10", "http://a.b/"));
        assertEquals("open -a /Applications/Safari.app http://a.b/", press("gus.graphic.label.building.weblabel", "Mac OS X", "http://a.b/"));
        assertEquals("rundll32 url.dll,FileProtocolHandler mailto:a@b", press("gus.graphic.label.building.maillabel", "Windows 10", "a@b"));
        assertEquals("open -a /Applications/Safari.app mailto:a@b", press("gus.graphic.label.building.maillabel", "Mac OS X", "a@b"));
        // With os.name left as Linux, both labels are plain JLabel instances, not a subclass.
        assertEquals(JLabel.class, ((Graphic) fresh("gus.graphic.label.building.weblabel")).gui().getClass());
        assertEquals(JLabel.class, ((Graphic) fresh("gus.graphic.label.building.maillabel")).gui().getClass());
    }

    static String give(String name, Object value) throws Exception
    {
        // The named commands are already specific to one OS, so the name "any" does not matter;
        // on() is used only to collect the logged line.
        return on("any", () -> { s(name).give(value); return null; });
    }

    @Test public void browserCommandsTakeAUrlOrAStringAndRefuseNone() throws Exception
    {
        assertEquals("rundll32 url.dll,FileProtocolHandler http://a.b/", give("gus.env.windows.command.webbrowser", new URL("http://a.b/")));
        assertEquals("open -a /Applications/Safari.app http://a.b/c", give("gus.env.mac.command.webbrowser", "http://a.b/c"));
        for (String name : new String[] {"gus.env.windows.command.webbrowser", "gus.env.mac.command.webbrowser"})
            for (Object none : new Object[] {"", null})
                try { s(name).give(none); fail(); } catch (Exception e) { assertEquals("Undefined URL", e.getMessage()); }
    }

    @Test public void mailtoCommandsOnEachOs() throws Exception
    {
        assertEquals("rundll32 url.dll,FileProtocolHandler mailto:a@b", give("gus.env.windows.command.mailto", "a@b"));
        assertEquals("open -a /Applications/Safari.app mailto:a@b", give("gus.env.mac.command.mailto", "a@b"));
        // The all-OS variant chooses the Windows or Mac command from os.name ("Windows 7" counts
        // as Windows) and fails on Linux.
        assertEquals("rundll32 url.dll,FileProtocolHandler mailto:c@d", on("Windows 7", () -> { ((Give) fresh("gus.env.all.command.mailto")).give("c@d"); return null; }));
        assertEquals("open -a /Applications/Safari.app mailto:c@d", on("Mac OS X", () -> { ((Give) fresh("gus.env.all.command.mailto")).give("c@d"); return null; }));
        try { ((Give) fresh("gus.env.all.command.mailto")).give("c@d"); fail(); } catch (Exception e) { assertEquals("OS not supported: Linux", e.getMessage()); }
    }
}

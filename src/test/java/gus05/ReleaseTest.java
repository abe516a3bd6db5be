/*
 * Tests watching for and installing new releases. ReleaseSite is a local HTTP site that serves
 * release.properties and jars, with or without a login. The app is restarted with settings that
 * point at it. The tests check that the watcher reports an up-to-date build or adds a download
 * menu for a newer one. They also check the online label, how release info is stored and read
 * back, and fetching the installer. The last two tests build real jars and start the app in a
 * child JVM. One child downloads, installs and restarts; the other, whose download fails, leaves
 * app.jar untouched.
 */
package gus05;

import static gus05.Apps.*;
import static org.junit.Assert.*;

import gus05.framework.core.Service;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.ReleaseSite;

public class ReleaseTest
{
    @BeforeClass public static void up() throws Exception { start(); }

    /** A site with login a:b whose latest release has that build; the app restarted to watch it. */
    static ReleaseSite site(String build, String... args) throws Exception
    {
        // For build "7" this writes latest=r7 and r7=testapp_1.0_b_7.jar: "latest" names an entry,
        // and that entry names the release file.
        write(new File(dir, "rel/release.properties"), "latest=r" + build + "\nr" + build + "=testapp_1.0_b_" + build + ".jar\n");
        ReleaseSite site = new ReleaseSite(new File(dir, "rel"), 0, "a", "b");
        // The URL is built from the port the site reports through port().
        String url = "http://127.0.0.1:" + site.port() + "/";
        // The release info holds the URL, login and password separated by \n escapes in the
        // properties text. When loaded, these become real newlines, as the release info test
        // confirms.
        restart("app.watchurl=" + url + "\napp.releaseinfo.testapp=" + url + "release.properties\\na\\nb\n", args);
        ((Map) r("defaultdatamap")).remove("testapp");
        return site;
    }

    @Test public void aNewerReleaseShowsTheMenuAndTheSameDoesNot() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        ReleaseSite site = site("7");
        try
        {
            // stdout is captured to read the watcher's messages. It is restored, and the site
            // stopped, in the finally block.
            System.setOut(new PrintStream(said, true));
            s("gus.app.watchrelease.init");
            for (int i = 0; i < 50 && !said.toString().contains("up to date"); i++) Thread.sleep(100);
        }
        finally { System.setOut(out); site.stop(); }
        // A site whose latest release is r7 is reported up to date, and no menu is added.
        assertTrue(said.toString(), said.toString().contains("latest online release: r7:testapp_1.0_b_7.jar\ncurrent app version is up to date"));
        JMenuBar bar = (JMenuBar) r("menubar");
        assertEquals(0, bar.getMenuCount());
        site = site("8");
        try
        {
            // The menubar is fetched again after the restart done in site().
            bar = (JMenuBar) r("menubar");
            s("gus.app.watchrelease.init");
            for (int i = 0; i < 50 && bar.getMenuCount() == 0; i++) Thread.sleep(100);
            assertEquals("New version released", bar.getMenu(0).getText());
            assertEquals("Download and install:  testapp_1.0_b_8.jar", bar.getMenu(0).getItem(0).getText());
        }
        finally { site.stop(); }
        // Names of this app pass whatever their version or extension; names of another app are
        // refused.
        assertFalse(s("gus.app.watchrelease.checkfilename").filter("other_1.0_b_9.jar"));
        assertTrue(s("gus.app.watchrelease.checkfilename").filter("testapp_1.1_b_7.zip"));
    }

    @Test public void installConfirmationWhenStartedAfterAnInstall() throws Exception
    {
        restart("", "x", "releaseinstalled=testapp_1.0_b_8.jar");
        // init shows a confirmation dialog, so it runs in async while this thread checks the text
        // through answer.
        var init = async(() -> s("gus.app.watchrelease.init"));
        assertEquals("Release testapp_1.0_b_8.jar was successfuly installed", answer(null));
        init.get();
    }

    @Test public void releaseInfoIsKeptOrComesFromTheSettings() throws Exception
    {
        restart("app.releaseinfo.testapp=p\\nu\\nw\n");
        ((Map) r("defaultdatamap")).remove("testapp");
        assertEquals("p\nu\nw", s("gus.app.watchrelease.infos").provide());
        // A value given is stored. It survives restart(""), whose settings hold no release info,
        // and it is gone once removed from the data map.
        s("gus.app.watchrelease.infos").give("q\nv\nx");
        restart("");
        assertEquals("q\nv\nx", s("gus.app.watchrelease.infos").provide());
        ((Map) r("defaultdatamap")).remove("testapp");
        assertNull(s("gus.app.watchrelease.infos").provide());
    }

    @Test public void onlineLabelFollowsTheSiteAndSitsInTheBottomBar() throws Exception
    {
        ReleaseSite site = site("7");
        JPanel bottom = (JPanel) s("gus.management.gui.bottombar1").gui();
        JLabel online = (JLabel) s("gus.watching.online.label").gui();
        // The bottom bar has the error console in the centre and a toolbar on the east. The
        // loading label is at index 0 of that toolbar and the online label at index 2.
        assertSame(s("gus.management.console.error2").gui(), ((BorderLayout) bottom.getLayout()).getLayoutComponent(BorderLayout.CENTER));
        JToolBar bar = (JToolBar) ((BorderLayout) bottom.getLayout()).getLayoutComponent(BorderLayout.EAST);
        assertSame(s("gus.data.base.app1.loadingsupport.label").gui(), bar.getComponent(0));
        assertSame(online, bar.getComponent(2));
        assertEquals("online", online.getText());
        site.stop();
        // After the site stops, the test polls up to 6 s for the label to read "offline"; its icon
        // switches too.
        for (int i = 0; i < 60 && online.getText().equals("online"); i++) Thread.sleep(100);
        assertEquals("offline", online.getText());
        assertSame(r("icon#WEB_offline"), online.getIcon());
    }

    @Test public void aFailedInstallerFetchLeavesNoFileAndTheNextFetches() throws Exception
    {
        File folder = new File(dir, "inst"), file = new File(dir, "installer.jar");
        folder.mkdirs();
        // This site asks for no login.
        ReleaseSite site = new ReleaseSite(folder, 0, null, null);
        try
        {
            restart("app.installerurl=http://127.0.0.1:" + site.port() + "/installer.jar\n");
            // A missing installer gives a FileNotFoundException and leaves no partial file. Once
            // the jar exists on the site, the same call fetches it with its content.
            try { s("gus.app.watchrelease.initjartool").give(file); fail(); } catch (java.io.FileNotFoundException e) {}
            assertFalse(file.exists());
            write(new File(folder, "installer.jar"), "jar");
            s("gus.app.watchrelease.initjartool").give(file);
            assertEquals("jar", Files.readString(file.toPath()));
        }
        finally { site.stop(); }
    }

    /** A jar of the program and the test classes (so test entities and stand-ins are in it), its settings of that build. */
    static void jar(File out, String main, String build) throws Exception
    {
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, main);
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(out), m))
        {
            jar.putNextEntry(new JarEntry("app.properties"));
            jar.write(("app.name=testapp\napp.version=1.0\napp.build=" + build + "\n").getBytes());
            // Names already written are skipped. The app.properties with the given build therefore
            // wins over any copy in the class folders, and names found in both roots are taken
            // from target/classes. JarOutputStream refuses duplicate entry names.
            java.util.Set<String> done = new java.util.HashSet<String>(java.util.Set.of("app.properties"));
            for (String root : new String[] {"target/classes", "target/test-classes"})
                try (Stream<Path> files = Files.walk(Path.of(root)))
                {
                    // skip(1) drops the root folder itself. Folders get a trailing "/" so they are
                    // stored as folder entries.
                    for (Path p : (Iterable<Path>) files.skip(1)::iterator)
                    {
                        boolean folder = Files.isDirectory(p);
                        String name = Path.of(root).relativize(p) + (folder ? "/" : "");
                        if (!done.add(name)) continue;
                        jar.putNextEntry(new JarEntry(name));
                        if (!folder) jar.write(Files.readAllBytes(p));
                    }
                }
        }
    }

    /**
     * An app folder whose app.jar is build 7 (its settings hold no build), a release site (login a:b) whose latest
     * is build 8, and an installer site; the app is started with test.install first.
     */
    static Process installable(File app, ReleaseSite[] sites, String more) throws Exception
    {
        // The site folder holds the release and installer jars, and both sites serve it.
        File rel = new File(app, "site");
        rel.mkdirs();
        jar(new File(app, "app.jar"), "gus05.framework.Main", "7");
        jar(new File(rel, "testapp_1.0_b_8.jar"), "gus05.framework.Main", "8");
        // The installer jar starts stubs.Installer instead of the app.
        jar(new File(rel, "installer.jar"), "stubs.Installer", "");
        write(new File(rel, "release.properties"), "latest=r8\nr8=testapp_1.0_b_8.jar\n");
        // The first site requires login a:b, and the second needs none. Both are handed back
        // through the array so the caller can stop them.
        sites[0] = new ReleaseSite(rel, 0, "a", "b");
        sites[1] = new ReleaseSite(rel, 0, null, null);
        String url = "http://127.0.0.1:" + sites[0].port() + "/";
        settings(app, "test.install, gus.app.watchrelease.init", "app.watchurl=" + url + "\napp.installerurl=http://127.0.0.1:"
            + sites[1].port() + "/installer.jar\napp.releaseinfo.testapp=" + url + "release.properties\\na\\nb\n" + more);
        File props = new File(app, "app.properties");
        write(props, Files.readString(props.toPath()).replace("app.build=7\n", ""));
        return new ProcessBuilder("java", "-jar", "app.jar").directory(app).redirectErrorStream(true)
            .redirectOutput(new File(app, "out.txt")).start();
    }

    @Test public void menuDownloadsInstallsAndRestartsTheApp() throws Exception
    {
        File app = Files.createTempDirectory("app").toFile();
        ReleaseSite[] sites = new ReleaseSite[2];
        try
        {
            Process p = installable(app, sites, "");
            // The first process must end within 60 s. Then installer.log is polled for up to 30 s
            // until it shows that the restarted app found itself up to date.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
            File log = new File(app, "installer.log");
            for (int i = 0; i < 300 && !(log.exists() && Files.readString(log.toPath()).contains("up to date")); i++) Thread.sleep(100);
            assertTrue(new File(app, "data/testapp_1.0_b_8.jar").exists());
            assertTrue(new File(app, "data/installer.jar").exists());
            // Files.mismatch gives -1 only for identical files, proving app.jar was replaced by
            // the build 8 jar.
            assertEquals(-1, Files.mismatch(new File(app, "app.jar").toPath(), new File(app, "site/testapp_1.0_b_8.jar").toPath()));
            String said = Files.readString(log.toPath());
            // The restarted app was started with the releaseinstalled argument naming the new jar.
            assertTrue(said, said.startsWith("restarted releaseinstalled=testapp_1.0_b_8.jar"));
            assertTrue(said, said.contains("\ncurrent app version is up to date"));
        }
        finally { sites[0].stop(); sites[1].stop(); }
    }

    @Test public void aFailedDownloadLeavesTheAppAsItWas() throws Exception
    {
        File app = Files.createTempDirectory("app").toFile();
        ReleaseSite[] sites = new ReleaseSite[2];
        try
        {
            // With test.password=changed added to the settings, the run reports "release file is
            // null".
            Process p = installable(app, sites, "test.password=changed\n");
            byte[] jar = Files.readAllBytes(new File(app, "app.jar").toPath());
            File out = new File(app, "out.txt");
            // Polls up to 30 s for that message or for the process to end, then waits 500 ms more
            // before checking that the app is still running and app.jar is byte-for-byte the same.
            for (int i = 0; i < 300 && p.isAlive() && !Files.readString(out.toPath()).contains("release file is null"); i++) Thread.sleep(100);
            Thread.sleep(500);
            assertTrue(Files.readString(out.toPath()), p.isAlive());
            assertArrayEquals(jar, Files.readAllBytes(new File(app, "app.jar").toPath()));
            p.destroy();
        }
        finally { sites[0].stop(); sites[1].stop(); }
    }
}

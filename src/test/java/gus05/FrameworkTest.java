/*
 * Tests the framework core and several entities against the shared test app from Apps. They cover
 * entity lookup by name, error reporting, component finding, GUI state and string persistence, and
 * asking for the user name. Tests that call restart build new entities on the same settings
 * folder, so what an earlier run stored is read back. Two tests launch a separate JVM on a fresh
 * folder to check how the program exits.
 */
package gus05;

import static gus05.Apps.*;
import static org.junit.Assert.*;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SpinnerListModel;

import org.junit.BeforeClass;
import org.junit.Test;

public class FrameworkTest
{
    /**
     * Apps.start starts the app only when no folder exists yet, so this test class shares the app
     * with any other class that already started it.
     */
    @BeforeClass public static void up() throws Exception { start(); }

    @Test public void startFillsTheWindowAndClosingExitsThroughExecuteExit() throws Exception
    {
        // Rebuilds the frame from app.main, which lists the error console and the chronometer; the
        // assertions expect the first in CENTER and the second in SOUTH.
        restart("");
        JFrame frame = (JFrame) r("app.gui.frame");
        BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
        assertSame(s("gus.management.console.error2").gui(), layout.getLayoutComponent(BorderLayout.CENTER));
        assertSame(s("gus.time.chronometer.gui1").gui(), layout.getLayoutComponent(BorderLayout.SOUTH));
        assertTrue(frame.isShowing());

        // This run's main entity is test.close; it passes only if the process ends within 30
        // seconds with code 0 and its output holds "before exit" directly followed by "told
        // exit()".
        File other = Files.createTempDirectory("app").toFile();
        settings(other, "test.close", "");
        Process p = launch(other);
        assertTrue(p.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        String out = Files.readString(new File(other, "out.txt").toPath());
        assertTrue(out, out.contains("before exit\ntold exit()"));
    }

    @Test public void aSecondAppOnTheSameFolderExits() throws Exception
    {
        File other = Files.createTempDirectory("app").toFile();
        // The first instance gets two seconds to take the folder; the second must end within 20
        // seconds while the first keeps running, and the first is then destroyed so it does not
        // outlive the test.
        settings(other, "gus.app.running.unicitycontrol", "");
        Process first = launch(other);
        Thread.sleep(2000);
        Process second = launch(other);
        assertTrue(second.waitFor(20, TimeUnit.SECONDS));
        assertTrue(first.isAlive());
        first.destroy();
    }

    @Test public void entitiesAreSharedByNameAndNewOnRequest() throws Exception
    {
        // Asking app.entity, the resource of the same name, or app.entity.unique yields one shared
        // instance; app.entity.new builds a fresh one.
        Object shared = s("app.entity").transform("gus.icondisplay.file1");
        assertSame(shared, r("gus.icondisplay.file1"));
        assertSame(shared, s("app.entity.unique").transform("gus.icondisplay.file1"));
        assertNotSame(shared, s("app.entity.new").transform("gus.icondisplay.file1"));
        // Unknown names fail for both services and resources, with the name in the message.
        try { s("gus.no.such"); fail(); } catch (Exception e) { assertTrue(e.getMessage().contains("gus.no.such")); }
        try { r("no.such.key"); fail(); } catch (Exception e) { assertTrue(e.getMessage().contains("no.such.key")); }
        // The file icon entity does not implement Give, so EntityService.as throws a message
        // naming both the entity and the feature.
        try { s("gus.icondisplay.file1").give(null); fail(); }
        catch (Exception e) { assertTrue(e.getMessage().contains("gus.icondisplay.file1") && e.getMessage().contains("Give")); }
    }

    @Test public void fileIconIsTheSystemIconAndNoneForAMissingFile() throws Exception
    {
        // An existing path, here the working directory, gives an icon, while a missing file gives
        // null rather than an error.
        assertNotNull(s("gus.icondisplay.file1").transform(new File(".")));
        assertNull(s("gus.icondisplay.file1").transform(new File("missing.x")));
    }

    @Test public void errorConsoleShowsTheLastErrorAndAPressClearsIt() throws Exception
    {
        JLabel label = (JLabel) s("gus.management.console.error2").gui();
        // The console shows "entityName@id: " followed by the exception's toString, and
        // app.supporterror keeps the last id under the key "id".
        Outside.err((Entity) r("gus.icondisplay.file1"), "load", new Exception("bad file"));
        assertEquals("gus.icondisplay.file1@load: java.lang.Exception: bad file", label.getText());
        assertEquals("load", s("app.supporterror").retrieve("id"));
        // A mouse press clears the label to a single space.
        press(label);
        assertEquals(" ", label.getText());
    }

    @Test public void findCompTurnsEachInputIntoAComponent() throws Exception
    {
        Service find = s("gus.graphic.platform.findcomp");
        JLabel label = new JLabel();
        // Input cases: null gives null; a component is returned as is; a JTree comes back inside a
        // scroll pane; an entity object or its name gives the shared entity's gui. A "+" prefix
        // acts like the plain name, while "*" builds a new instance with its own gui. Any other
        // type is rejected with "Invalid input: " plus its class name.
        assertNull(find.transform(null));
        assertSame(label, find.transform(label));
        assertTrue(find.transform(new JTree()) instanceof JScrollPane);
        assertSame(s("gus.time.chronometer.gui1").gui(), find.transform(r("gus.time.chronometer.gui1")));
        assertSame(s("gus.time.chronometer.gui1").gui(), find.transform("gus.time.chronometer.gui1"));
        assertSame(s("gus.time.chronometer.gui1").gui(), find.transform("+gus.time.chronometer.gui1"));
        assertNotSame(s("gus.time.chronometer.gui1").gui(), find.transform("*gus.time.chronometer.gui1"));
        try { find.transform(3); fail(); } catch (Exception e) { assertEquals("Invalid input: java.lang.Integer", e.getMessage()); }
    }

    /** Registers one of each kind, as a first run; then a restart restores what was changed. */
    private JComponent[] persisted(boolean change) throws Exception
    {
        // Registers ten component kinds under keys k0 to k9; the keys are the same on each call,
        // so a later run's components are matched to the stored state.
        Service p = s("gus.graphic.persistence.persistence1");
        JToggleButton button = new JToggleButton();
        JComboBox combo = new JComboBox(new String[] {"a", "b", "c"});
        JList list = new JList(new String[] {"a", "b", "c"});
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("1", new JLabel()); tabs.addTab("2", new JLabel());
        JTextField text = new JTextField();
        JLabel label = new JLabel();
        JTable table = new JTable(3, 1);
        JSlider slider = new JSlider(0, 10, 0);
        JSpinner spinner = new JSpinner(new SpinnerListModel(new String[] {"10", "100"}));
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        JComponent[] all = {button, combo, list, tabs, text, label, table, slider, spinner, chooser};
        for (int i = 0; i < all.length; i++) p.register("k" + i, all[i]);
        // State changes only after registration, so the test passes only if what is kept is the
        // component's later state, not its state when registered.
        if (change)
        {
            button.setSelected(true); combo.setSelectedIndex(2); list.setSelectedIndex(1); tabs.setSelectedIndex(1);
            text.setText("typed"); label.setText("shown"); table.setRowSelectionInterval(2, 2); slider.setValue(7);
            // The chooser is pointed at the test folder so that the restore can be compared with
            // Apps.dir.
            spinner.setValue("100"); chooser.setCurrentDirectory(dir);
        }
        return all;
    }

    @Test public void guiStateIsKeptAcrossARestart() throws Exception
    {
        // First run changes every component; after the restart the second run changes nothing, and
        // every assertion reads restored state.
        persisted(true);
        restart("");
        JComponent[] c = persisted(false);
        assertTrue(((JToggleButton) c[0]).isSelected());
        assertEquals("c", ((JComboBox) c[1]).getSelectedItem());
        assertEquals(1, ((JList) c[2]).getSelectedIndex());
        assertEquals(1, ((JTabbedPane) c[3]).getSelectedIndex());
        assertEquals("typed", ((JTextField) c[4]).getText());
        assertEquals("shown", ((JLabel) c[5]).getText());
        assertEquals(2, ((JTable) c[6]).getSelectedRow());
        assertEquals(7, ((JSlider) c[7]).getValue());
        assertEquals("100", ((JSpinner) c[8]).getValue());
        assertEquals(dir, ((javax.swing.JFileChooser) c[9]).getCurrentDirectory());
        // A component kind outside the ten is refused with "Invalid type: " plus its class name.
        try { s("gus.graphic.persistence.persistence1").register("x", new JTree()); fail(); }
        catch (Exception e) { assertEquals("Invalid type: javax.swing.JTree", e.getMessage()); }
    }

    /**
     * Minimal Give and Provide pair for the string holder: give receives the stored string and
     * provide returns the string to keep.
     */
    static class Holder implements Give, Provide
    {
        String value;
        /**
         * The cast means this holder accepts only strings (or null) through give.
         */
        public void give(Object v) { value = (String) v; }
        public Object provide() { return value; }
    }

    @Test public void stringHolderGivesTheSavedStringAndSavesAtExit() throws Exception
    {
        Holder h = new Holder();
        s("gus.persistence.stringholder").register("lang", h);
        h.value = "fr";
        // Sends "exit()" straight to each exit listener without ending the JVM, so the string
        // holder saves then, before the restart reads it.
        for (Object l : s("app.supportexit").listeners())
            ((ActionListener) l).actionPerformed(new ActionEvent(this, 0, "exit()"));
        restart("");
        Holder again = new Holder();
        s("gus.persistence.stringholder").register("lang", again);
        assertEquals("fr", again.value);
        // A value that is neither Give nor Provide is refused with "Invalid data type: " plus its
        // class name.
        try { s("gus.persistence.stringholder").register("x", "not a holder"); fail(); }
        catch (Exception e) { assertEquals("Invalid data type: java.lang.String", e.getMessage()); }
    }

    @Test public void userNameIsAskedOnceAndKeptAcrossRestarts() throws Exception
    {
        ((Map) r("defaultdatamap")).remove("USER");
        // With USER removed from the default data map just above, provide has no name and shows an
        // input dialog.
        Service find = s("gus.app.user.findusername");
        // provide blocks until the dialog is answered, so it runs on another thread while answer()
        // types into the dialog and confirms it.
        var asked = async(() -> find.provide());
        assertEquals("Please, type your user name:", answer("ann"));
        assertEquals("ann", asked.get());
        // After the restart the name is already kept, so provide returns it without a dialog.
        restart("");
        assertEquals("ann", s("gus.app.user.findusername").provide());
        // The name is first replaced by "bob", then execute asks again; the typed "carl" replaces
        // "bob" and is what provide returns afterwards.
        s("gus.app.user.findusername").give("bob");
        var again = async(() -> { s("gus.app.user.findusername").execute(); return null; });
        answer("carl");
        again.get();
        assertEquals("carl", s("gus.app.user.findusername").provide());
    }
}

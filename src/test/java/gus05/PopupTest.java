/*
 * Tests services that open dialogs or popup windows: a file chooser, a load action, a file label
 * with drag and drop, a frame popup, and two buttons that pop up the key list editor and the
 * language selector. There is also a click test that moves the system mouse with a Robot. Calls
 * that block until a modal dialog closes run through async or invokeLater. The test thread
 * meanwhile gets the dialog with shown and answers it with choose. waitFor and the inline loops
 * poll for up to 5 s for effects that arrive on other threads.
 */
package gus05;

import static gus05.Apps.*;
import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.resources.FileProvider;

import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.BeforeClass;
import org.junit.Test;

public class PopupTest
{
    static File file;

    @BeforeClass public static void up() throws Exception
    {
        start();
        // One existing file, with content "x", is shared by the tests as the file to choose.
        file = new File(dir, "chosen.txt");
        write(file, "x");
    }

    /** Answers the file chooser that shows: approves file, or cancels for null; gives its dialog. */
    static JDialog choose(File f) throws Exception
    {
        JDialog d = shown(JDialog.class);
        JFileChooser fc = find(d.getContentPane(), JFileChooser.class, null);
        // The chooser is driven on the event thread. Cancelling makes the blocked caller get null;
        // approving gives it the file.
        edt(() -> { if (f == null) fc.cancelSelection(); else { fc.setSelectedFile(f); fc.approveSelection(); } });
        return d;
    }

    @Test public void fileChooserOpensSavesAndTakesACustomSpecForItsDialogOnly() throws Exception
    {
        FileProvider chooser = (FileProvider) r("gus.file.action.choose.file");
        // getFile blocks until its dialog closes, so it runs in async while this thread answers
        // the dialog.
        FutureTask<File> asked = async(() -> chooser.getFile("open"));
        choose(file);
        assertEquals(file, asked.get());
        asked = async(() -> chooser.getFile("save"));
        choose(file);
        assertEquals(file, asked.get());
        // A tab-separated spec gives the dialog title "Pick" and the two button texts "Take" and
        // "Drop".
        asked = async(() -> chooser.getFile("Pick\tTake\tDrop"));
        JDialog d = shown(JDialog.class);
        assertEquals("Pick", d.getTitle());
        assertNotNull(find(d.getContentPane(), JButton.class, "Take"));
        assertNotNull(find(d.getContentPane(), JButton.class, "Drop"));
        choose(null);
        assertNull(asked.get());
        // The custom texts apply to that one dialog only: the next "open" is titled "Open" again
        // and has no "Drop" button.
        asked = async(() -> chooser.getFile("open"));
        d = shown(JDialog.class);
        assertEquals("Open", d.getTitle());
        assertNull(find(d.getContentPane(), JButton.class, "Drop"));
        choose(null);
        assertNull(asked.get());
    }

    @Test public void loadActionGivesTheChosenFile() throws Exception
    {
        List<Object> given = new ArrayList<Object>();
        // transform wraps a Give target in an Action, and the chosen file is given to it. Here the
        // target appends to a list.
        Action action = (Action) s("gus.file.action.load.file").transform((Give) given::add);
        assertEquals("Load a file", action.getValue(Action.NAME));
        // The action opens a modal dialog, so it is run later on the event thread, leaving this
        // thread free to answer the dialog titled "load".
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(this, 0, "")));
        assertEquals("load", choose(file).getTitle());
        for (int i = 0; i < 50 && given.isEmpty(); i++) Thread.sleep(100);
        assertEquals(Collections.singletonList(file), given);
    }

    @Test public void fileLabelLoadsShowsIgnoresAFolderAndTakesADroppedFile() throws Exception
    {
        Service label = s("gus.file.label.load.filelabel");
        JLabel shown = find(label.gui(), JLabel.class, null);
        // The first toolbar button is the load button. Its click is queued so that the modal
        // chooser does not block this thread.
        JButton load = (JButton) find(label.gui(), JToolBar.class, null).getComponent(0);
        SwingUtilities.invokeLater(load::doClick);
        choose(file);
        for (int i = 0; i < 50 && label.provide() == null; i++) Thread.sleep(100);
        // Flushes the event queue so the label's text, tooltip and icon are updated before they
        // are checked.
        edt(() -> {});
        assertEquals(file, label.provide());
        assertEquals("chosen.txt", shown.getText());
        assertEquals(file.getAbsolutePath(), shown.getToolTipText());
        assertNotNull(shown.getIcon());
        // Giving a folder is ignored: the value and the text stay those of the chosen file.
        label.give(dir);
        assertEquals(file, label.provide());
        assertEquals("chosen.txt", shown.getText());

        Clipboard clip = new Clipboard("test");
        // Exporting puts the current file on the clipboard as a one-element file list.
        shown.getTransferHandler().exportToClipboard(shown, clip, TransferHandler.COPY);
        assertEquals(Collections.singletonList(file), clip.getData(DataFlavor.javaFileListFlavor));

        File dropped = new File(dir, "gone.txt");
        clip.setContents(fileList(dropped), null);
        assertTrue(shown.getTransferHandler().importData(new TransferHandler.TransferSupport(shown, clip.getContents(null))));
        // Dropping a file list sets the label to the dropped file. As asserted here, its name
        // shows in angle brackets and it has no icon.
        assertEquals("<gone.txt>", shown.getText());
        assertNull(shown.getIcon());
    }

    /**
     * A minimal Transferable that offers only the Java file-list flavour and gives a one-element
     * list holding f.
     */
    static Transferable fileList(File f)
    {
        return new Transferable()
        {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
            public boolean isDataFlavorSupported(DataFlavor d) { return d.equals(DataFlavor.javaFileListFlavor); }
            public Object getTransferData(DataFlavor d) { return Collections.singletonList(f); }
        };
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception
    {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) Thread.sleep(100);
        // The final assert turns a timeout into a test failure instead of a silent pass.
        assertTrue(done.getAsBoolean());
    }

    @Test public void framePopupShowsHidesAndHidesWhenFocusLeaves() throws Exception
    {
        Service popup = s("gus.graphic.frame.popup1");
        JTextField inside = new JTextField("in");
        // Giving a component puts it in the popup's window; the strings "show" and "hide" control
        // that window.
        popup.give(inside);
        popup.give("show");
        Window w = SwingUtilities.getWindowAncestor(inside);
        waitFor(w::isVisible);
        popup.give("hide");
        // Hiding takes effect at once, so no wait is needed; showing is waited for.
        assertFalse(w.isVisible());
        popup.give("show");
        waitFor(w::isVisible);
        JFrame other = new JFrame();
        JTextField outside = new JTextField("out");
        other.add(outside);
        other.pack();
        edt(() -> other.setVisible(true));
        // Moving focus to a field in another frame is enough to hide the popup.
        edt(outside::requestFocus);
        waitFor(() -> !w.isVisible());
        other.dispose();
    }

    @Test public void lingListButtonPopsTheEditorAndCountsTheChosenList() throws Exception
    {
        Service button = s("gus.graphic.button.linglistchooser");
        JLabel label = (JLabel) button.gui();
        List<String> events = new ArrayList<String>();
        button.addActionListener(e -> events.add(e.getActionCommand()));
        button.give(new String[] {"a", "b"});
        // For a list of two keys the label reads " 2" and the tooltip "2 entities". Choosing
        // "hello" in the editor makes three and fires one listChoosed().
        assertEquals(" 2", label.getText());
        assertEquals("2 entities", label.getToolTipText());
        press(label);
        // The button pops up the same shared editor service that LingTest drives.
        JPanel editor = (JPanel) s("gus.management.ling.listeditor1").gui();
        waitFor(() -> editor.isShowing());
        JList all = find(editor, JList.class, null);
        all.setSelectedIndex(0);
        press(all);
        assertEquals(" 3", label.getText());
        assertEquals("[listChoosed()]", events.toString());
    }

    @Test public void languageButtonPopsTheSelectorAndShowsTheChosenFlag() throws Exception
    {
        Service button = s("gus.graphic.button.langchooser");
        JLabel label = (JLabel) button.gui();
        List<String> events = new ArrayList<String>();
        button.addActionListener(e -> events.add(e.getActionCommand()));
        button.give("de");
        assertSame(r("icon#FLAG_de"), label.getIcon());
        // The press runs on the event thread because it opens the popup window.
        edt(() -> press(label));
        JWindow popup = shown(JWindow.class);
        JTable table = find(popup.getContentPane(), JTable.class, null);
        // Row 2 is fr. The press and an explicit MOUSE_RELEASED are sent in one event-thread task,
        // and together they choose that row and close the popup.
        edt(() -> { table.setRowSelectionInterval(2, 2); press(table);
            table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false)); });
        waitFor(() -> !popup.isVisible());
        // provide is called through the helper below, which wraps its checked exception so it can
        // be used in a lambda.
        waitFor(() -> "fr".equals(provide(button)));
        assertSame(r("icon#FLAG_fr"), label.getIcon());
        assertEquals("[langChoosed()]", events.toString());
    }

    /** Clicks the middle of c with the system's mouse. */
    static void click(java.awt.Robot robot, java.awt.Component c)
    {
        // The Robot works in screen coordinates, so the component's screen origin plus half its
        // size gives its centre.
        java.awt.Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        // Waits until the click's events have been handled before returning, so the next step sees
        // their effect.
        robot.waitForIdle();
    }

    @Test public void aClickAfterChoosingALanguageReachesTheRecordButton() throws Exception
    {
        // The app restarts with the recorder GUI as its main window, so the real frame is on
        // screen.
        restart("app.main=gus.media.audio.app.sentence.numbers.recordergui\n");
        java.awt.Robot robot = new java.awt.Robot();
        robot.setAutoDelay(50);
        waitFor(((JFrame) r("app.gui.frame"))::isShowing);
        robot.waitForIdle();
        click(robot, s("gus.graphic.button.langchooser").gui());
        JWindow popup = shown(JWindow.class);
        // Clicking the table picks a language and closes the popup. The click on the record button
        // that follows must still reach that button.
        click(robot, find(popup.getContentPane(), JTable.class, null));
        waitFor(() -> !popup.isVisible());
        List<String> events = SoundTest.events(s("gus.media.audio.microphone.recorder1"));
        click(robot, (JButton) ((JPanel) s("gus.media.audio.microphone.gui1").gui()).getComponent(0));
        waitFor(() -> !events.isEmpty());
        // Recording is stopped explicitly, and the test waits for recordingStopped().
        s("gus.media.audio.microphone.recorder1").give("stop");
        SoundTest.waitFor(events, "recordingStopped()");
    }

    /**
     * Wraps the checked exception of provide in a RuntimeException so it can be used inside
     * BooleanSupplier lambdas.
     */
    static Object provide(Service s) { try { return s.provide(); } catch (Exception e) { throw new RuntimeException(e); } }
}

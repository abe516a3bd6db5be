/*
 * Tests graphic entities against the shared test app: popup sizing and hiding, the OK/Cancel
 * dialog, tabbed pane and toolbar keys, tree tooltips, row selection on hover, the result area,
 * the loading indicator and the chronometer. Calls that block while a dialog is up, such as give
 * on a blocked popup or filter on the modal dialog, run on another thread through Apps.async. The
 * test meanwhile finds the shown dialog and clicks it, either on the event thread through edt or
 * with doClick. Unknown register keys are checked to fail with "Unknown key: " plus the key.
 */
package gus05;

import static gus05.Apps.*;
import static org.junit.Assert.*;

import gus05.framework.core.Service;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

public class GraphicTest
{
    @BeforeClass public static void up() throws Exception { start(); }

    /**
     * The action does nothing; only its name matters, since it becomes the button text.
     */
    static Action action(String name)
    {
        return new AbstractAction(name) { public void actionPerformed(ActionEvent e) {} };
    }

    /**
     * Gives the popup a label; gives its dialog. With no window manager, the X server may give the dialog back its
     * packed size after the popup sized it: such a show is hidden and done again.
     */
    static JDialog sized(Service popup, int width, int height) throws Exception
    {
        // Each try shows the popup from a background thread and waits 300 ms for sizing to settle.
        // It accepts the dialog when the width matches and the height matches or is -1, or on the
        // fourth try regardless. Otherwise it hides the popup with give(null) and waits for the
        // blocked give to return.
        for (int i = 0; ; i++)
        {
            FutureTask<Object> shown = async(() -> { popup.give(new JLabel("x")); return null; });
            JDialog d = shown(JDialog.class);
            Thread.sleep(300);
            if (i == 3 || d.getWidth() == width && (height < 0 || d.getHeight() == height)) return d;
            popup.give(null);
            shown.get();
        }
    }

    @Test public void blockedPopupShowsSizedAndHidesOnNull() throws Exception
    {
        // On this popup, give with a component shows it and blocks the caller, and give(null)
        // hides it.
        Service popup = s("gus.graphic.dialog.popup0.blocked");
        List<String> events = new ArrayList<String>();
        popup.addActionListener(e -> events.add(e.getActionCommand()));
        // A registered Dimension sets the dialog's whole size, here 300 by 200.
        popup.register("dimension", new Dimension(300, 200));
        JDialog dialog = sized(popup, 300, 200);
        assertEquals(new Dimension(300, 200), dialog.getSize());
        // filter(null) reports whether the popup is showing: true before the hide, false after it.
        assertTrue(popup.filter(null));
        // Events are cleared first, so the exact list checks that hiding fires one dialogHidden()
        // and nothing else.
        events.clear();
        popup.give(null);
        PopupTest.waitFor(() -> events.size() == 1);
        assertFalse(popup.filter(null));
        assertEquals("[dialogHidden()]", events.toString());
        // Width may be given as a string, and a null height leaves the height unchecked, so sized
        // gets -1 for it.
        popup.register("width", "250");
        popup.register("height", null);
        JDialog again = sized(popup, 250, -1);
        assertEquals(250, again.getWidth());
        events.clear();
        // Closing the dialog through the window system also fires exactly one event.
        edt(() -> again.dispatchEvent(new java.awt.event.WindowEvent(again, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        PopupTest.waitFor(() -> events.size() == 1);
    }

    @Test public void okCancelDialogShowsCentredAndAnswersTrueOnOkOnly() throws Exception
    {
        // filter blocks until a button is pressed and returns true only for OK.
        Service dialog = s("gus.graphic.dialog.blocked.okcancel");
        dialog.register("title", "Sure?");
        for (String button : new String[] {"OK", "Cancel"})
        {
            JLabel q = new JLabel("q");
            q.setPreferredSize(new Dimension(450, 60)); // wider than the dialog's least width: it is not resized
            FutureTask<Boolean> answer = async(() -> dialog.filter(q));
            JDialog d = shown(JDialog.class);
            assertEquals("Sure?", d.getTitle());
            java.awt.Point centre = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // The centres are compared within one pixel, since halving an odd width or height
            // rounds down.
            PopupTest.waitFor(() -> Math.abs(centre.x - d.getX() - d.getWidth() / 2) <= 1 && Math.abs(centre.y - d.getY() - d.getHeight() / 2) <= 1);
            JButton b = find(d.getContentPane(), JButton.class, button);
            edt(() -> b.doClick());
            assertEquals(button.equals("OK"), answer.get());
        }
        try { dialog.register("size", "1"); fail(); } catch (Exception e) { assertEquals("Unknown key: size", e.getMessage()); }
    }

    @Test public void tabbedPaneAddsTabsWithIconAndToolTip() throws Exception
    {
        // The tabbed pane gui is read once here; each register call adds a tab to it.
        Service tab = s("gus.graphic.tabbedpane.tab1");
        JTabbedPane pane = (JTabbedPane) tab.gui();
        JLabel label = new JLabel();
        // A plain key is used as the title with no icon, and the value becomes the tab's content.
        tab.register("plain", label);
        tab.register("toolTip", "tip");
        // The key splits at its first "#": "ICON" is looked up as resource "icon#ICON", and the
        // rest, "Clock#2", is the title. The value names an entity whose gui becomes the tab.
        tab.register("ICON#Clock#2", "gus.data.base.app1.loadingsupport.label");
        assertEquals("plain", pane.getTitleAt(0));
        assertNull(pane.getIconAt(0));
        // The tooltip was registered after the first tab was added and did not reach it; it
        // appears on the tab added next.
        assertNull(pane.getToolTipTextAt(0));
        assertSame(label, pane.getComponentAt(0));
        assertEquals("Clock#2", pane.getTitleAt(1));
        assertSame(r("icon#ICON"), pane.getIconAt(1));
        assertEquals("tip", pane.getToolTipTextAt(1));
        assertSame(s("gus.data.base.app1.loadingsupport.label").gui(), pane.getComponentAt(1));
    }

    @Test public void treeNodesShowTheirTextAsToolTip() throws Exception
    {
        JTree tree = new JTree(new DefaultMutableTreeNode("root"));
        // Sizing the tree gives it row bounds without a window.
        tree.setSize(200, 100);
        // After this give, moving the mouse over a node makes its text the tree's tooltip.
        s("gus.graphic.tree.tooltip").give(tree);
        java.awt.Rectangle row = tree.getRowBounds(0);
        MouseEvent move = new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, row.x + 2, row.y + 2, 0, false);
        tree.dispatchEvent(move);
        assertEquals("root", tree.getToolTipText(move));
    }

    @Test public void toolbarsAreNewAtEachCallAndHolderAddsEachKind() throws Exception
    {
        Service toolbar = s("gus.graphic.toolbar.toolbar1");
        JToolBar bar = (JToolBar) toolbar.gui();
        // Each gui call builds a new toolbar, and buttons added to it are held to 20 by 20.
        assertNotSame(bar, toolbar.gui());
        assertEquals(new Dimension(20, 20), bar.add(action("a")).getMaximumSize());

        Service holder = s("gus.graphic.toolbar.holder2");
        JToolBar bar2 = (JToolBar) holder.gui();
        // Key "action" adds a button, "toggle" a toggle button, "group" toggle buttons sharing one
        // exclusive group, and "comp" the component as given: five components in all.
        holder.register("action", action("a"));
        holder.register("toggle", action("t"));
        holder.register("group", action("g1"));
        holder.register("group", action("g2"));
        holder.register("comp", new JLabel("c"));
        assertEquals(5, bar2.getComponentCount());
        JToggleButton t = (JToggleButton) bar2.getComponent(1);
        JToggleButton g1 = (JToggleButton) bar2.getComponent(2), g2 = (JToggleButton) bar2.getComponent(3);
        // Clicking g2 deselects g1 within their group, while the lone toggle stays selected.
        t.doClick(); g1.doClick(); g2.doClick();
        assertTrue(t.isSelected() && g2.isSelected());
        assertFalse(g1.isSelected());
        try { holder.register("menu", action("m")); fail(); } catch (Exception e) { assertEquals("Unknown key: menu", e.getMessage()); }
    }

    @Test public void rowUnderTheMouseIsSelected() throws Exception
    {
        JTable table = new JTable(5, 2);
        table.setSize(200, 100);
        s("gus.graphic.table.instantselection.row1").give(table);
        // The y coordinate is one pixel inside row 3, so the mouse move lands on that row and
        // selects it.
        int y = table.getCellRect(3, 0, true).y + 1;
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 5, y, 0, false));
        assertEquals(3, table.getSelectedRow());
    }

    @Test public void resultAreaWritesFoundAndFailedLinesAndClears() throws Exception
    {
        Service area = s("gus.media.audio.app.sentence.numbers.resultarea");
        JTextPane pane = find(area.gui(), JTextPane.class, null);
        // The key labels a line padded to a fixed width, and the value is a time in ms as a
        // string. "1500" gives a green "found in" line; only the text on either side of the
        // thousands is checked, so the separator between them is left open. "-1" gives a red
        // "failed" line.
        area.register("42", "1500");
        area.register("7", "-1");
        String text = pane.getText();
        assertTrue(text, text.startsWith("> 42        :found in 1"));
        assertTrue(text, text.contains("500 ms\n> 7         :failed"));
        java.awt.Color first = javax.swing.text.StyleConstants.getForeground(pane.getStyledDocument().getCharacterElement(0).getAttributes());
        java.awt.Color failed = javax.swing.text.StyleConstants.getForeground(pane.getStyledDocument().getCharacterElement(text.indexOf("> 7")).getAttributes());
        assertEquals(java.awt.Color.GREEN, first);
        assertEquals(java.awt.Color.RED, failed);
        // A value that does not parse as a number throws NumberFormatException out of register.
        try { area.register("x", "soon"); fail(); } catch (NumberFormatException e) {}
        find(area.gui(), JButton.class, "clear").doClick();
        assertEquals("", pane.getText());
    }

    @Test public void loadingLabelShowsWhileAnyIdIsLoading() throws Exception
    {
        // Ids are tracked between "start" and "stop": the label shows the loading icon while any
        // id is loading.
        Service support = s("gus.data.base.app1.loadingsupport");
        JLabel label = (JLabel) s("gus.data.base.app1.loadingsupport.label").gui();
        List<String> events = new ArrayList<String>();
        support.addActionListener(e -> events.add(e.getActionCommand()));
        support.register("start", "a");
        support.register("start", "b");
        assertSame(r("icon#UTIL_loadingData"), label.getIcon());
        support.register("stop", "a");
        // With "b" still loading after "a" stopped, the label keeps its tooltip.
        assertEquals("data is currently loading", label.getToolTipText());
        support.register("stop", "b");
        // Stopping "b" a second time adds no event, so loadingStarted() and loadingEnded() each
        // fire once.
        support.register("stop", "b");
        assertNull(label.getIcon());
        assertEquals("[loadingStarted(), loadingEnded()]", events.toString());
        try { support.register("pause", "a"); fail(); } catch (Exception e) { assertEquals("Unknown key: pause", e.getMessage()); }
    }

    @Test public void chronometerCountsBetweenStartAndStop() throws Exception
    {
        Service chrono = s("gus.time.chronometer.gui1");
        // "start" and "stop" bound the count, and provide gives the elapsed ms as a string.
        chrono.give("start");
        Thread.sleep(120);
        chrono.give("stop");
        long ms = Long.parseLong((String) chrono.provide());
        // The elapsed time is at least the 120 ms slept; the upper bound of 2000 ms leaves room
        // for a slow machine.
        assertTrue("" + ms, ms >= 120 && ms < 2000);
        // After "stop" the value no longer changes: 50 ms later provide still returns it.
        Thread.sleep(50);
        assertEquals("" + ms, chrono.provide());
        assertTrue(((JLabel) chrono.gui()).getText().endsWith(" ms "));
        // "reset" brings the count back to "0".
        chrono.give("reset");
        assertEquals("0", chrono.provide());
    }
}

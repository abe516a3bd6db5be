/*
 * JUnit tests of the language services of the running app: listing resource keys and their files,
 * a key list editor, translating bracketed ids in strings, retranslating tooltips when the
 * language changes, the flag and locale maps, a language selector table and a bar of flag buttons.
 * Each test gets a shared service with s(name) or a resource with r(name). It drives the service
 * through give, register, provide or its Swing component, then checks the results and the action
 * commands it fired. The app starts once for the class. The tooltip test switches to fr and puts
 * en back in a finally, so later tests still see English text.
 */
package gus05;

import static gus05.Apps.*;
import static org.junit.Assert.*;

import gus05.framework.core.Service;
import gus05.framework.resources.StringProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.Test;

public class LingTest
{
    /**
     * Runs once before any test; every s(...) and r(...) lookup below depends on the app it
     * starts.
     */
    @BeforeClass public static void up() throws Exception { start(); }

    @Test public void lingResourcesListKeysAndTheirFiles() throws Exception
    {
        Service res = s("gus.management.ling.resources");
        // provide gives a raw Set with no fixed order, so it is copied into a TreeSet to get a
        // sorted string to compare.
        assertEquals("[hello, salve]", new TreeSet((java.util.Set) res.provide()).toString());
        // The capitalised key "Salve" still finds both files. The partial key "sal" gives an empty
        // array, not an exception.
        assertEquals(2, ((File[]) res.transform("Salve")).length);
        assertEquals(0, ((File[]) res.transform("sal")).length);
    }

    @Test public void lingListEditorTogglesKeysOnPress() throws Exception
    {
        Service editor = s("gus.management.ling.listeditor1");
        JPanel panel = (JPanel) editor.gui();
        JList all = find(panel, JList.class, null);
        assertEquals("hello", all.getModel().getElementAt(0));
        List<String> events = new ArrayList<String>();
        editor.addActionListener(e -> events.add(e.getActionCommand()));
        // The editor starts with "salve" chosen, and giving the list fires no event. Pressing row
        // 0 ("hello") appends it, giving [salve, hello]. Pressing row 1 ("salve") removes it,
        // leaving [hello]. Each toggle fires exactly one dataModified().
        editor.give(new String[] {"salve"});
        all.setSelectedIndex(0);
        press(all);
        assertEquals("[salve, hello]", Arrays.toString((String[]) editor.provide()));
        all.setSelectedIndex(1);
        press(all);
        assertEquals("[hello]", Arrays.toString((String[]) editor.provide()));
        assertEquals("[dataModified(), dataModified()]", events.toString());
    }

    @Test public void lingStringReplacesBracketedIds() throws Exception
    {
        StringProvider ling = (StringProvider) r("gus.ling.lingstring1");
        assertEquals("Hello", ling.getString("hello"));
        // An id with no translation comes back unchanged.
        assertEquals("unknown", ling.getString("unknown"));
        // Worked case: "[hello]" inside the angle brackets becomes "Hello" and "[TIP]" becomes
        // "Tip". The empty "[]" and the unclosed "[x" are left as written.
        assertEquals("<Hello> and Tip, [] [x", ling.getString("<[hello]> and [TIP], [] [x"));
    }

    @Test public void toolTipsAreTranslatedAgainAtEachLanguageSwitch() throws Exception
    {
        JLabel label = new JLabel();
        label.setToolTipText("TIP");
        // Giving the label registers it: its tooltip text is taken as an id and translated at
        // once.
        s("gus.ling.support.tooltip").give(label);
        assertEquals("Tip", label.getToolTipText());
        try
        {
            // The language switch retranslates each registered label from the id it kept, not from
            // the English text now shown, which is how "TIP" becomes "Astuce".
            s("lingSupport").give("fr");
            assertEquals("Astuce", label.getToolTipText());
            assertEquals("fr", s("lingSupport").provide());
        }
        finally { s("lingSupport").give("en"); }
        // Anything that is not a component is refused, and the message names the class of the
        // value given.
        try { s("gus.ling.support.tooltip").give("x"); fail(); } catch (Exception e) { assertEquals("Invalid data: java.lang.String", e.getMessage()); }
    }

    @Test public void languageMapsGiveFlagsAndLocales() throws Exception
    {
        Map icons = (Map) s("gus.ling.language.iconmap").provide();
        Map locales = (Map) s("gus.ling.language.localemap").provide();
        assertEquals(new TreeSet(Arrays.asList("de", "en", "fr")), new TreeSet(icons.keySet()));
        // assertSame checks that the map holds the very icon object the resource gives, not an
        // equal copy.
        assertSame(r("icon#FLAG_fr"), icons.get("fr"));
        assertEquals(new Locale("de"), locales.get("de"));
    }

    @Test public void languageTableSelectsAndResets() throws Exception
    {
        Service list = s("gus.ling.language.selector.list2");
        JTable table = find(list.gui(), JTable.class, null);
        // The service is shared with other tests, so it is reset first to clear any earlier
        // selection.
        list.register("reset", null);
        List<String> events = new ArrayList<String>();
        list.addActionListener(e -> events.add(e.getActionCommand()));
        assertEquals(3, table.getRowCount());
        // Rows follow the sorted codes de, en, fr, so row 2 is fr. Selecting it sets the value,
        // the selected icon, and the south label, which reads "French" in the current English.
        table.setRowSelectionInterval(2, 2);
        assertEquals("fr", list.provide());
        assertSame(r("icon#FLAG_fr"), list.retrieve("selectedIcon"));
        JLabel selection = (JLabel) ((java.awt.BorderLayout) list.gui().getLayout()).getLayoutComponent(java.awt.BorderLayout.SOUTH);
        assertEquals("French", selection.getText());
        // Column 2 shows each language's name in that language itself.
        JLabel cell = (JLabel) table.prepareRenderer(table.getCellRenderer(2, 2), 2, 2);
        assertEquals("français", cell.getText());
        // A reset clears the value, leaves a single space in the label and fires no event, so only
        // one languageSelected() is recorded.
        list.register("reset", null);
        assertNull(list.provide());
        assertEquals(" ", selection.getText());
        assertEquals("[languageSelected()]", events.toString());
        try { list.retrieve("x"); fail(); } catch (Exception e) { assertEquals("Unknown key: x", e.getMessage()); }
    }

    @Test public void languageBarSelectsWithItsFlagButtonsLaidOutAsTheyComeAndGo() throws Exception
    {
        Service bar = s("gus.ling.language.barchooser.gui1");
        List<String> events = new ArrayList<String>();
        bar.addActionListener(e -> events.add(e.getActionCommand()));
        // Buttons are added in call order, so component 1 of the toolbar is the fr button.
        bar.register("add", "en");
        bar.register("add", "fr");
        JToolBar tools = find(bar.gui(), JToolBar.class, null);
        ((AbstractButton) tools.getComponent(1)).doClick();
        assertEquals("fr", bar.provide());
        JLabel label = find((JPanel) bar.gui().getComponent(1), JLabel.class, null);
        assertEquals("French", label.getText());
        assertSame(r("icon#FLAG_fr"), label.getIcon());
        // Selecting the language already chosen fires no second event.
        bar.register("select", "fr");
        assertEquals("[languageChoosed()]", events.toString());
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.add(bar.gui());
        // The frame is shown so the toolbar gets a real layout and its buttons get real widths.
        edt(() -> { frame.pack(); frame.setVisible(true); });
        bar.register("add", "de");
        // Flushes the event queue up to 50 times until the de button, added while the frame is
        // visible, has been laid out with a nonzero width.
        for (int i = 0; i < 50 && tools.getComponent(2).getWidth() == 0; i++) edt(() -> {});
        assertTrue(tools.getComponent(2).getWidth() > 0);
        // After en is removed, fr and de remain, so index 1 now holds the de flag.
        bar.register("remove", "en");
        assertEquals(2, tools.getComponentCount());
        assertSame(r("icon#FLAG_de"), ((AbstractButton) tools.getComponent(1)).getIcon());
        bar.register("select", null);
        edt(() -> {});
        // A reset clears the choice and every button, and the toolbar shrinks back to its
        // preferred width.
        bar.register("reset", null);
        edt(() -> {});
        assertNull(bar.provide());
        assertEquals(0, tools.getComponentCount());
        assertEquals(tools.getPreferredSize().width, tools.getWidth());
        frame.dispose();
        try { bar.register("x", null); fail(); } catch (Exception e) { assertEquals("Unknown key: x", e.getMessage()); }
    }
}

/*
 * Lets the user choose a subset of ling resource keys. The left list is filled once, in the
 * constructor, with the sorted key set provided by the resources service, and the right list shows
 * the shared selected vector. give replaces the selection with a String[] and sorts it, provide
 * copies it back out as a String[], and a mouse press on either list toggles the pressed key,
 * refreshes both lists and sends "dataModified()". The shared renderer colors keys that are in the
 * selection green in both lists.
 */
package gus05.entity.gus.management.ling.listeditor1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.resources.IconProvider;
import gus05.framework.tools.DefaultSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * Ling list editor: the left list shows all available ling resource keys, the right list shows the selected ones.
 * Pressing a key toggles its selection.
 * 
 * use: feed with String[] of selected keys, retrieve String[] of selected keys
 * 
 */


public class LingListEditor1 extends DefaultSupport implements Entity, Give, Provide, Graphic, MouseListener {

    public String getName() {return "gus.management.ling.listeditor1";}

    public String getCreationDate() {return "2007.07.08";}

    private Service lingResources;

    private JList list1, list2;

    private JPanel panel;

    private Vector selected;

    private Icon icon;

    // ----------------------------------------------------------------------------------

    public LingListEditor1() throws Exception {
	lingResources = Outside.service(this,"gus.management.ling.resources");
	// One icon instance is set on every cell of both lists.
	icon = ((IconProvider) Outside.resource(this,"app.gui.icons")).getIcon("FILE_ling");
	//
	Set set = (Set) lingResources.provide();
	//
	Vector v = new Vector(set);
	// The set's order is unspecified, so a Vector copy is sorted alphabetically; the left list
	// keeps this snapshot, and keys added later appear only in a new editor.
	Collections.sort(v);
	//
	list1 = new JList(v);
	list2 = new JList();
	list1.addMouseListener(this);
	list2.addMouseListener(this);
	//
	list1.setCellRenderer(new ListRenderer1());
	list2.setCellRenderer(new ListRenderer1());
	//
	panel = new JPanel(new GridLayout(1,2));
	panel.add(new JScrollPane(list1));
	panel.add(new JScrollPane(list2));
	//
	selected = new Vector();
    }

    // =============================================================================================================
    // Give interface
    // =============================================================================================================

    public void give(Object data) throws Exception {
	String[] specIds = (String[]) data;
	// The previous selection is discarded; duplicates in the array stay duplicated, and a null or
	// non-String[] argument throws before anything changes.
	selected.clear();
	for (int i=0;i<specIds.length;i++)
	    selected.add(specIds[i]);
	// Sorted only here; keys toggled on later are appended at the end until the next give.
	Collections.sort(selected);
	list2.setListData(selected);
    }

    // =============================================================================================================
    // Provide interface
    // =============================================================================================================

    public Object provide() throws Exception {
	// A fresh array is returned, so callers cannot change the editor's selection through it; an
	// empty selection yields a zero-length array.
	String[] specIds = new String[selected.size()]; 
	for (int i = 0; i < selected.size(); i++)
	    specIds[i] = (String) selected.get(i);
	return specIds;
    }

    // =============================================================================================================
    // Some functionality
    // =============================================================================================================

    private void updateSelection(JList list) {
	// A press that leaves the list with no selected entry changes nothing and fires no event.
	if (list.isSelectionEmpty()) return;
	String id = (String) list.getSelectedValue();
	// Toggle example: selected ["a","c"], pressing "c" in either list gives ["a"], then pressing
	// "b" in the left list gives ["a","b"].
	if (selected.contains(id)) {
	    selected.remove(id);
	    }
	else {
	    selected.add(id);
	    }
	list2.setListData(selected);
	// The left list's data does not change, so it is repainted to refresh the green coloring of
	// the toggled key.
	list1.repaint();
	dataModified();
    }

    private void dataModified() {
	// Listeners registered through the inherited support receive the command "dataModified()"
	// after every toggle.
	send(this, "dataModified()");
    }

    // =============================================================================================================
    // Graphic interface
    // =============================================================================================================

    public JComponent gui() {
	return panel;
    }

    // =============================================================================================================
    // Cell renderer
    // =============================================================================================================

    private class ListRenderer1 extends JLabel implements ListCellRenderer { // for both lists

	public ListRenderer1() {
	    setOpaque(true);
	    // The plain style replaces the default label font's style.
	    setFont(getFont().deriveFont(Font.PLAIN));
	    setBackground(Color.WHITE);
	    setIcon(icon);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	    String specId = (String) value;
	    setText(specId);
	    // Since the right list shows exactly the selection, its entries are always green, while
	    // the left list marks which keys are chosen.
	    if (selected.contains(specId))
		setForeground(Color.GREEN);
	    else
		setForeground(Color.BLACK);
	    return this;
	}

    }

    // =============================================================================================================
    // MouseListener interface
    // =============================================================================================================

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
	// Both lists share this listener, so the event source tells which list was pressed.
	updateSelection((JList) e.getSource());
    }

    public void mouseReleased(MouseEvent e) {
    }

}

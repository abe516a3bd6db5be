/*
 * Builds a tabbed pane whose tabs are added by registration. Each input is turned into a component
 * by the findcomp service and titled from its key. A "toolTip" registration sets the tip for tabs
 * added after it, so the order of registration matters.
 */
package gus05.entity.gus.graphic.tabbedpane.tab1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.resources.IconProvider;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class Tab1
	implements Entity, Graphic, Register {
	
	private Service findComp = 
		Outside.service(this, "gus.graphic.platform.findcomp");
	
	private IconProvider iconProvider = (IconProvider)
		Outside.resource(this, "app.gui.icons");
	
	public String getName() {
		return "gus.graphic.tabbedpane.tab1";
	}

	public String getCreationDate() {
		return "2006.09.10";
	}
	
	private Icon icon(String name) {
		return iconProvider.getIcon(name);
	}
	
	public Tab1()
		throws Exception {
	}

	private JTabbedPane tabbed =
		new JTabbedPane();
	
	public JComponent gui() {
		
		return tabbed;
	}

	private String toolTip;
	
	/**
	 * Keys take the form "title" or "iconName#title". The split limit of 2 means "a#b#c" gives
	 * icon "a" and title "b#c". Tabs appear in registration order.
	 */
	public void register(String key, Object input)
		throws Exception {
		
		// set shared tool tip
		if (key.equals("toolTip")) {
			
			toolTip = (String) input;
			return;
		}
		
		// parse name and optional icon-name
		String[] s = key.split("#", 2);

		// find component
		JComponent comp = (JComponent) findComp.transform(input);
		
		// add comp
		tabbed.addTab(
			s.length == 1 ? s[0] : s[1],
			s.length == 1 ? null : icon(s[0]),
			comp,
			toolTip);
	}
}

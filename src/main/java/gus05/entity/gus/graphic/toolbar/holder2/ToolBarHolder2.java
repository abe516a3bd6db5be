/*
 * Exposes a JToolBar2 as its gui and fills it through registration. The keys "action", "group" and
 * "toggle" each take an Action for the matching bar method, and "comp" takes a component. Items
 * appear in registration order.
 */
package gus05.entity.gus.graphic.toolbar.holder2;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import javax.swing.Action;
import javax.swing.JComponent;

public class ToolBarHolder2
	implements Entity, Graphic, Register {
	
	public String getName() {
		return "gus.graphic.toolbar.holder2";
	}

	public String getCreationDate() {
		return "2006.09.29";
	}
	
	private JToolBar2 bar =
		new JToolBar2();
	
	public JComponent gui() {
	
		return bar;
	}
	
	public void register(String key, Object input)
		throws Exception {
		
		// Each branch casts its input, so an input of the wrong type for its key throws
		// ClassCastException, and an unknown key throws an Exception.
		if (key.equals("action")) {
			
			addAction((Action) input);
			
		} else if (key.equals("group")) {
			
			addGroup((Action) input);
			
		} else if (key.equals("toggle")) {
		    
		    addToggle((Action) input);
		    
		} else if (key.equals("comp")) {
			
			addComp((JComponent) input);
			
		} else throw new Exception(
			"Unknown key: " + key);
	}

	private void addAction(Action action) {
		
		bar.add(action);
	}
	
	private void addToggle(Action action) {
	    
	    bar.addToggle(action);
	}
	
	private void addGroup(Action action) {
		
		bar.addGroup(action);
	}
	
	private void addComp(JComponent comp) {
		
		bar.add(comp);
	}
}

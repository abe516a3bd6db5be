package gus05.entity.gus.graphic.focus.focussupport;

import gus05.framework.core.Entity;
import gus05.framework.features.Provide;
import gus05.framework.tools.DefaultSupport;

import java.awt.KeyboardFocusManager;

/**
 * Tells its listeners "focusChanged()" each time the focus owner changes; provide() gives the
 * focus owner, or null.
 */
public class FocusSupport
	extends DefaultSupport
	implements Entity, Provide {
	
	public String getName() {
		return "gus.graphic.focus.focussupport";
	}

	public String getCreationDate() {
		return "2026.12.17";
	}
	
	public FocusSupport() {
		
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.addPropertyChangeListener("focusOwner", e -> send(this, "focusChanged()"));
	}
	
	public Object provide() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}
}

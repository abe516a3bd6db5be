/*
 * Shows a borderless frame as a popup around one component and hides it once keyboard focus moves
 * outside it. give supplies the content or the strings "show" and "hide". The focus support
 * service calls actionPerformed, and focusChanged then asks that service for the current focus
 * owner and walks up its parents to decide whether the frame stays visible.
 */
package gus05.entity.gus.graphic.frame.popup1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class FramePopup1
implements Entity, Give, ActionListener {
	
	private JFrame frame;
	private Service focusSupport;
	
	@Override
	public String getName() {
		return "gus.graphic.frame.popup1";
	}

	@Override
	public String getCreationDate() {
		return "2007.03.05";
	}
	
	public FramePopup1() throws Exception {
		focusSupport = Outside.service(this, "gus.graphic.focus.focussupport");
		focusSupport.addActionListener(this);
		
		frame = new JFrame();
		frame.setUndecorated(true);
		frame.setVisible(false);
		frame.setFocusable(true);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		focusChanged();
	}
	
	private void focusChanged() {
		try {
			if (! frame.isVisible()) {
				return;
			}
			
			Component focusOwner = (Component) focusSupport.provide();
			if (focusOwner == null) { // no component currently has the focus
				return;
			}
			
			// hide the popup when the focus owner is not inside it
			while (focusOwner != frame && focusOwner != null) {
				focusOwner = focusOwner.getParent();
			}
			frame.setVisible(frame == focusOwner);
		}
		catch (Exception e) {
			Outside.err(this, "focusChanged()", e);
		}
	}
	
	public void command(String command) {
		if (command.equals("show")) {
			// Queued on the Swing event thread, where the frame is made visible first and only
			// then asked for focus.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame.setVisible(true);
					frame.requestFocus();
				}
			});
		}
		else
		if (command.equals("hide")) {
			frame.setVisible(false);
		}
	}
	
	public void give(Object value) throws Exception {
		if (value instanceof String) {
			command((String) value);
			return;
		}
		
		// Any other value must be a JComponent; it is packed into the frame, and the frame is
		// centred on the screen.
		JComponent component = (JComponent) value;
		frame.getContentPane().add(component);
		frame.pack();
		frame.setLocationRelativeTo(null);
	}
}

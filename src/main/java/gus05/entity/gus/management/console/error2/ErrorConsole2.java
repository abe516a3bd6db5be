/*
 * Shows the latest error reported by the "app.supporterror" service in a red label, with the error
 * icon and the same text as its tooltip. Each action event from that service makes the console
 * read the entity, id and exception the service holds and rebuild the message. Pressing the mouse
 * on the label clears text, icon and tooltip until the next error arrives.
 */
package gus05.entity.gus.management.console.error2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Low-level error message consumer. Display/processing of error messages.
 * 
 */


public class ErrorConsole2 implements Entity, Graphic,ActionListener {

    public String getName() {return "gus.management.console.error2";}

    public String getCreationDate() {return "2006.08.07";}

    private Service errorSupport;

    private JLabel label;

    private Icon icon;

    // ==========================================================================

    public ErrorConsole2() throws Exception {
	errorSupport = Outside.service(this,"app.supporterror");
	// Registering here means every error the support service publishes reaches actionPerformed.
	errorSupport.addActionListener(this);
	icon = (Icon) Outside.resource(this,"icon#UTIL_error");
	label = new JLabel();
	label.setForeground(Color.RED);
	label.setFocusable(true);
	// Focusable so the label can take part in focus traversal alongside the rest of the bar.
	label.addMouseListener(
			       new MouseAdapter() {
				   public void mousePressed(MouseEvent evt) {
				       // A single space rather than empty text keeps the label's preferred height,
				       // so the bar does not shrink after clearing.
				       label.setText(" ");
				       label.setIcon(null);
				       label.setToolTipText(null);
				   }
			       }
			       );
    }

    // =============================================================================================================
    // Graphic interface
    // =============================================================================================================

    public JComponent gui()  {
	return label;
    }

    // ----------------------------------------------------------------------------------------
    // ActionEvent handling: a new error arrived
    // ----------------------------------------------------------------------------------------

    public void actionPerformed(ActionEvent event) {
	handleNewError();
    }

    private void handleNewError() {
	try {
	    // find out which error has been generated
	    Entity entity = (Entity) errorSupport.retrieve("entity");
	    // Values are read by the keys "entity", "id" and "exception", so the service must hold
	    // them when it fires the event.
	    String id = (String) errorSupport.retrieve("id");
	    Exception ex = (Exception) errorSupport.retrieve("exception");
	    // The exception is appended through its toString, giving class name and message, e.g.
	    // "gus.ling.lingstring1@getString: " followed by it. A null entity or a wrongly typed
	    // value throws here and lands in the catch below.
	    String message = entity.getName() + "@" + id + ": " + ex;
	    label.setText(message);
	    label.setIcon(icon);
	    label.setToolTipText(message);
	    }
	catch (Exception e) {
	    // indicate problem within alerter
	    label.setText(" " + getName() + "@handleNewError(): " + e);
	    }
    }

}

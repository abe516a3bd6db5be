/*
 * Builds the bottom status bar from the components of three services. The error console label
 * fills the center of a BorderLayout panel, and a non-floatable toolbar holding the loading label
 * and then the online label, each followed by a separator, sits at its east edge. If any service
 * cannot be obtained, construction fails with that exception.
 */
package gus05.entity.gus.management.gui.bottombar1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The bottombar. Contains error label, loading label and 'how-many-online' label.
 * 
 * dependencies: errorLabel, loadingLabel, onlineLabel
 * 
 */


public class BottomBar1 implements Entity, Graphic {

    public String getName() {return "gus.management.gui.bottombar1";}

    public String getCreationDate() {return "2009.06.14";}

    private Service onlineLabel, loadingLabel, errorLabel;

    private JPanel panel;

    // =====================================================================

    public BottomBar1() throws Exception {
	onlineLabel = Outside.service(this, "gus.watching.online.label");
	errorLabel = Outside.service(this, "gus.management.console.error2");
	loadingLabel = Outside.service(this, "gus.data.base.app1.loadingsupport.label");
	//
	JToolBar toolBar = new JToolBar();
	toolBar.setFloatable(false);
	toolBar.add(loadingLabel.gui());
	toolBar.addSeparator();
	toolBar.add(onlineLabel.gui());
	toolBar.addSeparator();
	//
	panel = new JPanel(new BorderLayout());
	// CENTER gives the error label all the width the toolbar leaves, so long error messages get
	// the most room.
	panel.add(errorLabel.gui(),BorderLayout.CENTER);
	panel.add(toolBar,BorderLayout.EAST);
    }

    // =============================================================================================================
    // Graphic interface
    // =============================================================================================================

    public JComponent gui() {
	return panel;
    }

}

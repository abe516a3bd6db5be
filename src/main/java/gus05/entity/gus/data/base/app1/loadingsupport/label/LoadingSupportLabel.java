/*
 * Shows a label with a loading icon and tooltip while the loading support service reports work in
 * progress, and clears both when it reports the end. It listens on that service for the action
 * commands loadingStarted() and loadingEnded(). The label starts as a single space so it keeps a
 * height while no icon is set.
 */
package gus05.entity.gus.data.base.app1.loadingsupport.label;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class LoadingSupportLabel implements Entity, Graphic, ActionListener {

    private Service loadingSupport;

    private Icon icon;
    private JLabel label;

	/*-----------------------*/

    public LoadingSupportLabel() throws Exception {

        loadingSupport = Outside.service(this, "gus.data.base.app1.loadingsupport");

        icon = (Icon) Outside.resource(this, "icon#UTIL_loadingData");
        label = new JLabel(" ");

        loadingSupport.addActionListener(this);
    }

    public String getName() {
        return "gus.data.base.app1.loadingsupport.label";
    }
    public String getCreationDate() {
        return "2009.06.07";
    }

    /*-----------------------------*/

    public JComponent gui() {

        return label;
    }

    public void actionPerformed(ActionEvent e) {

        final String action = e.getActionCommand();

		// Any other command is ignored.
		if (action.equals("loadingStarted()"))
            loadingStarted();
		if (action.equals("loadingEnded()"))
            loadingEnded();

    }

    private void loadingStarted() {

        label.setIcon(icon);
        label.setToolTipText("data is currently loading");
    }

    private void loadingEnded() {

        // A null icon and a null tooltip return the label to its idle look.
        label.setIcon(null);
        label.setToolTipText(null);
    }
}

/*
 * Shows a menu in the app menu bar that announces a new release and, when its item is chosen,
 * downloads and installs that release. give receives the release time stamp and file name, stores
 * them and adds the menu. A click on the item starts a worker thread. Its run hides the menu,
 * passes both values to the download service, reads back the downloaded file and hands it to the
 * install service.
 */
package gus05.entity.gus.app.watchrelease.menu;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.resources.IconProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class WatchReleaseMenu implements Entity, Give, Runnable, ActionListener {

	private Service downloadFile;
	private Service installFile;

	private JMenu menu;
	private JMenuItem menuItem;
	private JMenuBar menuBar;

	private IconProvider iconProvider;
	private String timeStamp;
	private String fileName;

	/* ----------------------- */
	
	public String getName() {
		return "gus.app.watchrelease.menu";
	}
	public String getCreationDate() {
		return "2009.02.15";
	}
	
	private Icon icon(String suffix) {
		return iconProvider.getIcon(suffix); }
	
	/*-----------------------*/

	public WatchReleaseMenu() throws Exception {
			
		downloadFile = Outside.service(this, "gus.app.watchrelease.downloadfile");
		installFile = Outside.service(this, "gus.app.watchrelease.installfile");

		iconProvider = (IconProvider) Outside.resource(this, "app.gui.icons");
		menuBar = (JMenuBar) Outside.resource(this, "menubar");

		menuItem = new JMenuItem("Download and install: ", icon("WEB_installRelease"));
		menuItem.addActionListener(this);

		menu = new JMenu("New version released");
		menu.add(menuItem);
	}
	
	public void give(Object obj) throws Exception {

		final String[] info = (String[]) obj;
		// Exactly two entries are expected: index 0 is the time stamp and index 1 is the file
		// name.
		if (info.length != 2)
			throw new Exception("Wrong info number: " + info.length);
		
		timeStamp = info[0];
		fileName = info[1];
		
		menuItem.setText("Download and install:  " + fileName);
		
		showMenu();
	}

	private void showMenu() {

		menuBar.add(menu);
		menuBar.revalidate();
		menuBar.repaint();
	}

	private void hideMenu() {

		menuBar.remove(menu);
		menuBar.revalidate();
		menuBar.repaint();
	}
	
	public void actionPerformed(ActionEvent e) {
		
		// Runs the download and install on a separate thread so the Swing event thread is not
		// blocked during the transfer.
		new Thread(this).start();
	}

	public void run() {
		
		// download release and install it
		try {
		
			hideMenu();
			
			downloadFile.give(new String[] {timeStamp, fileName});
			File file = (File) downloadFile.provide();
		    
            installFile.give(file);
		}
		catch (Exception e) {
			// Failures are reported through Outside.err, and the menu stays hidden after an error.
			Outside.err(this, "run()", e); }
	}
}

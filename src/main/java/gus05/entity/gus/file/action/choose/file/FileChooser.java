package gus05.entity.gus.file.action.choose.file;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.resources.FileProvider;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

public class FileChooser implements Entity, FileProvider {

	private Service fcHolder = Outside.service(this, "gus.graphic.filechooser.holder");
	{}
	private JFileChooser fc;
	
	public FileChooser() throws Exception {}
	public String getName(){return "gus.file.action.choose.file";}
	public String getCreationDate(){return "2006.06.07";}

	
	private void init() {
		try{
			// The chooser is fetched once and then reused, so each dialog sets its own title and
			// gives back any cancel text it changed.
			if( fc == null) fc = (JFileChooser) fcHolder.provide();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}catch(Exception e) {Outside.err(this, "init()", e);}
	}
// FileProvider	
	/*
	 * @param spec: String describing specification of choose file dialog;
	 * 		"open": ask user for file to open
	 * 		"save": ask user for file to save to
	 * 		"definition.title[\tlabel_button_ok[\tlabel_button_cancel]]" 
	 */
	public File getFile(String spec) {
		// init logs failures instead of throwing them.
		init();
		if(showDialog(spec) == JFileChooser.APPROVE_OPTION)
			return fc.getSelectedFile();
		return null;
	}
	private int showDialog(String spec) {
		// Only the exact strings "save" and "open" pick the standard dialogs; anything else is
		// read as a custom spec.
		fc.setDialogTitle(null);
		if(spec.equals("save")) return fc.showSaveDialog(null);
		if(spec.equals("open")) return fc.showOpenDialog(null);
		return showCustomDialog(spec);
	}
	private int showCustomDialog(String spec) {
		// split drops trailing empty fields, so "Title\t" gives one field; fields past the third
		// are ignored.
		String[] format = spec.split("\t");
		String title = format[0];
		fc.setDialogTitle(title);
		if(format.length == 1) return fc.showDialog(null, "OK"); 
		String ok = format[1];
		if(format.length == 2) return fc.showDialog(null, ok);
		String cancel = format[2];
		// The old text is set back once the dialog is closed.
		JButton button = cancelButton();
		String old = button.getText();
		button.setText(cancel);
		int rt = fc.showDialog(null, ok);
		button.setText(old);
		return rt;
	}
	// the cancel button is the last component of the chooser's last panel
	private JButton cancelButton() {
		// Each step takes the last child; any other layout makes a cast fail.
		Container c1 = (Container) fc.getComponent(fc.getComponentCount()-1);
		Container c2 = (Container) c1.getComponent(c1.getComponentCount()-1);
		Component cancel = c2.getComponent(c2.getComponentCount()-1);
		return (JButton) cancel;
	}
	
}

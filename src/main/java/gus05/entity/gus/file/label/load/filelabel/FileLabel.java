/*
 * Shows one chosen file as a label beside a toolbar with a load button, and keeps that file for
 * provide. The constructor passes this object to the load service, so the action it builds gives
 * the picked file back into give; it also registers the object with drag and drop for giving,
 * providing and its label. give stores a file, then handleFile refreshes the label; until a first
 * file arrives the label shows "<>" and provide returns null.
 */
package gus05.entity.gus.file.label.load.filelabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class FileLabel
	extends DefaultSupport
	implements Entity, Give, Provide, Graphic {

	private Service dnd;
	private Service fileIcon = Outside.service(this, "gus.icondisplay.file1");
	private Service toolbar = Outside.service(this, "gus.graphic.toolbar.toolbar1");
	private Service load = Outside.service(this, "gus.file.action.load.file");
	private JLabel label;
	private JPanel pane;
	{}
	private File file;
	public FileLabel() throws Exception {
		Action action = (Action) load.transform(this);
		JToolBar bar  = (JToolBar) toolbar.gui();
		bar.add(action);
		bar.addSeparator();
		label = new JLabel("<>");
		pane = new JPanel(new BorderLayout());
		pane.add(bar, BorderLayout.WEST);
		pane.add(label, BorderLayout.CENTER);
		initDnd();
	}
	private void initDnd() {
		try{
			dnd = Outside.service(this, "gus.graphic.dnd");
			dnd.register("give",    this);
			dnd.register("provide", this);
			dnd.register("comp",    label);
		}catch(Exception e) {Outside.err(this, "initDnd()", e);}
	}
	public String getName(){return "gus.file.label.load.filelabel";}
	public String getCreationDate(){return "2006.07.13";}

	
// Give
	/*
	 * @param o: File or object representing File path; null and directories are ignored
	 */
	public void give(Object o) throws Exception {
		if(o == null) return;
		File f;
		// Any other object is read as a path through its toString.
		if( o instanceof File) f = (File) o;
		else f = new File(o.toString());
		// A directory is ignored: the label and provide() stay on the previous file.
		if(f.isDirectory()) return;
		file = f;
		handleFile();
	}
	
// Provide
	public Object provide() throws Exception {
		return file;
	}
	
// Graphic	
	public JComponent gui(){return pane;}
	
	private void handleFile() {
		try{
			String path = file.getAbsolutePath();
			String name = file.getName();
			// A filesystem root such as "/" has an empty name, so its full path is shown instead.
			if(name.equals("")) name = path;
			label.setToolTipText(path);
			// A missing file is still stored and shown in angle brackets with no icon, and the
			// method returns before send is reached.
			if(!file.exists()) {
				label.setText("<" + name + ">");
				label.setIcon(null);
				return;
			}
			label.setText(name);
			Icon icon = (Icon) fileIcon.transform(file);
			if( icon != null) label.setIcon(icon);
			send(this, "handleFile()");
		}catch(Exception e) {Outside.err(this, "handleFile()", e);}
	}
	
}

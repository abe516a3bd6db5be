package gus05.entity.gus.graphic.filechooser.holder;

import gus05.framework.core.Entity;
import gus05.framework.features.Provide;

import javax.swing.JFileChooser;

/**
 * Holds the app's one file chooser, so that every dialog starts where the last one ended.
 */
public class FileChooserHolder
	implements Entity, Provide {
	
	public String getName() {
		return "gus.graphic.filechooser.holder";
	}

	public String getCreationDate() {
		return "2026.12.17";
	}
	
	private JFileChooser chooser =
		new JFileChooser();
	
	public Object provide() {
		return chooser;
	}
}

/*
 * Keeps a file chooser's current folder in the Service under one key. The constructor restores the
 * stored path, then each folder change stores the new absolute path.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * The current folder is stored as its path.
 */
class Persistence_JFileChooser
implements PropertyChangeListener {

  private JFileChooser chooser;
  private String key;
	
  private Service pers;
	
  public Persistence_JFileChooser(Service pers, String key, JFileChooser chooser) 
  throws Exception {
    this.chooser = chooser;
    this.key = key;
		
    this.pers = pers;
		
    String value = (String) pers.retrieve(key);
    if (value != null) {
      // A relative stored path is resolved against the process's working folder, not a settings
      // folder.
      chooser.setCurrentDirectory(new File(value));
    }
		
    // The listener is added only after the restore, so moving to the stored folder doesn't store
    // it again.
    chooser.addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY, this);
  }
	
  public void propertyChange(PropertyChangeEvent e) {
    try {
      pers.register(key, chooser.getCurrentDirectory().getAbsolutePath());
    }
    catch (Exception x) {}
  }
}

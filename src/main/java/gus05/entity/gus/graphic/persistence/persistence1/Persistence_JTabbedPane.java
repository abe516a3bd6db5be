/*
 * Keeps a tabbed pane's selected tab in the Service under one key. The constructor restores the
 * stored index, then each change event stores the new one as a string.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The selected tab index is stored. An index the pane no longer has is not restored.
 */
class Persistence_JTabbedPane
implements ChangeListener {

  private JTabbedPane tabbed;
  private String key;
	
  private Service pers;
	
  public Persistence_JTabbedPane(Service pers, String key, JTabbedPane tabbed) 
  throws Exception {
    this.tabbed = tabbed;
    this.key = key;
		
    this.pers = pers;
		
    String value = (String) pers.retrieve(key);
    if (value != null) {
      int index = Integer.parseInt(value);
      // For example, a stored 3 on a pane with 3 tabs is skipped, and the pane keeps the tab it
      // had.
      if (index < tabbed.getTabCount()) {
        tabbed.setSelectedIndex(index);
      }
    }
		
    // The listener is registered after the restore, so restoring doesn't trigger a store.
    tabbed.addChangeListener(this);
  }
	
  public void stateChanged(ChangeEvent e) {
    try {
      pers.register(key, "" + tabbed.getSelectedIndex());
    }
    catch (Exception x) {}
  }
}

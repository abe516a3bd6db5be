/*
 * Keeps a list's selected index in the Service under one key. The constructor restores it, then
 * each selection event stores the index again, as a string.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The selected index is stored; -1 means no selection.
 */
class Persistence_JList
implements ListSelectionListener {

  private JList list;
  private String key;
	
  private Service pers;
	
  public Persistence_JList(Service pers, String key, JList list) 
  throws Exception {
    this.list = list;
    this.key = key;
		
    this.pers = pers;
		
    String value = (String) pers.retrieve(key);
    if (value != null) {
      // The value is parsed as an int. A stored "-1" leaves the list with nothing selected.
      list.setSelectedIndex(Integer.parseInt(value));
    }
		
    // The listener is added after restoring, so the restore itself isn't written back.
    list.addListSelectionListener(this);
  }
	
  public void valueChanged(ListSelectionEvent e) {
    try {
      pers.register(key, "" + list.getSelectedIndex());
    }
    catch (Exception x) {}
  }
}

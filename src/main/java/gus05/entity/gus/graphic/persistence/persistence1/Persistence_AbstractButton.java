/*
 * Keeps a button's selected state in the store as "true" or "false", restoring it when built and
 * saving it on every change event.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Persistence_AbstractButton
implements ChangeListener {

  private AbstractButton button;
  private String key;
	
  private Service pers;
	  
  public Persistence_AbstractButton(Service pers, String key, AbstractButton button)
  throws Exception {
    this.button = button;
    this.key = key;
		
    this.pers = pers;
		
    String value = (String) pers.retrieve(key);
    if (value != null) {
      button.setSelected(Boolean.parseBoolean(value));
    }
    // The listener is added after the restore, so restoring the state does not at once write it
    // back.
    button.addChangeListener(this);
  }
	
  public void stateChanged(ChangeEvent e) {
    update();
  }
	
  private void update() {
    try {
      pers.register(key, "" + button.isSelected());
    }
    catch (Exception e) {}
  }
}

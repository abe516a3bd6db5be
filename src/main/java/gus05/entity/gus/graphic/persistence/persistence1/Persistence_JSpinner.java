/*
 * Mirrors a spinner's value into the store under a key and restores it when built, before the
 * listener is attached.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Persistence_JSpinner
implements ChangeListener {

  private JSpinner spinner;
  private String key;
	
  private Service pers;
	
  public Persistence_JSpinner(Service pers, String key, JSpinner spinner) 
  throws Exception {
    this.spinner = spinner;
    this.key = key;
		
    this.pers = pers;
		
    String value = (String) pers.retrieve(key);
    if (value != null) {
      spinner.setValue(value);
    }
		
    spinner.addChangeListener(this);
  }
	
  public void stateChanged(ChangeEvent e) {
  	try	{
      // Both directions treat the value as a String, so the spinner's values must be strings; any
      // other value fails the cast and leaves the entry unchanged.
      String value = (String) spinner.getValue();
      pers.register(key, value);
  	}	catch (Exception x)	{}
  }
}

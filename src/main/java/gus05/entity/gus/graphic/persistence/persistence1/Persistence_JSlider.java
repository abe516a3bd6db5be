/*
 * Saves a slider's integer value as text under a key and restores it when built; for example, 42
 * is stored as "42".
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Persistence_JSlider 
implements ChangeListener {

  private JSlider slider;
  private String key;
	
  private Service pers;
	
  public Persistence_JSlider(Service pers, String key, JSlider slider)
  	throws Exception	{

    this.slider = slider;
    this.key = key;
    this.pers = pers;
		
    String s = (String) pers.retrieve(key);
    if (s != null) {
      // A stored string that is not an integer makes parseInt throw out of the constructor.
      slider.setValue(Integer.parseInt(s));
    }
		
    slider.addChangeListener(this);
  }
	
  public void stateChanged(ChangeEvent e) {
  	try	{
      int value = slider.getValue();
      pers.register(key, "" + value);
  	}	catch (Exception x)	{}
  }
}

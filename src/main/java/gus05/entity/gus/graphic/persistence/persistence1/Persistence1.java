/*
 * Binds Swing components to stored values under a key, so each component starts from its saved
 * state and saves it again whenever it changes. register picks a helper class by the component's
 * runtime type and builds it with the shared app.pers service. The helper restores the value and
 * then adds itself as a listener on the component. No helper is kept here: each one stays
 * reachable only through the listener list of the component it serves.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

public class Persistence1
implements Entity, Register {

  private Service pers;
	
  public String getName() {
    return "gus.graphic.persistence.persistence1";
  }

  public String getCreationDate() {
    return "2006.07.08";
  }
  	
  public Persistence1() 
  throws Exception {
    pers = Outside.service(this, "app.pers");
  }
	
  @Override
  public void register(String key, Object component)
  throws Exception {
    if (component instanceof AbstractButton) {
      register_AbstractButton(key, (AbstractButton) component);
    }		
    else
    if (component instanceof JComboBox) {
      register_JComboBox(key, (JComboBox) component);
    }		
    else
    if (component instanceof JList) {
      register_JList(key, (JList) component);
    }		
    else
    if (component instanceof JTabbedPane) {
      register_JTabbedPane(key, (JTabbedPane) component);
    }		
    else
    if (component instanceof JTextComponent) {
      register_JTextComponent(key, (JTextComponent) component);
    }
    else
    if (component instanceof JLabel) {
      register_JLabel(key, (JLabel) component);
    }
    else
    if (component instanceof JTable) {
      register_JTable(key, (JTable) component);
    }
    else
    if (component instanceof JFileChooser) {
      register_JFileChooser(key, (JFileChooser) component);
    }
    else
    if (component instanceof JSlider) {
      register_JSlider(key, (JSlider) component);
    }
    else
    if (component instanceof JSpinner) {
      register_JSpinner(key, (JSpinner) component);
    }
    else {
      // Any component outside these ten types is rejected with its class name, so a caller finds
      // out at registration that the component cannot be persisted.
      throw new Exception("Invalid type: " + component.getClass().getName());
    }
  }
  
  /**
   * Each register_ method only builds its helper. An exception from reading or applying the stored
   * value, such as a slider number that will not parse, passes out of register.
   */
  private void register_AbstractButton(String key, AbstractButton button)
  throws Exception {
    new Persistence_AbstractButton(pers, key, button);
  }
  
  private void register_JComboBox(String key, JComboBox jcb)
  throws Exception {
    new Persistence_JComboBox(pers, key, jcb);
  }
  
  private void register_JList(String key, JList jl)
  throws Exception {
    new Persistence_JList(pers, key, jl);
  }
  
  private void register_JTabbedPane(String key, JTabbedPane jtp)
  throws Exception {
    new Persistence_JTabbedPane(pers, key, jtp);
  }
  
  private void register_JTextComponent(String key, JTextComponent jtc)
  throws Exception {
    new Persistence_JTextComponent(pers, key, jtc);
  }

  private void register_JLabel(String key, JLabel jlabel)
  throws Exception {
    new Persistence_JLabel(pers, key, jlabel);
  }

  private void register_JTable(String key, JTable jtable)
  throws Exception {
    new Persistence_JTable(pers, key, jtable);
  }

  private void register_JFileChooser(String key, JFileChooser jchooser)
  throws Exception {
    new Persistence_JFileChooser(pers, key, jchooser);
  }

  private void register_JSlider(String key, JSlider jslider) 
  throws Exception {
    new Persistence_JSlider(pers, key, jslider);
  }

  private void register_JSpinner(String key, JSpinner jspinner) 
  throws Exception {
    new Persistence_JSpinner(pers, key, jspinner);
  }
}

package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Service;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Keeps a text component's whole text in the Service under one key. The constructor puts back the
 * stored text, and every later edit stores the full text again.
 */
class Persistence_JTextComponent
implements DocumentListener {

  private JTextComponent comp;
  private String key;
	
  private Service pers;
	
  public Persistence_JTextComponent(Service pers, String key, JTextComponent comp) 
  throws Exception {
    this.comp = comp;
    this.key = key;
		
    this.pers = pers;
		
    String value = (String) pers.retrieve(key);
    if (value != null) {
      // setText replaces any text the component already held.
      comp.setText(value);
    }
		
    // The listener follows the document present now; a document set later is not followed.
    comp.getDocument().addDocumentListener(this);
  }
	
  public void insertUpdate(DocumentEvent e) { update(); }
  public void removeUpdate(DocumentEvent e) { update(); }
  /**
   * Each insert, removal or attribute change stores the full text, so every typed character
   * triggers one store.
   */
  public void changedUpdate(DocumentEvent e) { update(); }
	
  private void update() {
    try {
      pers.register(key, comp.getText());
    }
    catch (Exception e) {}
  }
}

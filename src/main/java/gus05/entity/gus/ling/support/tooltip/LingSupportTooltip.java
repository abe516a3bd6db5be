package gus05.entity.gus.ling.support.tooltip;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.resources.StringProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This class provides automatic tooltip translation for swing components.
 * When a component is given, its tooltip is extracted, stored and treated as id in the lingString resource. When language is switched within the lingSupport,
 * new tooltip is provided by the language file.
 *
 * This class provides the Give feature for feeding components that will get their tooltips handled automatically.
 * Notice: if you later add tooltip directly for the component, the content provided by LingString will be overwritten.
 * 
 * dependencies: lingSupport, lingString
 * 
 */


public class LingSupportTooltip implements Entity,Give,ActionListener {

    public String getName() {return "gus.ling.support.tooltip";}

    public String getCreationDate() {return "2006.11.15";}

    private Service lingSupport;
    
    private StringProvider lingString;

    /**
     * comps and lings are parallel: the id at index i belongs to the component at index i. Both
     * must always be changed together.
     */
    private Vector comps;

    private Vector lings;

    private String ling(String id) {
	return lingString.getString(id);
    }

    // ==========================================================================================================

    public LingSupportTooltip() throws Exception {
	// Tooltips are re-translated each time lingSupport fires an action event.
	lingSupport = Outside.service(this, "lingSupport");
	lingString =  (StringProvider) Outside.resource(this, "gus.ling.lingstring1");
	lingSupport.addActionListener(this);
	comps=new Vector();
	lings = new Vector();
    }

    // --------------------------------------------------------------------------------------------
    // Action Events processing
    // --------------------------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
	languageChanged();
    }

    private void languageChanged() {
	// Each tooltip is rebuilt from the stored id, never from the current tooltip, which already
	// holds translated text.
	for (int i = 0; i < comps.size(); i++)
	    handleComp((JComponent) comps.get(i), (String) lings.get(i));
    }
  
    // =============================================================================================================
    // Give feature
    // =============================================================================================================

    public void give(Object data) throws Exception {
	// check if data legal and convert
	if (!(data instanceof JComponent))
	    throw new Exception("Invalid data: " + data.getClass().getName());
	JComponent comp = (JComponent) data;
	    // The tooltip text present when the component is given becomes its id.
	    String id = comp.getToolTipText();
	    // Giving the same component again drops its old pair first, so each component is stored
	    // once and the two vectors stay aligned.
	    if (comps.contains(comp)) {
		int ix = comps.indexOf(comp);
		comps.remove(ix);
		lings.remove(ix);
		}
	    comps.add(comp);
	    lings.add(id);
	// At this point the tooltip still equals id, so the first translation uses the same key that
	// was just stored.
	handleComp(comp, comp.getToolTipText());
    }

    private void handleComp(JComponent comp, String id) {
	String content = ling(id);
	comp.setToolTipText(content);
    }

}

/*
 * Shows a scrolling, read-only log of timed results with a clear button below it. Callers use
 * register(what, arg) with a label and a string holding either a millisecond count or "-1". The
 * inner text pane appends the space-padded label in bold, red on failure or green on success, then
 * the result in plain black. After each line it moves the caret to the end so the newest entry
 * stays in view; clear empties the pane.
 */
package gus05.entity.gus.media.audio.app.sentence.numbers.resultarea;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ResultArea implements Entity, Graphic, Register {
	
	
	
	@Override
	public String getName() { return "gus.media.audio.app.sentence.numbers.resultarea"; }
	
	@Override
	public String getCreationDate() { return "2009.07.11"; }
	
	
	
	
	private JPanel panel;
	/**
	 * Text pane subclass that keeps one mutable attribute set, changed before each insert.
	 */
	private JTextPane0 area;
	private JButton button_clear;
	
	
	
	public ResultArea() throws Exception {
		area = new JTextPane0();
		area.setEditable(false);
		
		
		button_clear = new JButton("clear");
		button_clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		});
		
		panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(area),BorderLayout.CENTER);
		panel.add(button_clear,BorderLayout.SOUTH);
	}
	
	public JComponent gui() { return panel; }
	
	
	private void clear() {
		area.setText("");
	}
	
	
	/**
	 * arg must be a String; "-1" marks failure, and any other value is parsed as a long, so
	 * non-numeric text throws NumberFormatException to the caller.
	 */
	public void register(String what, Object arg) throws Exception {
		String result = (String)arg;
		if( result.equals("-1") ) {
			failed(what);
		} else {
			long millis = Long.parseLong(result);
			succeeded(what,millis);
		}
	}
	
	private void failed(String what) throws Exception {
		area.append("> "+format(what),":failed  (>_<)",Color.RED);
	}
	private void succeeded(String what, long millis) throws Exception {
		area.append("> "+format(what),":found in "+format(millis),Color.GREEN);
	}
	
	
	private String format(String what) {
		// Pads on the right to at least 10 characters so results line up, e.g. "7" becomes "7"
		// plus nine spaces; longer labels are kept whole.
		while( what.length() < 10 ) {
			what += " ";
		}
		return what;
	}
	
	
	
	/**
	 * Default-locale NumberFormat, so 12345 shows as "12,345 ms" in an English locale.
	 */
	private NumberFormat nf = NumberFormat.getInstance();
	private String format(long millis) {
		return nf.format(millis) + " ms";
	}
	
	
	
	
	private class JTextPane0 extends JTextPane {
		
		private StyledDocument doc = getStyledDocument();
		/**
		 * Because attr is one shared object, each insert uses the last bold and color settings;
		 * append sets both before each of its two inserts.
		 */
		private SimpleAttributeSet attr = new SimpleAttributeSet();
		
		public void setBold(boolean b) { StyleConstants.setBold(attr,b); }
		public void setItalic(boolean i) { StyleConstants.setItalic(attr,i); }
		public void setUnderline(boolean u) { StyleConstants.setUnderline(attr,u); }
		
		public void setColor(Color c) { StyleConstants.setForeground(attr,c); }
		
		public void insertText(String s) throws BadLocationException {
			// Inserting at getLength always appends at the end of the document.
			doc.insertString(doc.getLength(),s,attr); }
		
		public JTextPane0() {
			this.setEditable(false);
			// Font is enlarged to 15 points.
			setFont( getFont().deriveFont(15f) );
		}
		
		public void append(String what, String result, Color c) throws BadLocationException {
			setBold(true);
			setColor(c);
			insertText(what);
			
			setBold(false);
			setColor(Color.BLACK);
			insertText(result+"\n");
			
			// Moving the caret to the end makes the enclosing scroll pane follow the newest line.
			setCaretPosition(doc.getLength());
		}
		
		public void setSize(Dimension d) {
			// Width never drops below the parent's; with getScrollableTracksViewportWidth
			// returning false, long lines do not wrap and get a horizontal scrollbar, while short
			// content still fills the view.
			if( d.width < getParent().getSize().width ) {
				d.width = getParent().getSize().width;
			}
			super.setSize(d);
		}
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}
	}
}

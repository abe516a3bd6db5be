/*
 * Builds a panel that lets the user pick a language and an upper limit, then hands a random number
 * that has no recording yet in that language's folder to an embedded sentence service for
 * recording. The constructor gives the sentence service the store directory and this object as
 * listener, links the button and the language chooser to nextNumber, registers the spinner and
 * chooser with persistence services, and lays out the controls. nextNumber creates storeDir/lang
 * and draws numbers until one has no matching "<n>.wav" file. It then registers the language and
 * gives the number text to the sentence service, whose recording events come back through
 * actionPerformed.
 */
package gus05.entity.gus.media.audio.app.sentence.numbers.recordergui;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;

public class NumberRecorderGui implements Entity, Graphic, ActionListener {
	
	/**
	 * Services are looked up in field initializers, which run before the constructor body, so all
	 * five are ready when the constructor uses them.
	 */
	private Service sentenceGui = Outside.service(this,"gus.media.audio.app.sentence.gui1");
	private Service languageChooser = Outside.service(this,"gus.graphic.button.langchooser");
	private Service persistGui = Outside.service(this,"gus.graphic.persistence.persistence1");
	private Service persistString = Outside.service(this,"gus.persistence.stringholder");
	private Service exploreDir = Outside.service(this,"gus.file.action.exploredir");
	
	
	
	@Override
	public String getName() { return "gus.media.audio.app.sentence.numbers.recordergui"; }
	
	@Override
	public String getCreationDate() { return "2009.06.13"; }
	
	
	
	
	private JPanel panel;
	private JSpinner spinner_limit;
	private JButton button_nextNumber;
	private JButton button_exploreDir;
	
	
	/**
	 * Root directory under which each language gets its own subfolder of .wav recordings; the
	 * sentence service receives this same File.
	 */
	private File storeDir = (File)Outside.resource(this,"defaultdir");
	
	
	
	public NumberRecorderGui() throws Exception {
		sentenceGui.register("storeDir",storeDir);
		sentenceGui.addActionListener(this);
		
		// The spinner holds strings, so nextNumber casts its value to String and parses it;
		// "1000", for example, leads to numbers 0 to 999.
		String[] choices = new String[] { "10","100","1000","10000","100000","1000000" };
		spinner_limit = new JSpinner(new SpinnerListModel(choices));
		button_nextNumber = new JButton("next number");
		button_nextNumber.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e) {
				nextNumber();
			}
		});
		
		// Changing the language draws a new number at once, checked against the new language's
		// folder.
		languageChooser.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				nextNumber();
			}
		});
		
		button_exploreDir = new JButton("open directory");
		button_exploreDir.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				exploreDir();
			}
		});
		
		// Keys join the entity name and a suffix, giving
		// "gus.media.audio.app.sentence.numbers.recordergui_limit" for the spinner.
		persistGui.register(getName()+"_limit",spinner_limit);
		persistString.register(getName()+"_lang",languageChooser);
		
		
		
		JComponent chooser = languageChooser.gui();
		chooser.setBorder(BorderFactory.createRaisedBevelBorder());
		
		JPanel languagePanel = new JPanel(new BorderLayout());
		languagePanel.add(new JLabel("Choose your language: "),BorderLayout.CENTER);
		languagePanel.add(chooser,BorderLayout.EAST);
		
		JPanel limitPanel = new JPanel(new BorderLayout());
		limitPanel.add(new JLabel("Choose the limit: "),BorderLayout.CENTER);
		limitPanel.add(spinner_limit,BorderLayout.EAST);
		
		
		// One row of four equal cells with 5-pixel gaps.
		JPanel buttonPanel = new JPanel(new GridLayout(1,4,5,5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		buttonPanel.add(left(languagePanel));
		buttonPanel.add(left(limitPanel));
		buttonPanel.add(button_nextNumber);
		buttonPanel.add(button_exploreDir);
		
		
		
		panel = new JPanel(new BorderLayout());
		panel.add(sentenceGui.gui(),BorderLayout.CENTER);
		panel.add(buttonPanel,BorderLayout.SOUTH);
		
		String lang = (String)languageChooser.provide();
		
		// The button starts disabled while the chooser reports no language; nextNumber
		// re-evaluates this on every call.
		button_nextNumber.setEnabled(lang != null);
	}
	
	public JComponent gui() { return panel; }
	
	/**
	 * A component placed at WEST of a BorderLayout keeps its preferred width instead of stretching
	 * across the whole grid cell.
	 */
	private JPanel left(JComponent comp) {
		JPanel ret = new JPanel(new BorderLayout());
		ret.add(comp,BorderLayout.WEST);
		return ret;
	}
	
	/**
	 * Events from the sentence service are routed by action command; commands that match none of
	 * the three strings are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		
		if( s.equals("recordingStarted()") ) { recordingStarted(); }
		
		if( s.equals("recordingStopped()") ) { recordingStopped(); }
		
		if( s.equals("recordingSaved()") ) { recordingSaved(); }
	}
	
	
	
	
	
	private void recordingStarted() {
	}
	private void recordingStopped() {
	}
	private void recordingSaved() {
	}
	
	
	
	
	
	private void nextNumber() {
		try {
			String sLimit = (String)spinner_limit.getValue();
			String lang = (String)languageChooser.provide();
			// A null language disables the button, while an empty string leaves it enabled but
			// still returns on the next line.
			button_nextNumber.setEnabled(lang != null);
			if( lang == null || lang.equals("") ) { return; }
			if( sLimit == null || sLimit.equals("") ) { return; }
			// A NumberFormatException here is caught below and reported through Outside.err like
			// every other failure in this method.
			int limit = Integer.parseInt(sLimit);
			
			
			
			File langDir = new File(storeDir,lang);
			// mkdirs also creates storeDir if it is missing and does nothing when the folder
			// already exists.
			langDir.mkdirs();
			
			
			int number = number(limit); // between 0 and limit-1
			File file = new File(langDir,number+".wav");
			
			// pick random numbers until one without a recording is found
			final int maxTries = 10000;
			int counter = 0;
			// Draws are independent, so with limit 10 and nine files present each draw finds the
			// free number with chance 1/10, while with limit 1000000 and very few gaps the 10000
			// tries can run out first.
			while( file.exists() && counter<maxTries ) {
				number = number(limit);
				file = new File(langDir,number+".wav");
				counter++;
			}
			
			// A file that still exists after the loop means every try hit a recorded number, so
			// nothing is given to the sentence service.
			if( file.exists() ) { throw new Exception("All numbers have been recorded until "+limit); }
			
			
			// The language is registered first, then the number is given as a decimal string, e.g.
			// 42 becomes "42".
			sentenceGui.register("lang",lang);
			sentenceGui.give(""+number);
			
			
		} catch(Exception exc) {
			Outside.err(this,"nextNumber()",exc);
		}
	}
	
	private int number(int limit) {
		// Math.random lies in [0,1), so truncating the product gives 0 to limit-1; with limit 10,
		// 0.9999 gives 9.999 and then 9.
		return (int)(Math.random()*limit);
	}
	
	private void exploreDir() {
		try {
			// The root store directory is passed, not the current language subfolder.
			exploreDir.give(storeDir);
		} catch(Exception exc) {
			Outside.err(this,"exploreDir()",exc);
		}
	}
}

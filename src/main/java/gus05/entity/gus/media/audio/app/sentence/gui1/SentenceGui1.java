/*
 * Shows a sentence in large text and points the microphone GUI at a wav file named after it. give
 * sets the label and registers storeDir, or storeDir/lang, plus "<text>.wav" with the microphone
 * service under "file"; register changes storeDir or lang, affecting only later give calls.
 * Listener management is delegated to the microphone service, so outside listeners get its events
 * directly, while this class itself listens to turn the text red during recording and black when
 * recording stops.
 */
package gus05.entity.gus.media.audio.app.sentence.gui1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;
import gus05.framework.features.Support;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

/**
 * An app gui that allows user to record sentences.
 * 
 * This app saves all recordings within the given directory (in a subdirectory named after the language, if one is set),
 * and each new wav file is named according to the text content.
 * Uses underlying MicrophoneGui as service.
 * 
 * dependencies: microphone gui.
 * 
 */


public class SentenceGui1 implements Entity, Give, Register, Graphic, Support, ActionListener {

    public String getName() {return "gus.media.audio.app.sentence.gui1";}

    public String getCreationDate() {return "2009.06.05";}

    private Service microphoneGui;

    private File storeDir;

    private String lang;

    private JPanel panel;
    
    private JLabel displayLabel;

    // ========================================================================================================

    public SentenceGui1() throws Exception {
	microphoneGui = Outside.service(this, "gus.media.audio.microphone.gui1");
	// Default directory, used until register("storeDir", ...) replaces it.
	storeDir = (File)Outside.resource(this, "defaultdir");
	// A 7-pixel empty margin outside a lowered bevel frames the sentence.
	CompoundBorder composite = BorderFactory.createCompoundBorder( 
	  BorderFactory.createEmptyBorder(7,7,7,7), BorderFactory.createLoweredBevelBorder() );
	displayLabel = new JLabel(" ");
	displayLabel.setBorder(composite);
	displayLabel.setHorizontalAlignment(JLabel.CENTER);
	// deriveFont with a float changes only the size, here to 40 points.
	displayLabel.setFont(displayLabel.getFont().deriveFont(40f));
	//
	panel = new JPanel(new BorderLayout());
	panel.add(displayLabel, BorderLayout.CENTER);
	panel.add(microphoneGui.gui(), BorderLayout.SOUTH);
	//
	microphoneGui.addActionListener(this); // used to change displayLabel color
    }

    // =============================================================================================================
    // Graphic interface
    // =============================================================================================================

    public JComponent gui() {
	return panel;
    }

    // =============================================================================================================
    // Support interface
    // =============================================================================================================

    public void addActionListener(ActionListener listener) {
	// Listeners added here are attached to the microphone service and receive its commands such as
	// "recordingStarted()".
	microphoneGui.addActionListener(listener);
    }

    public void removeActionListener(ActionListener listener) {
	microphoneGui.removeActionListener(listener);
    }

    public List listeners() {
	return microphoneGui.listeners();
    }

    // =============================================================================================================
    // For listening to microphoneGui (and to change label color)
    // =============================================================================================================

    public void actionPerformed(ActionEvent event) {
	String type = event.getActionCommand();
	// Commands are matched exactly; unknown commands are ignored, and a null command throws.
	if (type.equals("recordingStarted()")) recordingStarted();
	if (type.equals("recordingStopped()")) recordingStopped();
	if (type.equals("recordingSaved()")) recordingSaved();
    }

    private void recordingStarted() {
	displayLabel.setForeground(Color.RED);
    }

    private void recordingStopped() {
	displayLabel.setForeground(Color.BLACK);
    }

    /**
     * A saved recording leaves the label unchanged.
     */
    private void recordingSaved() {
    }

    // =============================================================================================================
    // Give interface
    // =============================================================================================================

    public void give(Object data) throws Exception {
	String content = (String) data;
	displayLabel.setText(content);
	// Example: storeDir "/d", lang "fr", content "good morning" gives "/d/fr/good morning.wav";
	// the text is used verbatim as the file name.
	File file = new File(dir(), content + ".wav");
	// The label is updated first, so if registering throws, the new sentence is still displayed.
	microphoneGui.register("file",file);
    }

    // --------------------------------------------------------------------------------------------------------

    private File dir() {
	// With no language set, recordings go straight into storeDir.
	if (lang==null || lang.equals("")) return storeDir;
	File dir = new File(storeDir, lang);
	// Creates the language directory and any missing parents on each call; its boolean result is
	// not checked.
	dir.mkdirs();
	return dir;
    }

    // =============================================================================================================
    // Register interface
    // =============================================================================================================

    public void register(String id, Object data) throws Exception {
	// Only "storeDir" and "lang" are accepted; data is cast without checks, so a wrong type throws
	// ClassCastException, and any other id throws.
	if (id.equals("storeDir")) {
	    storeDir = (File) data;
	    return;
	}
	if (id.equals("lang")) {
	    lang = (String) data;
	    return;
	}
	throw new Exception("Unknown key: " + id);
    }

}

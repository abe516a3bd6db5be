/*
 * Three-button bar (record/stop toggle, play, save) that drives a recorder service and reports its
 * stages to listeners. Record asks the recorder whether it is recording and either starts or
 * stops; stopping fetches the format and stream and enables play and save only when a stream
 * exists. Play registers the format with a playback service before giving it the stream, and save
 * writes the stream through a WAV file-access service to the registered file or to one chosen by
 * the user. Each stage sends an action command string through DefaultSupport's send.
 */
package gus05.entity.gus.media.audio.microphone.gui1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.resources.FileProvider;
import gus05.framework.resources.IconProvider;
import gus05.framework.tools.DefaultSupport;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class MicrophoneGui extends DefaultSupport implements Entity, Provide, Graphic, Register {
	
	
	
	private Service recorder = Outside.service(this,"gus.media.audio.microphone.recorder1");
	private Service play = Outside.service(this,"gus.media.audio.play.audiostream");
	private Service fileAccess = Outside.service(this,"gus.file.access.audiostream.wav");
	
	
	
	/**
	 * The buttons below call icon() in their field initializers, and field initializers run in
	 * text order, so iconProvider must stay declared above them.
	 */
	private IconProvider iconProvider = (IconProvider)Outside.resource(this,"app.gui.icons");
	private FileProvider fileProvider = (FileProvider)Outside.resource(this,"gus.file.action.choose.file");
	
	
	
	public static final String ICONID_RECORD = "SOUND_record";
	public static final String ICONID_RECORDING = "SOUND_recording";
	public static final String ICONID_PLAY = "SOUND_play";
	public static final String ICONID_SAVE = "UTIL_save";
	
	
	
	
	
	@Override
	public String getName() { return "gus.media.audio.microphone.gui1"; }
	
	@Override
	public String getCreationDate() { return "2009.06.04"; }
	
	
	
	
	
	private JPanel panel;
	
	private JButton buttonRecord = new JButton( icon(ICONID_RECORD) );
	private JButton buttonPlay = new JButton( icon(ICONID_PLAY) );
	private JButton buttonSave = new JButton( icon(ICONID_SAVE) );
	
	private File file;
	
	
	/**
	 * Set on each stop; play reads format from here but fetches the stream again from the
	 * recorder.
	 */
	private AudioFormat format;
	private AudioInputStream ais;
	
	
	
	private Icon icon(String id) { return iconProvider.getIcon(id); }
	
	public MicrophoneGui() throws Exception {
		
		buttonRecord.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				record();
			}
		});
		
		buttonPlay.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				play();
			}
		});
		
		buttonSave.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		
		// Play and save stay disabled until a recording stops with a non-null stream.
		buttonPlay.setEnabled(false);
		buttonSave.setEnabled(false);
		
		
		panel = new JPanel(new GridLayout(1,3,3,3));
		panel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
		
		panel.add(buttonRecord);
		panel.add(buttonPlay);
		panel.add(buttonSave);
	}
	
	
	
	public JComponent gui() { return panel; }
	
	/**
	 * Returns the recorder's current stream directly rather than the copy kept in ais.
	 */
	public Object provide() throws Exception {
		return recorder.retrieve("audioInputStream");
	}
	
	/**
	 * Only the "file" key is accepted and anything else throws; a registered file lets save write
	 * there without asking the user.
	 */
	public void register(String what, Object arg) throws Exception {
		if( what.equals("file") ) {
			file = (File)arg;
		}
		else throw new Exception("Unknown key: "+what);
	}
	
	
	
	
	
	private void record() {
		try {
			// The recorder's "recording" filter decides the direction, so the same button both
			// starts and stops.
			if( recorder.filter("recording") ) {
				stopRecording();
			} else {
				startRecording();
			}
		} catch(Exception exc) {
			Outside.err(this,"record()",exc);
		}
	}
	
	private void startRecording() throws Exception {
		buttonRecord.setIcon(icon(ICONID_RECORDING));
		// Play and save are disabled while recording and re-enabled only in stopRecording.
		buttonPlay.setEnabled(false);
		buttonSave.setEnabled(false);
		
		recorder.give("start");
		recordingStarted();
	}
	
	private void stopRecording() throws Exception {
		
		// Stopping comes before retrieving format and stream, so both are read after the recorder
		// has been told to stop.
		recorder.give("stop");
		buttonRecord.setIcon(icon(ICONID_RECORD));
		
		
		format = (AudioFormat)recorder.retrieve("format");
		ais = (AudioInputStream)recorder.retrieve("audioInputStream");
		
		buttonPlay.setEnabled(ais != null);
		buttonSave.setEnabled(ais != null);
		
		recordingStopped();
	}
	
	
	
	
	private void play() {
		try {
			// The format is registered before the stream is given to the player.
			play.register("format",format);
			play.give(recorder.retrieve("audioInputStream"));
		} catch(Exception exc) {
			Outside.err(this,"play()",exc);
		}
	}
	
	private void save() {
		try {
			// When no file was registered, the user is asked once and the answer is kept in file,
			// so later saves reuse it.
			if( file == null ) { file = askFile(); }
			AudioInputStream ais = (AudioInputStream)recorder.retrieve("audioInputStream");
			((Give)fileAccess.transform(file)).give(ais);
			// Sent only after the write returns; any exception skips it and goes to Outside.err.
			recordingSaved();
		} catch(Exception exc) {
			Outside.err(this,"save()",exc);
		}
	}
	
	
	
	
	private File askFile() {
		return fileProvider.getFile("open");
	}
	
	
	
	
	/**
	 * These strings are the action commands listeners compare against, e.g. "recordingSaved()".
	 */
	private void recordingStarted() { send(this,"recordingStarted()"); }
	private void recordingStopped() { send(this,"recordingStopped()"); }
	private void recordingSaved() { send(this,"recordingSaved()"); }

}

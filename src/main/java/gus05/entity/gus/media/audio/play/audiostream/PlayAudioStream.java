package gus05.entity.gus.media.audio.play.audiostream;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays a sound.
 */
public class PlayAudioStream
	extends DefaultSupport
	implements Entity, Give, Register, Runnable
{
	public String getName() { return "gus.media.audio.play.audiostream"; }
	public String getCreationDate() { return "2009.06.04"; }
	
	// don't change this
	private final int bufSize = 16384;
	
	private SourceDataLine line;
	private AudioFormat format;
    private AudioInputStream ais;
    private boolean playing = false,
    				interrupt = false;
	
	/** Sets audio format or interrupts playing. */
	public void register(String key, Object value) throws Exception
	{
		// The format applies only to streams given afterwards. playFile clears it, so a file
		// always plays in its own format.
		if (key.equals("format"))
			{ format = (AudioFormat) value; return; }
		
		if (key.equals("interrupt"))
			{ interrupt = true; return; }
		
		throw new Exception("Unknown key: " + key);
	}
	
	/**
	 * Gives AudioInputStream or audio File.
	 * If format is null, the format of the stream is used.
	 */
	public void give(Object data) throws Exception
	{
		// Null is rejected even while another sound is playing.
		if (data == null) throw new Exception("Invalid null value");
		
		// are we busy?
		if (playing) return;
		
		// instance of File (sound file)?
		if (data instanceof File)
			{ playFile((File) data); return; }
		
		// instance of AudioInputStream?
		if (data instanceof AudioInputStream)
			{ playStream((AudioInputStream) data); return; }
		
		// not valid
		throw new Exception("Invalid data type: " + data.getClass().getName());
	}
	
	/** Plays audio from file. */
	private void playFile(File file) throws Exception
	{
		// get audio input stream
		AudioInputStream ais = AudioSystem.getAudioInputStream(file);
		
		// we're going to use audio format from incoming audio file/stream
		format = null;
		
		// delegate
		playStream(ais);
	}
	
	/** Plays audio from stream. */
	private void playStream(AudioInputStream ais) throws Exception
	{
		// This is kept in a field because the play thread reads from it.
		this.ais = ais;
		initFormat();
			       
	    // build line
	    DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
	    
	    if (!AudioSystem.isLineSupported(info)) throw new Exception("Line matching " + info + " not supported.");
	    
		// line and start playing thread
	    line = (SourceDataLine) AudioSystem.getLine(info);
	    line.open(format, bufSize);
	    // start playing, once the line is open
	    playing = true;
	    // This is reset before the thread starts, so an interrupt registered while idle does not
	    // cancel the next play.
	    interrupt = false;
	    new Thread(this).start();
	}
	
	/** Init audio format. */
	private void initFormat()
	{
		// read audio format
		if (format == null) format = ais.getFormat();
	}
	
	/** Play loop. Requires init already done. */
	public void run()
	{
		try
		{
			// line settings
		    int frameSize = format.getFrameSize();
		    // With the requested 16384-byte line and 4-byte frames, this is 16384 / 8 * 4 = 8192
		    // bytes, half the line buffer.
		    int bufferSize = line.getBufferSize() / 8 * frameSize;

		    // buffer & line-open
		    byte buffer[] = new byte[bufferSize];

		    // play
		    int numBytesRead;
		    
		    // start line that we're going to use for playing sound
		    line.start();

		    // play loop reading from input stream and writing to output stream (line)
		    while ((numBytesRead = ais.read(buffer)) != -1)
		    {
		    	// The flag is checked only after a read, so the chunk just read is dropped. Data
		    	// already written to the line still plays through drain().
		    	if (interrupt) break;
		    	
		    	// A write failure ends the loop, but the line is still drained and closed.
		    	try
		    	{
			        // block and wait to write
			        while (numBytesRead > 0)
			        	numBytesRead -= line.write(buffer, 0, numBytesRead);
			        
		    	} catch (Exception e) { break; }
		    }
		    
		    // done, so let remaining buffered data play, then release the line
		    line.drain();
		    line.stop();
		    line.close();
		    line = null;
			
		} catch (Exception e) { Outside.err(this, "run()", e); line.close(); }
		
		// This runs after success or failure. The stream is closed, new give calls are accepted
		// only from here on, and over() is sent in both cases.
		try { ais.close(); } catch (Exception e) { Outside.err(this, "run()", e); }
		playing = false;
		over();
	}
	
	/** Play is over. */
	private void over() { send(this, "over()"); }
}

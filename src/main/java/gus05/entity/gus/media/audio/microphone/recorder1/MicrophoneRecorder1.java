package gus05.entity.gus.media.audio.microphone.recorder1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;
import gus05.framework.tools.DefaultSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

/** Uses microphone to record audio data. */
public class MicrophoneRecorder1
	extends DefaultSupport
	implements Entity, Give, Provide, Register, Retrieve, Filter, Runnable
{
	private AudioFormat format;
	private DataLine.Info info;
	private TargetDataLine line;
	private ByteArrayOutputStream output;
	private int bufferLengthInBytes, bufferLengthInFrames, frameSizeInBytes;
	private byte data[];
	private volatile boolean recording = false;
	private Thread thread;
	
	public String getName() { return "gus.media.audio.microphone.recorder1"; }
	public String getCreationDate() { return "2009.06.04"; }
	
	/** Constructor. */
	public MicrophoneRecorder1() throws Exception
	{
		// nothing
	}
	
	/** Gives START or STOP command. */
	public void give(Object data) throws Exception
	{
		// Any non-String command throws ClassCastException, and a null command throws
		// NullPointerException.
		String command = (String) data;
		
		if (command.equals("start")) startRecording();
		else if (command.equals("stop")) stopRecording();
		else throw new Exception("Unknown command: " + command);
	}
	
	/** Returns audio data. */
	public Object provide() throws Exception
	{
		// Only valid once a session has started, because output is created in initRecording. Each
		// session replaces output, so this returns only the latest session. While recording, it
		// returns the bytes captured so far.
		return output.toByteArray();
	}
	
	/** Returns true while recording. */
	public boolean filter(Object data) throws Exception { return recording; }
	
	/** Throws exception. */
	public void register(String key, Object value) throws Exception
	{
		throw new Exception("Unknown key: " + key);
	}
	
	/** Retrieves audio format or recorded audio stream. */
	public Object retrieve(String key) throws Exception
	{
		if (key.equals("format")) return format;
		if (key.equals("audioInputStream")) return audioInputStream();
		if (key.equals("keys")) return new String [] { "format" };
		
		throw new Exception("Unknown key: " + key);
	}
	
	/** Starts recording session, if not yet started. */
	private void startRecording()
	{
		if (recording) return;
		
		// The flag is set before the thread starts, so repeated start commands are ignored while
		// the thread spins up.
		recording = true;
		thread = new Thread(this);
		thread.start();
	}
	
	/** Stops recording session, if recording. */
	private void stopRecording() throws InterruptedException
	{
		if (!recording) return;
		// The recording thread finishes its current read, then closes the line and sends
		// recordingStopped(); stop waits for it, so the take is whole and a new start gets a new thread.
		recording = false;
		thread.join();
	}
	
	/** Implementation of Runnable. Notifies on finished or failed recording. */
	public void run()
	{
		try
		{
			// This is sent before the line is opened, so a failing initRecording yields
			// recordingStarted followed by recordingFailed.
			recordingStarted();
			initRecording();
			performRecording();
			closeRecording();
			recordingStopped();
			
		} catch (Exception e) {
			Outside.err(this, "run()", e);
			recording = false;
			recordingFailed();
		}
	}
	
	private void recordingStarted() { send(this, "recordingStarted()"); }
	private void recordingStopped() { send(this, "recordingStopped()"); }
	private void recordingFailed() { send(this, "recordingFailed()"); }
	
	/** Recording loop. */
	private void performRecording() throws Exception
	{
		while (recording)
		{
			// The read blocks until the whole buffer is filled, so a stop command takes effect
			// only after the current chunk ends.
			int numBytesRead = line.read(data, 0, bufferLengthInBytes);
        
			if (numBytesRead == -1) return; // finished
        
			// Save recorded bytes
			output.write(data, 0, numBytesRead);
		}
	}
	
	/** Inits recording. */
	private void initRecording() throws Exception
	{
		// Building data format ...
		format = buildAudioFormat();
		
		// Building data line ...
		info = new DataLine.Info(TargetDataLine.class, format);
		if (!AudioSystem.isLineSupported(info))
			throw new Exception("Line matching " + info + " not supported.");
		
		// Line & buffer & desc
		line = (TargetDataLine)AudioSystem.getLine(info);
		// The line is opened with its own default buffer size.
		line.open(format, line.getBufferSize());
		output = new ByteArrayOutputStream();
		
		// We're interested in data size and length of data capture session
		frameSizeInBytes = format.getFrameSize();
		// This is one eighth of the line buffer in bytes, taken as a frame count. With 4-byte
		// frames, a 88200-byte buffer gives 11025 frames, so each read is 44100 bytes, half the
		// buffer.
		bufferLengthInFrames = line.getBufferSize() / 8;
		bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;
		data = new byte[bufferLengthInBytes];
		
		// Capture session started
		line.start();
	}
	
	/** Cleans up and prepares for next possible recording. */
	private void closeRecording() throws Exception
	{
		line.stop();
		line.close();
		// The line is dropped so the next session obtains a fresh one from AudioSystem.
		line = null;
		
		output.flush();
		// Closing a ByteArrayOutputStream has no effect, so provide() and audioInputStream() can
		// still read it afterwards.
		output.close();
	}
	
	/** Builds base audio format. */
	private AudioFormat buildAudioFormat()
	{
		// PCM_SIGNED 44100.0 Hz, 16 bit, stereo, 4 bytes/frame, big-endian
		AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
		float rate = 44100.0F;
		int sampleSize = 16;
		int channels = channels("stereo");
		
		// The frame size is (16 / 8) * 2 = 4 bytes. The frame rate equals the sample rate, and
		// true means big-endian.
		return new AudioFormat(
			encoding, rate, sampleSize, channels, (sampleSize / 8) * channels, rate, true);
	}
	
	/** Returns number of channels. */
	private int channels(String mode)
	{
		// Any mode other than "mono" gives 2 channels.
		return mode.equals("mono") ? 1 : 2;
	}
	
	/** Returns recorded audio as audio input stream. */
	private AudioInputStream audioInputStream()
	{
		// The result is null until the first session has started.
		if (output == null) return null;
		
		byte audioBytes[] = output.toByteArray();
		ByteArrayInputStream baiss = new ByteArrayInputStream(audioBytes);
		// The length is in frames, not bytes. For example, 176400 bytes / 4 = 44100 frames, which
		// is one second.
		return new AudioInputStream(baiss, format, audioBytes.length / frameSizeInBytes);
	}
}

package gus05.entity.gus.time.chronometer.gui1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;

import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

/** Chronometer. Provides time of run with GUI. */
public class ChronometerGui1
	implements Entity, Give, Provide, Graphic, Runnable
{
	public String getName() { return "gus.time.chronometer.gui1"; }
	public String getCreationDate() { return "2008.02.17"; }
	
	private JLabel label;
	private long startTime, delay;
	private boolean running = false;
	private Icon icon;
	
	/** Constructor. */
	public ChronometerGui1() throws Exception
	{
		// creates icon
		icon = (Icon) Outside.resource(this, "icon#TIME_timer");
			
		// creates label and sets icon
		label = new JLabel("   ");
		label.setIcon(icon);
		label.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		
		// starts chrono thread ...
		new Thread(this).start();
	}
	
	/** Receives command to start, stop or reset. */
	public void give(Object data) throws Exception
	{
		// Unknown commands are silently ignored. A non-String command throws ClassCastException.
		String command = (String) data;
		
		// start command?
		if (command.equals("start")) { start(); return; }
		
		// stop command?
		if (command.equals("stop")) { stop(); return; }
		
		// reset?
		if (command.equals("reset")) { reset(); return; }
	}
	
	/** Returns GUI. */
	public JComponent gui() { return label; }
	
	/** Returns delay in milliseconds from moment of START command (or 0). */
	public Object provide() throws Exception
	{
		// The value is a decimal string. After stop it keeps the final value, and after reset it
		// is "0".
		return ""+delay;
	}
	
	/** Update loop. */
	public void run()
	{
		// This loop never ends, so each instance keeps its own thread alive from the constructor
		// on.
		while (true)
		{
			synchronized (this) { if (running) update(); }
			// Polling every 10 ms means the running display changes about 100 times per second.
			sleep(10); // check for update after this
			Thread.yield();
		}
	}
	
	/** Sleeps for ms. */
	private void sleep(long ms)
	{
		try { Thread.sleep(ms); }
		catch  (Exception e) { /* NOTHING */ }
	}
	
	/** Starts timer. */
	private void start()
	{
		// Each start counts from zero again, even after a stop without a reset.
		label.setText("   ");
		startTime = System.currentTimeMillis();
		running = true;
	}
	
	/** Stops & resets. */
	private synchronized void reset()
	{
		running = false;
		update0();
	}
	
	/** Stops counting. */
	private void stop()
	{
		running = false;
		// This updates once more so the delay holds the exact stop moment.
		update();
	}
	
	/** Updates stopwatch label. */
	private synchronized void update()
	{
		// Both update methods are synchronized, so delay and the label text change together
		// whether the timer thread or a command caller runs them.
		delay = System.currentTimeMillis() - startTime;
		
		label.setText(" " + format(delay) + " ");
	}
	
	/** Nullifies counting. */
	private synchronized void update0()
	{
		delay = 0;
		label.setText("   ");
	}
	
	private NumberFormat nf = NumberFormat.getInstance();
	
	/** Formats millisecs. */
	private String format(long millisecs)
	{
		// The result uses default-locale grouping, e.g. 12345 becomes "12,345 ms" in an English
		// locale.
		return nf.format(millisecs) + " ms";
	}
}

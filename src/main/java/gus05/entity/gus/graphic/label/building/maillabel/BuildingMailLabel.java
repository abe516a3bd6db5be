/*
 * Builds clickable labels that pass their own text to a platform mailto command service when
 * pressed. The constructor looks up the Windows and Mac mailto services and a tooltip service, and
 * checks the operating system once. gui then picks the label class for that system, or a plain
 * inert JLabel elsewhere. Each label switches to a highlight colour while the mouse is over it and
 * goes back to its normal colour on exit or press. It sends the press through a private helper
 * that reports failures through Outside.err instead of throwing.
 */
package gus05.entity.gus.graphic.label.building.maillabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class BuildingMailLabel
 implements Entity, Graphic {

  private Service mailto_windows;
  private Service mailto_mac;
  private Service lingTooltip;
	
  private boolean isWindows;
  private boolean isMac;
	
  public String getName() { 
    return "gus.graphic.label.building.maillabel";
  }

  public String getCreationDate() { 
    return "2009.02.03";
  }
  	
  public BuildingMailLabel() throws Exception {
    mailto_windows = Outside.service(this, "gus.env.windows.command.mailto");
    mailto_mac = Outside.service(this, "gus.env.mac.command.mailto");
    lingTooltip = Outside.service(this, "gus.ling.support.tooltip");
		
    String osName = System.getProperty("os.name");
    // Matching uses the lowercased os.name: "Windows 10" sets isWindows and "Mac OS X" sets isMac,
    // while a system matching neither gets only the plain label.
    isWindows = osName.toLowerCase().contains("windows");
    isMac = osName.toLowerCase().contains("mac");
  }
	
  public JComponent gui() {
    if (isWindows) {
      return new JMailLabel_windows();
    }
    else
    if (isMac) {
      return new JMailLabel_mac();
    }
    else {
      return new JLabel();
    }
  }
	
  private void sendMailTo_windows(String mailto) {
    try {
      // Calls the Windows service only on Windows, even if this helper is reached from elsewhere.
      if (isWindows) {
        mailto_windows.give(mailto);
      }
    }
    catch (Exception e) {
      Outside.err(this, "sendMailTo_windows(String)", e);
    }
  }
  
  private void sendMailTo_mac(String mailto) {
    try {
      if (isMac) {
        mailto_mac.give(mailto);
      }
    }
    catch (Exception e) {
      Outside.err(this, "sendMailTo_mac(String)", e);
    }
  }

  private void lingTooltip(JLabel label) {
    try {
      lingTooltip.give(label);
    }
    catch (Exception e) {
      Outside.err(this, "lingTooltip(JLabel)", e);
    }
  }
	
	private class JMailLabel_windows
	extends JLabel
	implements MouseListener {

    private Color COLOR_HIGHLIGHT = Color.GREEN;
	  /**
	   * Holds the colour set by callers, apart from the highlight, so that mouseExited and
	   * mousePressed can restore it.
	   */
	  private Color foreground;
		
    public JMailLabel_windows() {
      this.addMouseListener(this);
      this.setFocusable(true);
			
      foreground = getForeground();
			
      // The tooltip text is set before the label itself is handed to the tooltip service.
      setToolTipText("WEB_clickToMailTo");
      lingTooltip(this);
	  }
		
  	@Override
  	public void setForeground(Color color) {
      foreground = color;
      super.setForeground(color);
  	}
	
    public void mouseClicked(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
		
    public void mouseEntered(MouseEvent e) {
      super.setForeground(COLOR_HIGHLIGHT);
    }
		
    public void mouseExited(MouseEvent e) {
      super.setForeground(foreground);
    }
		
    public void mousePressed(MouseEvent e) {
      super.setForeground(foreground);
      // Whatever text the label currently shows is what the mailto service receives.
      sendMailTo_windows(this.getText());
    }
	}
	
	/**
	 * Same behaviour as the Windows label, except that it highlights in red and sends through the
	 * Mac service.
	 */
	private class JMailLabel_mac
	extends JLabel
	implements MouseListener {

    private Color COLOR_HIGHLIGHT = Color.RED;
	  private Color foreground;
		
    public JMailLabel_mac() {
      this.addMouseListener(this);
      this.setFocusable(true);
			
      foreground = getForeground();
			
      setToolTipText("WEB_clickToMailTo");
      lingTooltip(this);
	  }
		
  	@Override
  	public void setForeground(Color color) {
      foreground = color;
      super.setForeground(color);
  	}
	
    public void mouseClicked(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
		
    public void mouseEntered(MouseEvent e) {
      super.setForeground(COLOR_HIGHLIGHT);
    }
		
    public void mouseExited(MouseEvent e) {
      super.setForeground(foreground);
    }
		
    public void mousePressed(MouseEvent e) {
      super.setForeground(foreground);
      sendMailTo_mac(this.getText());
    }
	}
}

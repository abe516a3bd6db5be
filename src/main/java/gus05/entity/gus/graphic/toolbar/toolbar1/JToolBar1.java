/*
 * Provides a toolbar that cannot float, whose Action buttons get a fixed square size and an empty
 * border, and which takes keyboard focus when clicked.
 */
package gus05.entity.gus.graphic.toolbar.toolbar1;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * JToolBar with some default settings for
 * height of buttons, border and empty space.
 */
public class JToolBar1
    extends JToolBar {
  
    private static Border empty = 
        BorderFactory.createEmptyBorder();
    private static Border etched =
        BorderFactory.createEtchedBorder();
    
    /**
     * Square size set once in the constructor from the requested height, then applied to each
     * Action button.
     */
    private Dimension buttonSize;
    private Border border;
    
    // default height of buttons
    public static int H = 20;
    
    public JToolBar1() {

        // Reads H when the toolbar is built, so changing H affects only toolbars created
        // afterwards.
        this(H);
    }

    public JToolBar1(int height) {

        setFloatable(false);

        buttonSize = 
            new Dimension(height, height);

        border = empty;
        
        setFocusable(true);
        
        setBorder(empty);
        
        // A click on the bar requests focus, which works because setFocusable(true) was called
        // above.
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                
                requestFocusInWindow();
            }
        });
    }
    
    public JButton add(Action action) {
        
        JButton button =
            super.add(action);
        
        // Equal minimum and maximum sizes pin each button at height x height, 20x20 by default.
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);
        button.setBorder(border);
        
        // A zero minimum size lets layouts shrink the bar below the total size of its buttons.
        this.setMinimumSize(new Dimension(0, 0));
        
        return button;
    }
}

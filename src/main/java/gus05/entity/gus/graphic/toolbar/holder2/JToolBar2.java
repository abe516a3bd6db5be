/*
 * Extends JToolBar1 with toggle buttons. addToggle builds and adds an independent button; addGroup
 * does the same and also joins it to the bar's single ButtonGroup.
 */
package gus05.entity.gus.graphic.toolbar.holder2;

import gus05.entity.gus.graphic.toolbar.toolbar1.JToolBar1;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/**
 * JToolBar1 that also holds toggle buttons, alone or in one group where at most one is
 * selected.
 */
public class JToolBar2
    extends JToolBar1 {
    
    /**
     * One group per toolbar: every button added through addGroup shares it.
     */
    private ButtonGroup group =
        new ButtonGroup();
    
    public JToggleButton addToggle(Action action) {
        
        JToggleButton button =
            new JToggleButton(action);
        
        Dimension size =
            new Dimension(H, H);
        
        // The text is hidden only when the action gives the button an icon, so an icon-less action
        // still shows its name.
        button.setHideActionText(button.getIcon() != null);
        button.setMinimumSize(size);
        // Width and height come from the same value, so each toggle is square.
        button.setMaximumSize(size);
        button.setBorder(BorderFactory.createEmptyBorder());
        // The buttons take no focus, so clicking one leaves keyboard focus where it was.
        button.setFocusable(false);
        
        add(button);
        revalidate();
        
        // A zero minimum lets layouts shrink the bar below its buttons' total size.
        this.setMinimumSize(new Dimension(0, 0));
        
        return button;
    }
    
    public JToggleButton addGroup(Action action) {
        
        JToggleButton button =
            addToggle(action);
        
        group.add(button);
        
        return button;
    }
}

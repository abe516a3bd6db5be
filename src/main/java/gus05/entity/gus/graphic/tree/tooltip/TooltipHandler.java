/*
 * Shows each tree node's text as a tool tip. On every mouse move it finds the node under the
 * pointer, gets the component from the tree's cell renderer and sets that component's tool tip to
 * the node's toString. The tree is registered with the ToolTipManager so Swing asks for tips as
 * the pointer moves.
 */
package gus05.entity.gus.graphic.tree.tooltip;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

class TooltipHandler extends MouseMotionAdapter {
    
    private JTree tree;
    
    public TooltipHandler(JTree tree) {
        
        this.tree = tree;
        
        // add listener
        tree.addMouseMotionListener(this);

        // register for tooltips
        ToolTipManager.sharedInstance().registerComponent(tree);
    }
    
    /**
     * The renderer component is cast to JLabel. The default tree renderer is a JLabel subclass,
     * but a custom renderer that returns another component type throws here.
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        
        // resolve position
        Point point =
            event.getPoint();

        // get path and row at position
        TreePath path =
            tree.getPathForLocation(point.x, point.y);

        // This is -1 when no row lies under the point, and the null path check below returns in
        // that same case.
        int row =
            tree.getRowForLocation(point.x, point.y);

        // return if no path
        if (path == null)
            return;

        // get last component of path
        Object component =
            path.getLastPathComponent();
        
        // get cell renderer component
        JLabel label = (JLabel)
            tree
                .getCellRenderer()
                .getTreeCellRendererComponent(
                    tree,
                    component,
                    false,
                    false,
                    false,
                    row,
                    false);
        
        // set tooltip at cell renderer
        if (component != null)
            label.setToolTipText(
                component.toString());
        else
            label.setToolTipText(null);
    }
}

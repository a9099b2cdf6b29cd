package com.jidesoft.grid;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Stand-in for the JIDE Grids editor of the same name (JIDE Grids is commercial and not served): edits a
 * Boolean cell with a check box.
 */
public class BooleanCheckBoxCellEditor extends DefaultCellEditor {

    public BooleanCheckBoxCellEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}

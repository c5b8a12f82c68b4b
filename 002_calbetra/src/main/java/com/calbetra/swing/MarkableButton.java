/*
 * Button that shows a validation problem by turning its text red and placing a ProblemMarker at a
 * chosen position; unmarking restores the saved foreground. The marked flag makes both calls
 * no-ops when repeated, so the first saved colour is kept. Enabling or disabling the button also
 * applies to the components that ComponentEnumeration yields for it. writeXML writes an empty
 * "markable-button" element with its attributes.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

/**
 * Button that can be marked with a problem.
 * 
 */
public class MarkableButton
    extends ModelButton
    implements XmlSerializable {

    private static final long serialVersionUID = 5611154883879406629L;

    protected boolean marked = false;

    protected Color savedForeground = null;

    protected ProblemMarker.Placement problemMarkerPosition =
        ProblemMarker.Placement.TOP;

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Enumeration childs = new ComponentEnumeration(this, false);
        while (childs.hasMoreElements()) {
            ((Component) childs.nextElement()).setEnabled(enabled);
        }
    }

    // markable

    @Override
    public boolean showAsMarked(final Problem2 problem) {
        // Only the first mark saves the foreground; a second one would otherwise save red as the
        // colour to restore. The method always returns true.
        if (!marked) {
            marked = true;
            savedForeground = getForeground();
            setForeground(Color.red);

            // show the marker later on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    ProblemMarker.show(MarkableButton.this, problem,
                        problemMarkerPosition);
                }
            });
        }

        return marked;
    }

    @Override
    public void showAsUnmarked() {
        if (marked) {
            marked = false;
            // The marker is hidden and the saved colour put back only when the button was marked.
            ProblemMarker.hide();
            setForeground(savedForeground);
        }
    }

    @Override
    public void writeXML(XMLWriter writer) {
        writer
            .openTag("markable-button");
        writeXMLAttributes(writer);
        writer.closeEmptyTag();
    }

    @Override
    public void setProblemMarkerPosition(ProblemMarker.Placement position) {
        // The position is read when a later mark shows its marker.
        this.problemMarkerPosition = position;
    }
}

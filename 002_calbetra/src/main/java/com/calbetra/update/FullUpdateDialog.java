/*
 * Shows a yes/no question that a newer program version exists, with the installed and the current
 * version side by side and a note panel below. Both constructors build the content pane through
 * initialize2, which lays out labels with placeholder texts and then replaces the fixed texts with
 * localized messages. The caller must then call setVersions to fill the two value labels, set the
 * accessible description, and size and place the dialog. Yes and No send the OK and CANCEL
 * commands to the dialog itself.
 */
package com.calbetra.update;

import com.calbetra.i18n.Messages;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.ModelButton;
import com.calbetra.swing.NotePanel;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FullUpdateDialog
    extends IFDialog
{

    private static final long serialVersionUID = -7465845507777832802L;

    /**
     * Built once by getContentPanel; every label below is created only inside that call, so all of
     * them stay null until it has run.
     */
    private JPanel             contentPanel = null;
    private JLabel             resultLabel = null;
    
    private JLabel             installedVersionLabel = null;
    private JLabel             currentVersionLabel = null;
    /**
     * Despite its name, this label shows the installed version passed to setVersions, in row 1
     * next to installedVersionLabel.
     */
    private JLabel             newVersionValueLabel = null;
    
    private NotePanel          notePanel = null;
    
    /**
     * Shows the current version from setVersions, in row 2 next to currentVersionLabel.
     */
    private JLabel             newVersionLabel = null;
    
    private JLabel             questionLabel = null;
    
    public FullUpdateDialog()
    {
        super();
        initialize2();
    }
    
    /**
     * GUI-Methode
     * @param owner 
     */
    public FullUpdateDialog(Frame owner)
    {
        super(owner);
        initialize2();
    }

    /**
     * Initialisiert den Inhalt eines Swing-Dialog
     */
    private void initialize2()
    {
        //Set dialog title.
        setResizable(false);
        
        // Messages are looked up for the dialog's own locale.
        Locale loc = getLocale();
        
        setTitle(Messages.getMessage(loc,"updatecheck.title"));
        
        // Provisional size; setVersions later calls pack, which replaces it with the preferred
        // size.
        setSize(522, 268);
        // Must come before the setText calls below, since getContentPanel is what creates the
        // labels.
        setContentPane(getContentPanel());
        
        // These localized texts overwrite the German placeholders set during layout;
        // newVersionLabel and newVersionValueLabel keep "JLabel" until setVersions runs.
        resultLabel.setText(Messages.getMessage(loc, "updatecheck.resulttext"));
        installedVersionLabel.setText(Messages.getMessage(loc,"updatecheck.installed"));
        currentVersionLabel.setText(Messages.getMessage(loc,"updatecheck.currently"));
        questionLabel.setText(Messages.getMessage(loc,"updatecheck.question"));
    }
     
    private JPanel getContentPanel() 
    {
        if (contentPanel == null) 
        {
            questionLabel = new JLabel();
            newVersionLabel = new JLabel();
            newVersionValueLabel = new JLabel();
            currentVersionLabel = new JLabel();
            installedVersionLabel = new JLabel();
            resultLabel = new JLabel();
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            contentPanel = new JPanel();
            contentPanel.setLayout(new GridBagLayout());
            // Grid: row 0 holds the result text across both columns, rows 1 and 2 each hold a
            // caption in column 0 with its value in column 1, row 3 the question, row 4 the note
            // panel, row 5 the buttons.
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(12, 12, 12, 12);
            resultLabel.setText("Es wurde eine aktuellere Version des Programms gefunden.");
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            gridBagConstraints1.insets = new Insets(0, 12, 2, 12);
            installedVersionLabel.setText("Installierte Version:");
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 2;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.insets = new Insets(0, 12, 0, 12);
            currentVersionLabel.setText("Aktuelle Version:");
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.anchor = GridBagConstraints.WEST;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.insets = new Insets(0, 0, 2, 12);
            newVersionValueLabel.setText("JLabel");
            // The note panel goes in row 4, below the question in row 3, even though it is added
            // to the panel before the question.
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.gridy = 4;
            gridBagConstraints4.gridwidth = 2;
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.insets = new Insets(12, 12, 12, 12);
            gridBagConstraints5.gridx = 1;
            gridBagConstraints5.gridy = 2;
            gridBagConstraints5.anchor = GridBagConstraints.WEST;
            gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints5.insets = new Insets(0, 0, 0, 12);
            newVersionLabel.setText("JLabel");
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridy = 3;
            gridBagConstraints6.gridwidth = 2;
            gridBagConstraints6.insets = new Insets(12, 12, 0, 12);
            gridBagConstraints6.anchor = GridBagConstraints.WEST;
            questionLabel.setText("Möchten Sie die Aktualisierung laden?");
            contentPanel.add(resultLabel, gridBagConstraints);
            contentPanel.add(installedVersionLabel, gridBagConstraints1);
            contentPanel.add(currentVersionLabel, gridBagConstraints2);
            contentPanel.add(newVersionValueLabel, gridBagConstraints3);
            contentPanel.add(getNotePanel(), gridBagConstraints4);
            contentPanel.add(newVersionLabel, gridBagConstraints5);
            contentPanel.add(questionLabel, gridBagConstraints6);
            // The answer to the question: Yes runs the dialog's OK command, No its CANCEL command.
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.gridx = 0;
            gridBagConstraints7.gridy = 5;
            gridBagConstraints7.gridwidth = 2;
            gridBagConstraints7.anchor = GridBagConstraints.EAST;
            gridBagConstraints7.insets = new Insets(0, 12, 12, 12);
            contentPanel.add(getAnswerPanel(), gridBagConstraints7);
        }

        return contentPanel;
    }
    
    /**
     * Builds a new panel and new buttons on every call; getContentPanel calls it only once, inside
     * its null check.
     */
    private JPanel getAnswerPanel()
    {
        JPanel answerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        JButton yesButton = new ModelButton();
        yesButton.setText(Messages.getMessage(getLocale(), "common.yes"));
        yesButton.setActionCommand("OK");
        yesButton.addActionListener(this);
        JButton noButton = new ModelButton();
        noButton.setText(Messages.getMessage(getLocale(), "common.no"));
        noButton.setActionCommand("CANCEL");
        noButton.addActionListener(this);
        answerPanel.add(yesButton);
        answerPanel.add(noButton);
        // Makes Enter press Yes, so the default answer is to load the update.
        getRootPane().setDefaultButton(yesButton);
        return answerPanel;
    }

    private NotePanel getNotePanel()
    {
        if(notePanel == null)
        {
            notePanel = new NotePanel();
        }
        
        return notePanel;
    }

    /**
     * GUI-Methode
     * @param instVers installierte Version des Programms
     * @param currVers aktuelle Version des Programms
     */
    public void setVersions(String instVers,
                            String currVers)
    {
        // instVers goes to the row-1 value label and currVers to the row-2 one, so the argument
        // order decides which caption each version stands next to.
        newVersionValueLabel.setText(instVers);
        newVersionLabel.setText(currVers);
        
        // Screen readers get the whole dialog as one description: result text, installed caption,
        // instVers, current caption, currVers and question, each separated by ".\n". For instVers
        // "1.0" the installed part ends in ".\n1.0.\n".
        StringBuffer accDesc = new StringBuffer(resultLabel.getText()); 
                      accDesc.append(".\n")
                      .append(installedVersionLabel.getText())
                      .append(".\n")
                      .append(instVers)
                      .append(".\n")
                      .append(currentVersionLabel.getText())
                      .append(".\n") 
                      .append(currVers)
                      .append(".\n")
                      .append(questionLabel.getText());
        
        getAccessibleContext().setAccessibleDescription(accDesc.toString());
        
        // pack runs after the texts are set so the size fits the actual version strings; the
        // dialog is then placed relative to the owner frame once its final size is known.
        pack();
        Frame owner = this.getOwnerFrame();
        positionRelativeTo(owner);
    }

}

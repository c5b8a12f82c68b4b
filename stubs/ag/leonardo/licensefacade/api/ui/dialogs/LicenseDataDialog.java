/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api.ui.dialogs;

import ag.leonardo.licensefacade.api.LicenseService;
import ag.leonardo.licensefacade.api.LicenseStatusInformation;
import ag.leonardo.licensefacade.api.ServiceConfiguration;
import ag.leonardo.licensefacade.api.ui.LicenseUIFonts;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Shows the product's system information, the licence server and the licence state.
 */
public class LicenseDataDialog extends JDialog
{
    private final transient ServiceConfiguration mConfiguration;
    private final JTextArea mText = new JTextArea(12, 50);

    public LicenseDataDialog(Frame owner, LicenseService service, ServiceConfiguration configuration, boolean modal)
    {
        super(owner, modal);
        mConfiguration = configuration;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        if (configuration.getIconImage() != null)
        {
            setIconImage(configuration.getIconImage());
        }
        StringBuilder lText = new StringBuilder(configuration.getApplicationInfoString(
                service != null ? (String) service.getProduct() : null));
        lText.append("\n\nLizenzserver: ").append(configuration.getLicenseServerAddress())
                .append(" (").append(configuration.getNetworkTypeProperty()).append(")");
        if (service == null)
        {
            lText.append("\nLizenz: kein Lizenzdienst");
        }
        else
        {
            LicenseStatusInformation lStatus = service.checkLicenseValidity(configuration.getIdentificationFeatureName());
            lText.append("\nLizenz: ").append(lStatus.getStatus()).append(" - ").append(lStatus.getCause());
        }
        mText.setText(lText.toString());
        mText.setEditable(false);
        mText.setLineWrap(true);
        mText.setWrapStyleWord(true);
        mText.setFont(LicenseUIFonts.BIG_PLAIN_FONT);
        mText.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JButton lClose = new JButton("Schliessen");
        lClose.addActionListener(e -> dispose());
        JPanel lButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        lButtons.add(lClose);
        getContentPane().add(mText, BorderLayout.CENTER);
        getContentPane().add(lButtons, BorderLayout.SOUTH);
        setMode(LicenseDataMode.SHOW);
        pack();
    }

    /**
     * Sets the title for the purpose the dialog is open for.
     */
    public void setMode(LicenseDataMode mode)
    {
        setTitle(mode == LicenseDataMode.ACTIVATE ? mConfiguration.getActivationTitle()
                : mConfiguration.getProductName() + " " + mConfiguration.getProductVersion());
    }
}

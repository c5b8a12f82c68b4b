package ag.leonardo.iffc.gui;

import ag.leonardo.commons.build.ApplicationInfoService;
import ag.leonardo.licensefacade.api.ServiceConfiguration;
import ag.leonardo.licensefacade.api.ui.LicenseUIFonts;

import com.calbetra.model.IFPreferencesModel;
import com.calbetra.preferences.PreferencesModel;
import com.calbetra.util.IFStringUtils;
import com.calbetra.version.LeoVersionConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;
import java.time.Year;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AboutPanel extends JPanel {
	
	/**
	 * Component names are set on the panel and its parts so they can be found by name.
	 */
	static final String PANEL_NAME = "AboutPanel";
	static final String VERSION_LABEL_NAME = "AboutVersionLabel";
	static final String BUILD_INFO_LABEL_NAME = "AboutBuildInfoLabel";
	static final String LICENSE_TERMS_NAME = "AboutLicenseTerms";

	private JLabel buildInfoLabel;
	private JLabel licenseeLabel;
	private JLabel address1;
	/**
	 * Loaded in initialize before any getter runs; getLicensedUsername reads the licensee from it.
	 */
	private transient IFPreferencesModel preferences;
	private JTextArea licenseTerms;
	private JLabel versionLabel;
	private final transient ServiceConfiguration uiConfiguration;

	public AboutPanel(ServiceConfiguration uiConfiguration) {
		// Assigned before initialize because every getter reads its text color.
		this.uiConfiguration = uiConfiguration;
		initialize();
	}

	private void initialize() {
		setName(PANEL_NAME);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Everything goes in column 0, and each later add first bumps gridy, so components sit one
		// per row in call order.
		constraints.anchor = GridBagConstraints.WEST;

		preferences = PreferencesModel.createPrefsModel(LeoVersionConstants.LEONARDO_VERSION);
		preferences.load();

		add(getVersionLabel(), constraints);

		constraints.gridy++;
		add(getBuildInfoLabel(), constraints);

		constraints.gridy++;
		add(Box.createRigidArea(new Dimension(10, 20)), constraints);

		constraints.gridy++;
		add(getLicenseTerms(), constraints);

		constraints.gridy++;
		add(Box.createRigidArea(new Dimension(10, 20)), constraints);

		constraints.gridy++;
		add(getLicenseLabel(), constraints);

		constraints.gridy++;
		add(Box.createRigidArea(new Dimension(10, 10)), constraints);

		constraints.gridy++;
		add(getCopyrightLabel(), constraints);

		// The last row puts an empty label with weightx and weighty of 1.0, so it takes all spare
		// space and keeps the content at the top left.
		constraints.gridy++;
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		add(new JLabel(" "), constraints);

	}

	private JLabel getVersionLabel() {
		if (versionLabel == null) {
			String versionText = "Version: 25.4.2";
			versionLabel = new JLabel(versionText);
			versionLabel.setName(VERSION_LABEL_NAME);
			versionLabel.setFont(LicenseUIFonts.BIG_PLAIN_FONT);
			versionLabel.setForeground(uiConfiguration.getTextColor());
		}
		return versionLabel;
	}

	private JLabel getBuildInfoLabel() {
		if (buildInfoLabel == null) {
			buildInfoLabel = new JLabel();
			buildInfoLabel.setName(BUILD_INFO_LABEL_NAME);
			buildInfoLabel.setOpaque(false);

			buildInfoLabel.setFont(LicenseUIFonts.BIG_PLAIN_FONT);
			buildInfoLabel.setText(getBuildInfoText());
			buildInfoLabel.setForeground(uiConfiguration.getTextColor());
		}
		return buildInfoLabel;
	}

	private String getBuildInfoText() {
		// getBundle throws MissingResourceException if no "build" bundle can be found.
		return ApplicationInfoService.buildApplicationInfo(ResourceBundle.getBundle("build"));
	}

	private Component getLicenseTerms() {
		if (licenseTerms == null) {
			// 0 rows and 42 columns: the width hint is 42 columns, and the height follows the
			// word-wrapped text.
			licenseTerms = new JTextArea(0, 42);
			licenseTerms.setName(LICENSE_TERMS_NAME);
			licenseTerms.setAlignmentX(Component.LEFT_ALIGNMENT);
			licenseTerms.setOpaque(false);
			licenseTerms.setEditable(false);
			licenseTerms.setLineWrap(true);
			licenseTerms.setWrapStyleWord(true);
			licenseTerms.setFont(LicenseUIFonts.BIG_PLAIN_FONT);
			licenseTerms.setForeground(uiConfiguration.getTextColor());
			licenseTerms.setText(getLicenseText());
		}
		return licenseTerms;
	}

	private String getLicenseText() {
		return LicenseMessages.getString("terms");
	}

	private JLabel getLicenseLabel() {
		if (licenseeLabel == null) {
			licenseeLabel = new JLabel();
			licenseeLabel.setForeground(uiConfiguration.getTextColor());
			licenseeLabel.setFont(LicenseUIFonts.BIG_PLAIN_FONT);
			// The licence.for text plus ": {0}" goes to paramText, with the username as its only
			// parameter.
			licenseeLabel.setText(IFStringUtils
					.paramText(LicenseMessages.getString("licence.for") + ": {0}", new String[] { getLicensedUsername() }));			
		}
		return licenseeLabel;
	}

	private String getLicensedUsername() {
		// Reads key "ln" and passes the lizenz.none message as the second argument.
		return preferences.getString("ln", LicenseMessages.getString("lizenz.none"));
	}

	private JLabel getCopyrightLabel() {

		if (address1 == null) {
			address1 = new JLabel();
			// The year is passed as a String so MessageFormat applies no number grouping, which
			// would turn a value like 1234 into 1,234.
			address1.setText(MessageFormat.format(LicenseMessages.getString("address1"),
					String.valueOf(Year.now().getValue())));

			address1.setForeground(uiConfiguration.getTextColor());
		}
		// This line is outside the null check, so the font is reapplied on every call.
		address1.setFont(LicenseUIFonts.BIG_PLAIN_FONT);
		return address1;
	}

}

/*
 * Constraining dialog whose content pane is a grid: a scrollable content area above a bottom
 * strip. buildContentPane installs the controls panel, which pulls in the scroll pane and the
 * bottom panel. The scroll pane wraps a center panel holding the subclass's createContent result,
 * and subclasses fill the bottom panel through populateBottomPanel. Each panel is built once and
 * cached in its field, so these two hooks run at most once per dialog. setScrollable turns the
 * scroll bars off and back on by saving and restoring the pane's policies.
 */
package com.calbetra.swing;

import com.calbetra.util.ObjectDescriber;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public abstract class IFScrollableDialog extends IFConstrainingDialog implements ScrollableWindow {

	private static final long serialVersionUID = -2219501112390099235L;
	
	/**
	 * Starts true; policies are saved on the switch to false before any restore can happen, so the
	 * initial values of the two policy fields are never applied.
	 */
	private boolean scrollable = true;
	private int verticalScrollPolicy;
	private int horizontalScrollPolicy;
	
	public IFScrollableDialog() {
		super();
	}
	
	public IFScrollableDialog(Frame owner) {
		super(owner);
	}
	
	public IFScrollableDialog(Dialog owner) {
		super(owner);
	}
	
	@Override
	public void buildContentPane() {
		setContentPane(getControlsPanel());
	}
	
	/**
	 * This method initializes controlsPanel	@return javax.swing.JPanel	
	 */
	private JPanel getControlsPanel() {
		if (controlsPanel == null) {
			controlsPanel = new JPanel();
			controlsPanel.setLayout(new GridBagLayout());
			// The scroll area takes all extra space in both directions, while the bottom row
			// stretches only horizontally and keeps its preferred height.
			GridBagConstraints contentPanelConstraints = new GridBagConstraints();
			contentPanelConstraints.gridx = 0;
			contentPanelConstraints.gridy = 0;
			contentPanelConstraints.fill = GridBagConstraints.BOTH;
			contentPanelConstraints.weightx = 1.0;
			contentPanelConstraints.weighty = 1.0;
			contentPanelConstraints.insets = new Insets(12, 12, 12, 12);
			contentPanelConstraints.gridwidth = 1;
			
			GridBagConstraints bottomPanelConstraints = new GridBagConstraints();
			bottomPanelConstraints.gridx = 0;
			bottomPanelConstraints.gridy = 1;
			bottomPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
			bottomPanelConstraints.weightx = 1.0;
			// The top inset is zero because the content cell above already leaves a 12-pixel
			// bottom inset.
			bottomPanelConstraints.insets = new Insets(0, 12, 12, 12);
			
			controlsPanel.add(getScrollPane2(), contentPanelConstraints);
			controlsPanel.add(getBottomPanel(), bottomPanelConstraints);
		}
		return controlsPanel;
	}

	/**
	 * This method initializes scrollPane	@return javax.swing.JScrollPane	
	 */
	protected BorderAwareScrollPane getScrollPane2() {
		if (scrollPane == null) {
			scrollPane = new BorderAwareScrollPane();
			scrollPane.setViewportView(getCenterPanel());
			// Border hiding follows isAutoSizable, read once when the pane is created.
			scrollPane.setHideBorderIfNoBars(isAutoSizable());
		}
		return scrollPane;
	}
	
	/**
	 * This method initializes centerPanel	@return javax.swing.JPanel	
	 */
	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new JPanel();
			centerPanel.setLayout(new BorderLayout());
			centerPanel.add(getContentPanel(), BorderLayout.CENTER);
		}
		return centerPanel;
	}
	
	/**
	 * This method initializes contentPanel	@return javax.swing.JPanel	
	 */
	private JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			// Weight 1 on both axes with BOTH fill lets the created content take the whole
			// viewport view.
			GridBagConstraints contentConstraints = new GridBagConstraints();
			contentConstraints.gridx = 0;
			contentConstraints.gridy = 0;
			contentConstraints.fill = GridBagConstraints.BOTH;
			contentConstraints.weightx = 1.0;
			contentConstraints.weighty = 1.0;
			contentPanel.add(createContent(), contentConstraints);
		}
		return contentPanel;
	}
		
	/**
	 * This method initializes bottomPanel	@return javax.swing.JPanel	
	 */
	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new GridBagLayout());
			// The panel already has a GridBagLayout when the subclass receives it, so
			// populateBottomPanel should add components with GridBagConstraints.
			populateBottomPanel(bottomPanel);
		}
		return bottomPanel;
	}

	/**
	 * Create the content for the dialog
	 * 
	 * @return component used as the content
	 */
	protected abstract Component createContent(); 
	
	protected abstract void populateBottomPanel(JPanel bottomPanel);

	@Override
	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollable(boolean scrollable) {
		// Only a real change acts, so a second false call cannot overwrite the saved policies with
		// the NEVER values.
		if (scrollable != this.scrollable) {
			this.scrollable = scrollable;
			if (scrollable) {
				restoreScrollPolicies();
			} else {
				saveScrollPolicies();
				getScrollPane2().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
				getScrollPane2().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			}
		}
	}

	protected void saveScrollPolicies() {
		verticalScrollPolicy = getScrollPane2().getVerticalScrollBarPolicy();
		horizontalScrollPolicy = getScrollPane2().getHorizontalScrollBarPolicy();
	}

	/**
	 * Must follow a saveScrollPolicies call; setScrollable ensures this, because true is restored
	 * only after a switch to false.
	 */
	protected void restoreScrollPolicies() {
		getScrollPane2().setVerticalScrollBarPolicy(verticalScrollPolicy);
		getScrollPane2().setHorizontalScrollBarPolicy(horizontalScrollPolicy);
	}

	public String toString() {
		return ObjectDescriber.describe(this, new Object[] { "scrollable", scrollable });
	}

	@Override
	protected JScrollPane getScrollPane() {
		return getScrollPane2();
	}
	
	private JPanel controlsPanel = null;
	private BorderAwareScrollPane scrollPane = null;
	private JPanel centerPanel = null;
	private JPanel contentPanel = null;
	private JPanel bottomPanel = null;
}

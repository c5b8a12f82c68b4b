package com.calbetra.swing;

import com.calbetra.core.CommandTarget;
import com.calbetra.logging.DipSource;
import com.calbetra.dialogsview.jaxb.Command;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.util.ObjectDescriber;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <P>This class provides a partial implementation for editors which can be made selectable with a simple click.
 * Editors come in 'peer groups': {@link ComponentEditor} instances which have the same model id and differ
 * only in their values and maybe their labels.
 * <UL>
 * 	<LI>Selecting an editor deselects the other selected editors of its peer group.</LI>
 * 	<LI>Clicking an enabled editor selects it and performs the commit action; Enter and Space perform the commit action.</LI>
 * 	<LI>With sticky selection, focus and pointer hover only change the border of an unselected editor;
 * 		without it, they select and deselect the editor.</LI>
 * 	<LI>A selected editor shows an accent border and a bold label.</LI>
 * </UL>
 */
public class ComponentEditor implements Remappable, DipSource {
	private static Logger log = LoggerFactory.getLogger(ComponentEditor.class);
	private static final Color enabledColor = Color.BLUE;
	/**
	 * Computed once, at class load.
	 */
	private static final Color disabledColor = new ComponentBorder().getDisabledTextColor();
	private static final Color focusBorderColor = Color.GRAY;
	private static final String COMMIT_ACTION = "COMMIT";
	/**
	 * Created on first use and shared by every editor, with no locking.
	 */
	private static Action commitAction = null;
	
	private Color enabledForeground = enabledColor;
	private Color disabledForeground = disabledColor;
	private Color focusBorderPaint = focusBorderColor;
	private SelectableEditor editor;
	private Insets padding;
	private Insets margin;
	private Object value;
	private String text;
	protected String modelId;
	private DataModel entity;
	protected String valueContextAttribute;
	private String valueContextOperation;
	private String contextPath = null;
	private int index = -1;
	protected ValidationListener validationListener;
	private boolean stickySelection = true;
	private Command command = null;
	private Set<SelectableEditor> peers;
	private boolean syncSelectionWithValue = true;
	private boolean selected = false;
	
	/**
	 * padding and margin must be set before updateBorder, because createBorder reads both.
	 */
	public ComponentEditor(SelectableEditor editor) {
		this.editor = editor;
		// Define a default size and position for the selected state
		padding = new Insets(0, 5, 1, 12);
		// With these defaults, the unselected border is margin plus padding plus 1 on each side.
		// That gives top 1, left 6, bottom 6, right 17.
		margin = new Insets(0, 0, 4, 4);
		updateBorder(false);
		updateColors();
		installListeners();
	}

	public Color getEnabledForeground() {
		return enabledForeground;
	}

	public void setEnabledForeground(Color enabledForeground) {
		this.enabledForeground = enabledForeground;
	}

	public Color getDisabledForeground() {
		return disabledForeground;
	}

	public void setDisabledForeground(Color disabledForeground) {
		this.disabledForeground = disabledForeground;
	}

	public Color getFocusBorderPaint() {
		return focusBorderPaint;
	}

	public void setFocusBorderPaint(Color focusBorderPaint) {
		this.focusBorderPaint = focusBorderPaint;
	}

	/**
	 * @return the component of our {@link #editor}
	 */
	protected JComponent getEditorComponent() {
		return editor.getComponent();
	}

	/**
	 * Binds Enter and Space to the commit action and installs the focus and mouse listeners
	 * which drive the border and the selection.
	 */
	protected void installListeners() {
		// getInputMap() is the focused-component map, so Enter and Space act only while this
		// component has focus.
		getEditorComponent().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), COMMIT_ACTION);
		getEditorComponent().getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), COMMIT_ACTION);
		getEditorComponent().getActionMap().put(COMMIT_ACTION, getCommitAction());
		getEditorComponent().addFocusListener(
				new FocusAdapter() {
					@Override
					public void focusGained(FocusEvent event) {
						onFocusChanged(true);
					}
					@Override
					public void focusLost(FocusEvent event) {
						onFocusChanged(false);
					}
				});
		// Pointer hover is treated the same as keyboard focus.
		getEditorComponent().addMouseListener(
				new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent event) {
						onFocusChanged(true);
					}
					@Override
					public void mouseExited(MouseEvent event) {
						onFocusChanged(false);
					}

					@Override
					public void mouseClicked(final MouseEvent event) {
						// The click is handled later on the Swing event queue.
						SwingUtilities.invokeLater(
								new Runnable() {
									@Override
									public void run() {
										SwingUtils.notifyFocusLost();
										// Clicks on a disabled editor neither select nor commit.
										if (getEditorComponent().isEnabled()) {
											setSelected(true);
											// The event source is the clicked component. The
											// shared action acts only when that source is a
											// SelectableEditor.
											getCommitAction().actionPerformed(
													new ActionEvent(event.getSource(), event.getID(), COMMIT_ACTION));
										}
									}
								});
					}
				});
	}
	
	/**
	 * Called when focus or pointer hover enters or leaves the editor component.  With sticky selection,
	 * an unselected editor only updates its border; otherwise the selection follows the focus state.
	 * 
	 * @param isFocus true if focus or hover was gained
	 */
	protected void onFocusChanged(boolean isFocus) {
		// Focus and hover changes are ignored while the editor is disabled.
		if (getEditorComponent().isEnabled()) {
			if (stickySelection) {
				// In sticky mode a selected editor keeps its accent border when focus or hover
				// leaves.
				if (!selected) {
					updateBorder(isFocus);
				}
			} else {
				// Without sticky selection, losing focus or hover deselects the editor.
				setSelected(isFocus);
			}
		}
	}


	protected static Action getCommitAction() {
		if (commitAction == null) {
			commitAction = new AbstractAction() {
				private static final long serialVersionUID = 3041753114194118165L;
				
	
				@Override
				public void actionPerformed(ActionEvent e) {
					Object source = e.getSource();
					if (source!=null && (source instanceof SelectableEditor)) {
						SelectableEditor wb = (SelectableEditor)source;
						JComponent editorComponent = wb.getComponent();
						// Make sure the source is selected before pushing its value.
						if (!wb.isEditorSelected())
							wb.setEditorSelected(true);
						wb.internalizeValue();
						if (wb.getSelectionCommand()!=null) {
							// The selection command goes to the nearest CommandTarget ancestor of
							// the component.
							CommandTarget commandTarget = SwingUtils.findAncestorOfType(CommandTarget.class, editorComponent);
			            	if (commandTarget!=null) {
			            		commandTarget.execute(editorComponent, wb.getSelectionCommand().getCommand(), null);
			            	} else {
			            		log.error("Couldn't find any {} to handle {} command", CommandTarget.class.getName(), wb.getSelectionCommand());
			            	}
						}
					}
				}
			};
		}
		return commitAction;
	}

	
	public void setPeers(Collection<SelectableEditor> peers) {
		if (peers == null) {
			this.peers = null;
		} else {
			// Copies the collection, so later changes to the caller's collection do not reach this
			// editor.
			this.peers = new HashSet<SelectableEditor>(peers.size());
			this.peers.addAll(peers);
			this.peers.remove(getEditorComponent());
		}
	}
	
	public Set<SelectableEditor> getPeers() {
		return peers;
	}


	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
		SwingUtils.setModelId(getEditorComponent(), modelId);
	}

	public ModelContext getEntityData() {
		return entity==null?null:entity.getContext().getModelContext();
	}

	public void setText(String text) {
		// We remove any existing html wrapper, if it was set.
		this.text = text.replaceAll("</{0,1}html>","");
		refreshText(selected);
	}
	
	protected void refreshText(boolean isSelected) {
		editor.setLabelText("<html>"+(isSelected?"<b>"+text+"</b>":text)+"</html>");
	}
	
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Sets the state of the editor to be selected.  When selected, the other selected peers are deselected,
	 * the selection border and bold text are shown and focus is requested for the component.
	 * 
	 * @param isSelected - true if this editor is in a 'selected' state, false otherwise
	 */
	protected void setSelected(boolean isSelected) {
		// Peers are deselected first, so at most one editor in the group stays selected.
		if (isSelected && peers!=null) {
			// Deselect all peers (except this one)
			for (SelectableEditor peer: peers) {
				if (peer!=editor && peer.isEditorSelected()) {
					peer.setEditorSelected(false);
				}
			}
		}
		selected = isSelected;
		updateSelection(isSelected);
		// The focus request is deferred to the event queue. The repaint below happens immediately.
		if (isSelected) {
			SwingUtilities.invokeLater(
					new Runnable() {
						@Override
						public void run() {
							getEditorComponent().requestFocusInWindow();
						}
					});
		}
		getEditorComponent().repaint();
	}
	protected void updateSelection(boolean isSelected) {
    	updateBorder(isSelected);
    	refreshText(isSelected);
	}
	
	public boolean isSelected() {
		return selected;
	}

	protected void updateBorder(boolean isSelected) {
		getEditorComponent().setBorder(createBorder(isSelected));
	}

	public void setStickySelection(boolean stickySelection) {
		this.stickySelection = stickySelection;
	}

	public void setSyncSelectionWithValue(boolean syncSelectionWithValue) {
		this.syncSelectionWithValue = syncSelectionWithValue;
	}

	public boolean isSyncSelectionWithValue() {
		return syncSelectionWithValue;
	}

	public Command getCommand2() {
		return command;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	/**
	 * Also used for the selected state. The unselected border has the same outer size as the
	 * compound border only when the accent border takes one pixel per side.
	 */
	protected Border createBorder(boolean isFocused) {
		if (isFocused) {
			// Get inset for margin
			Border emptyBorder1 = BorderFactory.createEmptyBorder(margin.top, margin.left, margin.bottom, margin.right);
			// Get inset for padding
			Border emptyBorder2 = BorderFactory.createEmptyBorder(padding.top, padding.left, padding.bottom, padding.right);
			return BorderFactory.createCompoundBorder(emptyBorder1,
					BorderFactory.createCompoundBorder(
							new AccentBorder(focusBorderColor, 2, 2),
							emptyBorder2));
		} else {
			// Margin and padding together, plus one pixel on each side
			Border emptyBorder2 = BorderFactory.createEmptyBorder(margin.top+padding.top+1, margin.left+padding.left+1, margin.bottom+padding.bottom+1, margin.right+padding.right+1);
			return emptyBorder2;
		}
	}

	/**
	 * Measures the editor in its selected state; an unselected editor is selected only for the
	 * measurement and restored afterwards.
	 * 
	 * @return the size of the editor in its selected state
	 */
	public Dimension getMeasuredSize() {
		Dimension dim = null;
		// An unselected editor is measured with the bold label and accent border, so layout
		// reserves room for selection. It is then drawn unselected again.
		if (!selected) {
			updateSelection(true);
			// Measure us while we are selected.
			dim = editor.measureSize();
			updateSelection(false);
		} else {
			dim = editor.measureSize();
		}
		return dim;
	}

	public void writeAttributes(XMLWriter out) {
		if (modelId!=null)
			out.writeAttribute("model-id", modelId);
		String id = SwingUtils.getExportableName(getEditorComponent());
		if (id!=null) {
			out.writeAttribute("id", id);
		}
		if (value!=null) {
			out.writeAttribute("value", value.toString());
		}
		// Written as "top left bottom right"; the default margin gives "0 0 4 4".
		out.writeAttribute("insets", margin.top + " " + margin.left + " " + margin.bottom + " " + margin.right);
		out.writeAttribute("padding", padding.top + " " + padding.left + " " + padding.bottom + " " + padding.right);
		out.writeAttribute("sticky-selection", Boolean.toString(stickySelection));
		out.writeAttribute("sync-selection-with-value", Boolean.toString(syncSelectionWithValue));
		if (command!=null)
			out.writeAttribute("command-on-selection", command.getCommand());
	}

	public void updateFromEntity(DataEntity entity) {
		try {
			// The entity must be a DataModel. A null or other entity ends in the catch and is only
			// logged.
			this.entity = (DataModel)entity;
			setEnabledState(this.entity.isEnabled());
			// Selection follows whether the entity's value matches this editor's value.
			if (syncSelectionWithValue)
				setSelected(MapUtils.matches(this.entity.getValue(), getValue()));
		} catch (Throwable e) {
			getLogger().error("Failed updating entity:{}", entity, e);
		}
	}


	/**
	 * <P>Enables or disables the editor and switches its foreground between
	 * {@link #enabledForeground} and {@link #disabledForeground}.
	 * </P>
	 * 
	 * @param usable true to enable the editor
	 */
	public void setEnabledState(boolean usable) {
		// Does nothing when the enabled state is unchanged, so colours are refreshed only on a
		// change.
		if (usable != getEditorComponent().isEnabled()) {
			editor.setUsable(usable);
			updateColors();
		}
	}

	protected void updateColors() {
		JComponent jc = getEditorComponent();
		boolean usable = jc.isEnabled();
		// A disabled editor is taken out of the focus cycle.
		jc.setFocusable(usable);
		if (usable) {
			jc.setForeground(getEnabledForeground());
		} else {
			jc.setForeground(getDisabledForeground());
		}
	}

	public String getValueContextAttribute() {
		return valueContextAttribute;
	}

	public void setValueContextAttribute(String valueContextAttribute) {
		this.valueContextAttribute = valueContextAttribute;
	}

	public String getValueContextOperation() {
		return valueContextOperation;
	}

	public void setValueContextOperation(String valueContextOperation) {
		this.valueContextOperation = valueContextOperation;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ValidationListener getValidationListener() {
		return validationListener;
	}

	public void setValidationListener(ValidationListener validationListener) {
		this.validationListener = validationListener;
	}

	public boolean isValidFor(Problem2 problem) {
		return false;
	}

	public void onLoad() {
		// Do nothing -- here to conform to interface
	}
	public void onUnload() {
		// Do nothing -- here to conform to interface
	}
	
	public boolean isEditable() {
		return true;
	}
	
	public boolean isRequired() {
		return false;
	}
	public void setSelectable(boolean selectable) {
		// Since the 'cell editing' state here is managed automatically for
		// the user, we do nothing here.
	}
	public void setEditableState(boolean editable) {
		// This can be overridden by clients. The default that we don't do anything
	}

	public boolean isMultiValued() {
		return false;
	}
	public void bindEntity(Messages meta, DataEntity entity) {
		// Do nothing -- here to conform to interface
	}
	public void bindMetaModel(Messages metamodel) {
		// Do nothing -- here to conform to interface
	}
	public void bindEvent(EditorEvents.Placement placement) {
		// Do nothing -- here to conform to interface
	}
	/**
	 * Remap the model id, context and value of this editor using the map
	 */
	@Override
	public void remap(Map<String, String> remapping) {
		// Goes through setModelId so the component's model id is updated too.
		setModelId((String)MapUtils.lookup(remapping, modelId, modelId));
		contextPath = (String)MapUtils.lookup(remapping, contextPath, contextPath);
		valueContextAttribute = (String)MapUtils.lookup(remapping, valueContextAttribute, valueContextAttribute);
		valueContextOperation = (String)MapUtils.lookup(remapping, valueContextOperation, valueContextOperation);
		// We only map the value if it's a string
		if (value!=null && value instanceof String) {
			String s = value.toString();
			value = MapUtils.lookup(remapping, s, s);
		}
	}
	
	@Override
	public JPopupMenu populateDebugPopup(JPopupMenu popup) {
		SwingUtils.addCopyItems(popup,
				"Model id", modelId,
				"Text", text,
				"Selected", selected,
				"Sticky selection", stickySelection,
				"Sync selection with value", syncSelectionWithValue,
				"Value", value,
				"Value context attribute", valueContextAttribute,
				"Value context operation", valueContextOperation);
		return popup;
	}
	
	@Override
	public String toString() {
		return ObjectDescriber.describe(this,
				"modelId", modelId,
				"context", valueContextAttribute,
				"value", value,
				"text", text);
	}
}

/*
 * A modal dialog base that turns button actions, window closing and debug menu items into named
 * commands. execute tries the controller, then the DialogCommand constants, then the owner frame,
 * while commandDepth and inCommand guard against re-entry and okPressed records the outcome. When
 * a model is set, the IFComponents of the content pane are bound to it, checked by inputsValid and
 * saved by onAccepted on OK, and disconnected on dispose. Sizing packs the dialog, applies the
 * fill mode or saved size, clamps to the screen, and pads scrollable dialogs by their visible
 * scroll bars. inShow and pendingLayout let a resize asked for during show run once showing has
 * settled. DIP support collects style keys from a registry, adds a divider and styler panel, and
 * in preview mode prefixes component labels with their DIP ids.
 */
package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.config.Preferences2;
import com.calbetra.core.CommandAbortedException;
import com.calbetra.core.CommandHandler;
import com.calbetra.core.CommandTarget;
import com.calbetra.core.CommandUtils;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.core.command.CommandStack;
import com.calbetra.core.command.CommandStackOwner;
import com.calbetra.core.command.DefaultCommandStack;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.logging.DipSource;
import com.calbetra.event.TargetListener;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.impl.controller.binding.BoundItem;
import com.calbetra.math.NumberOps;
import com.calbetra.model.CommandProcessor;
import com.calbetra.model.IFDialogModel;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.progress.ProgressIndicatorFactory;
import com.calbetra.swing.controller.SwingControllerApi;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.swing.dip.DipDivider;
import com.calbetra.swing.dip.DipRegistry;
import com.calbetra.swing.dip.DipStyleKey;
import com.calbetra.swing.dip.DipStyler;
import com.calbetra.swing.table.CellComponent;
import com.calbetra.swing.table.CellWrapper;
import com.calbetra.swing.table.Column;
import com.calbetra.swing.table.IFTable;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.swing.table.TableEditor;
import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;
import com.calbetra.util.IFAlert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.StyleSheet;

/**
 * Base helper class for dialogs
 */

public class IFDialog extends JDialog implements ActionListener, CommandTarget, TargetListener, XmlSerializable, Debuggable, CommandStackOwner, ProgressIndicator, DipComponent, DipSource, CommandProcessor {

  private static final long serialVersionUID=-4137299718306617546L;

  /**
   * Values for inputsState. The class only stores them through setInputsState and
   * resetInputsState, starting from and resetting to INPUTS_VALID.
   */
  public static final int INPUTS_VALID=0;
  public static final int INPUTS_INVALID=1;
  public static final int INPUTS_INVALID_USER_OK=2;
  
  /**
   * Chooses which screen dimensions fillToSize stretches the dialog to. FILL_NONE, the default,
   * leaves the size alone, and setFillMode ignores null, so the field is never null.
   */
  public static enum FillMode {
    FILL_NONE,
    FILL_HEIGHT,
    FILL_WIDTH,
    FILL_BOTH;
  }
  
  protected int inputsState=INPUTS_VALID;
  
  /**
   * Command that processWindowEvent runs when the user closes the window. The default "CANCEL"
   * matches DialogCommand.CANCEL, which clears okPressed and disposes without validation.
   */
  private String closeCommand="CANCEL";
  
  /**
   * Usable screen area is the screen size minus the insets. For example, a 1920x1080 screen with a
   * top inset of 0 and a bottom inset of 40 gives availableHeight 1040. FILL_HEIGHT then sets the
   * height to 1040, keeps the width and x, and moves y to the top inset. A null or FILL_NONE mode
   * returns before any graphics lookup.
   */
  public void fillToSize(Component fillToBounds, FillMode fillMode) {
    if (fillMode == null || fillMode == FillMode.FILL_NONE)  {
      return;
    }
    
    // The graphics context comes from the given component when there is one, otherwise from this
    // dialog. showAtWithResize passes getParent() here.
    Graphics2D graphicsContext = (Graphics2D) ((fillToBounds != null) ? fillToBounds.getGraphics() : getGraphics());
    Dimension screenBounds;
    Insets screenInsets;
    
    screenBounds = LookAndFeelSupport.getScreenBounds(graphicsContext).getSize();
    screenInsets = LookAndFeelSupport.getScreenInsets2(graphicsContext);
    
    int availableHeight = screenBounds.height - screenInsets.bottom - screenInsets.top;
    int availableWidth = screenBounds.width - screenInsets.left - screenInsets.right;
    // FILL_NONE needs no case because it already returned above.
    switch (fillMode) {
      case FILL_HEIGHT:
        setSize(getSize().width, availableHeight);
        setLocation(getLocation().x, screenInsets.top);
        break;
      case FILL_WIDTH:
        setSize(availableWidth, getSize().height);
        setLocation(screenInsets.left, getLocation().y);
        break;
      case FILL_BOTH:
        setSize(availableWidth, availableHeight);
        setLocation(screenInsets.left, screenInsets.top);
        break;
    }

  }

  
  /**
   * Created fresh in initialize for every dialog and exposed through getCommandStack.
   */
  private CommandStack commandStack;
  
  /**
   * Indicator created by the factory for this dialog. start and stop hand it to SwingUtils.
   */
  private ProgressIndicator dipContext;
  
  /**
   * When set, execute and findHandler delegate entirely to it, so neither DialogCommand nor the
   * owner frame is consulted.
   */
  private SwingControllerApi controller;
  
  /**
   * Size recorded by saveSize, as at the end of onStart. showAtWithResize applies it only while
   * restoreSize is true.
   */
  private Dimension savedSize;
  private boolean restoreSize = false;
  
  /**
   * When false, showAtWithResize and setVisible leave the location to the caller.
   */
  private boolean autoPosition=true;
  
  private FillMode fillMode = FillMode.FILL_NONE;
  
  /**
   * True while the deprecated show(boolean) runs. The hierarchy listener's deferred task also
   * clears it, and tryShow postpones resizing while it is set.
   */
  private boolean inShow = false;
  
  /**
   * Set by tryShow during show. The hierarchy listener consumes it, and showAtWithResize clears
   * it.
   */
  private boolean pendingLayout = false;
  
  /**
   * Target for addButtonPanel and collectDipStyles. When null, getLayoutContainer falls back to
   * the content pane.
   */
  private Container layoutContainer;
  
  /**
   * Set directly by the Frame constructor, searched for by the Dialog constructor, and left null
   * by the no-argument constructor. Centering, getDipSectionName and command forwarding all use
   * it.
   */
  protected Frame ownerFrame=null;
  
  /**
   * Outcome of the dialog: set by tryAccept and cleared by CANCEL.
   */
  protected boolean okPressed=false;
  
  private Object userData;
  
  /**
   * Re-entry guard for actionPerformed. While it is non-zero, further action events are dropped
   * rather than queued.
   */
  protected int commandDepth=0;
  
  /**
   * True while execute runs. processWindowEvent then passes a closing event to the default
   * handling instead of running closeCommand.
   */
  protected boolean inCommand=false;
  
  /**
   * Markable found by bindToModel. unbindModel unmarks it and clears the field.
   */
  protected Markable referencedComponent=null;
  
  protected String dialogId;
  
  /**
   * Created lazily by getButtonPanel. setVisible tests the field itself so that checking does not
   * create the panel.
   */
  private JPanel buttonPanel;

  private DipDivider divider;

  private DipStyler dipStyler;

  private Color dividerColor;
  
  /**
   * pack switches this listener off while packing and back on afterwards.
   */
  protected DialogResizeListener resizeListener;
  
  /**
   * Passed to the divider in applyDip and checked by setVisible before it repacks after hiding the
   * button panel.
   */
  protected boolean autoPack=true;
  
  /**
   * Static, so it affects every IFDialog shown after it is set. setVisible then schedules
   * SwingUtils.attachDialogListener.
   */
  private static boolean layoutDebug = false;

  /**
   * Cached DIP id. getDipId overwrites it from the application on every call while dialogId is
   * set.
   */
  protected String dipId;

  /**
   * The model of the part 001 kind whose IFComponents the dialog binds (setModel).
   */
  protected transient IFDialogModel dialogModel;
  /**
   * Creates a new dialog 
   */
  public IFDialog() {
    super();
    initialize();
  }
  
  /**
   * Creates a new dialog 
   */
  public IFDialog(Frame owner) {
    super(owner);
    ownerFrame=owner;
    initialize();
  }
  
  /**
   * Creates a new dialog 
   */
  public IFDialog(Dialog owner) {
    super(owner);
    // The owner here is a Dialog, so ownerFrame is found by a search for a Frame starting at this
    // dialog rather than taken from the argument.
    ownerFrame=SwingUtils.findAncestorOfType(Frame.class, this);
    initialize();
  }
  
  /**
   * Every constructor ends here. It makes the dialog modal and gives it its own progress indicator
   * and command stack. In debug mode it adds the alt-right-click debug popup, and it always
   * registers the showing listener that carries out deferred layout.
   */
  private void initialize() {
    this.setModal(true);
    this.dipContext=ProgressIndicatorFactory.getInstance().createIndicator(this);
    this.commandStack=new DefaultCommandStack();
    
    if (ObjectDescriber.isDebugMode()) {
      this.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent me) {
          if (SwingUtils.isAltRightClick(me)) {
            SwingUtils.showDebugPopup(IFDialog.this,IFDialog.this,me.getX(),me.getY());
          }
        }
      });
    }
    
    this.addHierarchyListener(new HierarchyListener() {
      @Override
      public void hierarchyChanged(HierarchyEvent e) {
        // Only changes to SHOWING count; other hierarchy events, such as reparenting, are ignored.
        if((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED)==HierarchyEvent.SHOWING_CHANGED) {
          // the pending layout is done once the showing change has been processed
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              IFDialog.this.inShow=false;
              // A pending request is carried out only when the dialog is scrollable, has a scroll
              // pane and shows at least one scroll bar. Otherwise it is dropped, because the flag
              // is cleared first.
              if (IFDialog.this.pendingLayout) {
                IFDialog.this.pendingLayout=false;
                if (IFDialog.this.isScrollable()
                    && IFDialog.this.getScrollPane() != null
                    && (IFDialog.this.isScrollBarVisible(IFDialog.this.getScrollPane().getVerticalScrollBar()) || IFDialog.this.isScrollBarVisible(IFDialog.this.getScrollPane().getHorizontalScrollBar()))) {
                  IFDialog.this.showCentered();
                }
              }
            }
          });
        }
      }
    });
  }
    
  @Override
  public CommandStack getCommandStack() {
    return commandStack;
  }
  
  @Override
  public JPopupMenu populateDebugPopup(JPopupMenu menu) {
    SwingUtils.addCopyItems(menu,
       "Dialog id",dialogId,
        "Dip id", getDipId(),
        "Full DIP id: ",SwingUtils.getQualifiedDipId(this),
        "Title",getTitle(),
        "Resizable", isResizable()
        );
    JMenuItem export = new JMenuItem("Export XML");
    export.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        execute(IFDialog.this, "EXPORT_XML", null);
      }
    });
    menu.add(export);
    return menu;
  }
  
  @Override
  public void actionPerformed(ActionEvent ae) {
    
    if(commandDepth!=0) {
      return;
    }
    
    try {
      commandDepth+=1;
      Component focusing=this.getFocusOwner();
      if(focusing instanceof ModelBound) {
        ((ModelBound)focusing).internalizeValue();
      }
      if(ae.getSource() instanceof ModelButton) {
        this.processCommand(this,ae.getActionCommand(),((ModelButton)ae.getSource()).getActionParams());
      } else {
        this.processCommand(this,ae.getActionCommand(),null);
      }
    } catch(CommandAbortedException cae) {
      return;
    } finally {
      commandDepth-=1;
    }
  }
  
  /**
   * Only a Boolean yields its own value; null and any other type give false.
   */
  public static boolean asBoolean(Object value) {
    if(value instanceof Boolean) {
      return (Boolean)value;
    } else {
      return false;
    }
  }
  
  /**
   * Positions this dialog so that it is centered relative to the reference
   * component
   */
  public void positionRelativeTo(Component c) {
    SwingUtils.centerRelativeTo(this,c,true);
  }
  
  @Override
  public void dispose() {
    // short pause before disposing on macOS
    if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS) {
      // Any Throwable from the sleep, including an interrupt, is swallowed so disposal always goes
      // on.
      try { Thread.sleep(50); } catch(Throwable thr) { }
    }
    // IFComponents are disconnected from the model before the window is released.
    disconnect();
    super.dispose();
  }
  
  @Override
  public void finalize() throws Throwable {
    super.finalize();
    this.getLogger().debug("{} finalized.",this.getClass().getName());
  }
  
  /**
   * Returns "DEFAULT" unless the owner frame is a swing CommandTarget.
   */
  public String getDipSectionName() {
    if(this.getOwnerFrame() instanceof com.calbetra.swing.CommandTarget) {
      return ((com.calbetra.swing.CommandTarget)this.getOwnerFrame()).getSectionName();
    } else {
      return "DEFAULT";
    }
  }
  
  public boolean isOkPressed() {
    return okPressed;
  }
  
  public Frame getOwnerFrame() {
    return ownerFrame;
  }
  
  public Object getUserData() {
    return userData;
  }
  
  public static final int toHashCode(Object object) {
    return NumberOps.toInt(object);
  }

  /**
   * Each constant claims a command whose text MapUtils.matches against its label. DISPOSE is
   * labelled "CLOSE", so the "CLOSE" command reaches it, and it behaves like OK.
   */
  public enum DialogCommand implements CommandHandler {
    CANCEL("CANCEL") {
      @Override
      protected void perform(IFDialog target, Component source, String command, CommandTarget.Params params) {
        // No validation or onAccepted runs; the dialog is disposed with okPressed false.
        target.okPressed=false;
        target.dispose();
      }
    },
    OK("OK") {
      @Override
      protected void perform(IFDialog target, Component source, String command, CommandTarget.Params params) {
        // On a failed tryAccept the dialog stays open, and any alert was already shown inside
        // canAccept.
        if(target.tryAccept()) {
          target.dispose();
        }
      }
    },
    DISPOSE("CLOSE") {
      @Override
      protected void perform(IFDialog target, Component source, String command, CommandTarget.Params params) {
        if(target.tryAccept()) {
          target.dispose();
        }
      }
    },
    EXPORT_XML("EXPORT_XML") {
      @Override
      protected void perform(IFDialog target, Component source, String command, CommandTarget.Params params) {
        try {
          // The export is named after the dialog id, or after the dialog itself when the id is
          // null. A write failure is logged, not rethrown.
          XMLWriter.export(target, MapUtils.firstNonNull(target.getDialogId(), target), XMLWriter.ExportType.DIALOG);
        } catch (IFXMLWriteException e) {
          target.getLogger().error("Failed exporting dialog {}", target.getDialogId(), e);
        }
      }
    };
    
    private String label;
    
    DialogCommand(String label) {
      this.label = label;
    }
    
    @Override
    public boolean accepts(String command, CommandTarget target) {
      return MapUtils.matches(command,getName());
    }
    
    @Override
    public String getName() {
      return this.label;
    }
    
    @Override
    public <T extends CommandTarget> boolean handle(T target, Component source, String command, CommandTarget.Params params) {
      // Returning false for a target that is not an IFDialog lets the dispatcher try other
      // handlers. perform is bracketed by the same two SwingUtils calls that start and stop use,
      // on the blocker found from the source or the dialog. The second call sits in finally, so it
      // runs even when perform throws.
      if (target instanceof IFDialog) {
        IFDialog dialog = (IFDialog) target;
        ProgressIndicator blocker = SwingUtils.getBlockerOfEither(source, dialog);
        SwingUtils.isBlocking(blocker);
        try {
          perform(dialog, source, command, params);
        }
        finally {
          SwingUtils.isBlockerActive(blocker);
        }
        return true;
      }
      else {
        return false;
      }
    }
    
    protected abstract void perform(IFDialog target,Component source, String command, CommandTarget.Params params);
    
  }//enum DialogCommand
  
  @Override
  public void execute(Component source,String command,CommandTarget.Params params) {
    // Handlers are tried in this order: the controller if one is set, then DialogCommand, then the
    // owner CommandTarget window. If none handles the command, a warning is logged. inCommand is cleared
    // even when the command throws.
    try {
      // inCommand is a flag rather than a count, so a nested execute sets it back to false when it
      // returns.
      inCommand=true;
      if (getController() != null) {
        getController().execute(source, command, params);
      } else {
        // false from dispatch means no DialogCommand constant accepted the command.
        if (!CommandUtils.dispatch(this, DialogCommand.values(), source, command, params)) {
          Frame ownerFrame=this.getOwnerFrame();
          if(ownerFrame instanceof com.calbetra.swing.CommandTarget) {
            ((com.calbetra.swing.CommandTarget)ownerFrame).execute(source, command, params);
          }
          else {
            this.getLogger().warn("Unknown command:{} from source:{} with params:{}",command,source,params);
          }
        }
      }
    } finally {
      inCommand=false;
    }
  }
  
  /**
   * The command entry of part 001 (IFPanel hands the commands of its buttons to the nearest
   * CommandProcessor); subclasses override it to handle their own commands.
   */
  @Override
  public void processCommand(Component source, String command, Object param) {
    // The param is cast to Params, so any other non-null type throws ClassCastException here,
    // before dispatch.
    execute(source, command, (CommandTarget.Params) param);
  }

  @Override
  public CommandHandler findHandler(String command) {
    if (getController() != null) {
      return getController().findHandler(command);
    } else {
      CommandHandler h=CommandUtils.selectHandler(this, DialogCommand.values(), command);
      if(h==null) {
        Frame ownerFrame=this.getOwnerFrame();
        if(ownerFrame instanceof com.calbetra.swing.CommandTarget) {
          h=((com.calbetra.swing.CommandTarget)ownerFrame).findHandler(command); 
        }
      }
      return h;
    }
  }
  
  /**
   * With a model of part 001 (setModel), the inputs of the IFComponents must be valid (or their
   * fault approved in the alert).
   */
  public boolean canAccept() {
    // Without a model the dialog is always acceptable, and no alert appears.
    return dialogModel == null || inputsValid();
  }

  /**
   * Binds every IFComponent in the content pane to the model, then calls load().
   */
  public void setModel(IFDialogModel model) {
    // Only components present in the content pane at this moment are bound. load runs after all of
    // them are connected, so it sees the model already wired.
    dialogModel = model;
    ComponentEnumeration e = new ComponentEnumeration(getContentPane(), false);
    while (e.hasMoreElements()) {
      Component component = e.nextElement();
      if (component instanceof IFComponent) {
        ((IFComponent) component).setModel(dialogModel);
        ((IFComponent) component).connect();
      }
    }
    load();
  }

  public IFDialogModel getModel() {
    return dialogModel;
  }

  /**
   * Empty hook. setModel calls it after binding, and onAccepted calls its partner save after the
   * components have saved.
   */
  protected void load() {
    // nothing
  }

  protected void save() {
    // nothing
  }

  /**
   * Called from dispose. It disconnects every IFComponent whether or not setModel was ever called.
   */
  public void disconnect() {
    ComponentEnumeration e = new ComponentEnumeration(getContentPane(), false);
    while (e.hasMoreElements()) {
      Component component = e.nextElement();
      if (component instanceof IFComponent) {
        ((IFComponent) component).disconnect();
      }
    }
  }

  /**
   * The scan stops at the first invalid IFComponent or IFTable and reports only that one. Answer 0
   * of the alert accepts the invalid input, any other answer rejects it.
   */
  public boolean inputsValid() {
    ComponentEnumeration e = new ComponentEnumeration(getContentPane(), false);
    while (e.hasMoreElements()) {
      Component component = e.nextElement();
      // For a component that is both kinds, the IFComponent check wins and the table check is not
      // reached.
      if (component instanceof IFComponent && !((IFComponent) component).inputValid()) {
        return IFAlert.cautionAlert((Component) this, "emptymandatory", (String[]) null) == 0;
      } else if (component instanceof IFTable && !((IFTable) component).cellsValid()) {
        return IFAlert.cautionAlert((Component) this, "emptymandatorytable", (String[]) null) == 0;
      }
    }
    return true;
  }
  
  /**
   * The order matters: canAccept may show the caution alert, onAccepted writes component values
   * into the model, and only then is okPressed set. A refusal leaves okPressed false.
   */
  public boolean tryAccept() {
    if (canAccept()) {
      onAccepted();
      okPressed=true;
      return true;
    } else {
      okPressed=false;
      return false;
    }
  }
  
  public void internalizeFocusedValue() {
    Component focused=this.getFocusOwner();
    if(focused instanceof ModelBound) {
      ((ModelBound)focused).internalizeValue();
    }
  }
  
  /**
   * The size recorded here is the one after packing and positioning, and it becomes the floor for
   * later shows when restoreSize is on.
   */
  public void onStart(ContextProvider ctx) {
    this.pack();
    this.positionRelativeTo(this.getOwnerFrame());
    this.saveSize();
  }
  
  protected void saveSize() {
    this.savedSize = this.getSize();
  }
  
  public void setRestoreSize(boolean restore) {
    this.restoreSize = restore;
  }
  
  /**
   * Resizing inside show(boolean) is postponed: the request is noted in pendingLayout and false is
   * returned. The hierarchy listener may then call showCentered.
   */
  public boolean tryShow() {
    if(!isInShow()) {
      return showCentered();
    } else {
      pendingLayout=true;
      return false;
    }
  }
  
  public boolean showCentered() {
    return showAt(null);
  }
  
  public boolean showAt(Point location) {
    return showAtWithResize(location,true);
  }
  
  public boolean showWithCenter(boolean center) {
    return showAtWithResize((Point)null,center);
  }
  
  /**
   * Packs, then applies the fill mode and, if enabled, the saved size combined with the packed
   * size by SwingUtils.maxInto. The preferred size is then clamped to the screen at the location.
   * For example, a preferred 900x1200 on a 1920x1080 screen gives 900x1080. Width still has room,
   * so the visible vertical bar's width is added; height is at the limit, so nothing is added.
   * Returns true when the final size differs from the size on entry.
   */
  public boolean showAtWithResize(Point location,boolean center) {
    this.pendingLayout=false;
    Dimension oldSz=this.getSize();
    this.pack();
    this.pack();
    this.fillToSize(getParent(), fillMode);
    if(restoreSize && savedSize!=null) {
      Dimension daSize=new Dimension(savedSize);
      SwingUtils.maxInto(daSize,this.getSize());
      this.setSize(daSize);
      this.setPreferredSize(daSize);
      this.validate();
    }
    
    // Screen bounds come from the dialog itself once it is showing, otherwise from the owner
    // frame.
    Rectangle screenBounds=SwingUtils.getScreenBoundsAt(this.isShowing()?this:this.getOwnerFrame(),location);
    // After the restore branch called setPreferredSize, this returns the restored size instead of
    // the layout's.
    Dimension pref=super.getPreferredSize();
    Dimension daSize=new Dimension(
        Math.min(pref.width,screenBounds.width),
        Math.min(pref.height,screenBounds.height));
    
    // When the size already matches, neither resizing nor positioning happens, even with center
    // true.
    if(!daSize.equals(this.getSize())) { 
      this.setSize(daSize);
      if(isScrollable() && getScrollPane()!=null) {
        // Validating before measuring lets the scroll bars' visibility reflect the new size.
        this.validate();
        if(daSize.width<screenBounds.width) {
          daSize.width+=scrollBarExtent(getScrollPane().getVerticalScrollBar(),true);
          this.setSize(daSize);
          this.validate();
        }
        if(daSize.height<screenBounds.height) {
          daSize.height+=scrollBarExtent(getScrollPane().getHorizontalScrollBar(),false);
          this.setSize(daSize);
          this.validate();
        }
      }
      if(center && isAutoPosition()) {
        if(location!=null) {
          SwingUtils.setLocationNear(this,location);
        } else {
          SwingUtils.centerOn(this,getOwnerFrame());
        }
      }
    }
    
    return !this.getSize().equals(oldSz);
  }
  
  /**
   * A vertical bar adds its preferred width and a horizontal bar its preferred height; a null or
   * hidden bar adds 0.
   */
  protected int scrollBarExtent(JScrollBar sb,boolean isV) {
    return this.isScrollBarVisible(sb)?
        (isV?sb.getPreferredSize().width:
             sb.getPreferredSize().height):0; 
  }
  
  protected boolean isScrollBarVisible(JScrollBar sb) {
    return (sb!=null && sb.isVisible());
  }
  
  /**
   * Hook returning null. Together with isScrollable returning false, scroll-bar padding and
   * deferred relayout stay off unless a subclass overrides both.
   */
  protected JScrollPane getScrollPane() {
    return null;
  }
  
  protected boolean isScrollable() {
    return false;
  }
  
  protected boolean isAutoSizable() {
    return true;
  }
  
  @Override
  @Deprecated
  public void show(boolean modal) {
    this.inShow=true;
    try {
      super.show(modal);
    } finally {
      this.inShow=false;
    }
  }
  
  public boolean isInShow() {
    return this.inShow;
  }
  
  /**
   * With a model, each IFComponent saves its value into it, then save() runs.
   */
  public void onAccepted() {
    // Without a model nothing runs, not even save().
    if (dialogModel != null) {
      ComponentEnumeration e = new ComponentEnumeration(getContentPane(), false);
      while (e.hasMoreElements()) {
        Component component = e.nextElement();
        if (component instanceof IFComponent) {
          ((IFComponent) component).save();
        }
      }
      save();
    }
  }
  
  @Override
  public void processWindowEvent(WindowEvent e) {
    try {
      // A close request arriving while no command runs does not take the default path. Focus is
      // moved away first, then closeCommand is executed, so the window closes only if that command
      // disposes it. During a command, closing falls through to the default handling.
      if(!inCommand && e.getID()==WindowEvent.WINDOW_CLOSING) {
        if(this.getFocusOwner()!=null) {
          this.getFocusOwner().transferFocus();
        }
        execute(this,closeCommand,null);
      } else {
        super.processWindowEvent(e);
      }
    } catch(CommandAbortedException cae) {
      // Ignore
    }
  }
  
  /**
   * Walks up from the fragment and selects it in the nearest JTabbedPane parent, then stops, so
   * enclosing tab panes further up are not switched. The walk also ends at a JDialog parent or
   * when the parent is null.
   */
  public void selectTabFor(Component fragment) {
    if(fragment!=null) {
      Container parent=fragment.getParent();
      if(parent instanceof JDialog) {
        return;
      } else if(parent instanceof JTabbedPane) {
        ((JTabbedPane)parent).setSelectedComponent(fragment);
      } else if(parent instanceof Container) {
        selectTabFor((Container)parent);
      }
    }
  }
  
  public void setUserData(Object data) {
    this.userData=data;
  }
  
  @Override
  public void targetChanged(ExportablePanel source) {
  }

  public boolean isDisposable() {
    return true;
  }
  
  /**
   * Looks for a field in the content of the dialog that is bound to the message, and if found, it brings
   * it into view and highlights it in the UI.
   */
  public void bindToModel(Problem2 message) {
    // The found Markable is kept so that unbindModel can later call showAsUnmarked on it. When
    // nothing is found, a warning is logged.
    this.referencedComponent=SwingUtils.findMarkedComponent(message,this.getContentPane());
    // The instanceof check is needed because a Markable need not be a Component.
    if(this.referencedComponent!=null && referencedComponent instanceof Component) {
      this.selectTabFor((Component)referencedComponent);
    } else {
      this.getLogger().warn("No {} with model reference {} found in dialog {}", 
                            Markable.class.getName(),
                            message.getReference(),
                            this.getDialogId());
    }
  }
  
  public void unbindModel() {
    if(referencedComponent!=null) {
      referencedComponent.showAsUnmarked();
      referencedComponent=null;
    }
  }
  
  public void writeExtraXml(XMLWriter target) {
    // Do nothing
  }
  
  @Override
  public void writeXML(XMLWriter target) throws IFXMLWriteException {
    target.openTag("if-dialog");
    this.writeExtraXml(target);
    target.closeStartTag();
    target.writePanel((JPanel)this.getContentPane());
    target.closeTag("if-dialog");
  }
  
  public int getInputsState() {
    return inputsState;
  }
  
  public void setInputsState(int inputsState) {
    this.inputsState = inputsState;
  }
  
  public void resetInputsState() {
    this.inputsState=INPUTS_VALID;
  }
  
  /**
   * Called to notify the dialog base class that model inputs have changed.
   * Derived classes are supposed to validate their contents as necessary.
   */
  public void onInputsChanged() {
    // Do nothing;
  }
  
  public SwingControllerApi getController() {
    return controller;
  }
  
  public void setController(SwingControllerApi controller) {
    this.controller = controller;
  }
  
  public void applyDipMap(Map<String, String> sectionData) {
    // Do nothing
  }
  
  public String getDialogId() {
    return dialogId;
  }
  
  public void setDialogId(String dialogId) {
    this.dialogId = dialogId;
  }
  
  public boolean isAutoPosition() {
    return autoPosition;
  }
  
  public void setAutoPosition(boolean autoPosition) {
    this.autoPosition = autoPosition;
  }
  
  public void onDataBound(BoundItem object, boolean hint) {
    // Do nothing
  }
  
  public FillMode getFillMode() {
    return fillMode;
  }
  
  public void setFillMode(FillMode fillMode) {
    if (fillMode != null) {
      this.fillMode = fillMode;
    }
  }
  
  @Override
  public String toString() {
    return ObjectDescriber.describe(this,new Object[]{"id",getDialogId()});
  }

  
  @Override
  public boolean start() {
    // start and stop pass dipContext to the same pair of SwingUtils calls that
    // DialogCommand.handle places around each command.
    return SwingUtils.isBlocking(this.dipContext);
  }

  @Override
  public boolean stop() {
    return SwingUtils.isBlockerActive(this.dipContext);
  }

  @Override
  public void remap(Map<String, String> data) {
    // The dialog id is replaced by its mapped value, and the current id is the default when the
    // map has none.
    this.dialogId= (String) MapUtils.remapValue(data,dialogId,dialogId);
  }

  public void showNow() {
    // Size and position are settled before the dialog becomes visible.
    this.showCentered();
    this.setVisible(true);
  }
  
  public Container getExtraContainer() {
    return null;
  }

  @Override
  public String getName() {
    // The dialog id when set, otherwise the title.
    return (String) MapUtils.firstNonNull(this.getDialogId(),this.getTitle());
  }
  
  public void applyDip() {
    // DIP runs only when "dip.support" parses as true (default false) and the screen exceeds 800
    // in width or 600 in height. For example, 1024x600 qualifies because of its width, while
    // 800x600 does not.
    if (Preferences2.BooleanValues.parse(ApplicationConfig.getInstance().getValue("dip.support"), false)) {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      if (screenSize.width > 800 || screenSize.height > 600) {

        DipRegistry registry = IFDefaultApplication.getInstance().getDipSupport();
        if (registry != null) {
          Set<DipStyleKey> types = collectDipStyles(getLayoutContainer(), registry);
          // With no applicable style key, no button panel is added and the styler is left alone.
          if (types.size() > 0) {
            addButtonPanel();
            getDivider().setAutoPack(autoPack);
                  
            try {
              StyleSheet styleSheet = registry.getStyleSheet();
              getDipStyler().applyStyleSheet(styleSheet);
            }
            catch (Throwable thr) {
              getLogger().error("Failed configuring the DIP.", thr);
            }
              
            // Every registry type is switched on or off according to whether it was collected, and
            // only enabled types get their height value.
            for (DipStyleKey type: registry.getDipTypes()) {
              boolean b = types.contains(type);
              getDipStyler().setKeyEnabled(type, b);
              if (b) {
                String heightValue = String.valueOf(registry.getHeight(getDipId(), type));
                getDipStyler().setKeyValue(type, heightValue);
              }
            }
            // With null ids, resolveDipId returns null, so updateDip falls back to the dialog's
            // own DIP id when the null lookup yields nothing.
            updateDip(this, null, null);
          }
        }
      }
    }
    
    // Packing happens whether or not DIP was applied.
    pack();
    pack();
  }

  /**
   * BorderLayout puts the panel in SOUTH. GridBagLayout puts it in the row after the highest
   * gridy, spanning one more than the highest gridx. For example, children at gridx 0..2 and gridy
   * 0..4 give row 5 spanning 3 columns, and an empty container gives row 0 spanning 2. Any other
   * layout receives a plain add.
   */
  protected void addButtonPanel() {
    Container mainPanel = getLayoutContainer();
    LayoutManager layout = mainPanel.getLayout();
    if (layout instanceof BorderLayout) {
      Container container = mainPanel;
      container.add(getButtonPanel(), BorderLayout.SOUTH);
    } else if (layout instanceof GridBagLayout) {
      int y = -1;
      int numColumns = 1;
      Container container = mainPanel;
      for (Component comp : container.getComponents()) {
        GridBagConstraints con = ((GridBagLayout)layout).getConstraints(comp);
        if (con != null) {
          y = Math.max(y, con.gridy);
          numColumns = Math.max(numColumns, con.gridx);
        }
      }
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy= y + 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1;
      c.gridwidth = numColumns + 1;
      c.insets = new java.awt.Insets(5, 5, 5, 5);
      container.add(getButtonPanel(), c);
      
    } else {
      Container container = mainPanel;
      container.add(getButtonPanel());
    }
  }

  public void setLayoutContainer(Container container) {
    layoutContainer = container;  
  }

  public Container getLayoutContainer() {
    return layoutContainer == null ? this.getContentPane() : layoutContainer;
  }

  protected String getClassName() {
    return this.getClass().getName();
  }
  
  /**
   * A null relative id returns null silently. A relative id without a dialog DIP id logs an error
   * and returns null. Otherwise both are joined by SwingUtils.joinDipId.
   */
  protected String resolveDipId(String relativeDipId) {
    String myId = getDipId();
    if (myId == null && relativeDipId != null) {
      getLogger().error("A component in dialog {} ('{}') has a DIP id ('{}'), but this dialog's DIP id has not been set. Please set it; otherwise DIPs won't work in this dialog.", getClassName(), getTitle(), relativeDipId);
      return null;
    }
    
    return (relativeDipId != null) ? SwingUtils.joinDipId(myId, relativeDipId) : null;
  }

  /**
   * Built once with three stacked rows: divider, styler and a TitleLabel coloured like the
   * divider.
   */
  protected JPanel getButtonPanel() {
    if (buttonPanel == null) {
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridBagLayout());

      GridBagConstraints constraints = new GridBagConstraints();

      constraints.gridx=0;
      constraints.gridy=0;
      constraints.insets = new java.awt.Insets(10, 0, 5, 0);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1;
      buttonPanel.add(getDivider(), constraints);

      constraints = new GridBagConstraints();
      constraints.gridx=0;
      constraints.gridy=1;
      constraints.insets = new java.awt.Insets(0, 15, 5, 0);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1;
      buttonPanel.add(getDipStyler(), constraints);

      constraints = new GridBagConstraints();
      constraints.gridx=0;
      constraints.gridy=2;
      constraints.insets = new java.awt.Insets(5, 0, 5, 0);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1;
      TitleLabel titleLabel = new TitleLabel();
      titleLabel.setForeground(getDividerColor());
      buttonPanel.add(titleLabel, constraints);

    }
      
    return buttonPanel;
  }

  protected DipStyler getDipStyler() {
    if (dipStyler == null) {
      dipStyler = new DipStyler();
    }
    
    return dipStyler;
  }

  protected boolean hasDipStyler() {
    return dipStyler != null;
  }

  protected DipDivider getDivider() {
      if (divider == null) {
        // A missing "dip.dividertext" setting becomes an empty label. The divider is attached to
        // the same lazily created styler the button panel shows.
        String text = ApplicationConfig.getInstance().getValue("dip.dividertext");
      if (text == null) {
          text = "";
      }
      divider = new DipDivider(text, getDividerColor());
      divider.attachStyler(getDipStyler());
    }
      
    return divider;
  }

  protected Color getDividerColor() {
    // Cached on the first call, so later look-and-feel changes do not alter it. It takes the line
    // colour of a LineBorder title border, otherwise a fixed light blue.
    if (dividerColor == null) {
      Object obj = UIManager.get("TitledBorder.border");
      if (obj != null && obj instanceof LineBorder) {
        dividerColor = ((LineBorder)obj).getLineColor();
      } else {
        dividerColor = new Color(184, 207, 229);
      }
    }
      
    return dividerColor;
  }

  @Override
  public void updateDip(Object source, String dipId, List<String> alternateIds) {
    String resolvedDipId = resolveDipId(dipId);
    
    DipRegistry registry = IFDefaultApplication.getInstance().getDipSupport();
    if (registry == null || registry.getDipTypes() == null) {
      return;
    }
    for (DipStyleKey type: registry.getDipTypes()) {
      String height = registry.getDipValue(resolvedDipId, type);
      if (height == null) {
        if (alternateIds != null) {
          for (int i = 0; height == null && i < alternateIds.size(); i++) {
            String altDipId = resolveDipId(alternateIds.get(i));
            height = registry.getDipValue(altDipId, type);
          }
        }
        
        if (height == null) {
          height = registry.getDipValue(getDipId(), type);
        }
        
        if (height == null && ObjectDescriber.isDevelopment()) {
          height = "";
        }
      }
      
      getDipStyler().setKeyValueFor(type, resolvedDipId, height);
    }
  }

  protected Set<DipStyleKey> collectDipStyles(Container panel, DipRegistry registry) {
    Set<DipStyleKey> types = new HashSet<DipStyleKey>();
    // The registry is made loaded before any lookup. The dialog's own id is checked before the
    // component tree.
    registry.ensureLoaded();
    collectDipStyle(getDipId(), types, registry);
    collectDipStylesInto(panel, types, registry);
    return types;
  }

  /**
   * Recurses into every child container. Tab ids count only for a KeyedTabbedPane. The early
   * return fires once the set holds as many keys as the registry has types, and each enclosing
   * level repeats that test after its recursive call, so the whole walk stops.
   */
  protected void collectDipStylesInto(Container container, Set<DipStyleKey> types, DipRegistry registry) {
    Component[] components = container.getComponents();
    if (components != null) {
      for (int i = 0; i < components.length; i++) {
          Component comp = components[i];
          if (comp instanceof DipComponent) {
              String dipId = resolveDipId(((DipComponent)comp).getDipId());
              collectDipStyle(dipId, types, registry);
          }
          if (comp instanceof JTabbedPane) {
              Map<Component, String> tabMap = null;
              if (comp instanceof KeyedTabbedPane) {
                  tabMap = ((KeyedTabbedPane)comp).getKeyMap();
              }

              if (tabMap != null) {
              for (String dipId: tabMap.values()) {
                  dipId = resolveDipId(dipId);
                  collectDipStyle(dipId, types, registry);
              }
            }
          }

          if (comp instanceof Container) {
            if (((Container)comp).getComponentCount() > 0) {
              collectDipStylesInto((Container)comp, types, registry);
            }
          }
          
          if (types.size() == registry.getDipTypes().size()) {
            return;
          }
      }//for
          
    }//if
  }//collectDipStylesInto

  protected void collectDipStyle(String dipId, Set<DipStyleKey> types, DipRegistry registry) {
    if (dipId == null) {
      return;
    }
    
    // Only applicable types not yet collected are added: those with a registry value for the id,
    // or any applicable type in development mode.
    for (DipStyleKey type: registry.getDipTypes()) {
      if (type.isApplicable() && !types.contains(type)) {
          if (registry.getDipValue(dipId, type) != null || ObjectDescriber.isDevelopment()) {
              types.add(type);
          }
      }
    }
  }

  @Override
  public void setVisible(boolean vis) {
    if (vis) {
        // A dialog of part 001 (the calculator) may run without an application, so without its icon.
        if (!isResizable() && Preferences2.BooleanValues.parse(ApplicationConfig.getInstance().getValue("show.always.window.icon"), true)
            && IFDefaultApplication.getInstance() != null) {
            setIconImage(IFDefaultApplication.getInstance().getIconImage());
        }
        
        if (this.getDipId() != null) {
            applyDip();
        }

        if (ObjectDescriber.isPreview()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (getDipId() != null) {
                        applyDip();
                        // With removeHtml false the title becomes "[id] title". For example,
                        // "Options" with id "opt" becomes "[opt] Options", and a title already
                        // starting with "[" is left alone.
                        String title = formatDipText(getDipId(), IFDialog.this.getTitle(), false);
                        setTitle(title);
                        refreshDip();
                    }
                }
            });
        }
        else if (!fitsScreen() && buttonPanel != null && !ObjectDescriber.isDevelopment() && getButtonPanel().isVisible()) {
          getButtonPanel().setVisible(false);
          if (isAutoPack()) {
            pack();
            pack();
          }
          validate();
        }
        
        if (layoutDebug) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    boolean refreshDivider = false;
                    if (hasDipStyler() && getDipStyler().isVisible()) {
                        getDivider().refresh();
                        refreshDivider = true;
                    }
                    SwingUtils.attachDialogListener(IFDialog.this, true, true, true, true, false);
                    if (refreshDivider) {
                        getDivider().refresh();
                    }
                }
            });
        }
    }
    
    // This also runs when hiding. With a fill mode set, the position chosen by fillToSize is kept,
    // and without auto-position the location set by the caller.
    if (isAutoPosition() && (getFillMode() == null || FillMode.FILL_NONE.equals(getFillMode()))) {
      SwingUtils.centerOn(this, getOwner());
    }
    super.setVisible(vis);
  }
  
  public void refreshDip() {
    // Only preview mode rewrites components.
    if (!ObjectDescriber.isPreview()) {
      return;
    }
    SwingUtils.hideTooltip();
    applyDipToContainer(getContentPane());
    pack();
  }
  
  protected void applyDipToContainer(Container container) {
    if (container == null) {
      getLogger().error("{} container is null.", this.getClassName());
      return;
    }
    ComponentEnumeration componentEnum = new ComponentEnumeration(container, false);
    while (componentEnum.hasMoreElements()) {
      Component component = componentEnum.nextElement();
      applyDipToComponent(component);
    }
  }
  
  /**
   * In preview, each DipComponent shows its id. Combos get a copied KeyedComboModel2 with the id
   * appended and selected. Check boxes, radio buttons and buttons get a prefixed label, text
   * components get the id as text, tabs get prefixed titles, and cell wrappers pass through to
   * their cell or button. Any other component except an ExportableDialog gets a tooltip, and the
   * cast there requires a JComponent.
   */
  protected void applyDipToComponent(Component component) {
    if (component == null) {
      getLogger().error("{} component is null.", this.getClassName());
      return;
    }
    
    if (component instanceof DipComponent) {
      String dipId = ((DipComponent)component).getDipId();
      if (dipId != null) {
        if (component instanceof JComboBox) {
          JComboBox combo = (JComboBox)component;
          ListModel model = combo.getModel();
          KeyedComboModel2 comboModel = new KeyedComboModel2();
          if (model instanceof ListModel) {
            ListModel listModel = (ListModel)model;
            for (int i = 0; i < listModel.getSize(); i++) {
              comboModel.addItem(listModel.getElementAt(i));
            }
          }
          comboModel.addItem(dipId);
          comboModel.setSelectedItem(dipId);
          combo.setModel(comboModel);
        } else if (component instanceof JCheckBox) {
          JCheckBox chkbox = (JCheckBox)component;
          String text = formatDipLabel(dipId, chkbox.getText());
          if (chkbox instanceof TextCheckBox) {
            ((TextCheckBox)chkbox).setText(text);
          } else {
            chkbox.setText(text);
          }
        } else if (component instanceof JRadioButton) {
          JRadioButton rb = (JRadioButton)component;
          String text = formatDipLabel(dipId, rb.getText());
          rb.setText(text);
        } else if (component instanceof JTextComponent) {
          ((JTextComponent)component).setDocument(new ValueDocument());
          ((JTextComponent)component).setText(dipId);
          // A text field too narrow for the id is widened. A table cell's column gets the text
          // width plus 8 pixels, or 7 pixels per character without font metrics; for example, a
          // 10-character id gives 70. Other fields get one column per character.
          if (component instanceof JTextField && ((JTextField)component).getColumns() < dipId.length()) {
            boolean tfColSet = false;
            if (component instanceof CellComponent) {
              Column c = SwingUtils.getTableCell((CellComponent)component);
              if (c != null) {
                int width = 0;
                FontMetrics metrics = component.getFontMetrics(component.getFont());
                if (metrics != null) {
                  int textWidth = metrics.stringWidth(dipId);
                  width = textWidth + 8;  
                } else {
                  width = dipId.length() * 7; 
                }
                  
                c.setWidth(width);
                tfColSet = true;
              }
            }
            if (!tfColSet) {
              ((JTextField)component).setColumns(dipId.length());
            }
          }
          
        } else if (component instanceof JButton) {
          String text = formatDipLabel(dipId, ((JButton)component).getText());
          if (component instanceof ModelButton) {
            ((ModelButton)component).setText(text);
          } else {
            ((JButton)component).setText(text);
          }
        } else if (component instanceof JTabbedPane) {
          JTabbedPane tabbedPane = (JTabbedPane)component;
          for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            String tabId = null;
            // A KeyedTabbedPane labels each tab with its own key, while any other pane labels
            // every tab with the pane's id.
            if (tabbedPane instanceof KeyedTabbedPane) {
              tabId = ((KeyedTabbedPane)tabbedPane).getTabKey(i);
            } else {
              tabId = dipId;
            }
              
            if (tabId != null) {
              String text = formatDipLabel(tabId, tabbedPane.getTitleAt(i));
              tabbedPane.setTitleAt(i, text);
            }
          }
        } else if (component instanceof CellWrapper) {
          CellWrapper wrapper = (CellWrapper)component;
          CellComponent cell = wrapper.getCellComponent();
          if (cell != null) {
            applyDipToComponent((Component)cell);
          } else {
            JButton button = wrapper.getCellButton();
            if (button != null) {
              if (button instanceof DipComponent) {
                applyDipToComponent((Component)button);
              } else {
                String text = formatDipLabel(dipId, button.getText());
                button.setText(text);
              }
            }
          }
        } else if (!(component instanceof ExportableDialog)) {
          SwingUtils.showTooltip((JComponent)component, dipId);
        }
      }
    }
    
    // This table step runs whether or not the component had a DIP id. An editor is swapped for its
    // table, which the cast requires to be a ModelTable.
    if (component instanceof TableEditor) {
      component = (ModelTable)((TableEditor)component).getTable();
    }
    
    if (component instanceof ModelTable) {
      ModelTable table = (ModelTable)component;
      // A table whose rows are all footer rows, for example 1 row with 1 footer row, gets a row
      // inserted so there is a first row to label.
      if (table.getRowCount() - table.getFooterRowCount() == 0) {
        table.insertRow();
      }

      if (table.getRowCount() > 0) {
        Container row = (Container)table.getRowAt(0);
        applyDipToContainer(row);
      }
    }
  }

  protected String formatDipLabel(String dipId, String text) {
    return formatDipText(dipId, text, true);
  }

  /**
   * Null text is treated as empty. A text already carrying its prefix is returned unchanged, so
   * repeated calls do not stack prefixes. The bold form is then passed through
   * TextUtils.normalize.
   */
  protected String formatDipText(String dipId, String text, boolean removeHtml) {
    if (text == null) {
      text = "";
    }
    
    if (removeHtml && text.startsWith("<html>[<b>") || !removeHtml && text.startsWith("[")) {
      return text;
    }
    
    String newText = null;
    if (removeHtml) {
      newText = String.format("[<b>%s</b>] %s", dipId, text);
      newText = TextUtils.normalize(newText);
    } else {
      newText = String.format("[%s] %s", dipId, text);
    }
    return newText;
  }
  
  public void setAutoPack(boolean autoPack) {
    this.autoPack = autoPack;
  }
  
  public boolean isAutoPack() {
    return autoPack;
  }

  public void setCloseCommand(String closeCommand) {
    this.closeCommand = closeCommand;
  }

  @Override
  public String getDipId() {
    String id = getDialogId();
    if (id != null) {
        dipId = IFDefaultApplication.getInstance().getDipValue(id);
    }
    return dipId;
  }

  @Override
  public void setDipId(String id) {
    dipId = id;
  }

  @Override
  public void handleFocus(int id) {
  }
  
  public void setResizeListener(DialogResizeListener resizeListener) {
    // The previous listener is removed as a component listener; the new one is only stored here.
    removeComponentListener(this.resizeListener);
    this.resizeListener = resizeListener;
  }
  
  public DialogResizeListener getResizeListener() {
    return resizeListener;
  }
  
  public void notifyResizeListener(boolean enabled) {
    if (resizeListener != null) {
      resizeListener.setResizeEnabled(enabled);
    }
  }
  
  @Override
  public void pack() {
    // The listener is off while super.pack changes the size, and back on afterwards.
    notifyResizeListener(false);
    super.pack();
    notifyResizeListener(true);
  }
  
  public boolean fitsScreen() {
    Dimension dim = SwingUtils.getDesktopSize();
    
    // A size equal to the desktop in either dimension still counts as fitting.
    return dim.width >= getWidth() && dim.height >= getHeight(); 
  }
  
  /**
   * Static, so it affects every IFDialog made visible afterwards.
   */
  public static void setLayoutDebug(boolean debug) {
    layoutDebug = debug;
  }
}

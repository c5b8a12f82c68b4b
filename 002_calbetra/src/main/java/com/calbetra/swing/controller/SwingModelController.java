/*
 * Binds a tree of Swing components to a data model supplied by a context provider and keeps both
 * sides in step. connectComponents walks the tree once and registers each model-bound field,
 * multi-id input, table and nested panel in the maps of this class. User edits come back through
 * dataChanged and valueChanged, and model changes come in through modelChanged, which looks up
 * those same maps to refresh only the affected components, tables and actions. Requests from the
 * framework controller, such as alerts, view changes, commands and sub-controller requests, are
 * routed by executeRequiredAction and executeActionChain. Requests this class cannot handle, and
 * commands it does not know, go up to the parent view or the attached parent command target.
 */
package com.calbetra.swing.controller;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.core.CommandHandler;
import com.calbetra.core.CommandTarget;
import com.calbetra.core.CommandUtils;
import com.calbetra.desktop.ComponentMatcher;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.logging.DipSource;
import com.calbetra.event.DataEvent;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.action.ActionCheck;
import com.calbetra.fk.api.action.ActionEntry;
import com.calbetra.fk.api.action.ActionOutcome;
import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.controller.Controller;
import com.calbetra.fk.api.controller.Presenter;
import com.calbetra.fk.api.controller.SubController;
import com.calbetra.fk.api.controller.button.ButtonConfiguration;
import com.calbetra.fk.api.controller.event.ControllerCommand;
import com.calbetra.fk.api.controller.location.LocationOpener;
import com.calbetra.fk.api.controller.request.ActionStep;
import com.calbetra.fk.api.controller.request.CommandAction;
import com.calbetra.fk.api.controller.request.ModelRequest;
import com.calbetra.fk.api.controller.request.PrintRequest;
import com.calbetra.fk.api.controller.request.RequiredAction;
import com.calbetra.fk.api.controller.request.StartRequest;
import com.calbetra.fk.api.controller.request.SubControllerRequest;
import com.calbetra.fk.api.controller.request.ViewChangeRequest;
import com.calbetra.fk.api.controller.request.view.change.ChangeDescriptor;
import com.calbetra.fk.api.controller.request.view.change.ViewChange;
import com.calbetra.fk.api.controller.request.view.target.StandardView;
import com.calbetra.fk.api.controller.request.view.target.ViewDefinition;
import com.calbetra.fk.api.controller.request.view.target.ViewDescriptor;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.model.ConfigurableMetaModel;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.impl.alert.ValidationAlert;
import com.calbetra.fk.impl.controller.AbstractControllerImpl;
import com.calbetra.fk.impl.entity.ContextRef;
import com.calbetra.fk.impl.entity.EntityImpl;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.fk.impl.event.ModelChangedEvent;
import com.calbetra.fk.impl.event.ModelListener;
import com.calbetra.fk.impl.state.StateChangeEvent;
import com.calbetra.fk.impl.validation.ValidatingController;
import com.calbetra.swing.ControllablePanel;
import com.calbetra.swing.ExportablePanel;
import com.calbetra.swing.FocusableComponent;
import com.calbetra.swing.KeyHolder;
import com.calbetra.swing.MetaModelBound;
import com.calbetra.swing.MetaModelHolder;
import com.calbetra.swing.MetaModelRenderer;
import com.calbetra.swing.ModelBound;
import com.calbetra.swing.ModelButton;
import com.calbetra.swing.MultiFrameWindow;
import com.calbetra.swing.MultiModelBound;
import com.calbetra.swing.TitledModelBound;
import com.calbetra.swing.actions.ISwingAction;
import com.calbetra.swing.ComponentEnumeration;
import com.calbetra.swing.DesktopWindow;
import com.calbetra.swing.EnumLabel;
import com.calbetra.swing.EnumerationComboBox;
import com.calbetra.swing.KeyTitledBorder;
import com.calbetra.swing.IconLabel;
import com.calbetra.swing.table.CellComponent;
import com.calbetra.swing.table.Column;
import com.calbetra.swing.table.ContextTableModel;
import com.calbetra.swing.table.HeaderCell;
import com.calbetra.swing.table.IconHeaderRenderer;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.swing.table.PlainHeaderRenderer;
import com.calbetra.text.ToStringHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import org.json.JSONException;

public abstract class SwingModelController implements DataListener, ValueListener,
      ModelListener, CommandTarget, SwingControllerApi, DipSource {

   /**
    * The framework controller that owns the transient model and default context; null before a
    * model is set and after dispose, and most getters return null or GLOBAL in that case.
    */
   protected AbstractControllerImpl controller;
   /**
    * Holds, per model id, the head of a chain of components linked through getNextComponent, so
    * one id can drive several components in different contexts.
    */
   protected Map<String,FocusableComponent> componentsByModelId;
   /**
    * Multi-id inputs per model id, kept in insertion order so updates follow the order in which
    * the components were connected.
    */
   private Map<String,Set<MultiModelBound>> inputComponentsByModelId;
   /**
    * Reverse index from the table's entity-group reference to its table models, used by
    * modelChanged when no single component is registered for a changed reference.
    */
   protected Map<ModelReference,Set<ContextTableModel>> tablesByReference;
   /**
    * Exactly one table model per table; getOrCreateTableModel reuses it when the same table is
    * connected again.
    */
   protected Map<ModelTable,ContextTableModel> tableModels;
   /**
    * Cache of looked-up entities, filled by getEntity and cleared by initialize; on a change with
    * no references, its keys are also the list of references to refresh.
    */
   protected Map<ModelReference,DataModel> entitiesByReference;
   /**
    * Created lazily on the first ISwingAction found; refreshActions refreshes every entry after
    * each model change.
    */
   protected Set<ISwingAction> swingActions;
   protected CommandTarget parentController;
   protected List<SwingControllerApi> subControllers;
   /**
    * Set while an alert for a user event is open; isBusy reports it.
    */
   protected boolean handlingEvent = false;
   /**
    * True only while initialize runs, so that modelChanged ignores events fired during cleanup.
    */
   protected boolean cleaning = false;
   private ButtonConfiguration buttonConfiguration;
   private SwingModelController parentView;
   private LocationOpener locationOpener;
   
   /**
    * The order matters: parentView and locationOpener are read while the controller is created, so
    * they are set first. The transient model must be non-null, since the default context is set on
    * the controller right after.
    */
   public SwingModelController(ContextProvider transientModel, ModelContext defaultContext, SwingModelController parentView, LocationOpener locationOpener) {
      this.parentView = parentView;
      this.locationOpener = locationOpener;
      
      // Creates the framework controller through the model's controller factory and subscribes
      // this object as its model listener.
      setMainTransientModel(transientModel);
      // Subclass hook; the maps are not yet created at this point, so an override must not use
      // them.
      initializeSubclass();
      controller.setDefaultContext(defaultContext);
      initMaps();
   }
   
   /**
    * Wraps a controller that already exists instead of creating one from a transient model;
    * parentView and locationOpener stay null.
    */
   protected SwingModelController(AbstractControllerImpl impl) {
      controller = impl;
      controller.addModelListener(this);
      
      initMaps();
   }
   
   protected void initializeSubclass() {
   }
   
   /**
    * Creates empty maps; swingActions and subControllers stay null until first needed.
    */
   protected void initMaps() {
      componentsByModelId = new HashMap<String, FocusableComponent>();
      entitiesByReference = new HashMap<ModelReference, DataModel>();
      tablesByReference = new HashMap<ModelReference, Set<ContextTableModel>>();
      tableModels = new HashMap<ModelTable, ContextTableModel>();
      inputComponentsByModelId = new HashMap<String, Set<MultiModelBound>>();
   }
   
   public boolean isConnectable() {
      return true;
   }

   public void connect(Container panel) {
      connectComponents(panel);
   }
   
   /**
    * Each component is handled inside its own try block, so one failing component is logged and
    * painted red while the rest of the tree still gets connected. Panels are either handed to
    * their own controller or, when they have none, connected by recursion into this controller.
    */
   protected void connectComponents(Container root) {
      Messages messages = getTransientModel().getMessages();
      Enumeration comps = new ComponentEnumeration(root, true);

      while (comps.hasMoreElements()) {
         Component comp = (Component)comps.nextElement();
         
         // Titled components get the model, default context and the root's locale before any other
         // binding.
         if (comp instanceof TitledModelBound)
            ((TitledModelBound)comp).setTransientModel(getTransientModel(), getDefaultContext(), root.getLocale());
         
         try {
            if (comp instanceof IconLabel) {
               ((IconLabel)comp).setMetaModel(messages);
            } 
            
            else if (comp instanceof ModelButton) {
               ModelButton button = (ModelButton)comp;
               Window window = SwingUtils.findAncestorOrNull(Window.class, button);
               
               // The button's action targets this controller and the nearest enclosing window; a
               // button not yet placed in a window falls back to this controller's window.
               button.activateAction(this, window != null ? window : getWindow());
               
               Action action = button.getAction();
               // Every ISwingAction is remembered so that model changes can refresh its enabled
               // state later; the first refresh here sets its initial state.
               if (action != null && action instanceof ISwingAction) {
                  if (swingActions == null)
                     swingActions = new HashSet<ISwingAction>();
                  
                  ISwingAction swingAction = (ISwingAction)action;
                  swingActions.add(swingAction);
                  swingAction.refresh();
               }
            }
            
            if (comp instanceof MetaModelBound) 
               ((MetaModelBound)comp).setMetaModel(messages);
            
            // Accessibility metadata is only set when isSkippable is true, which this class always
            // returns unless a subclass overrides it.
            if (isSkippable() && comp instanceof MetaModelHolder)
               ((MetaModelHolder)comp).setAccessibilityMetaModel(messages);
            
            if (comp instanceof KeyHolder)
               ((KeyHolder)comp).updateText(getTransientModel().getMessages(), getTransientModel(), getDefaultContext());
            
            if (comp instanceof FocusableComponent) {
               FocusableComponent focusable = (FocusableComponent)comp;
               String modelId = focusable.getModelId();
               
               // Components with no model id get the generic metadata above but are not bound to
               // any model value.
               if (modelId != null) {
                  if (comp instanceof ModelBound) {
                     ModelBound bound = (ModelBound)focusable;
                     // Listeners are removed before being added, so connecting the same component
                     // a second time does not deliver each event twice.
                     bound.removeInputValueListener(this);
                     bound.removeInputValueAttemptListener(this);
                     bound.addInputValueListener(this);
                     bound.addInputValueAttemptListener(this);
                  }

                  String rawContext = focusable.getValueContext();
                  try {
                     // A relative context is first turned into an absolute row path; the result,
                     // the model id and the context operation then give the model reference.
                     rawContext = resolveRelativeContext(rawContext);
                     ModelReference ref = resolveModelReference(modelId, rawContext, focusable.getValueContextOperation());
                     if (ref != null) {
                        // The component is registered as soon as the reference resolves, even if
                        // no entity exists for it yet, so later model changes can still reach it.
                        registerComponent(modelId, focusable);
                        DataEntity entity = getEntity(ref);
                        if (entity != null) {
                           focusable.update(entity);
                           if (isSkippable())
                              focusable.updateAccessibilityInfo(messages, entity);
                        } else
                           comp.setBackground(Color.RED);
                     }
                  } catch (InvalidContextException contextEx) {
                     getLogger().error("Failed connecting the components of root:{}", root, contextEx);
                  } catch (IllegalArgumentException iaex) {
                     getLogger().error("Error connecting '{}' with value context:{}", new Object[] { modelId, rawContext, iaex});
                  }
               }
            } else if (comp instanceof MultiModelBound) {
               MultiModelBound multiModelBound = (MultiModelBound)comp;
               // Every non-null id of a multi-id input resolves against its own value context
               // without any context operation and is registered separately, so a change to any of
               // the ids updates the component.
               for (String id : multiModelBound.getModelIds()) {
                  if (id == null)
                     continue;
                  if (comp instanceof ModelBound) {
                     ModelBound bound = (ModelBound)multiModelBound;
                     bound.removeInputValueListener(this);
                     bound.removeInputValueAttemptListener(this);
                     bound.addInputValueListener(this);
                     bound.addInputValueAttemptListener(this);
                  }
                  try {
                     ModelReference ref = resolveModelReference(id, multiModelBound.getValueContext(), null);
                     if (ref != null) {
                        registerInputComponent(id, multiModelBound);
                        DataEntity entity = getEntity(ref);
                        if (entity != null)
                           multiModelBound.update(entity);
                     }
                  } catch (InvalidContextException contextEx) {
                     getLogger().error("Failed connecting the components of root:{}", root, contextEx);
                  }
               }
            } else if (comp instanceof ModelTable) {
               ModelTable table = (ModelTable)comp;
               
               try {
                  // A table with its own model only receives the transient model; it is not stored
                  // in the maps, so modelChanged never refreshes it.
                  if (table.createsOwnModel()) {
                     table.connectStandalone(getTransientModel());
                  } else {
                     String rawContext2 = resolveRelativeContext(table.getValueContextAttribute());
                     if (table.getModelId() != null) {
                        // Only tables with a model id are bound; the table model then reports
                        // property and cell edits back to this controller.
                        ContextTableModel tableModel = getOrCreateTableModel(resolveModelReference(table.getModelId(), rawContext2, table.getValueContextOperation()), table);
                        tableModel.addPropertyListener(this);
                        tableModel.addCellListener(this);
                        table.onModelConnected();
                     }
                  }
               } catch (InvalidContextException contextEx) {
                  getLogger().error("Failed connecting the components of root:{}", root, contextEx);
               } catch (IllegalArgumentException iaex) {
                  getLogger().error("Error creating table model for '{}' with value context:{}", new Object[] { table.getModelId(), table.getValueContextAttribute(), iaex });
               }
            } else if (comp instanceof ExportablePanel) {
               ExportablePanel expPanel = (ExportablePanel)comp;
               SwingControllerApi controller = expPanel.getController();
               
               // A ControllablePanel without a controller gets a new panel controller whose parent
               // view is this one.
               if (controller == null && expPanel instanceof ControllablePanel) {
                  controller = new SwingPanelController(null, getTransientModel(), this, getWindow(), (ControllablePanel)expPanel);
                  expPanel.setController(controller);
               }
                  
               // A separate controller becomes a sub-controller: it sends unknown commands to this
               // object and shares its transient model, which replaces its own controller if the
               // model's message set differs.
               if (controller != null && controller != this) {
                  SwingModelController panelC = (SwingModelController)controller;
                  
                  panelC.attachListener(this);
                  panelC.setMainTransientModel(getTransientModel());
                  
                  addSubController(panelC);
                  
                  panelC.isConnectable();
               } else {
                  // A panel with no separate controller is adopted, and its children are bound
                  // directly to this controller.
                  expPanel.setController(this);
                  
                  connectComponents(expPanel);
               }
            }
            
            if (comp instanceof JComponent) {
               Border border = ((JComponent)comp).getBorder();
               // A missing resource for a key-based border title is ignored, so the border simply
               // keeps its current text.
               if (border instanceof KeyTitledBorder)
                  try {
                     ((KeyTitledBorder)border).setMetaModel(messages);
                  } catch (MissingResourceException mex) {}
               
               if (border instanceof TitledModelBound)
                  ((TitledModelBound)border).setTransientModel(getTransientModel(), getDefaultContext(), root.getLocale());
            }
         } catch (Throwable t) {
            getLogger().error("Error connecting component:{}", comp, t);
            comp.setBackground(Color.RED);
         }
      }
   }
   
   /**
    * Resolves a relative context (one containing a "+") against the default context.
    * 
    * @param rawContext the context to resolve
    * @return the resolved context, or {@code rawContext} if it is not relative
    */
   private String resolveRelativeContext(String rawContext) {
      String context = rawContext;
      // Only values containing "+" are treated as relative; anything else, including null, is
      // returned unchanged.
      if (rawContext != null && rawContext.contains("+")) {
         try {
            String currentContext = getDefaultContext().getPath();
            // Builds the key of a context list from the default context path ("G:<table>#<row>:"):
            // the table id between the first two characters and the last "#" is looked up in the
            // global context. The numeric offset comes from
            // rawContext without its first two characters and its last character; a non-numeric
            // offset throws NumberFormatException, which callers catch as
            // IllegalArgumentException.
            String rangeString =  currentContext.substring(2, currentContext.lastIndexOf("#"));
            DataContext range = (DataContext)getTransientModel().getEntity(new ContextRef(ImportedValueHolder.GLOBAL, rangeString));
            // Worked example: default context at row 3 of a 6-row range with an offset of 2 gives
            // index 5; 6 minus 5 is 1, so row 5's path is used. With an offset of 3, index 6
            // leaves 0 rows, so the GLOBAL context path is returned.
            int startIdex = range.indexOf(getDefaultContext());
            int index = startIdex + Integer.valueOf( 
                  rawContext.substring(2, rawContext.length()-1));
            int range2End = range.getRowCount() -index;
            if( range2End > 0) {
               context = range.getRows().get(index).getPath();
            }else{
               context = ImportedValueHolder.GLOBAL.getPath();
            }
         } catch (InvalidContextException ice) {
            // An unresolvable context is logged and the raw value is returned, so the caller's own
            // resolution reports the failure.
            getLogger().error("Invalid context after context:{}", context, ice);
         }
      }
      
      return context;
   }
   
   /**
    * The map always ends up holding the given component as the head of the chain. It is linked in
    * front of the previous head only when it is not already reachable from that head. Example:
    * with A registered, registering B sets B's next to A and stores B.
    */
   protected void registerComponent(String id, FocusableComponent component) {
      FocusableComponent existingComp = componentsByModelId.get(id);
      
      if (existingComp != null) {
         FocusableComponent nextLastComp = existingComp;
         while (nextLastComp != null && nextLastComp != component)
            nextLastComp = nextLastComp.getNextComponent();
         
         if (nextLastComp == null)
            component.setNextComponent(existingComp);
         
         existingComp = component;
      } else
         existingComp = component;
      
      componentsByModelId.put(id, existingComp);
   }
   
   /**
    * Duplicates are ignored, so a component reconnected with the same id is updated only once per
    * change.
    */
   protected void registerInputComponent(String id, MultiModelBound comp) {
      if (inputComponentsByModelId.containsKey(id) == false)
         inputComponentsByModelId.put(id, new LinkedHashSet<MultiModelBound>(4));
      Set<MultiModelBound> components = inputComponentsByModelId.get(id);
      if (components.contains(comp) == false)
         components.add(comp);
   }
   
   @Override
   public void dispose() {
      // Listeners and caches are released before the controller is dropped, because initialize
      // still calls cleanup on the controller.
      initialize();
      
      // Passing null disposes and clears the framework controller, so the later null check
      // normally finds nothing left to dispose.
      setMainTransientModel(null);
      
      // Sub-controllers were already reset by initialize; here they are disposed and forgotten.
      if (subControllers != null) {
         for (SwingControllerApi subController : subControllers)
            subController.dispose();
         subControllers = null;
      }
         
      if (controller != null) {
         controller.dispose();
         controller = null;
      }
   }
   
   /**
    * Undoes what connectComponents set up, keeping the controller and its model so the view can be
    * connected again. Sub-controllers are reset the same way, and the controller's cleanup runs
    * last.
    */
   @Override
   public void initialize() {
      try {
         cleaning = true;
         
         // Table content is only cleared when shouldReleaseTables is true; by default the tables
         // keep their rows and only lose the listeners.
         for (ContextTableModel tableModel : tableModels.values()) {
            tableModel.removePropertyListener(this);
            tableModel.removeCellListener(this);
            if (shouldReleaseTables())
               tableModel.clearContent();
         }
         
         tableModels.clear();
         tablesByReference.clear();
         
         for (FocusableComponent comp : componentsByModelId.values()) {
            FocusableComponent lastComp = comp;
            // The whole chain is walked, because every linked component was given listeners during
            // connection, not only the head.
            while (lastComp != null) {
               if (lastComp instanceof ModelBound) {
                  ModelBound bound = (ModelBound)lastComp;
                  bound.removeInputValueListener(this);
                  bound.removeInputValueAttemptListener(this);
               }
               lastComp = lastComp.getNextComponent();
            }
         }
         componentsByModelId.clear();
         inputComponentsByModelId.clear();
         
         entitiesByReference.clear();
         if (swingActions != null)
            swingActions.clear();
         
         if (subControllers != null) {
            for (SwingControllerApi subController : subControllers)
               subController.initialize();
         }
         
         if (controller != null)
            controller.cleanup();
      } finally {
         // Reset in finally so that model events are handled again even if a cleanup step throws.
         cleaning = false;
      }
   }

   @Override
   public boolean isValid() {
      return (controller != null);
   }
   
   protected boolean shouldReleaseTables() {
      return false;
   }
   
   /**
    * A reference carried by the event is used as it is; otherwise it is rebuilt from the event's
    * name, path and type the same way components are resolved.
    */
   protected ModelReference resolveReference(DataEvent evt) throws IllegalArgumentException, InvalidContextException {
      ModelReference ref = evt.getInfo();
      if (ref == null)
         ref = resolveModelReference(evt.getName(), evt.getPath(), evt.getType());
      return ref;
   }
   
   /**
    * Callback triggered by the {@code ModelBound} component each time its content changes.
    */
   @Override
   public void dataChanged(DataEvent evt) {
      // The entity is kept outside the try block so that a validation failure can put back the
      // model's current value into the source component.
      ModelBound src = (ModelBound)evt.getSource();
      DataEntity entity = null;
      ModelReference ref;
      
      try {
         ref = resolveReference(evt);
         entity = getEntity(ref);
         processUpdate(entity, src, ref);
      } catch (InvalidContextException ice) {
         getLogger().error("Failed processing the event:{}", evt, ice);
      } catch (ValidationException vex) {
         handleValidationError(entity, src, vex);
      } catch (IllegalArgumentException iaex) {
         getLogger().error("Failed processing the event:{}", evt, iaex);
      }
   }
   
   /**
    * Callback triggered by the {@code ModelBound} component upon an attempt
    * of changing its value.
    */
   @Override
   public void valueChanged(DataEvent evt, Object value) {
      try {
         handlingEvent = true;
         // Shows the model's invalid-format alert for a value the component rejected, using the
         // component's format example as a hint.
         ContextProvider transientModel = getTransientModel();
         if (transientModel != null) {
            ModelReference ref = resolveReference(evt);
            if (ref != null) {
               ModelBound src = (ModelBound)evt.getSource();
               
               // Locale is taken from the controller, then the component, then the JVM default, so
               // an alert can still be built during teardown.
               Locale locale = controller != null ? controller.getLocale() :
                  src instanceof JComponent ? ((JComponent)src).getLocale() :
                     Locale.getDefault();
               Alert alert = transientModel.createFormatAlert(
                  (DataModel) getEntity(ref), value, src.getFormatExample(), locale);
               if (alert != null)
                  handleAlert(alert);
               else
                  getLogger().error("No invalid-format alert found for {}", ref);
            } else
               getLogger().error("No model reference found for {}", evt.getSource());
         } else
            getLogger().warn("There's no presentation transient model at the moment.");
      } catch (InvalidContextException e) {
         getLogger().error("Failed processing the event:{}", evt, e);
      } catch (IllegalArgumentException iaex) {
         getLogger().error("Failed processing the event:{}", evt, iaex);
      } finally {
         handlingEvent = false;
      }
   }
   
   protected void processUpdate(DataEntity entity, ModelBound src, ModelReference ref)
      throws InvalidContextException, ValidationException {
      // A missing entity is only logged; the component keeps the value the user typed.
      if (entity == null) {
         getLogger().error("Id '{}' not found in model.", ref.getId());
         return;
      }
      
      // The update action runs only if the update check passes; a refused check has already put
      // the old value back into the component.
      if (confirmUpdate(entity, src, ref)) {
         ModelContext itemContext = ((EntityImpl)entity).getContext();
         
         // The action is chosen from the component's current value, so different entered values
         // can trigger different follow-up alerts.
         ActionEntry actionEntry = ((DataModel)entity).getUpdateAction(src.getValue());

         if (actionEntry != null && actionEntry.isActive()) {
            Alert alert = actionEntry.createAlert(controller.getLocale());
            if (alert != null) {
               Integer response = handleAlert(alert);
               // The user's answer is processed in the entity's own context, so its effects apply
               // to the same row the edited value belongs to.
               alert.processResponse(itemContext, getTransientModel(), response);
            } else
               getLogger().error("No alert could be built for {}", actionEntry);
         }
      }
   }
   
   /**
    * Returns true when no active update check applies. With an alert, only response 0 allows the
    * update; without one, the check's own result must be Boolean.TRUE. A refused update writes the
    * model's stored value back into the component.
    */
   private boolean confirmUpdate(DataEntity entity, ModelBound src, ModelReference ref)
      throws InvalidContextException, ValidationException {
      boolean proceed = true;
      
      ActionCheck actionCheck = ((DataModel)entity).getUpdateCheck(src.getValue());
      if (actionCheck != null && actionCheck.isActive()) {
         Alert alert = actionCheck.createAlert(controller.getLocale());
         if (alert != null) {
            Integer response = ControllerUtils.showAlert(alert, getComponent(), getAlertParent());
            Set<Integer> allowedResponses = new HashSet<Integer>(Arrays.asList(new Integer[] { Integer.valueOf(0) }));
            try {
               // The response is processed even when the update is refused, so the alert's effects
               // on the model run in both cases; a JSON failure here does not change the decision.
               alert.processResponse(new ImportedValueHolder(src.getValueContext()), getTransientModel(), response);
            } catch (JSONException e) {
               getLogger().error("Failed evaluating if it is allowed to proceed with the update.", e);
            }
            proceed = allowedResponses.contains(response);
         } else
            proceed = Boolean.TRUE.equals(actionCheck.getResult());
         
         if (!proceed) {
            Object oldValue = null;
            try {
               // The previous value is read from the model, then written back into the component.
               // If the lookup fails, the component is set to null.
               oldValue = ((DataModel)entity).getValue();
            } catch (InvalidContextException e) {
               getLogger().error("Failed getting the old value of entity:{}", entity, e);
            }
            
            src.setValue(oldValue);
         }
      }
      
      return proceed;
   }
   
   /**
    * Shows the alert first, then either restores the model's value or keeps the rejected text,
    * depending on keepsInput. Focus returns to the field on a later event-dispatch turn, after the
    * current event has finished.
    */
   protected void handleValidationError(DataEntity entity, ModelBound src, final ValidationException vex) {
      Object enteredValue = src.getValue();
      
      final Component comp = (Component) src;
      showValidationAlert(comp, vex);
      
      try {
         src.notifyConstraintsError();
         
         // The model value is read back from the entity, which fails if dataChanged never resolved
         // it, so this path expects a non-null entity.
         if (vex.keepsInput() == false)
            src.setValue(((DataModel)entity).getValue());
         else if (src instanceof JTextComponent) // restore user input
            ((JTextComponent)src).setText(String.valueOf(enteredValue));
      } catch (InvalidContextException ice) {
         getLogger().error("Failed handling a validation exception for entity:{}", entity, ice);
      }
      
      // Focus the component again after the event has been handled
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            comp.requestFocus();
         }});
   }
   
   /**
    * Only works when the desktop window found by findDialog is a MultiFrameWindow. Named views can
    * be opened, shown or closed by title; the standard cockpit, rules and print views accept only
    * SHOW. Every path returns null, and failures are only logged.
    */
   protected Object changeView(ViewChangeRequest action) {
      DesktopWindow desktop = findDialog();
      
      if (desktop != null && desktop instanceof MultiFrameWindow) {      
         MultiFrameWindow d = (MultiFrameWindow)desktop;
         ViewDescriptor viewSpec = action.getViewDescriptor();
         ChangeDescriptor changeSpec = action.getChangeDescriptor();
         
         if (viewSpec != null && changeSpec != null) {
            if (!(changeSpec instanceof ViewChange)) {
               getLogger().error(
                  "Can't fulfill the request to change view: because the change descriptor is not a {} (it's a {})",
                  new Object[] {
                     action, ViewChange.class.getName(), changeSpec.getClass().getName() });
               return null;
            }
            
            if (viewSpec instanceof ViewDefinition) {
               ViewDefinition viewSpecAttrs = (ViewDefinition)viewSpec;
               String viewTitle = viewSpecAttrs.getTitle();
               String moduleName = viewSpecAttrs.getModuleName();
               ModelContext defaultContext = viewSpecAttrs.getDefaultContext();
               
               switch ((ViewChange)changeSpec) {
               case CLOSE: d.closeFrame(viewTitle);
                           break;
               // OPEN and SHOW both pass the frame data; the last flag tells the window whether to
               // bring the frame to the front.
               case OPEN:  d.validateFrameData(viewTitle, moduleName, defaultContext, false);
                           break;
               case SHOW:  d.validateFrameData(viewTitle, moduleName, defaultContext, true);
                           break;
               default:    break;
               }
            } else if (viewSpec == StandardView.COCKPIT) {
               // Showing the cockpit is done by asking the window to close all frames.
               if (changeSpec == ViewChange.SHOW)
                  d.canCloseAll();
               else
                  getLogger().error(
                     "Invalid combination of view and change descriptors: for {} the only supported change descriptor is {}",
                     StandardView.COCKPIT, ViewChange.SHOW);
            } else if (viewSpec == StandardView.RULES) {
               if (changeSpec == ViewChange.SHOW) {
                  Window window = getWindow();
                  // The command is sent with this view's window as source, or with the desktop
                  // itself when the view has no window.
                  if (window != null)
                     desktop.execute(window, "RULES", null);
                  else
                     desktop.execute(desktop, "RULES", null);
               } else
                  getLogger().error(
                     "Invalid combination of view and change descriptors: for {} the only supported change descriptor is {}",
                     StandardView.RULES, ViewChange.SHOW);
            } else if (viewSpec == StandardView.PRINT) {
               if (changeSpec == ViewChange.SHOW) {
                  Window window = getWindow();
                  if (window != null)
                     desktop.execute(window, "PRINT", null);
                  else
                     desktop.execute(desktop, "PRINT", null);
               } else
                  getLogger().error(
                     "Invalid combination of view and change descriptors: for {} the only supported change descriptor is {}",
                     StandardView.PRINT, ViewChange.SHOW);
            } else
               getLogger().error("Unrecognized view descriptor:{}", viewSpec);
         } else {
            getLogger().error(
               "Can't fulfill the request to change view:{} because the {} is null",
               action, viewSpec == null ? "view descriptor" : "change descriptor");
         }
      } else {
         getLogger().error(
            "Can't fulfill the request to change view:{} because no {} was found",
            action, MultiFrameWindow.class.getName());
      }
      
      return null;
   }
   
   /**
    * Hands the print request to the desktop window as a command parameter; returns null whether or
    * not a window was found.
    */
   protected Object printOrExport(PrintRequest action) {
      DesktopWindow ctrl = findDialog();
      
      if (ctrl != null)
         ctrl.execute(getWindow(), "PROCESS_PRINT_OR_EXPORT",
               CommandUtils.createParams("PARAM_PROCESS_PRINT_OR_EXPORT_COMMAND",
               action));
      else
         getLogger().error("Can't fulfill the print-request:{} because no {} was found",
               action, DesktopWindow.class.getName());
      
      return null;
   }
   
   protected void showValidationAlert(Component comp, ValidationException vex) {
      try {
         // An open combo-box popup is closed first so that it does not stay on top of the alert.
         hidePopupOf(comp);
         
         // handlingEvent stays true for as long as the alert is shown, so isBusy reports the view
         // as busy during that time.
         handlingEvent = true;
         Alert alert = getTransientModel().createValidationAlert(vex, comp.getLocale());
         if (alert != null)
            ControllerUtils.showAlert(alert, getComponent(), comp);
         else
            getLogger().error("Could not build alert for exception:{}", vex);
      } finally {
         handlingEvent = false;
      }
   }
   
   /**
    * Hide the popup of the given component if it's an instance of {@link EnumerationComboBox}.
    *
    * @param comp the component whose popup should be hidden
    */
   private void hidePopupOf(Component comp) {
      if (comp instanceof EnumerationComboBox)
         ((EnumerationComboBox)comp).hidePopup();
   }
   
   /**
    * Refreshes only what the changed references touch: first the registered component chain, or
    * else the tables bound to that reference, then any table rows in that context and the multi-id
    * inputs. An event with no references reloads every cached entity and all tables. Actions and
    * the state-change hook always run at the end.
    */
   public void modelChanged(ModelChangedEvent evt) {
      if (cleaning)
         return;
      
      Collection<ModelReference> changedRefs = evt.getReferences();
      Set<ContextTableModel> processedTableModels = new HashSet<ContextTableModel>();
      // An empty reference list is the signal to reload everything; every table then reloads all
      // rows once and is skipped by the per-row reload below.
      boolean reloadAll = changedRefs.isEmpty();
      
      if (reloadAll) { // update all cached entities and tables
         // The cached references are copied into a new list, so entities cached while components
         // update do not change the list being walked.
         changedRefs = new ArrayList<ModelReference>(entitiesByReference.size());
         changedRefs.addAll(entitiesByReference.keySet());
         
         for (ContextTableModel tableModel : tableModels.values()) {
            tableModel.reloadRows();
            processedTableModels.add(tableModel);
         }
      }
      
      getLogger().debug("{} entities changed.", changedRefs.size());
      
      for (ModelReference modelReference : changedRefs) {
         // Lookup is by id alone; updateComponents then keeps only the chained components whose
         // context matches the changed reference.
         FocusableComponent comp = componentsByModelId.get(modelReference.getId());
         
         if (comp != null) {
            try {
               updateComponents(comp, getEntity(modelReference));
            } catch (InvalidContextException e) {
               getLogger().error("Failed processing the ModelChangedEvent:{}", evt, e);
            }
         } else {
            // Table refresh by group reference happens only when no single component is registered
            // under the changed id.
            Set<ContextTableModel> models = tablesByReference.get(modelReference);
            if (models != null) {
               for (ContextTableModel tableModel : models) {
                  if (tableModel != null)
                     tableModel.refresh();
               }
            }
         }
         
         // A table with a row of the changed context reloads that whole row, for every value of
         // the event, as the values may lie in different rows.
         for (ContextTableModel tableModel : tableModels.values()) {
            if (processedTableModels.contains(tableModel) == false)
               tableModel.reloadRow(modelReference);
         }
         
         if (inputComponentsByModelId.containsKey(modelReference.getId())) {
            Set<MultiModelBound> inputComponents = inputComponentsByModelId.get(modelReference.getId());
            for (MultiModelBound inputComponent : inputComponents) {
               try {
                  // Each input is updated separately, so one failing input does not stop the
                  // others.
                  inputComponent.update(getEntity(modelReference));
               } catch(Exception e) {
                  getLogger().error("Failed processing the ModelChangedEvent:{}", evt, e);
               }
            }
         }
      }
      
      // Actions are refreshed after the components, so their enabled state sees the new values.
      refreshActions();
      handleStateChange(new StateChangeEvent(evt.getSource()));
   }
   
   /**
    * Called after each change of the model, once the components show the new values; the dialog
    * controllers bring their buttons up to date here.
    */
   public void handleStateChange(StateChangeEvent event) {
   }
   
   /**
    * Refreshes the state of every action collected during connection; does nothing before the
    * first action is found.
    */
   protected void refreshActions() {
      // update actions
      if (swingActions != null) {
         for (ISwingAction swingAction : swingActions)
            swingAction.refresh();
      }
   }
   
   /** 
    * Updates the chain of {@link FocusableComponent}s starting at {@code comp} whose
    * context matches the context of the given {@link DataEntity}.
    * @param comp
    * @param entity
    */
   private void updateComponents(FocusableComponent comp, DataEntity entity) {
      // Example: two fields both bound to id "x", one in row 1 and one in row 2, share one chain;
      // a change in row 2 updates only the second field, because its resolved context equals the
      // entity's context.
      if (comp != null && entity != null) {
         ModelContext entityContext = entity.getReference().getContext();
         
         while (comp != null) {
            try {
               String rawContext = comp.getValueContext();
               rawContext = resolveRelativeContext(rawContext);
               ModelReference reference = resolveModelReference(comp.getModelId(), rawContext,
                     comp.getValueContextOperation());
               
               if (entityContext.equals(reference.getContext())) {
                  comp.update(entity);
                  
                  if (isSkippable())
                     comp.updateAccessibilityInfo(entity.getContextProvider().getMessages(), entity);
               }
            } catch (IllegalArgumentException | InvalidContextException e) {
               getLogger().error("Failed updating the component:{} for entity:{}", comp, entity, e);
            }
            
            comp = comp.getNextComponent();
         }
      } else
         getLogger().warn("{} is null", comp == null ? "component" : "entity");
   }
   
   /**
    * Searches this controller first, then each sub-controller in the order they were added, depth
    * first; the first match ends the search.
    */
   protected FocusableComponent findComponent(String modelId,
         ModelContext refContext, ComponentMatcher<FocusableComponent> componentMatcher) {
      FocusableComponent matchingComponent = findComponentLocally(
            modelId, refContext, componentMatcher);
      
      if (matchingComponent == null && subControllers != null) {
         for (SwingControllerApi subController : subControllers) {
            if (subController != null && subController instanceof SwingModelController) {
               SwingModelController mctrl = (SwingModelController)subController;
               
               matchingComponent =
                     mctrl.findComponent(modelId, refContext, componentMatcher);
               if (matchingComponent != null)
                  return matchingComponent;
            }
         }
      }
      
      return matchingComponent;
   }
   
   /**
    * A null model id matches every registered chain. When no chained component matches, every cell
    * of every connected table is tried, using the row's context as the base for the cell's own
    * context.
    */
   protected FocusableComponent findComponentLocally(String modelId, ModelContext refContext,
         ComponentMatcher<FocusableComponent> componentMatcher) {
      FocusableComponent matchingComponent = null;
      
      // First check componentsByModelId
      Collection<FocusableComponent> comps = null;
      if (modelId == null)
         comps = componentsByModelId.values();
      else {
         comps = new ArrayList<FocusableComponent>(1);
         FocusableComponent comp = componentsByModelId.get(modelId);
         if (comp != null)
            comps.add(comp);
      }
      
      for (FocusableComponent comp : comps) {
         FocusableComponent lastComp = comp;
         
         while (lastComp != null) {
            if (matchesComponent(lastComp, getDefaultContext(), modelId, refContext, componentMatcher))
               return lastComp;
            
            lastComp = lastComp.getNextComponent();
         }
      }
      
      // If not found look in tables
      for (ModelTable table : tableModels.keySet()) {
         for (int row = 0; row < table.getRowCount(); row++) {
            ModelContext rowContext = table.getTableModel().getRowData(
                  row);
            
            for (int column = 0; column < table.getColumnCount(); column++) {
               CellComponent component = table.getCell(row, column);
               if (matchesComponent(component, rowContext, modelId, refContext, componentMatcher))
                  return component;
            }
         }
      }
      
      return matchingComponent;
   }
   
   /**
    * A null target id, null target context or null matcher each matches anything. Resolution
    * errors are logged and count as no match.
    */
   protected boolean matchesComponent(FocusableComponent comp, ModelContext entityContext,
         String targetModelId, ModelContext targetContext,
         ComponentMatcher<FocusableComponent> componentMatcher) {
      try {
         // The component's context is resolved against the given base, which is the default
         // context for fields and the row context for table cells.
         return ((targetModelId == null || targetModelId.equals(comp.getModelId())) &&
                 (targetContext == null || targetContext.equals(resolveContextPath(
               entityContext, comp.getValueContext(), comp.getValueContextOperation()))) &&
                 (componentMatcher == null || componentMatcher.matches(comp)));
      } catch (IllegalArgumentException | InvalidContextException e) {
         getLogger().error(
               "Failed matching the " +
               "component:{}, baseComponentContext:{}, targetModelId:{}, targetContext:{} and matcher:{}",
               new Object[] { comp, entityContext, targetModelId, targetContext, componentMatcher, e });
      }
      
      return false;
   }
   
   /**
    * Looks up the cache first and asks the transient model only on a miss. With no transient model
    * it returns null without caching. Lookup errors and entities that are not DataModel instances
    * are logged and give null.
    */
   public DataEntity getEntity(ModelReference key) throws InvalidContextException {
      DataModel entity = entitiesByReference.get(key);
      
      if (entity == null) {
         try {
            ContextProvider transientModel = getTransientModel();
            if (transientModel != null) {
               entity = (DataModel) transientModel.getEntity(key);
               // A null returned by the model is stored too, but since get then yields null again,
               // the next call asks the model once more.
               cacheEntity(key, entity);
            }
         } catch (IllegalArgumentException | ClassCastException e) {
            getLogger().error("Failed getting the AbstractModelEntity for ModelReference:{}", key, e);
            return null;
         }
      }
      
      return entity;
   }
   
   protected void cacheEntity(ModelReference key, DataModel entity) {
      entitiesByReference.put(key, entity);
   }
   
   /**
    * The table model uses the column model ids in column order and the configured
    * "table.clean.empty.rows" setting, true by default. Its rows are fully loaded right after it
    * is set on the table.
    */
   @SuppressWarnings("unchecked")
   protected ContextTableModel createTableModel(ModelReference entityGroupRef, ModelTable table)
      throws InvalidContextException {
      List<Column> columns = table.getColumnModel().getColumns();
      List<String> columnsIds = new ArrayList<String>(
            columns.size());
      
      for (Column column : columns)
         columnsIds.add(column.getModelId());
      
      ContextTableModel tableModel = new ContextTableModel(this, (DataContext) getTransientModel().getEntity(
            entityGroupRef), columnsIds, table.isAutoExtend(), ApplicationConfig.getInstance().getBoolean(
            "table.clean.empty.rows", true), null);
      table.setModel(tableModel);
      tableModel.reloadFull();
      
      return tableModel;
   }
   
   /**
    * Binds the column header components of a table to the model, resolving each column id in the
    * context of the table's reference. Header buttons get actions, header cells get labels, and
    * enum labels are registered so modelChanged updates them.
    */
   @SuppressWarnings("unchecked")
   protected void connectTableColumns(ModelReference tableReference, ModelTable table)
      throws InvalidContextException {
      List<Column> columns = table.getColumnModel().getColumns(false);
      Messages messages = getTransientModel().getMessages();
      
      for (Column column : columns) {
         JComponent columnComp = column.getComponent();
         
         if (columnComp instanceof HeaderCell) {
            for (Component comp : columnComp.getComponents())
               if (comp instanceof ModelButton) {
                  ModelButton button = (ModelButton)comp;
                  // Header buttons always use this controller's window, unlike buttons in the
                  // component tree, which use their nearest enclosing window.
                  button.activateAction(this, getWindow());
                  
                  Action action = button.getAction();
                  if (action != null && action instanceof ISwingAction) {
                     if (swingActions == null)
                        swingActions = new HashSet<ISwingAction>();
                     
                     ISwingAction swingAction = (ISwingAction)action;
                     swingActions.add(swingAction);
                     swingAction.refresh();
                  }
               }
            
            String columnHeaderId = column.getModelId();
            if (columnHeaderId != null) {
               try {
                  ModelReference columnReference = getTransientModel().getReference(
                        columnHeaderId, tableReference.getContext());
                  DataEntity entity = getTransientModel().getEntity(columnReference);
                  if (entity != null) {
                     String rawText = messages.getLabel(columnComp.getLocale(), entity);
                     ((HeaderCell)columnComp).setRawText(rawText);
                  } else
                     getLogger().error("Error looking up column entity with id '{}' and context {}", columnHeaderId, tableReference.getContext());
               } catch (MissingResourceException mrex) {
                  ((HeaderCell)columnComp).setRawText("!" + columnHeaderId + "!");
               }
            }
         } else if (columnComp instanceof EnumLabel) {
            EnumLabel label = (EnumLabel)columnComp;
            label.setMetaModel(getTransientModel().getMessages());
            String columnId = label.getModelId();

            if (columnId != null) {
               try {
                  ModelReference columnReference = getTransientModel().getReference(columnId, tableReference.getContext());
                  DataEntity entity = getEntity(columnReference);
                  if (entity != null) {
                     // Enum header labels join the component chain for their id, so model changes
                     // reach them like any other field.
                     registerComponent(columnId, label);
                     label.update(entity);
                  } else
                     getLogger().error("Error looking up column entity with id '{}' and context {}", columnId, tableReference.getContext());
               } catch (MissingResourceException mrex) {
                  label.setText("!" + columnId + "!");
               }
            }
         } else if (columnComp instanceof MetaModelRenderer)
            ((MetaModelRenderer)columnComp).setMetaModel(getTransientModel().getMessages());
         else if (columnComp instanceof IconHeaderRenderer || columnComp instanceof PlainHeaderRenderer || columnComp == null)
            ; // ignore
         else
            getLogger().error("{} is not a known HeaderRenderer type", columnComp.getClass().getName());
      }
   }
   
   /**
    * Creates the model only on the first connection of a table; later calls put the same model
    * back on the table. Columns are connected on every call because header components may have
    * been replaced.
    */
   protected ContextTableModel getOrCreateTableModel(ModelReference tableReference, ModelTable table)
      throws InvalidContextException {
      ContextTableModel tableModel = tableModels.get(table);
      
      if (tableModel == null) {
         tableModel = createTableModel(tableReference, table);
         tableModels.put(table, tableModel);
         // MapUtils.putInSet returns the map to use, so the field is reassigned with its result.
         tablesByReference = MapUtils.putInSet(tablesByReference, tableReference, tableModel);
      } else
         table.setModel(tableModel);
      
      connectTableColumns(tableReference, table);
      
      return tableModel;
   }
   
   /**
    * The presenter class that the model's controller factory instantiates in
    * setMainTransientModel.
    */
   protected abstract <T extends Presenter> Class<T> getControllerClass();
   
   public SwingModelController getParentView() {
      return parentView;
   }
   protected Controller getControllerInstance() {
      return controller;
   }
   
   public CommandTarget getParentController() {
      return parentController;
   }
   
   /**
    * Only one parent command target is kept; attaching another one replaces it.
    */
   @Override
   public void attachListener(CommandTarget listener) {
      parentController = listener;
   }
   
   /**
    * @return the window in which this class is used.
    */
   public abstract Window getWindow();
   
   /**
    * Walks the window's owner chain for a DesktopWindow, then asks the parent view, so nested
    * panels find the desktop of their enclosing view.
    */
   protected DesktopWindow findDialog() {
      Window window = getWindow();
      
      while (window != null) {
         if (window instanceof DesktopWindow)
            return (DesktopWindow)window;
         window = window.getOwner();
      }
      
      SwingModelController parent = getParentView();
      return parent != null ? parent.findDialog() : null;
   }
   
   @Override
   public ModelContext getData() {
      // The data context of the view; null while there is no model.
      return controller == null ? null : controller.getDefaultContext();
   }
   
   /**
    * Keeps the controller when the new model uses the same message set, and only swaps the model.
    * A null model, or a model whose message set name differs from the current one, disposes the
    * controller. A new one is then created from the new model's factory and linked to the parent
    * view's controller.
    */
   public void setMainTransientModel(ContextProvider transientModel) {
      if (controller != null) {
         ContextProvider model = controller.getMainTransientModel();
         
         // The && binds tighter than ||, so the controller is disposed when the new model is null,
         // or when a current model exists and its message set name differs.
         if (transientModel == null || model != null &&
                !transientModel.getMessages().getName().equals(
                      model.getMessages().getName())) {
            controller.dispose();
            controller = null;
         }
      }
      
      if (transientModel != null) {
         if (controller == null) {
            controller = (AbstractControllerImpl) ((ConfigurableMetaModel) transientModel.getMessages()).getControllerFactory().createController(
                  getControllerClass());
            
            if (parentView != null)
               controller.setParentController(parentView.getControllerInstance());
            
            controller.setLocationOpener(locationOpener);
            controller.setMainTransientModel(transientModel);
            controller.addModelListener(this);
         } else
            controller.setMainTransientModel(transientModel);
      }
   }
   
   /**
    * Besides the Swing list, a sub-controller whose framework controller is a SubController is
    * also registered with this view's framework controller.
    */
   protected void addSubController(SwingControllerApi subController) {
      if (subControllers == null)
         subControllers = new ArrayList<SwingControllerApi>();
      subControllers.add(subController);
      
      if (subController instanceof SwingModelController) {
         Controller ctrl = ((SwingModelController)subController).getControllerInstance();
         if (ctrl instanceof SubController)
            getControllerInstance().addSubController((SubController)ctrl);
      }
   }
   
   /**
    * @return the default context of this view used for resolving the context of the
    * target model reference, if the model reference requires a context to be resolved.
    */
   @Override
   public ModelContext getDefaultContext() {
      // Without a controller, references resolve against the GLOBAL context.
      return controller == null ?
            ImportedValueHolder.GLOBAL :
            controller.getDefaultContext();
   }
   
   /**
    * Requires a live controller; calling this after dispose fails on the null controller.
    */
   public void setDefaultContext(ModelContext defaultContext) {
      controller.setDefaultContext(defaultContext);
   }
   
   /**
    * Resolves the context (default context, operation or explicit path) and asks the transient
    * model for the reference of the id in that context.
    */
   protected ModelReference resolveModelReference(String id, String context, String contextOperation)
      throws IllegalArgumentException, InvalidContextException {
      return getTransientModel().getReference(id, resolveContext(context, contextOperation));
   }
   
   protected ModelContext resolveContext(String context, String contextOperation)
      throws IllegalArgumentException, InvalidContextException {
      return resolveContextPath(getDefaultContext(), context, contextOperation);
   }
   
   /**
    * @param referenceContext the {@link ModelContext} used when {@code context} is {@code null}.
    * @param context the context path/path pattern to be resolved.
    * @param contextOperation the potential operation to be applied to {@code referenceContext}
    * when {@code context} is {@code null}.
    * @return the resolved {@link ModelContext}.
    * @throws IllegalArgumentException if the {@code context} and/or the {@code contextOperation}
    * is invalid.
    * @throws InvalidContextException if the context cannot be resolved.
    */
   protected ModelContext resolveContextPath(ModelContext referenceContext, String context,
      String contextOperation) throws IllegalArgumentException, InvalidContextException {
      // Worked cases: a null context with no operation returns the reference context unchanged; a
      // null context with an operation applies it to the reference context; an explicit context is
      // first made absolute if relative and then resolved by the model, ignoring the operation.
      ModelContext targetContext = null;
      
      if (context == null) {
         targetContext = referenceContext;
         if (contextOperation != null)
            targetContext = getTransientModel().applyOperation(targetContext, contextOperation);
      } else {
         context = resolveRelativeContext(context);
         targetContext = getTransientModel().resolve(context);
      }
      
      return targetContext;
   }
   
   @Override
   public boolean isSkippable() {
      return true;
   }
   
   @Override
   public ContextProvider getTransientModel() {
      return controller == null ? null : controller.getMainTransientModel();
   }
         
   /**
    * This class handles no commands itself; all commands go to the parent target, and without one
    * they are only logged.
    */
   @Override
   public void execute(Component source, String command, CommandTarget.Params params) {
      CommandTarget parent = getParentController();
      if (parent != null)
         parent.execute(source, command, params);
      else
         getLogger().warn("Unknown command:{} form source:{} with params:{}", new Object[] { command, source, params });
   }
   
   @Override
   public CommandHandler findHandler(String command) {
      CommandTarget parent = getParentController();
      if (parent != null)
         return parent.findHandler(command);
      
      return null;
   }
   
   /**
    * Runs the steps one by one: each command's response is accepted, stored on the step, and
    * decides the next step. The &= does not short-circuit, so a rejected step still lets the rest
    * of the chain run, and the result is true only if every step accepted.
    */
   protected boolean executeActionChain(ActionStep action) {
      boolean result = true;

      for (ActionStep currentAction = action; currentAction != null;) {
         Object response = handleUnrecognizedCommand(currentAction.getCommand());
         result &= currentAction.accept(response);
         currentAction = continueAction(currentAction, response);
      }
      
      return result;
   }

   /**
    * Carries out a processor's result: its required action (e.g. the alert of a refused OK) is
    * shown, and for a done result the controller's follow-up steps are run.
    *
    * @return whether the result is done and all its steps were accepted; true for no result
    */
   protected boolean executeActionChain(ActionResult result) {
      // A null result counts as success. The required action is always carried out first, even for
      // a result that is not done, so a refusal alert is still shown.
      if (result == null)
         return true;
      executeRequiredAction(result.getRequiredAction());
      if (!result.isDone())
         return false;
      return executeActionChain(controller.processModelResponse(result));
   }

   /**
    * Dispatches on the request's type in the order shown and returns the handler's result. done is
    * called in finally, so the request is marked finished even when its handler throws or its type
    * is not recognized.
    */
   protected Object executeRequiredAction(RequiredAction requiredAction) {
      if (requiredAction != null) {
         try {
            if (requiredAction instanceof Alert)
               return handleAlert((Alert)requiredAction);
            if (requiredAction instanceof ModelRequest)
               return createModelAction((ModelRequest)requiredAction);
            if (requiredAction instanceof SubControllerRequest)
               return handleSubControllerCommand((SubControllerRequest)requiredAction);
            if (requiredAction instanceof CommandAction)
               return handleCommand((CommandAction)requiredAction);
            if (requiredAction instanceof StartRequest)
               return handleStart((StartRequest)requiredAction);
            if (requiredAction instanceof ViewChangeRequest)
               return changeView((ViewChangeRequest)requiredAction);
            if (requiredAction instanceof PrintRequest)
               return printOrExport((PrintRequest)requiredAction);
            
            getLogger().warn("Unrecognized required action {} for a {}",
                  requiredAction, getClass().getName());
            
            return null;
         } finally {
            requiredAction.done();
         }
      }
      
      return null;
   }
   
   /**
    * The response must be stored before next is called, because the next step may depend on it.
    */
   protected ActionStep continueAction(ActionStep action, Object response) {
      action.setResponse(response);
      return action.next();
   }
   
   /**
    * The field behind a validation problem is focused before the modal alert opens, so the user
    * lands on it when the alert closes. Returns the alert's response.
    */
   protected Integer handleAlert(Alert alert) {
      focusProblemField(alert);
      return ControllerUtils.showAlert(alert, getComponent(), getAlertParent());
   }
   
   /**
    * Give the focus to the component of this controller that can be identified as
    * the source of a validation problem of the given alert.
    *
    * @param alert the alert possibly containing the validation problems.
    */
   @SuppressWarnings("unchecked")
   private void focusProblemField(Alert alert) {
      // Errors take precedence over warnings; the warnings are used only when the error list is
      // null.
      if (alert instanceof ValidationAlert) {
         ValidationAlert validationAlert = (ValidationAlert)alert;
         List<Problem2> problems = validationAlert.getErrors();
         
         if (problems == null)
            problems = validationAlert.getWarnings();
         
         if (problems == null)
            return;
         
         // Problems are tried in order; the first one whose component actually takes focus ends
         // the method, and failures on one problem move on to the next.
         for (Problem2 problem : problems) {
            try {
               ModelReference ref = problem.getReference();
               // fetch the matching component and possibly unfold the tab of its parent. 
               Component problemComp = (Component)findComponent(ref.getId(), ref.getContext(), new ComponentMatcher<FocusableComponent>() {
                  @Override
                  public boolean matches(FocusableComponent p) {
                     // Only components that are AWT Components can take focus, so the matcher
                     // skips any other kind.
                     return p instanceof Component;
                  }
               });
               
               if (problemComp == null)
                  continue;
               else if (problemComp.isVisible() == false) {
                  getLogger().debug("Component:{} is invisible. Focus cannot be set for validationProblem:{}", problemComp, problem);
                  continue;
               }
               
               // A table cell that cannot take focus passes it to the first focusable sibling in
               // its parent that accepts it.
               if (problemComp.isFocusable() == false && problemComp instanceof CellComponent) {
                  Container container = problemComp.getParent();
                  for (int i = 0; i < container.getComponentCount(); i++) {
                     Component c = container.getComponent(i);
                     if (c.isFocusable() && c.requestFocusInWindow())
                        return;
                  }
               }

               // Tabs are selected before focus is requested, because a component on a hidden tab
               // cannot take focus.
               revealComponent(problemComp, (JTabbedPane)null);
               
               if (problemComp.requestFocusInWindow() == false)
                  getLogger().debug("The focus was not set for component:{} for validationProblem:{}", problemComp, problem);
               else
                  return;
            } catch (Exception e) {
               getLogger().debug("Failed setting the focus for validationProblem:{}", problem, e);
            }
         }
      }
   }
   
   /**
    * Reveal the component. This might require ensuring the fact that the child tab is selected in the parent
    * tabbed pane (if one exists) being passed as the second argument.
    *
    * @param p the component to reveal.
    * @param tabbedPane the {@link JTabbedPane} containing {@code p}.
    */
   private void revealComponent(Component p, JTabbedPane tabbedPane) {
      // The recursion first climbs to the outermost JTabbedPane and selects tabs on the way back
      // down. Example: for a field on an inner tab inside an outer tab, the outer tab is selected
      // first, then the inner one, so the field becomes visible.
      JTabbedPane nextPane = (JTabbedPane)SwingUtilities.getAncestorOfClass(
            JTabbedPane.class, tabbedPane == null ? p : tabbedPane);
      
      if (nextPane == null)
         return;
      
      revealComponent(p, nextPane);
      
      for (int i = 0; i < nextPane.getComponentCount(); i++)
         if (((Container)nextPane.getComponentAt(i)).isAncestorOf(p)) {
            nextPane.setSelectedIndex(i);
            break;
         }
   }
   
   @Override
   public abstract Component getComponent();
   
   public abstract Component getAlertParent();
   
   /**
    * Carries out the request with this controller, its desktop window and its own window,
    * returning the outcome that handleEvent passes back to the framework controller.
    */
   protected ActionResult createModelAction(ModelRequest request) {
      return ControllerUtils.executeModelRequest(request, this,
            findDialog(), getWindow());
   }
   
   /**
    * Returns false only when the user canceled the request; any other outcome, including a null
    * result or a missing controller, returns true after running whatever follow-up chain the
    * controller produces.
    */
   @Override
   public boolean handleEvent(ModelRequest request) {
      Controller ctrl = getControllerInstance();
      ActionStep action;
      ActionResult response = createModelAction(request);
      
      if (response != null) {
         if (response.getOutcome() != null
               && ActionOutcome.Status.AC_CANCELED == response.getOutcome().getStatus()) {
            return false;
         }
         
         if (ctrl != null) {
            action = ctrl.processModelResponse(response);
            
            if (action != null) {
               executeActionChain(action);
            }
         } else
            getLogger().error(
               "{} doesn't have a controller at the moment => cannot handle model action's response", this);
      }
      
      return true;
   }
   
   /**
    * Walks up the parent views until one owns the target framework controller and lets that view
    * run the wrapped request; returns null when no view matches.
    */
   protected Object handleSubControllerCommand(SubControllerRequest subCtrlReq) {
      SwingModelController controller = this;
      
      while (controller != null) {
         if (subCtrlReq.getTargetController() == controller
               .getControllerInstance())
            return controller.executeRequiredAction(subCtrlReq.getRequest());
         
         controller = controller.getParentView();
      }
      
      return null;
   }
   
   /**
    * Base behavior for commands in an action chain: they are logged and answered with null, which
    * each step then receives through accept.
    */
   protected Object handleUnrecognizedCommand(ControllerCommand commandRequest) {
      getLogger().warn("Unrecognized command {} for a {}", commandRequest, getClass().getName());
      
      return null;
   }
   
   /**
    * Runs a desktop action by id in the given context and returns whether it ran. An action whose
    * context does not match is copied first, so the shared instance held by the window keeps its
    * own context. It only runs if enabled after a refresh.
    */
   protected boolean performAction(String actionId, ModelContext actionContext) {
      boolean performed = false;
      DesktopWindow window = findDialog();
      
      if (window != null) {
         ISwingAction command = window.getAction(actionId);
         
         if (command != null) {
            if (SwingUtils.isActionMatching(command, actionContext, null) == false) {
               command = command.copy();
               command.setContext(actionContext);
               command.reportUnsupportedContextOperation(null);
            }
            
            command.refresh();
            if (command.isEnabled()) {
               // The event source is this view's component, or this controller when the view has
               // no component.
               command.actionPerformed(new ActionEvent(
                     MapUtils.firstNonNull(
                           getComponent(), this), ActionEvent.ACTION_PERFORMED,
                     null));
               
               performed = true;
            }
         }
      }
      
      return performed;
   }
   
   protected Object handleCommand(CommandAction action) {
      // Only START commands run an action; every other type is logged and ignored.
      switch (action.getCommandType()) {
      case START: performAction(action.getActionId(), action.getActionContext());
                  break;
      default: getLogger().error("Command type {} is not supported at the moment", action.getCommandType());
               break;
      }
      
      return null;
   }
   
   protected Object handleStart(StartRequest action) {
      performAction(action.getActionId(), action.getActionContext());
      
      return null;
   }
   
   /**
    * Return the list of model references that should be validated for the current model
    * associated with this view.
    *
    * @return the list of model references or {@code null} if no such filter is specified.
    */
   @Override
   public List<ModelReference> getValidationFilter() {
      // Only validating controllers supply a filter; any other controller, or no controller, gives
      // null, meaning no filter.
      return controller != null &&
            controller instanceof ValidatingController ?
                  ((ValidatingController)controller).getValidationFilter() : null;
   }

   protected boolean isHandlingEvent() {
      return handlingEvent;
   }
   
   /**
    * Return a list of references to the model imported by this controller.
    *
    * @return the list of model references imported by this controller.
    * @see AbstractControllerImpl#getImportedReferences()
    */
   public List<ModelReference> getImportedReferences() {
      return controller == null ? null : controller.getImportedReferences();
   }

   /**
    * Read from the controller once and kept; later calls return the kept configuration even if the
    * controller has changed since.
    */
   public ButtonConfiguration getButtonConfig() {
      if (buttonConfiguration == null && controller != null)
         buttonConfiguration = controller.getButtonConfiguration();
      
      return buttonConfiguration;
   }

   /**
    * The hidden flag is not used; busy means an alert for a user event is currently open.
    */
   @Override
   public boolean isBusy(boolean hidden) {
      return isHandlingEvent();
   }

   public String toString() {
      return ToStringHelper.format(this, getDefaultContextDescription());
   }

   protected String getDefaultContextDescription() {
      return ToStringHelper.format(null, new Object[] { "defaultContext", getDefaultContext() });
   }
}

/*
 * Table cell label whose icon shows the validation result for the parent composite of a row's
 * model node. update looks up that parent entity in the cell's context and collects references to
 * it and, for ImportOptions entities, to their children recursively. It validates them at WARNING
 * level and picks the OK, warning or error icon from the highest severity found. When a tooltip
 * key is set, it also writes a state string into the row's entity and takes the tooltip text from
 * the model value at that key. Each icon name can be overridden by an ApplicationConfig key and
 * otherwise comes from IconName.
 */
package com.calbetra.swing.table;

import com.calbetra.constants.IconName;
import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.IconSize;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.api.validation.Validator;
import com.calbetra.fk.impl.data.ImportOptions;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.fk.impl.model.NodeDataModel;
import com.calbetra.model.ModelComposite;
import com.calbetra.model.ModelNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.border.Border;

public class ValidationStateCell extends AbstractCellLabel implements CellComponent {
    
    private static final long serialVersionUID = 5617793188279768734L;
    
    /**
     * State strings written into the row's entity when a tooltip key is set.
     */
    private static final String STATE_OK = "OK";
    private static final String STATE_WARNING = "WARNING";
    private static final String STATE_ERROR = "ERROR";
    
    /**
     * Context used to look up the parent entity; the constructors without a context use
     * ImportedValueHolder.GLOBAL.
     */
    private ModelContext context;
    /**
     * Key of the model value whose text becomes the tooltip; when it is null or empty, update
     * neither stores a state nor sets a tooltip.
     */
    private String toolTipKey;
    
    public ValidationStateCell(ModelContext context) {
    	this.context = context;
    	setIcon( SwingUtils.loadIcon( defaultIconName(), IconSize.SIZE_16.getValue() ) );
    }
    
    public ValidationStateCell( ModelContext context, String toolTipKey ) {
    	this.context = context;
    	this.toolTipKey = toolTipKey;
    	setIcon( SwingUtils.loadIcon( defaultIconName(), IconSize.SIZE_16.getValue() ) );
    }
    
    public ValidationStateCell() {
    	this.context = ImportedValueHolder.GLOBAL;
    	setIcon( SwingUtils.loadIcon( defaultIconName(), IconSize.SIZE_16.getValue() ) );
    }
    
    public ValidationStateCell( String toolTipKey ) {
    	this.context = ImportedValueHolder.GLOBAL;
    	this.toolTipKey = toolTipKey;
    	setIcon( SwingUtils.loadIcon( defaultIconName(), IconSize.SIZE_16.getValue() ) );
    }
    
    @Override
	public void update( DataEntity value ) {
    	Object global = value.getReference().getContext();
    	// Values in the GLOBAL context are not validated and keep their current icon.
    	if ( ImportedValueHolder.GLOBAL.equals( global ) ) {
    		return;
    	}
    	ContextProvider provider = value.getContextProvider();
    	Validator validator = provider.getValidator();
    	List<ModelReference> entities;
    	NodeDataModel entity = (NodeDataModel) value;
    	// Validation covers the parent composite of the value's node, looked up in this cell's
    	// context, not the value alone.
    	ModelComposite org = ((ModelNode) entity.getNode()).getParent();
		try {
			// The value's own context is passed, so children of an ImportOptions parent are
			// resolved in it.
			entities = collectEntities( provider.getEntity( provider.getReference( org.getId(), context ) ), entity.getContext() );
	    	List<Problem2> problems = validator.validate( entities, Problem.WARNING ).getProblems();
	    	String columnIcon = okIconName();
	    	// The highest severity starts at INFO, so the OK icon stays unless some problem ranks
	    	// above INFO.
	    	Problem maxSeverity = Problem.INFO;
	    	for ( Problem2 p : problems ) {
	    		// The icon changes only when a strictly higher severity appears, and DIALOG_ERROR
	    		// also uses the error icon but ends the scan. Example: WARNING then ERROR gives
	    		// the warning icon first, then the error icon.
	    		if ( p.getSeverity().compareTo( maxSeverity ) > 0 ) {
	    			maxSeverity = p.getSeverity();
	    			if ( maxSeverity.compareTo( Problem.WARNING ) == 0 ) {
	        			columnIcon = warningIconName();
	        		} else if ( maxSeverity.compareTo( Problem.ERROR ) == 0 ) {
	        			columnIcon = errorIconName();
	        		} else if ( maxSeverity.compareTo( Problem.DIALOG_ERROR ) == 0 ) {
	        			columnIcon = errorIconName();
	        			break;
	        		}
	    		}
	    	}
	    	setIcon( SwingUtils.loadIcon( columnIcon, IconSize.SIZE_16.getValue() ) );
	    	
	    	// Store the validation state in the model and show the tooltip.
	    	if( toolTipKey != null && !toolTipKey.isEmpty() ){
		    	String state = STATE_OK;
				// WARNING maps to the WARNING state and anything above it to ERROR; everything
				// else stays OK.
				if ( maxSeverity.compareTo( Problem.WARNING ) == 0 ) {
		    		state = STATE_WARNING;
		    	} else if ( maxSeverity.compareTo( Problem.WARNING ) > 0 ) {
		    		state = STATE_ERROR;
		    	}
				try {
					entity.setValue( state );
					// The tooltip text is read from the entity at toolTipKey in the value's
					// context; a value that is not a String is caught and logged.
					setToolTipText( (String) ((DataModel) provider.getEntity( provider.getReference( toolTipKey, entity.getContext() ) )).getValue() );
					
					createToolTip().setVisible( true );
				} catch (ValidationException e) {
					getLogger().error( "Error while setting the securityListColumn_State in the model." );
				} catch (ClassCastException e){
					getLogger().error( "The tooltip label model is expected to be a string.");
				}
	    	}
		} catch ( InvalidContextException e ) {
			// When the parent lookup fails, the error is logged and the icon is left as it was.
			getLogger().error("Invalid context.", e);
		}
    	
	}
    
    /**
     * Returns the parent's reference first. For an ImportOptions parent it adds, through recursive
     * calls, the references of each child node and their descendants; other entity types
     * contribute only themselves.
     */
    private List<ModelReference> collectEntities( DataEntity parent, ModelContext ctx ) throws InvalidContextException {
    	List<ModelReference> entities = new ArrayList<ModelReference>();
		entities.add( parent.getReference() );
		if ( parent instanceof ImportOptions ) {
			ContextProvider provider = parent.getContextProvider();
			Iterator<ModelNode> iter = ((List<ModelNode>) (List) ((ModelComposite) (((ImportOptions) parent).getNode())).getChildren()).iterator();
			while ( iter.hasNext() ) {
				ModelNode c = iter.next();
				// Null children fail both instanceof tests and are skipped.
				if ( c instanceof ModelNode || c instanceof ModelComposite ) {
					// With a context, each child is resolved once in it; the recursive calls pass
					// null, so deeper levels use their own rows.
					if ( ctx != null ) {
						ModelReference key;
						key = provider.getReference(c.getId(), ctx );
						try {
							entities.addAll( collectEntities( provider.getEntity( key ), null ) );
						} catch (InvalidContextException e) {
							// A child that cannot be resolved is logged and skipped, and the
							// remaining children are still visited.
							getLogger().error("Invalid context.", e);
						}
					} else {
						// With no context, each child is resolved in every row context of the
						// options. Example: 2 children and 3 rows give 6 lookups, each followed by
						// its subtree.
						List<ModelContext> options_context = (List<ModelContext>) (List) ((ImportOptions) parent).getRows();
						// Visit the child in every context of the options
						Iterator<ModelContext> iter2 = options_context.iterator();
						while ( iter2.hasNext() ) {
							ModelContext ctx2 = iter2.next();
							ModelReference key = provider.getReference(c.getId(), ctx2 );
							try {
								entities.addAll( collectEntities( provider.getEntity( key ), null ) );
							} catch (InvalidContextException e) {
								getLogger().error("Invalid context.", e);
							}
						}
					}
				}
			}
		}
		return entities;
    }
    
    /**
     * Border, background and value calls are ignored; the cell's look comes from update.
     */
    @Override
	public void setCellBorder( Border border ) {
	}

	@Override
	public void setCellBackground( Color c ) {
	}

    @Override
    public String getFormatExample() {
	return null;
    }

    @Override
    public void setValue( Object value ) {
    }
    
    private String defaultIconName() {
    	// Placeholder icon shown until update sets a result.
    	return IconName.EMPTY.getValue();
    }
    
    private String warningIconName() {
		// A configured name takes precedence over the built-in icon; errorIconName and okIconName
		// follow the same pattern.
		String warningIconName = ApplicationConfig.getInstance().getValue("stateIconName.warning");
		return warningIconName != null ? warningIconName : IconName.WARNING.getValue();
    }
    
    private String errorIconName() {
    	String errorIconName = ApplicationConfig.getInstance().getValue("stateIconName.error");
		return errorIconName != null ? errorIconName : IconName.ERROR.getValue();
    }
    
    private String okIconName() {
		String okIconName = ApplicationConfig.getInstance().getValue("stateIconName.ok");
		return okIconName != null ? okIconName : IconName.CHECK_GREEN.getValue();
    }
    
}

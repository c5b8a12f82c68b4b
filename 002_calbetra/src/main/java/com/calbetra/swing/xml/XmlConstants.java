package com.calbetra.swing.xml;

/**
 * Constants used when managing XML files.
 */
public class XmlConstants {
    /**
     * Shared by the namespace URI and the schema file name below, so changing it moves both at
     * once. With "1-11" the namespace ends in "/exported-dialog/1-11" and the schema file is
     * "exported-dialog-1-11.xsd". These are compile-time constants, so classes that use them keep
     * the old text until they are recompiled.
     */
    public static final String SCHEMA_VERSION = "1-11";
    /**
     * The literal "xmlns:xsi" and "xsi:schemaLocation" below repeat this prefix, so a different
     * prefix has to be changed in all three places.
     */
    public static final String XSI_PREFIX = "xsi";

    /**
     * Declares the default namespace. Its value is DEFAULT_NAMESPACE_ATTR_VALUE, so unprefixed
     * tags written under it belong to that namespace.
     */
    public static final String NAMESPACE_ATTR = "xmlns";
	
    /**
     * Equals NAMESPACE_ATTR + ":" + XSI_PREFIX written out. Its value must be
     * XSI_NAMESPACE_ATTR_VALUE, or the xsi prefix does not bind to the schema-instance namespace.
     */
    public static final String XSI_NAMESPACE_ATTR = "xmlns:xsi";
    public static final String XSI_NAMESPACE_ATTR_VALUE = "http://www.w3.org/2001/XMLSchema-instance";
    
    /**
     * Also the first half of SCHEMA_LOCATION_ATTR_VALUE, so the declared namespace and the schema
     * location always carry the same version.
     */
    public static final String DEFAULT_NAMESPACE_ATTR_VALUE = 
            "http://www.dialog-vendor.example/xmlns/iffc/exported-dialog/" + SCHEMA_VERSION;
    	
    /**
     * Prefixed with xsi, so it is only valid in a document that also writes the XSI_NAMESPACE_ATTR
     * declaration.
     */
    public static final String SCHEMA_LOCATION_ATTR = "xsi:schemaLocation";
    /**
     * An xsi:schemaLocation value is a whitespace-separated pair of namespace URI and schema
     * location. The single space between the two parts is required, and the first part has to
     * equal the default namespace.
     */
    public static final String SCHEMA_LOCATION_ATTR_VALUE = DEFAULT_NAMESPACE_ATTR_VALUE + " " +
            "http://xmlns.dialog-vendor.example/xmlns/fk2/exported-dialog/exported-dialog-" + SCHEMA_VERSION + ".xsd";
    /**
     * Same string as COLUMN_COLUMNS_ATTR. Several constants in this class share a value, so
     * changing one of them makes two names write different attributes.
     */
    public static final String COLUMNS_ATTR = "columns";
    /** Number of rows. */
    public static final String ROWS_ATTR = "rows";
    /** Name of the model */
    public static final String MODEL_ID_ATTR = "model-id";
    /** Name of IF model value context */
    public final static String VALUE_CONTEXT_ATTR = "value-context";
    /** Name of IF model value context operation */
    public final static String VALUE_CONTEXT_OPERATION_ATTR = "value-context-operation";
    /** Name of IF model value change inhibition attribute */
    public final static String INHIBIT_EDITION_ATTR = "inhibit-edition";
    /** Name of IF model update mode */
    public final static String UPDATE_MODE_ATTR = "update-mode";
    /** Name of IF model 'mandatory' flag */
    public final static String MANDATORY_ATTR = "mandatory";
    /** Name of IF model 'read-only' flag */
    public final static String READ_ONLY_ATTR = "read-only";
    /** Name of IF model auto-load flag */
    public final static String AUTO_LOAD_ATTR = "auto-load";
    /** Name of IFModel method that indicates if a shadow model should be created */
    public static final String WANTS_SHADOW_MODEL_ATTR = "wants-shadowmodel";
    /** Sets whether a GUI component is user editable or not */
    public static final String EDITABLE_ATTR = "editable";
    /** Sets whether a GUI component is enabled or not. */
    public static final String ENABLED_ATTR = "enabled";
    /** Sets the alignment of a GUI-component. */
    public final static String ALIGNMENT_ATTR = "alignment";
    /** Sets the background color of a GUI-component. */
    public static final String BACKGROUND_COLOR_ATTR = "background";
    /** attribute name */
    public static final String NAME_ATTR = "name";
    /** Sets whether a GUI component is opaque or not. */
    public static final String OPAQUE_ATTR = "opaque";
    /** GUI component tag attribute: title-key */
    public static final String TITLE_KEY_ATTR = "title-key";
    /** All components that want to specify a color as an attribute can use this. */
    public static final String COLOR_ATTR = "color";
    /** All components that want to specify a font as an attribute can use this. */
    public static final String FONT_ATTR = "font";
    public static final String FOCUS_TRAVERSAL_POLICY_ATTR = "focus-traversal-policy";
    //
    // XML tags
    public static final String IMPORT = "import";
    public static final String CLASS = "class"; 
    public static final String CONTROLLER = "controller";
    
    /** action command */
    public static final String ACTION_COMMAND = "action-command";
    
    /** Type of update for the field. */
    public static final String NO_UPDATE_VAL = "no update";
    /**
     * The update-mode values are whole phrases containing spaces. Each combination has its own
     * constant, so the word order is part of the value and "save load" matches none of them.
     */
    public static final String LOAD_VAL= "load";
    public static final String LOAD_SAVE_VAL = "load save";
    public static final String CONNECT_VAL = "connect";
    public static final String LOAD_NOENABLE_VAL = "load noenable";
    public static final String LOAD_SAVE_NOENABLE_VAL = "load save noenable";
    public static final String CONNECT_NOENABLE_VAL = "connect noenable";
    
    //-----------------------------------------------------------------------
    // GUI element tags
    //-----------------------------------------------------------------------
    // text/date/number components (entry fields and labels)
    /** A JTextField that can process float numbers. */
    public static final String FLOAT_FIELD = "float-field";
    /** A JTextField that can process numbers. */
    public static final String INTEGER_FIELD = "integer-field";
    /** A JTextField that can process numbers. */
    public static final String NUMBER_FIELD = "number-field";
    /** A label that can process float numbers. */
    public static final String FLOAT_LABEL = "float-label";
    /** A label that can process numbers. */
    public static final String NUMBER_LABEL = "number-label";
    /** A label that can process integer numbers. */
    public static final String INTEGER_LABEL = "integer-label";
    /**
     * Same "lenient" string as LENIENT_ATTR. Likewise, YEAR_NUMBER_ATTR below equals IS_YEAR_ATTR.
     */
    public static final String LENIENT_NUMBER_ATTR = "lenient";
    public static final String YEAR_NUMBER_ATTR = "year";
    public static final String GROUPING_ATTR = "grouping";
    public static final String FORMAT_ATTR = "format";
    /** <code>commercial-rounding</code> flag for configuring number fields rounding behavior. */
    public static final String COMMERCIAL_ROUNDING_ATTR = "commercial-rounding";
    public static final String MAX_FRACTIONS_ATTR = "max-fractions";
    public static final String MIN_FRACTIONS_ATTR = "min-fractions";
    public static final String MAX_VALUE_ATTR = "max-value";
    public static final String MIN_VALUE_ATTR = "min-value";
    
    // button tags
    /** Button of a panel. */
    public static final String BUTTON = "button";
    public static final String KEY_BUTTON = "key-button";
    public static final String HELP_BUTTON = "help-button";
    public static final String DIALOG_BUTTON = "dialog-button";
    public static final String WIZARD_BUTTON = "wizard-button";
    public static final String CONFIGURABLE_DIALOG_BUTTON = "configurable-dialog-button";
    public static final String MODEL_ACTION_BUTTON = "model-action-button";
    public static final String MARKABLE_BUTTON = "markable-button";
    public static final String NON_FOCUS_BUTTON = "non-focus-button";
    public static final String RADIO_BUTTON = "radio-button";
    /** localized id */
    public static final String BUTTON_KEY_ATTR = "key";
    public static final String PROCEED_ON_DIALOG_OK_ATTR = "proceed-on-dialog-ok";
    /** id of model action */
    public static final String MODEL_ACTION_ID_ATTR = "action-id";
    /** context for model action */
    public static final String MODEL_ACTION_CONTEXT_ATTR = "action-context";
    public static final String ICON_NAME_ATTR = "icon-name";
    public static final String ICON_SIZE_ATTR = "icon-size";
    public static final String ICON_ONLY_ATTR = "icon-only";
    public static final String ROLLOVER_ICON_NAME_ATTR = "rollover-icon-name";
    public static final String INFO_DIALOG_ID_ATTR = "info-dialog-id";
    public static final String ACCEPT_FOCUS_ATTR = "accept-focus";
    
    public static final String WV_COMMAND_BUTTON = "wvcommand-button";
    public static final String WV_CONVERTER_BUTTON = "wvconverter-button";
    
    public static final String DEFAULT_CAPABLE_ATTR = "default-capable";
    public static final String BUTTON_TOOLTIP_KEY_ATTR = "tooltip-key";
    public static final String CONFIGURATION_ID_ATTR = "configuration-id";

    public static final String PARAM = "param";
    /**
     * "key" is also BUTTON_KEY_ATTR, TEXT_AREA_KEY_ATTR, LABEL_KEY_ATTR and the other key
     * attributes, so only the enclosing tag tells which key is meant.
     */
    public static final String PARAM_KEY_ATTR = "key";
    public static final String PARAM_VALUE_ATTR = "value";
	

	// date components (entry fields and labels)
    /** A text field that can process date input. */
    public static final String DATE_FIELD = "date-field";
    /** Similar to Date Field but allows caller to specify fields which can be edited. */
    public static final String PARTIAL_DATE_FIELD = "partial-date-field";
    /** A label that can process dates. */
    public static final String DATE_LABEL = "date-label";
    /** A label that can process dates and times. */
    public static final String DATE_TIME_LABEL = "date-time-label";
    public static final String DATE_FORMAT_ATTR = "date-format";
    /** Optional date format length. */
    public final static String DATE_LENGTH_ATTR = "date-length";
    /** Optional minimum year. */
    public static final String MIN_YEAR_ATTR = "min-year";
    /** Optional maximum year. */
    public static final String MAX_YEAR_ATTR = "max-year";
    public static final String DATE_TIME_FORMAT_ATTR = "date-time-format";
    /** value of <code>date-length</code> */
    public static final String DATE_LENGTH_FULL_VAL = "full";
    /** value of <code>date-length</code> */
    public static final String DATE_LENGTH_LONG_VAL = "long";
    /** value of <code>date-length</code> */
    public static final String DATE_LENGTH_MEDIUM_VAL = "medium";
    /** value of <code>date-length</code> */
    public static final String DATE_LENGTH_SHORT_VAL = "short";
    
    public final static String INCLUDE_DAY_ATTR = "include-day";
    public final static String INCLUDE_MONTH_ATTR = "include-month";
    public final static String INCLUDE_YEAR_ATTR = "include-year";
    /** see PartialDateField */
    public static final String DISPLAY_DEFAULT_YEAR_ATTR = "display-default-year";

    public static final String LENIENT_ATTR = "lenient";
    
    // text components (entry fields and labels)
    /** A text area. */
    public static final String TEXTAREA = "textarea";
    /** A text field. */
    public static final String TEXT_FIELD = "text-field";
    /** whether the text is trimmed */
    public static final String TRIM_ATTR = "trim";
    /** attribute that sets a text field to a monospace font. */
    public static final String MONO_SPACE_FONT_ATTR = "monospace-font";
    public static final String MANAGING_FOCUS_ATTR = "managing-focus";
    public static final String LINE_WRAP_ATTR = "line-wrap";
    public static final String WRAP_STYLE_WORD_ATTR = "wrap-style-word";
    public static final String DISABLED_TEXT_COLOR_ATTR = "disabled-text-color";
    
    /** An unmodifiable text area. */
    public static final String KEY_TEXT_AREA = "key-textarea";
    /** key attribute of key-textarea */
    public static final String TEXT_AREA_KEY_ATTR = "key";
    
	public static final String KEY_TEXT_PANE = "key-textpane";
    public static final String TEXT_PANE_KEY_ATTR = "key";
    
    /** An unmodifiable label, whose text is set by the java class code. */
    public static final String IF_LABEL = "if-label";    
	/**
	 * Same "tooltip-key" string as BUTTON_TOOLTIP_KEY_ATTR.
	 */
	public static final String LABEL_TOOLTIP_KEY_ATTR = "tooltip-key";

    public static final String ENTITY_LABEL = "entity-label";
    public static final String ENTITY_LABEL_ID_ATTR = "entity-id";
    public static final String DYNAMIC_ENTITY_LABEL = "dynamic-entity-label";
    	
    /** An unmodifiable label. */
    public static final String KEY_LABEL = "key-label";
    public static final String LABEL_KEY_ATTR = "key";

    /**
     * The active-key-label attributes reuse strings from elsewhere: "value" as in
     * PARAM_VALUE_ATTR, and "insets" as in GRIDBAG_INSETS_ATTR.
     */
    public static final String ACTIVE_KEY_LABEL = "active-key-label";
    public static final String ACTIVE_KEY_LABEL_VALUE_ATTR = "value";
    public static final String ACTIVE_KEY_LABEL_INSETS_ATTR = "insets";
    public static final String ACTIVE_KEY_LABEL_PADDING_ATTR = "padding";
    public static final String ACTIVE_KEY_LABEL_STICKY_SELECTION_ATTR = "sticky-selection";
    public static final String ACTIVE_KEY_LABEL_COMMAND_ON_SELECTION_ATTR = "command-on-selection";
    public static final String ACTIVE_KEY_LABEL_SYNC_SELECTION_WITH_VALUE_ATTR = "sync-selection-with-value";
    
    // unmodifiable state components
    // A tabbed pane with localized tab labels
    public static final String KEY_TABBED_PANE = "key-tabbed-pane";
    /**
     * "tab" is also ENUM_TAB and JTAB. The three tab tags differ only by the pane that contains
     * them.
     */
    public static final String KEY_TAB = "tab";
    public static final String KEY_TAB_KEY_ATTR = "key";

    // a tabbed pane with tab titles which are set by the Controller class.
    public static final String ENUM_TABBED_PANE = "enum-tabbed-pane";
    // Strategy used when a tab is not available.
    public static final String ENUM_TABBED_PANE_UNAVAILABLE_TAB_STRATEGY = "unavailable-tab-strategy";
    public static final String ENUM_TAB = "tab";
	public static final String ENUM_TAB_ID_ATTR = "id";
    
    /** An unmodifiable label, whose id is changed by the java class code. */
    public static final String ENUM_LABEL = "enum-label";
    public static final String ENUM_LABEL_FIELD = "enum-label-field";
    public static final String FILE_NAME_FIELD = "file-name-field";
    public static final String FILE_EXTENSION = "file-extension";
    /** A line */
    public static final String IFLINE = "line";
    public static final String TITLED_LINE = "titled-line";
    public static final String KEY_TITLED_LINE = "key-titled-line";
    public static final String KEY_TITLED_LINE_KEY_ATTR = "key";
    /** Used for TITLED_LINE to determine which arrows should be displayed: at the start, the end, both ends */
    public static final String ARROWS_ATTR = "arrows";
    /**
     * Values of ARROWS_ATTR. "both" is also FILL_BOTH_VAL.
     */
    public static final String ARROW_AT_START_VAL = "start";
    public static final String ARROW_AT_END_VAL = "end";
    public static final String ARROW_AT_BOTH_ENDS_VAL = "both";
    /** Used for the LINE tag to define if this is a horizontal or vertical line. */
    public static final String VERTICAL_VAL = "vertical";
    /** Used for the LINE tag to define if this is a horizontal or vertical line. */
    public static final String HORIZONTAL_VAL = "horizontal";
    
    // boolean components
    public static final String CHECKED_VALUE_ATTR = "checked-value";
    /** ValueType of a Field */
    public static final String VALUE_TYPE_ATTR = "value-type";
    /** type of value for non-null field; incoming Object must be a Boolean */
    public static final String VALUE_TYPE_FALSETRUE_BOOLEAN_VAL = "false-true-boolean";
    /** type of value for non-null field; incoming Object can be a Boolean or an Integer */
	public static final String VALUE_TYPE_TRUEFALSE_BOOLEAN_VAL = "true-false-boolean";
    /** type of value for non-null field; incoming Object MUST be of type Integer */
	public static final String VALUE_TYPE_INTEGER_VAL = "integer";
    /** type of value for nullable boolean: incoming Object can be a Boolean or NULL */
	public static final String VALUE_TYPE_BOOLEAN_VAL = "boolean";
    /** 
     * non nullable boolean: 
     * only true or not true is allowed. So NULL is translated as FALSE, TRUE as TRUE. 
     */
	public static final String VALUE_TYPE_NON_NULL_BOOLEAN_VAL = "non-null-boolean";
	
    public static final String VALUE_TYPE_STRING_VAL = "string";
    /** A check box */
    public static final String CHECK_BOX = "check-box";
	/** Checkbox to be connected to an Entity */
	public static final String ENTITY_CHECK_BOX = "entity-check-box";
	
	public static final String SELECTED_ATTR = "selected";
    public static final String KEY_CHECK_BOX = "key-check-box";
    public static final String CHECK_BOX_KEY_ATTR = "key";

    public static final String KEY_RADIO_BUTTON = "key-radio-button";
	public static final String RADIO_BUTTON_KEY_ATTR = "key";
	public static final String RADIO_BUTTON_VALUE_ATTR = "value";
	
	/** A radio button connected to an Entity */
	public static final String ENTITY_RADIO_BUTTON = "entity-radio-button";
    /** The Entity Id */
    public static final String RADIO_BUTTON_ENTITY_ATTR = "entity";
	
	public static final String COMBO_BOX = "combo-box";

    /** Split pane tag. */
    public static final String SPLIT_PANE = "split-pane";

    //
    // Assorted Layout Attribute Values
    // 
    /** Used for SPLIT-PANE tags to define if this is a horizontal or vertical split. */
    public static final String ORIENTATION_ATTR = "orientation";
    /** Used for SPLIT-PANE tags. Values of attribute ORIENTATION_ATTR. */
    public static final String VERTICAL_SPLIT_VAL = "vertical-split";
    /** Used for SPLIT-PANE tags. Values of attribute ORIENTATION_ATTR. */
    public static final String HORIZONTAL_SPLIT_VAL = "horizontal-split";
    /** Used for SPLIT-PANE tags with vertical splitting. Denotes the top component. */
    public static final String SPLIT_TOP = "top";
    /** Used for SPLIT-PANE tags with horizontal splitting. Denotes the left component. */
    public static final String SPLIT_LEFT = "left";
    /** Used for SPLIT-PANE tags with vertical splitting. Denotes the bottom component. */
    public static final String SPLIT_BOTTOM = "bottom";
    /** Used for SPLIT-PANE tags with horizontal splitting. Denotes the right component. */
    public static final String SPLIT_RIGHT = "right";
    /** Boolean attribute value true. */
    public static final String TRUE_VAL = "true";
    /** Boolean attribute value false. */
    public static final String FALSE_VAL = "false";
   
    public static final String GRIDBAG_LAYOUT = "gridbag-layout";
    /** attribute denoting the styles to be applied to gridbag constraints. */
    public static final String GRIDBAG_INSETS_ATTR = "insets";
    /** attributes for gridbag constraints. */
    public static final String GRIDBAG_COLUMN_INDEX = "column-index";
    /**
     * The TABLEFOOTER_* constants use the same strings for these gridbag attribute names.
     */
    public static final String GRIDBAG_COL_SPAN = "col-span";
    public static final String GRIDBAG_ROW_SPAN = "row-span";
    public static final String GRIDBAG_WEIGHT_X = "weight-x";
    public static final String GRIDBAG_WEIGHT_Y = "weight-y";
    public static final String GRIDBAG_PADDING_X = "padding-x";
    public static final String GRIDBAG_PADDING_Y = "padding-y";
    public static final String GRIDBAG_COL = "col";
    public static final String GRIDBAG_ROW = "row";
    

    public static final String BORDER_LAYOUT = "border-layout";    
    
    /**
     * Only the center region has a constant. BorderLayoutWriter writes its single child under this
     * tag.
     */
    public static final String BORDER_CENTER = "center";
    
    public static final String GRID_LAYOUT = "grid-layout";
    public static final String GRID_COLS_ATTR = "cols";
    /**
     * Same "rows" string as ROWS_ATTR. GRID_ROW below is the singular "row", which is also
     * GRIDBAG_ROW and TABLEFOOTER_ROW.
     */
    public static final String GRID_ROWS_ATTR = "rows";
    public static final String GRID_HGAP_ATTR = "hgap";
    public static final String GRID_VGAP_ATTR = "vgap";
    public static final String GRID_ROW = "row";
    public static final String GRID_COL = "col";

    public static final String CARD_LAYOUT = "card-layout";
    public static final String ACTIVE_CARD_ATTR = "active-card";

    public static final String CARD = "card";
    public static final String CARD_NAME_ATTR = "card-name";
    public static final String CARD_SIZE_STRATEGY = "size-strategy";
    public static final String FLOW_LAYOUT = "flow-layout";
    public static final String NULL_LAYOUT = "null-layout";
    
	/**
	 * These attribute names repeat the gridbag ones, so a footer cell is described with the same
	 * column-index, col-span, col and row names.
	 */
	public static final String TABLEFOOTER_LAYOUT = "tablefooter-layout";
    public static final String TABLEFOOTER_COLUMN_INDEX = "column-index";
    public static final String TABLEFOOTER_COL_SPAN = "col-span";
    public static final String TABLEFOOTER_COL = "col";
    public static final String TABLEFOOTER_ROW = "row";
    

    //
    // Panel Tags
    //
    /** Tag for a top level panel. */
    public static final String IF_DIALOG = "if-dialog";    
    /** Tag for a top level panel. */
    public static final String IF_PANEL = "if-panel";
    /**
     * The written tag is "named-panel", without the "if-" of the neighbouring panel tags.
     */
    public static final String IF_NAMED_PANEL = "named-panel";
    public static final String DYNAMIC_DEFAULT_BUTTON_PANEL = "dynamic-default-button-panel";
    public static final String CARD_PANEL = "card-panel";
    public static final String HIDING_PANEL = "hiding-panel";
    
    /** Tag for a main panel. */
    public static final String IF_MAIN_PANEL = "if-main-panel";
    /** Tag for a main panel. */
    public static final String FORMS_MAIN_PANEL = "forms-main-panel";
    
    public static final String MARKABLE_PANEL = "markable-panel";
    public static final String RADIO_PANEL = "radio-panel";
    public final static String RESIZABLE_ATTR = "resizable";
    /** Id of the element. */
    public static final String ID_ATTR = "id";
    
    /**
     * Plain Swing tags carry no prefix: "panel", "tabbed-pane" and "label".
     */
    public static final String JPANEL = "panel";
    
    public static final String JTABBED_PANE = "tabbed-pane";
	public static final String JTAB = "tab";
    public static final String JTAB_NAME_ATTR = "name";
    
    /** A plain label. */
    public static final String JLABEL = "label";

    /*
     * the fields and values for constraints
     */
    public static final String ANCHOR_ATTR = "anchor";
    /**
     * Compass names for ANCHOR_ATTR. "center" is also BORDER_CENTER and LABEL_ALIGN_CENTER_VAL.
     */
    public static final String ANCHOR_CENTER_VAL = "center";
    public static final String ANCHOR_NORTH_VAL = "north";
    public static final String ANCHOR_NORTHEAST_VAL = "northeast";
    public static final String ANCHOR_EAST_VAL = "east";
    public static final String ANCHOR_SOUTHEAST_VAL = "southeast";
    public static final String ANCHOR_SOUTH_VAL = "south";
    public static final String ANCHOR_SOUTHWEST_VAL = "southwest";
    public static final String ANCHOR_WEST_VAL = "west";
    public static final String ANCHOR_NORTHWEST_VAL = "northwest";
    
    public static final String FILL_ATTR = "fill";
    /**
     * "horizontal", "vertical" and "both" are also HORIZONTAL_VAL, VERTICAL_VAL and
     * ARROW_AT_BOTH_ENDS_VAL, so only the attribute tells them apart.
     */
    public static final String FILL_NONE_VAL = "none";
    public static final String FILL_HORIZONTAL_VAL = "horizontal";
    public static final String FILL_VERTICAL_VAL = "vertical";
    public static final String FILL_BOTH_VAL = "both";
   
    public static final String SCROLL_PANE = "scroll-pane";
	/** Used for SCROLL-PANE tag to determine the vertical scroll bar policy. */
    public static final String VERTICAL_SCROLLBAR_POLICY_ATTR = "vertical-policy";
	/** Used for SCROLL-PANE tag to determine the horizontal scroll bar policy. */
    public static final String HORIZONTALSCROLLBARPOLICY_ATTR = "horizontal-policy";
	/**
	 * Values for both scroll-bar policy attributes. "asneeded" is written as one word.
	 */
	public static final String SCROLLBAR_AS_NEEDED_VAL = "asneeded";
	public static final String SCROLLBAR_NEVER_VAL = "never";
	public static final String SCROLLBAR_ALWAYS_VAL = "always";
  
    //
    // IFTABLE tags
    //
    public static final String IFTABLE = "table";
    public static final String IFTABLE_EDITOR = "table-editor";
    // attributes
    public static final String FRAME_COLOR_ATTR = "frame-color";
    public static final String GRID_VISIBLE_ATTR = "grid-visible";
    public static final String LAZY_UPDATE_ATTR = "lazy-update";
    public static final String ROW_FACTORY = "row-factory";
    public static final String SELECTION_MODE = "selection-mode";
    public static final String TRANSPOSED = "transposed";
	/**
	 * The attribute is "visible-rows", although the constant name says row count.
	 */
	public static final String VISIBLE_ROW_COUNT = "visible-rows";
	public static final String ZEBRA_LOOK = "zebra-look";
	public static final String AUTO_EXTEND = "auto-extend";
	
    public static final String ROW_DECORATOR_CLASS = "row-decorator";
    
	/** id of the selection action. */
	public static final String SELECTION_ACTION_ID = "selection-action-id";
	/* values for showing selections */
	public static final String DONT_SHOW_SELECTION = "dont-show";
    /** Indicate selection with a frame around all cells. */
    public static final String FRAME_SELECTION = "frame-selection";
	/** Indicate selection with a background color which is a mix of the standard background and the selection color.  */
	public static final String BACKGROUND_SELECTION = "background-selection";

	public static final String TABLE_FOOTER = "table-footer";
	/**
	 * Same string as TITLE_KEY_ATTR and COLUMN_TITLE_KEY_ATTR.
	 */
	public static final String TITLE_KEY = "title-key";

    // child tags of a tag IFTABLE.
    public static final String AUTO_COMPLETE_COLUMN = "auto-complete-column";
    public static final String BUTTON_COLUMN = "button-column";
    public static final String WIZARD_BUTTON_COLUMN = "wizard-button-column";
    public static final String CONFIGURABLE_DIALOG_BUTTON_COLUMN = "configurable-dialog-button-column";
    /** Checkbox-column, which adds a checkbox to a cell. */
    public static final String CHECKBOX_COLUMN = "checkbox-column";
    /** A combobox */
    public static final String COMBOBOX_COLUMN = "combobox-column";
    /** A combobox column */
    public static final String COMBO_COLUMN = "combo-column";
    /** An editable Date Column */
    public static final String DATE_COLUMN = "date-column";
    /** A column which displays dates. */
    public static final String DATE_LABEL_COLUMN = "date-label-column";
    /** A column which displays dates and times. */
    public static final String DATE_TIME_LABEL_COLUMN = "date-time-label-column";
    /** Column for totaling up values that appear in a column. */
    public static final String DICTIONARY_TOTAL_COLUMN = "dictionary-total-column";
    /** Column to display the total created by the previous column */
    public static final String DICTIONARY_TOTAL_LABEL_COLUMN = "dictionary-total-label-column";
    /** Column for editing of float numbers */
    public static final String FLOAT_COLUMN = "float-column";
    /** Column for floats, which only displays it */
    public static final String FLOAT_LABEL_COLUMN = "float-label-column";
    /** An icon-column, which adds a icon to a cell. */
    public static final String ICON_COLUMN = "icon-column";
    /** Column for editing of integers. */
    public static final String INTEGER_COLUMN = "integer-column";
    /** Column for displays of integers. */
    public static final String INTEGER_LABEL_COLUMN = "integer-label-column";
    /** Column for a partial date */
    public static final String PARTIAL_DATE_COLUMN = "partial-date-column";
    /** state column */
    public static final String STATE_COLUMN = "state-column";
    /** Column for entering text areas. */
    public static final String TEXTAREA_COLUMN = "textarea-column";
    /** Column for displaying text areas. */
    public static final String TEXTAREA_LABEL_COLUMN = "textarea-label-column";
    /** editable text column */
    public static final String TEXT_COLUMN = "text-column";
    /** non editable text column. */
    public static final String TEXT_LABEL_COLUMN = "text-label-colum";
    /** similar to <code>text-label-column</code>, but provides internationalization of its columns. */
    public static final String ENUM_LABEL_COLUMN = "enum-label-colum";
    public static final String WHITE_COLUMN = "white-column";
    /**
     * The tag is "field-column", not "button-field-column".
     */
    public static final String BUTTON_FIELD_COLUMN = "field-column";
        
    /** Flag whether line breaks are allowed in a text. */
    public static final String LINEBREAKS_ALLOWED_ATTR = "linebreaks-allowed";
    public static final String REJECT_UNKNOWN_ATTR = "reject-unknown";
    /** Flag to indicate that a field holds a year. */
    public static final String IS_YEAR_ATTR = "year";
    /** Column height. */
    public static final String COLUMN_HEIGHT_ATTR = "height";
    /** Column width. */
    public static final String COLUMN_WIDTH_ATTR = "width";
    /**
     * Equals COLUMNS_ATTR. COLUMN_ID_ATTR above likewise equals MODEL_ID_ATTR.
     */
    public static final String COLUMN_COLUMNS_ATTR = "columns";
    
    /** attribute name for field of table header */ 
    public static final String COLUMN_ID_ATTR = "model-id";
    public static final String COLUMN_MAX_WIDTH_ATTR = "max-width";
    public static final String COLUMN_MIN_WIDTH_ATTR = "min-width";
    /** 
     * attribute name for table column. Enhance renderer and editor when they are built from 
     * the column definition
     */ 
    public static final String COLUMN_NATIVE_CELL_BORDERS_ATTR = "native-cell-boarders";
    public static final String COLUMN_SORTABLE_ATTR = "sortable";
    public static final String COLUMN_SORTMODE_ATTR = "sort-mode";
    public static final String COLUMN_TITLE_KEY_ATTR = "title-key";
    public static final String COLUMN_TITLE_ENUM_ID_ATTR = "title-enum-id";
    public static final String COLUMN_TITLE_ICON_ATTR = "title-icon";
    public static final String COLUMN_TOOLTIP_MODEL_ID_ATTR = "tooltip-model-id";
    /** ascending column sorting */
    public static final String COLUMN_SORT_ASCENDING_VAL = "ascending"; 
    /** descending column sorting */
    public static final String COLUMN_SORT_DESCENDING_VAL = "descending";
    /**
     * Same strings as MODEL_ACTION_ID_ATTR and MODEL_ACTION_CONTEXT_ATTR.
     * ACTION_CONTEXT_OPERATION_ATTR has no model-action counterpart.
     */
    public static final String ACTION_ID_ATTR = "action-id";
    public static final String ACTION_CONTEXT_ATTR = "action-context";
    public static final String ACTION_CONTEXT_OPERATION_ATTR = "action-context-operation";
    public static final String WIZARD_COMMAND_ATTR = "wizard-command";
	public static final String STATE_ID_ATTR = "state-id";
    
	/** applies for <code>label-align-hor</code> and <code>label-align-vert</code> */
	public static final String LABEL_ALIGN_LEFT_VAL = "left";
	/** applies for <code>label-align-hor</code> and <code>label-align-vert</code> */
	public static final String LABEL_ALIGN_CENTER_VAL = "center";
	/** applies for <code>label-align-vert</code>*/
	public static final String LABEL_ALIGN_TOP_VAL = "top";
	/** applies for <code>label-align-vert</code>*/
	public static final String LABEL_ALIGN_BOTTOM_VAL = "bottom";
	/** applies for <code>label-align-hor</code> and <code>label-align-vert</code> */
	public static final String LABEL_ALIGN_RIGHT_VAL = "right";
	
	//
	// border tags
	//
	/** BORDER tag */
	public final static String TITLED_BORDER = "titled-border";
	public final static String KEY_TITLED_BORDER = "key-titled-border";
	/**
	 * The plain "key" attribute, shared with the other key-* tags.
	 */
	public final static String TITLED_BORDER_KEY_ATTR = "key";
	public static final String DYNAMIC_TITLED_BORDER = "dynamic-titled-border";
	/** BORDER tag */
	public final static String BEVEL_BORDER = "bevel-border";
	/** BEVEL-BORDER-type attribute, either "lowered" or "raised" */
	public final static String BEVEL_BORDER_BEVEL_TYPE_ATTR = "bevel-type";
	/** BEVEL-BORDER-type attribute value */
	public final static String BEVEL_BORDER_BEVEL_TYPE_LOWERED_VAL = "lowered";
	/** BEVEL-BORDER-type attribute value */
	public final static String BEVEL_BORDER_BEVEL_TYPE_RAISED_VAL = "raised";
	/** BORDER tag */
	public final static String LINE_BORDER = "line-border";
	/** BORDER-color attribute*/
	public final static String LINE_BORDER_COLOR_ATTR = "color";
	/** BORDER-thickness attribute*/
	public final static String LINE_BORDER_THICKNESS_ATTR = "thickness";
	/** BORDER tag */
	public final static String EMPTY_BORDER = "empty-border";
    
    /**
     * All members are static constants. The private constructor stops instances from being created
     * and stops subclasses outside this class.
     */
    private XmlConstants() {
        // deliberately empty
    }
}

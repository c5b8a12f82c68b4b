package com.calbetra.fk.api.data;

import com.calbetra.fk.api.meta.Messages;
import com.calbetra.model.ModelDefinition;

/**
 * The context of one entity: the entity's id, the model context it lives in, and where its texts
 * and its definition come from. As a ModelContext it stands for the entity's model context.
 */
public interface EntityContext extends ModelContext {

    String getId();

    ModelContext getModelContext();

    Messages getMessages();

    /**
     * The model definition the entity belongs to.
     */
    ModelDefinition getTree();
}

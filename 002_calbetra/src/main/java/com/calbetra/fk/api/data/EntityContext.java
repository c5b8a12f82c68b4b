/*
 * Joins an entity's id with the model context it lives in and with the messages its texts come
 * from.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.meta.Messages;

/**
 * The context of one entity: the entity's id, the model context it lives in, and where its texts
 * come from. As a ModelContext it stands for the entity's model context.
 */
public interface EntityContext extends ModelContext {

    String getId();

    ModelContext getModelContext();

    Messages getMessages();
}

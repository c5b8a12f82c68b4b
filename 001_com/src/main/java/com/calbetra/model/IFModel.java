package com.calbetra.model;

import com.calbetra.swing.event.IFModelListener;

/**
 * Objects that implement this interface are models.
 * A model is not just a container for data, values or
 * other objects. It can be compared with a functional unit
 * that stores objects, data items or other values and
 * provides its contents to objects outside of it. The data
 * is always unformatted, thus numbers, dates etc. are stored
 * either in raw data mode or in any object format.
 *
 * <p> IFModels hold a file or path variable for which they can manage the save
 * state. Upon construction, we could have the following situations:
 *
 * <p> 1) The file exists or a new file is created. The documentPath is interpreted
 * as a path to the document. The document is in a neverSaved state.
 *
 * <p> 2) The file does not exist, but it can be created. The file is created and
 * filled with data that is either empty or can be read from even though no file was found
 * (such as the standard defaults). The document is in a saved state, but then we
 * actually do not care about all this: it behaves the same...
 *
 * <p> 3) The document cannot be created and is not in the proper format (it does not
 * exist for instance). The document may fail or let the user choose a different one.
 * Note that this implies the way the model is constructed: the model is constructed
 * along with an <i>empty</i> document. If the document exists, it is used either
 * in a saved or in a neverSaved state, depending on whether the file can be
 * created or not. In all cases creation of the data may fail or not. If in doubt,
 * it is always better to try to create the document. In this case, we either
 * get an exception - which is fatal for the model - or we get a new or existing
 * document. If we try to check whether the document exists, it may still not exist
 * once we really want to open it. An exception is either most correct or a user
 * chooser.
 *
 * <p> If the whole file is read into memory, its data much be loaded beforehand.
 * The methods saveData(), closeData() and loadData can be used for that purpose.
 * This does NOT imply that IFModels must be associated with files or any other
 * specific storage type. It can be any data store any application and all of its
 * commandProcessors can understand. If a model is not associated with a file,
 * some of the methods might not make sense. In such a case, return null or
 * false, whichever is appropriate. This will let all commands rely on the
 * model state only (and not on custom state variables).
 *
 * <p> Note that when a model is saved, it contains its last state of saved <b>without</b>
 * ever being written to a file or storage media! This means, that getDocumentPath()
 * simply returns the current (in memory) model <b>regardless of the actual hard-coded file
 * on disk</b>. If the user undoes all his changes, this call should return the state
 * as read from file. In some cases, the model cannot tell whether it was changed
 * or not (consider microSiM: it has a document path and reads/writes everything from
 * memory). Thus, changes must be marked and tracked with the <code>setChanged()</code>
 * method. This method is usually called from within the model upon serialization
 * (save...), creation (fileCreatedOnNew) or any other (undoable) action that changes
 * the model.
 *
 * <p> The naming convention regarding the path of the file ("") holding the model's data is
 * the following:
 *
 * <ul>
 * <il>documentPath - is holds the full system dependent path to the file.
 * <il>documentFile - is holds the last part of the documentPath (the file name with extension) .
 * <il>documentName - is holds the first part of the documentPath (file name).
 * </ul>
 */
public interface IFModel extends IFDialogModel {

    /**
     * Adds a document listener to the model.
     */
    public void addModelListener(IFModelListener theListener);

    /**
     * Returns whether the (implicit) existing document was created upon opening the
     * model or not. This method returns false if no document exists at all.
     */
    public boolean fileCreatedUponNew();

    /**
     * Returns the path to the (working copy) of the document (if and only if such a file
     * actually exists). Always returns <b>the same</b> value. If no
     * document exists, it must return a default value (as defined in the document interface
     * docuemntation).
     */
    public String getDocumentPath();

    /**
     * Returns the name of the document in a form that can be used for training dialogs etc.
     */
    public String getDocumentTitle();

    /**
     * Never use this method. The user normally does not need to know that something is
     * saved or not. Document representation should take care. However, this method is
     * used if a quit command is pressed, triggering the application to check every
     * open data file whether it is changed or not.
     * <br><b>Note:</b> If your model does not connect with any file at all or if the
     * model does not support changes at all, this method must return always true, indicating
     * that the model is always saved. However, within your controllers, you might still let
     * the user save changes.
     * @return Whether this model unchanged or not. If this is true, every changes are always saved.
     * Note, that documents do not have to be written to any storage medium as long as their data
     * could be retrieved at a later stage. However, putting all data to a storage medium will
     * probably last longer than keeping his data in RAM!
     */
    public boolean isSaved();

    /**
     * This method only matters if we don't have a document path, otherwise always false.
     * @return Whether this model was created automatically and
     * thus <b>must</b> be forced to save when exiting the program.
     */
    public boolean mustSave();

    /**
     * @return whether this model was created new and can be asked whether to save.
     */
    public boolean neverSaved();

    /**
     * Removes the file holding the documents data from model from disk. If the document does not
     * really hold the data from disk but is completely in memory, this method may do nothing and return true.
     */
    public void removeFile();

    /**
     * Removes a document listener previously added from the model.
     */
    public void removeModelListener (IFModelListener theListener);

    /**
     * Marks this model as being changed or as not beeing modified.
     */
    public void setChanged(boolean changed);
}

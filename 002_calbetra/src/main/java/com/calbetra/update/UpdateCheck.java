package com.calbetra.update;

import com.calbetra.i18n.Messages;
import com.calbetra.config.ApplicationConfig;
import com.calbetra.core.Document2;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.desktop.Alerts;
import com.calbetra.swing.CommandTarget;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.launcher.ApplicationLauncher;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;

import java.awt.Frame;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prüft über install4j auf Updates und startet den Updater.
 * In Entwicklungsumgebung deaktiviert.
 */
public class UpdateCheck
{
    /** Loggerinstanz. */
    private static Logger logger = LoggerFactory.getLogger(UpdateCheck.class);


    /** Zum ausschalten der updates im Entwicklungstemode zu schalten. */
    public static boolean s_startedInIDE = false;

    /**
     * In this class it is read only when s_startedInIDE is set. True logs the development message
     * instead of showing a dialog.
     */
    public static boolean s_showSilentUpdatecheck = false;

    public static String s_reactionNoUpdateAvailable = "reactionNoUpdateAvailable";

    
    private UpdateCheck()
    {
        super();
    }
    /**
     * Sucht über install4j nach Updates und startet gegebenenfalls den Updater.
     *
     * @param cont           Fenster, von dem aus geprüft wird.
     * @param updateID       URL der Update-Beschreibung bei install4j.
     * @param launcherID     ID des zu startenden Updaters.
     * @param versionOnError Meldung auch zeigen, wenn kein Update vorliegt
     *                       oder der Server nicht erreichbar ist.
     */
    public static void checkForUpdates(CommandTarget cont,
                                       String updateID,
                                       String launcherID,
                                       boolean versionOnError)
    {
    	// Konfigurationswert auslesen.
    	ApplicationConfig applicationConfig = ApplicationConfig.getInstance();
    	// This is read before the try block so that the catch blocks can decide whether to show an
    	// error. Only the exact value "yes" enables those dialogs.
    	String accmv = applicationConfig.getValue("update.check.showError");


        /**
         * Bei einem Aufruf dieser Klasse im Entwicklungsmodus soll weder ein
         * Updatecheck durchgeführt werden noch eine Fehlermeldung ausgegeben
         * werden.
         */
        try
        {
            // In the development environment no update check runs at all. Only a notice is logged
            // or shown.
            if(s_startedInIDE)
            {
            	String message = "Jetzt würde der Aktualisierungsvorgang starten\n" +
            					 "aber das funtzt in der Entwicklungsumgebung nicht.\n\n" +
            					 "\"Seltsam? Aber so steht es geschrieben.\"";
            	
            	if(s_showSilentUpdatecheck == true)
            	{
            		// Newlines are replaced so the multi-line message fits on one log line.
            		logger.info(message.replaceAll("\n", " "));
            	}
            	else
            	{
            		Alerts.showInfo(cont, message);
            	}
            }
            else
            {
                // Message texts use the window's locale when a window is given, and the default
                // locale otherwise.
                Locale loc = Locale.getDefault();
                if(cont != null)
                {
                    loc = cont.getLocale();
                }
                   
               
                UpdateDescriptor updateDescriptor = UpdateChecker.getUpdateDescriptor(
                        updateID, ApplicationDisplayMode.UNATTENDED);
                UpdateDescriptorEntry updatePossible = updateDescriptor.getPossibleUpdateEntry();
               
                // When no update exists, the user is told only if versionOnError is set. Otherwise
                // the check stays silent.
                if(updatePossible == null)
                {
                    if(versionOnError)
                    {
                        Alerts.showInfo(cont, Messages.getMessage(loc, "uptodate.message"));
                    }
                }
                else
                {
					/*
					 * Abfragen, ob ein vorher neu angelegtes Dokument
					 * gespeichert werden muss.
					 */
                    Iterator<Frame> frames = IFDefaultApplication.getInstance().getFrames().iterator();
                    Frame currentFrame = null;

                    // Every CommandTarget frame with a document is saved before the updater
                    // starts. Frames that are not CommandTargets, or have no document, are
                    // skipped.
                    while(frames.hasNext())
                    {
                        Frame frame = frames.next();
                       
                        currentFrame = null;

                        if(frame instanceof CommandTarget)
                        {
                            currentFrame = frame;

                            Document2 doc = ((CommandTarget)currentFrame).getDocument();

                            if(doc != null)
                            {
                                // This branch asks the user to save via Save As. Any answer other
                                // than 0 cancels the whole update, including for frames not yet
                                // visited.
                                if(doc.isNew()) // new Document ?:JA
                                {
                                    currentFrame.toFront();

                                    // fragen ob speichern, sonst kein Update
                                    if(Alerts.showWarning(cont,
                                            Messages.getMessage(loc, "save.before.update.title"),
                                            Messages.getMessage(loc, "save.before.update.message")) != 0)
                                    {
                                        return;
                                    }
                                    // SAVE_AS ausloesen.
                                    ((CommandTarget)currentFrame).execute(frame, "SAVE_AS", null);
                                    
                                    /**
                                     * Wenn SaveAs abgebrochen wurde, ist das Dokument
                                     * noch neu => nicht mehr Updaten. =>
                                     * fertig.
                                     */
                                    if(doc.isNew())
                                    {
                                        // If Save As did not change the document state, the update
                                        // is abandoned rather than risking the unsaved document.
                                        return;
                                    }
                                }
                                else // update => savedocument
                                {
                                    // SAVE auslösen.
                                	((CommandTarget)currentFrame).execute(frame,
											"SAVE", null);
                                    
                                }
                            }
                        }

                        currentFrame = null;
                    }

                    // This is reached only after every document was saved or needed no Save As.
                    ApplicationLauncher.launchApplication(launcherID, null,
                            true, null);
                }
            }
        }
        catch(UserCanceledException exce) // Abfrage wenn Update abgebrochen
        {
            // Cancellation is always logged, but shown to the user only when the configuration
            // value is "yes".
            if("yes".equals(accmv))
            {
                Alerts.showError(cont, "userCanceled", (String[]) null); //$NON-NLS-1$
            }

            logger.error("User cancelled action", exce);
        }
        catch(IOException e)
        {
            // An unreachable server is reported to the user only when versionOnError is set.
            if(versionOnError)
            {
                Alerts.showError(cont, "nodispatcher", (String[]) null); //$NON-NLS-1$
            }

            logger.error("Can't check for updates.", e); //$NON-NLS-1$
        }
        catch(Exception e)
        {
            if("yes".equals(accmv))
            {
                Alerts.showError(cont, "updateError", (String[]) null);
            }

            logger.error("Can't check for updates.", e);
        }
    }
}

package com.calbetra.update;

import com.calbetra.util.NodeListIterator;
import com.calbetra.util.XmlParser;
import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.i18n.Messages;
import com.calbetra.swing.CommandTarget;

import java.io.IOException;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpdateDispatcher
{
    /**
     * Loggerinstanz.
     */
    private static Logger logger = LoggerFactory.getLogger(UpdateDispatcher.class);

    /*
     * Allgemeine XML-Attribute
     */
    public static final String CURRENT_VERSION = "current-version";
    public static final String NEW_VERSION = "new-version";

    /*
     * Attribute für XML-Elemente des Tags "new-version"
     */
    public static final String VERSION_ID_ATTR = "version-id";
    public static final String CURRENT_VERSION_ATTR = "current-version";
    public static final String FULL_UPDATE_TAGNAME = "full-update";

    /*
     * Attribute für XML-Elemente des Tags "full-update"
     */
    public static final String VERSION_ATTR = "version";
    public static final String URL_TAGNAME = "url";

    /*
     * Attribute für XML-Elemente des Tags "url"
     */
    public static final String PLATFORM_ATTR = "platform";
    public static final String TARGET_ATTR = "target";

    private UpdateDispatcher()
    {
        super();
    }

    /**
     * Prüft, ob für das gegebene Betriebssystem-Match ermittelt werden kann.
     *
     * @param platform Betriebssystem, für das der String stehen kann.
     *                 Entweder leerer String oder "any", um alle Betriebssysteme zu meinen,
     *                 Windows, MacOS oder Unix.
     * @return Boolsche Angabe, ob die gegebene Zeichenkette für das Betriebssystem
     *         steht, auf dem die Anwendung gerade läuft.
     */
    private static boolean isPlatformMatch(String platform)
    {
        // DOM getAttribute returns "" for a missing attribute. A url element without a platform
        // attribute therefore matches every platform.
        if(platform.length() == 0)
        {
            return true;
        }

        if("any".equals(platform))
        {
            return true;
        }

        if(("windows".equals(platform)) &&
                (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.WINDOWS))
        {
            return true;
        }

        if("macos".equals(platform) &&
                (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS))
        {
            return true;
        }

        // "unix" matches every unix look and feel (Motif, Metal, Multi, GTK), which share that label.
        if(("unix".equals(platform)) &&
                ("unix".equals(LookAndFeelSupport.getPlatform().getLabel())))
        {
            return true;
        }

        return false;
    }

    /**
     * Vergleicht zwei Versionskennungen ("25.4.2") teilweise, Zahlen numerisch.
     *
     * @return negativ, 0 oder positiv, wenn a älter, gleich oder neuer als b ist.
     */
    static int compareVersions(String a, String b)
    {
        String[] aParts = a.trim().split("\\.");
        String[] bParts = b.trim().split("\\.");
        for(int i = 0; i < Math.max(aParts.length, bParts.length); i++)
        {
            String aPart = i < aParts.length ? aParts[i] : "0";
            String bPart = i < bParts.length ? bParts[i] : "0";
            int result = aPart.matches("\\d+") && bPart.matches("\\d+")
                    ? Long.compare(Long.parseLong(aPart), Long.parseLong(bPart))
                    : aPart.compareTo(bPart);
            if(result != 0)
            {
                return result;
            }
        }
        return 0;
    }

    /**
     * Bearbeite ein verfügbares Update-Kommando.
     *
     * @param parent         Frame, das der Download-Dialog anhängt.
     * @param xmlData        XML-Daten, die vom Update-Server empfangen wurden.
     * @param installedVersionId Versions-Identifikator des aktuell instalierten Releases.
     * @param publishedVersion   Zur v-ID korrespondierende Versionsbezeichnung,
     *                           so wie sie Benutzern gegenüber angezeigt werden soll.
     * @param noUpdateText       Zu zeigender Text, falls kein Update vorliegt.
     */
    public static void handleDispatch(CommandTarget parent,
                                      String xmlData,
                                      String installedVersionId,
                                      String publishedVersion,
                                      String noUpdateText)
    {
        try
        {
            // Null data ends the call without any message to the user.
            if(xmlData != null)
            {
                XmlParser aParser = new XmlParser();
                Document aDoc     = aParser.parse(xmlData);
                Element  aRoot    = aDoc.getDocumentElement();
                NodeList aNodes   = aRoot.getElementsByTagName(NEW_VERSION);

                // Only the first new-version element is considered, and it counts only if its
                // version-id sorts after the installed one.
                if(aNodes.getLength() > 0)
                {
                    Element aVersion = (Element)aNodes.item(0);

                    // Versions are compared part by part, numerically, so "10" is newer than "9".
                    if(compareVersions(installedVersionId, aVersion.getAttribute(VERSION_ID_ATTR)) < 0)
                    {
                        aNodes = aVersion.getElementsByTagName(FULL_UPDATE_TAGNAME);

                        Element aUpdate = (Element)aNodes.item(0);

                        //Without a full update nothing could be done. Warn the user.
                        if(aUpdate != null)
                        {
                            FullUpdateDialog anUIDialog = new FullUpdateDialog(parent);

                            anUIDialog.setVersions(publishedVersion,
                                    aUpdate.getAttribute(VERSION_ATTR));

                            anUIDialog.setVisible(true);

                            if(anUIDialog.isOkPressed())
                            {
                                String aTargetUrl = null;

                                aNodes = aUpdate.getElementsByTagName(URL_TAGNAME);

                                // The first url whose platform matches wins. Later entries are
                                // ignored even if they also match.
                                NodeListIterator anUrlIterator = new NodeListIterator(aNodes);

                                while(anUrlIterator.hasMoreElements())
                                {
                                    Element anUrl = (Element)anUrlIterator.next();

                                    String aPlatform = anUrl.getAttribute(PLATFORM_ATTR);

                                    if(isPlatformMatch(aPlatform))
                                    {
                                        aTargetUrl = anUrl.getAttribute(TARGET_ATTR);
                                        break;
                                    }
                                }

                                //Check wether an URL was found.
                                if(aTargetUrl != null)
                                {
                                    LookAndFeelSupport.openUrl(aTargetUrl);
                                    // Returning here skips the current-version check below. If the
                                    // dialog is declined or no URL matches, control falls through
                                    // to that check.
                                    return;
                                }
                            }
                        }
                        else
                        {
                            // Without a full-update element no download is possible, so the data
                            // is reported as invalid. Processing then continues with the
                            // current-version check.
                            Alerts.showError(parent, "invaliddispatchdata", (String[]) null);
                        }
                    }
                }

                // The data must contain a current-version element. getElementsByTagName searches
                // all descendants in document order, and the first match is used.
                Element aCurrentVersion = (Element)aRoot.
                                                    getElementsByTagName(CURRENT_VERSION).
                                                    item(0);

                if(compareVersions(installedVersionId,
                        aCurrentVersion.getAttribute(VERSION_ID_ATTR)) < 0)
                {
                    Element aUpdate = (Element)aCurrentVersion.
                                                    getElementsByTagName(FULL_UPDATE_TAGNAME).
                                                    item(0);

                    //Without a full update nothing could be done. Warn the user.
                    if(aUpdate != null)
                    {
                        FullUpdateDialog anUIDialog = new FullUpdateDialog(parent);

                        anUIDialog.setVersions(publishedVersion,
                                aUpdate.getAttribute(VERSION_ATTR));

                        anUIDialog.setVisible(true);

                        if(anUIDialog.isOkPressed())
                        {
                            String aTargetUrl = null;

                            aNodes = aUpdate.getElementsByTagName(URL_TAGNAME);

                            NodeListIterator anUrlIterator = new NodeListIterator(aNodes);

                            while(anUrlIterator.hasMoreElements())
                            {
                                Element anUrl = (Element)anUrlIterator.next();

                                String aPlatform = anUrl.getAttribute(PLATFORM_ATTR);

                                if(isPlatformMatch(aPlatform))
                                {
                                    aTargetUrl = anUrl.getAttribute(TARGET_ATTR);
                                    break;
                                }
                            }

                            //Check wether an URL was found.
                            if(aTargetUrl != null)
                            {
                                LookAndFeelSupport.openUrl(aTargetUrl);
                            }
                        }

                        // After the dialog was shown, the call ends whatever the user chose, so
                        // the up-to-date message below is never shown in that case.
                        return;
                    }
                    else
                    {
                        Alerts.showError(parent, "invaliddispatchdata", (String[]) null);
                    }
                }
                else // keine aktuellere vorhanden
                {
                    //Schreibe Fallback-Meldung
                    if(noUpdateText != null)
                    {
                        Alerts.showInfo(parent, noUpdateText);
                    }
                    else
                    {
                        Alerts.showInfo(parent,
                                Messages.getMessage(Locale.getDefault(), "uptodate.message"));
                    }
                }
            }
        }
        catch(IOException e)
        {

            // Only IOException and SAXException are turned into messages. Other exceptions reach
            // the caller.
            Alerts.showError(parent, "nodispatcher", (String[]) null); //$NON-NLS-1$

            logger.error("Dispatcher unreachable", e);
        }
        catch(SAXException e)
        {
            Alerts.showError(parent, "invaliddispatchdata", (String[]) null);
            logger.error("Invalid dispatch data received", e);
        }
    }
}

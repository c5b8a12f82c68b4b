/*
 * Stand-in for the installer runtime's com.install4j.api.update.UpdateChecker: reads the update
 * descriptor (XML: <updateDescriptor><entry newVersion=".."/>..) from the
 * given address - a file: URL or an http address; the program takes it from its settings, which point
 * at this machine. The installed version is the system property "install4j.appVersion" (set by the
 * launcher, e.g. through vmoptions.properties).
 */
package com.install4j.api.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.install4j.api.context.UserCanceledException;

public final class UpdateChecker {

    /** the system property holding the installed version */
    public static final String VERSION_PROPERTY = "install4j.appVersion";

    private UpdateChecker() {
    }

    public static UpdateDescriptor getUpdateDescriptor(String url, ApplicationDisplayMode mode)
            throws UserCanceledException, IOException {
        if (url == null) {
            throw new IOException("No update descriptor address given");
        }
        Document doc;
        try (InputStream in = URI.create(url).toURL().openStream()) {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Invalid update descriptor " + url, e);
        }
        Element root = doc.getDocumentElement();
        List<UpdateDescriptorEntry> entries = new ArrayList<UpdateDescriptorEntry>();
        NodeList nodes = root.getElementsByTagName("entry");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            entries.add(new UpdateDescriptorEntry(e.getAttribute("newVersion")));
        }
        return new UpdateDescriptor(entries, System.getProperty(VERSION_PROPERTY));
    }
}

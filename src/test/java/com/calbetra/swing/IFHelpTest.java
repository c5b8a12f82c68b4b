/*
 * Checks that a help request carried by an action event shows the help id of the event's source
 * component. It uses a HelpBroker built as a proxy that hands out the help set and records each id
 * it is asked to show.
 */
package com.calbetra.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.JButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

/**
 * Help ids set through IFHelp reach JavaHelp; the toolbar's own id does not hide the id of
 * the component help is asked for, and is kept.
 */
class IFHelpTest {

	@Test
	void helpFromSourceShowsTheIdOfTheComponentAndKeepsTheToolbarId() throws Exception {
		HelpSet helpSet = new HelpSet(null, IFHelpTest.class.getResource("help.hs"));
		List<String> shown = new ArrayList<>();
		HelpBroker broker = (HelpBroker) Proxy.newProxyInstance(HelpBroker.class.getClassLoader(),
				new Class<?>[] { HelpBroker.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getHelpSet":
						return helpSet;
					case "setCurrentID":
						shown.add(((Map.ID) args[0]).id);
						return null;
					default:
						return method.getReturnType() == boolean.class ? false : null;
					}
				});

		JToolBar toolBar = new JToolBar();
		IFHelp.setHelpIDString(toolBar, "toolbar");
		JButton button = new JButton();
		toolBar.add(button);
		IFTextField field = new IFTextField(false);
		IFHelp.setHelpIDString(field, "field.name");

		new DHS(broker, toolBar).actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "HELP"));
		// The button has no id of its own; the second request is expected to show "top", not the
		// toolbar's id.
		new DHS(broker, toolBar).actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "HELP"));

		assertEquals("field.name", shown.get(0));
		assertEquals("top", shown.get(1));
		assertEquals("toolbar", IFHelp.getHelpIDString(toolBar));
	}
}

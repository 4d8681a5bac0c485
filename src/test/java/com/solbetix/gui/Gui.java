package com.solbetix.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives Swing windows from a test thread: every read and click runs on the event thread, and a
 * click that opens a modal dialog is queued so that the test can go on working in that dialog.
 */
class Gui {

	static <T> T edt(Callable<T> action) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = action.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	interface Action {
		void run() throws Exception;
	}

	static void run(Action action) throws Exception {
		edt(() -> {
			action.run();
			return null;
		});
	}

	/** Clicks a button whose listener opens a modal dialog. */
	static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Waits for a condition checked on the event thread to become true. */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int n = 0; n < 200; n++) {
			if (Boolean.TRUE.equals(edt(condition))) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in time");
	}

	static <T extends Window> T window(Class<T> type, Predicate<T> test) throws Exception {
		Object[] found = new Object[1];
		await(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
					found[0] = w;
					return true;
				}
			}
			return false;
		});
		return type.cast(found[0]);
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	static AbstractButton button(Container root, String text) {
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** A component the window holds in a private field, so it is found by that field's name. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** Types into a field whose listener reads the text on key release. */
	static void type(JTextField field, String text) {
		field.setText(text);
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
				KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
	}

	/** Opens the settings window as its main method does, with the default PLC address. */
	static PLCSettingsFrame openFrame() throws Exception {
		return edt(() -> {
			PLCSettingsFrame frame = new PLCSettingsFrame();
			frame.setDefaultPLCAddress("192.168.1.213");
			frame.setVisible(true);
			return frame;
		});
	}

	/** Imports a configuration file through the window's Import button and its open dialog. */
	static void importFile(PLCSettingsFrame frame, File file) throws Exception {
		clickLater(field(frame, "offlineImportButton"));
		chooseFile(file);
		JTextField location = field(frame, "offlineFileLocationField");
		await(() -> location.getText().equals(file.getPath()));
	}

	/** Answers the open or save dialog that a queued click opened. */
	static void chooseFile(File file) throws Exception {
		Window dialog = window(Window.class, w -> !all(w, JFileChooser.class).isEmpty());
		run(() -> {
			JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}
}

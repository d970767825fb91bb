/*
 * Base for the MIDlet tests. Before each test it clears MicroEmulator's stored files, captures
 * standard output and boots the MIDlet from the JAD named by the jad property until the main menu
 * shows. Helpers then find screens by type, pick menu entries and commands, and read list rows
 * through reflection. Because the MIDlet runs on emulator threads, each helper polls for up to ten
 * seconds, so tests wait for a screen and then act on it.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs the built MIDlet in MicroEmulator's Headless mode, each test on an empty record store.
 */
public abstract class MidletTestCase {

    protected SurahYaasinMIDlet midlet;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream systemOut;

    @Before
    public void startOnEmptyStore() throws Exception {
        // Removing the emulator folder in the home directory gives each test an empty record
        // store, so first-run code runs every time.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        systemOut = System.out;
        // Autoflush keeps printed() current after each println.
        System.setOut(new PrintStream(out, true));
        start();
    }

    @After
    public void restoreOut() {
        System.setOut(systemOut);
    }

    /** Starts the MIDlet on the stored record store and waits for the main menu. */
    protected void start() {
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file",
                "--propertiesjad", System.getProperty("jad"), "SurahYaasinMIDlet"});
        // A second start within one test must wait for a new MIDlet instance, not the one already
        // held in midlet.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof SurahYaasinMIDlet
                && MIDletBridge.getCurrentMIDlet() != midlet);
        midlet = (SurahYaasinMIDlet) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> {
            // The splash screen gets a key press on each poll until the main menu replaces it.
            if (current() instanceof SplashCanvas) {
                ((SplashCanvas) current()).keyPressed(0);
            }
            return current() instanceof MainMenu;
        });
    }

    /** Saves the right activation code, as the buyer would get it. */
    protected void activate() {
        // The hex form of the serial is the code the licence check accepts; saving it keeps it
        // across a restart.
        midlet.settings.userName = SurahYaasinMIDlet.encodeHex(midlet.settings.serialNumber);
        midlet.settings.save();
    }

    protected Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Text printed to standard output since the test began. */
    protected String printed() {
        return out.toString();
    }

    /** Waits until a screen of the type is shown, and returns it. */
    protected <T> T shown(Class<T> type) {
        waitFor(() -> type.isInstance(current()));
        return type.cast(current());
    }

    protected void select(String label) {
        MainMenu menu = shown(MainMenu.class);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getString(i).equals(label)) {
                menu.setSelectedIndex(i, true);
                // Marking the row does not act on it; the list's SELECT_COMMAND must also be sent
                // to the menu, which is its own listener.
                menu.commandAction(List.SELECT_COMMAND, menu);
                return;
            }
        }
        fail("no menu entry " + label);
    }

    protected void command(String label) throws Exception {
        command(current(), label);
    }

    protected void command(Displayable d, String label) throws Exception {
        // getCommands is not public on Displayable, so it is called through reflection and must
        // return a Vector in MicroEmulator.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            // Commands are matched by label, and the screen itself must be the CommandListener, or
            // the cast fails.
            if (c.getLabel().equals(label)) {
                ((CommandListener) d).commandAction(c, d);
                return;
            }
        }
        fail("no command " + label + " on " + d);
    }

    /** The rows of a list, as GroupedList holds them. */
    protected static java.util.List<app.list.Group> rows(app.list.GroupedList list) throws Exception {
        // GroupedList keeps its rows in a private Vector named groups; copying it gives tests a
        // typed list.
        Field groups = app.list.GroupedList.class.getDeclaredField("groups");
        groups.setAccessible(true);
        return new ArrayList<app.list.Group>((Vector) groups.get(list));
    }

    /** The text of all rows, joined by spaces where they were wrapped or broken. */
    protected static String text(app.list.GroupedList list) throws Exception {
        StringBuilder text = new StringBuilder();
        for (app.list.Group row : rows(list)) {
            for (Object item : row.items) {
                // Each item is followed by a space, so the result ends with one, and a null text
                // appends the word null.
                text.append(((app.list.Item) item).text).append(' ');
            }
        }
        return text.toString();
    }

    protected String alertText() {
        return shown(Alert.class).getString();
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        // Children go first because File.delete removes only empty folders.
        f.delete();
    }
}

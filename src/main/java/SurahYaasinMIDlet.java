/*
 * Runs a MIDlet for reading and listening to Surah Yasin. The constructor shows a splash canvas,
 * initialize() builds the settings and the remaining forms, and the show methods switch which
 * screen the Display holds. loadContents() stores a title and a data path in fields and then
 * starts a thread on this object. That thread's run() LZW-decodes the text resource into the
 * shared contents Vector and hands it to the translation screen. A single Player field holds the
 * current audio, and static helpers load images, draw centred text and clipped images, and format
 * numbers in hex.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SurahYaasinMIDlet extends MIDlet implements Runnable {

    private SplashCanvas splashScreen;
    private YaasinCanvas readingScreen; 
    private MainMenu listScreen;
    private TranslationScreen translationScreen;
    private SendToFriendForm sendToFriendForm;
    private SendMessageBox sendMessageBox;
    
    private OptionsForm optionsForm;
    private ActivationForm activationForm;
    private PurchaseInfoForm purchaseInfoForm;

    public Settings settings;
    
    private boolean ready = false;
    /**
     * Set once the splash has started, so a later startApp() call, for example after a pause, does
     * not start the splash again.
     */
    private boolean started = false;
    /**
     * run() fills this with one String per newline-ended line and passes it to the translation
     * screen; the decoder empties it before each decode.
     */
    public Vector contents;
    
    private static String helpText = "Surat Yasin dengan audio dan text Arab juga bacaan latin dan terjemah dalam bahasa Indonesia dan Inggris. Menurut Buku Ensiklopedi Al-Quran Tematis, judul asli Al-Mausu'ah Al-Qur'aniyyah karya Muhammad Kamil Hasan al-Mahami: Setiap sesuatu mempunyai jantung, dan jantung Al-Quran adalah surah Yasin. (H.R. Tirmidzi dan Darimi) Barang siapa membaca surah Yasin karena mengharap rida Allah SWT, niscaya Allah SWT akan mengampuni dosa-dosanya dan dirinya akan diberi pahala seakan-akan membaca Al-Quran sebanyak dua belas kali. (Ubay bin Ka'ab ra) Barang siapa memasuki pemakaman lalu membaca surah Yasin, niscaya azab kubur mereka (yang berhak mendapatkan siksa) diringankan pada hari itu, dan akan mendapatkan kebajikan sebanyak jumlah ahli kubur yang ada didalamnya. (Anas bin Malik ra) Ababila orang sakit dibacakan surah Yasin, maka para para malaikat akan turun kepadanya; pada tiap-tiap huruf sepuluh malaikat yang berdiri bersaf-saf di hadapannya dan memohonkan ampunan baginya. Jika Allah SWT menentukan ajalnya telah tiba, maka para malaikat menyaksikan kematiannya, mengiringi jenazahnya, menyalatkannya, dan menyaksikan penguburannya. (Ubay bin Ka'ab ra)";


    /**
     * loadContents() sets title and dataPath before it starts the thread, and run() reads them on
     * that thread.
     */
    private String title;
    private String dataPath;

    // Audio player
    private Player player = null;
    
    
    public SurahYaasinMIDlet() {
        // The splash is created and made current here, before startApp(); only the reading canvas
        // is built with it, and the other screens come from initialize().
        splashScreen = new SplashCanvas( this );
        showScreen(splashScreen);
        readingScreen = new YaasinCanvas( this );
    }

    public final void initialize() {
        // Create a Vector object to share data
        contents = new Vector();

        // Initialize the global setting storage
        settings = new Settings();

        // First-time initialization
        if(settings.serialNumber == 0) {
            // The serial is 100 plus randomInt(999900): a draw of 0 gives 100 and a draw of 999899
            // gives 999999. The values are saved at once, so the next launch loads the stored
            // serial.
            settings.serialNumber = 100 + randomInt(999900);
            // randomInt(100) yields a starting value below 100.
            settings.lastVerse = randomInt(100);
            settings.save();
        }

        // Create GUI screens
        listScreen = new MainMenu( this, null );
        translationScreen = new TranslationScreen(this, listScreen);
        sendToFriendForm = new SendToFriendForm(this, listScreen);
        sendMessageBox = new SendMessageBox(this, listScreen);
        
        optionsForm = new OptionsForm( this, listScreen );
        activationForm = new ActivationForm( this, listScreen );
        // This form returns to activationForm rather than to the list.
        purchaseInfoForm = new PurchaseInfoForm( this, activationForm );
    }

    protected void startApp() throws MIDletStateChangeException {
        
        if (started) {
            return;
        }

        try {
            // Show Splash screen
            splashScreen.start();

            // started is set only after splashScreen.start() returns, so a failed start leaves it
            // false and is reported to the platform as a MIDletStateChangeException.
            started = true;
        } catch (SecurityException se) {
            se.printStackTrace();
            System.out.println("Exception during startApp()");
            throw new MIDletStateChangeException("Failed to startup!");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception during startApp()");
            throw new MIDletStateChangeException("Failed to startup!");
        }
    }

    public final void showScreen( Displayable screen ) {
        // Display.getDisplay returns this MIDlet's single Display, so every screen change in the
        // class passes through this setCurrent call.
        Display.getDisplay( this ).setCurrent( screen );
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public final void exitMIDlet() {
        // destroyApp is called by hand here because the platform does not call it after
        // notifyDestroyed.
        destroyApp(true);
        notifyDestroyed();
    }

    public final void showHelp() {
        showAlert( "Bantuan", AlertType.INFO, helpText );
    }

    public final void showAbout() {
        // The text is built on each call from the stored serial number and the MIDlet-Version
        // attribute read through getAppProperty.
        showAlert( "Tentang", AlertType.INFO, "Nomor Urut: " + settings.serialNumber +
                "\n\nSurah Yasin (Tulisan Arab, Latin, Terjemah dan Audio Murotal)" +
                "\nVersi " + getAppProperty("MIDlet-Version") +
                "\nDibuat oleh Andi Pratama" +
                "\nAudio Murotal oleh Rahmat Hidayat" +                                
                "\nHak Cipta " + '\u00a9' + " 2009-2014 Examplesoft" +
                "\nwww.examplesoft.example" );
    }
    
    public final void showOptions() {
        // loadSettings runs on each visit, before the form becomes current.
        optionsForm.loadSettings();
        showScreen( optionsForm );
    }

    public final void showListScreen() {
        listScreen.populateMenu();
        showScreen(listScreen);
    }
    
    public final void showReadingScreen() {  
        // Start from page 1 so the canvas does not show stale state from a previous visit.
        readingScreen.startReading();
        showScreen(readingScreen);
    }
        
    /**
     * The screen is shown before its text exists; run() supplies the text later, so this method
     * returns before decoding finishes.
     */
    public final void loadContents(String title, Displayable previous) {
        // Load context
        translationScreen.loadSurah();
        if( previous != null ) {
            // A null previous keeps the screen's current back target.
            translationScreen.previousScreen = previous;
        }

        showScreen(translationScreen);

        this.title = title;
        // Every call decodes the same resource, and only the title passed in changes.
        this.dataPath = "contents.dat";
        
        // Load text data in the background
        new Thread( this ).start();
    }
    
    public final void showSendToFriend(String message, Displayable previous) {
        
        // Load contents
        sendToFriendForm.setMessage(message);
        // As in loadContents, a null previous leaves the form's existing back target unchanged.
        if( previous != null ) {
            sendToFriendForm.previous = previous;
        }

        showScreen(sendToFriendForm);
        
    }
    
    public final void showSendMessage(String number, String message, Displayable previous) {
        
        // Load contents
        sendMessageBox.prepare(number, message);
        if( previous != null ) {
            sendMessageBox.previous = previous;
        }

        showScreen(sendMessageBox);
        
    }
    
    public final void showActivationForm() {
        showScreen( activationForm );
    }
    
    public final void showPurchaseInfo() {
        purchaseInfoForm.fillItems();
        purchaseInfoForm.selectItem( 0 );
        showScreen( purchaseInfoForm );
    }
    
    public void run() {
        try {
            // Read and decode the text data
            LzwDecoder decoder = new LzwDecoder();
            // Newline is the escape code, so each newline-terminated line becomes one entry in
            // contents.
            decoder.start( getClass().getResourceAsStream(dataPath), contents, '\n' );
            // A missing resource gives a null stream, so readCode() catches the failed read and
            // returns -1, decode() returns at once, and showSurah receives an empty contents. The
            // decoder also drops the last character before each newline, so "abc\n" adds "ab", and
            // an empty line adds nothing.
            decoder.decode();

            // Go to show text screen
            translationScreen.showSurah( title, contents );
        } catch( Exception e ) {
        }
    }

    // ------------------------------------------------------------------------
    // Media
    // ------------------------------------------------------------------------

    public final void playAudio(String url) {
        // Play AMR audio from a resource
        if( settings.soundEnabled ) {
            // IOException and MediaException are ignored, so a failure simply leaves no sound and
            // shows no message.
            try {
                // Create, Realize and Start Player
                stopAudio();
                // stopAudio() runs first, so at most one Player is ever held in player. The stream
                // is always played as AMR, whatever the resource name.
                player = Manager.createPlayer( getClass().getResourceAsStream(url), "audio/amr" ); 
                player.realize();
                
                // The control is requested after realize(), because an unrealized Player does not
                // expose its controls. The level runs from 0 to 100, so the default volume of 80
                // plays at 80 percent.
                VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
                if( vc != null ) {
                    vc.setLevel(settings.volume);
                }
                
                player.prefetch();
                player.start();
            } catch( IOException e ) {
            } catch( MediaException e ) {
            }
        }
    }
    
    public final void stopAudio() {
        try {
            // The player is released even when sound was turned off while it played.
            if( player != null ) {
                player.stop();
                // close releases the player's resources, and setting the field to null makes later
                // calls skip this block.
                player.close();
                player = null;
            }
        } catch( MediaException ex ) {
        }
    }

    // ------------------------------------------------------------------------
    // Global utility functions available to all classes
    // ------------------------------------------------------------------------

    private static int randomInt(int max) {
        // Non-negative random number below max
        Random random = new Random();
        // Taking the remainder of the absolute value keeps results below max; for example, a
        // nextInt() of -2500 with max 100 gives 2500 % 100 = 0.
        return Math.abs(random.nextInt()) % max;
    }

    public static String encodeHex(int i) {
        int k;

        try {
            // XOR with fixed constants can be reversed, so different inputs always give different
            // strings. toHexString prints a negative result in two's-complement form with no sign.
            k = (i ^ 0x67a150) ^ 0x3dd408;
            String s = Integer.toHexString(k);
            return s;
        } catch (NumberFormatException nex) {
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    public static Image[] loadImages(String filename, int count) {
        // Loads a set of images from a file set
        int i;
        // The array always has 12 slots, and the loop loads name_0.cif through name_11.cif from
        // the resource root, for example "/x_3.cif" for filename x. After a failed load, that slot
        // and every later slot stay null.
        Image[] set = new Image[12];

        try {
            for(i = 0; i < 12; i++) {
                set[i] = Image.createImage("/" + filename + "_" + Integer.toString(i) + ".cif");
            }
        } catch (IOException e) {
            System.out.println("Image " + filename + " could not be loaded.");
        }

        return set;
    }

    public static Image loadImage(String filename) {
        // Loads a single image from a file
        Image img = null;

        try {
            // Returns null when the resource cannot be read, so a caller must check the result
            // before drawing it.
            img = Image.createImage("/" + filename + ".cif");
        } catch (IOException e) {
            System.out.println("Image " + filename + " could not be loaded.");
        }

        return img;
    }

    // ------------------------------------------------------------------
    // Drawing utility functions available to all classes
    // ------------------------------------------------------------------

    public static void drawCenteredText(Graphics g, String text, Font font,
                                        int tx, int ty, int red, int green, int blue) {
        // Draw text centered on the given point
        int tw = font.stringWidth(text) / 2;
        int th = font.getHeight() / 2;
        // Subtracting half the width and half the height moves the top-left anchor so the text is
        // centred on (tx, ty). For example, width 40 and height 12 at (100, 50) draw at (80, 44).
        // The text is always drawn in white.
        int tx1 = tx - tw;
        int ty1 = ty - th;

        g.setFont(font);

        g.setColor(255, 255, 255);
        g.drawString(text, tx1, ty1, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawImageClip( Canvas canvas, Graphics g,
                                      int x, int y, int w, int h, Image img,
                                      int offset, int maxHeight ) {
        // Draw the image scrolled up by offset, clipped to the given area
        g.setClip(x, 0, w, h);
        // The clip keeps drawing inside columns x to x+w and rows 0 to h. Drawing the image at
        // -offset puts its row offset at the top, so an offset of 30 hides the first 30 image
        // rows.
        g.drawImage(img, x, 0 - offset, Graphics.TOP | Graphics.LEFT);
        // Resetting the clip to the whole canvas keeps later drawing on this Graphics from being
        // cut to the column.
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    // ------------------------------------------------------------------------
    // Other utility functions
    // ------------------------------------------------------------------------

    public final void showAlert(String title, AlertType type, String str) {
        // A null image gives an alert with text only.
        Alert alr = new Alert(title, str, null, type);
        // The alert stays until the user dismisses it.
        alr.setTimeout(Alert.FOREVER);
        showScreen(alr);
    }

}

/*
 * Stand-in for the phone's audio device, ahead of MicroEmulator's Manager on the class path,
 * whose createPlayer answers null for audio/amr. It reads and checks an AMR-NB stream and
 * reports playback on standard output; no sound is decoded or played.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public final class Manager {

    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();

    /** Size in bytes, header byte included, of an AMR-NB frame by its frame type; -1 is invalid. */
    private static final int[] FRAME_SIZES = {13, 14, 16, 18, 20, 21, 27, 32, 6, -1, -1, -1, -1, -1, -1, 1};

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (!"audio/amr".equals(type)) {
            throw new MediaException("Unsupported content type: " + type);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        for (int i = 0; i < AMR_HEADER.length; i++) {
            if (i >= data.length || data[i] != AMR_HEADER[i]) {
                throw new MediaException("No AMR header");
            }
        }
        int frames = 0;
        for (int pos = AMR_HEADER.length; pos < data.length; frames++) {
            int size = FRAME_SIZES[(data[pos] >> 3) & 0x0f];
            if (size < 0 || pos + size > data.length) {
                throw new MediaException("Bad AMR frame at byte " + pos);
            }
            pos += size;
        }
        return new AmrPlayer(frames);
    }

    private static final class AmrPlayer implements Player, VolumeControl {
        private final int frames;
        private int state = UNREALIZED;
        private int level = 100;
        private boolean muted;

        AmrPlayer(int frames) {
            this.frames = frames;
        }

        /**
         * Once a player is closed, the MMAPI Player throws IllegalStateException from these calls;
         * here they move the state on again.
         */
        public void realize() {
            if (state < REALIZED) state = REALIZED;
        }

        public void prefetch() {
            realize();
            if (state < PREFETCHED) state = PREFETCHED;
        }

        public void start() {
            prefetch();
            state = STARTED;
            // This only prints: no sound plays and no end-of-media event follows.
            System.out.println("AMR player: " + frames + " frames at volume " + level);
        }

        public void stop() {
            if (state == STARTED) state = PREFETCHED;
        }

        public void deallocate() {
            if (state > REALIZED) state = REALIZED;
        }

        public void close() {
            state = CLOSED;
        }

        public int getState() {
            return state;
        }

        public Control getControl(String name) {
            return "VolumeControl".equals(name) ? this : null;
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public int setLevel(int level) {
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }

        public int getLevel() {
            return level;
        }

        public void setMute(boolean mute) {
            muted = mute;
        }

        public boolean isMuted() {
            return muted;
        }

        /**
         * The requested time is ignored and 0 is returned, where a real player returns the time it
         * set.
         */
        public long setMediaTime(long now) {
            return 0;
        }

        public long getMediaTime() {
            return 0;
        }

        public long getDuration() {
            return frames * 20000L;
        }

        public String getContentType() {
            return "audio/amr";
        }

        public void setLoopCount(int count) {
        }

        /**
         * Listeners are dropped, so no player events reach them.
         */
        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }
    }
}

// Stand-in for the analytics (measurement) library: the upload scheduler; l starts an upload.
package m4;

public final class q6_2 extends s4 {
    public final Uploader l = new Uploader();

    public q6_2(u4_2 k) {
        super(k);
    }

    /** Checks that the scheduler was set up; nothing to set up here. */
    public void k() {
    }

    public static final class Uploader {
        public int uploads;

        public void t() {
            uploads++;
        }
    }
}

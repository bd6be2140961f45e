package unnamed;

import com.obraren.callshow.base.CallShowApplication;

import java.io.File;

public final class CallShowHelper {

    private CallShowHelper() {
    }

    /** Where downloaded rings are kept. */
    public static String getRingDirectory() {
        CallShowApplication app = CallShowApplication.getCallShowApplication();
        File base = app.getExternalFilesDir(null);
        File dir = new File(base != null ? base : app.getFilesDir(), "ring");
        dir.mkdirs();
        return dir.getPath();
    }
}

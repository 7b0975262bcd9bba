/*
 * Exercises the gedi package manager with files built in a temporary folder, each handled by its
 * extension. An .apk installs an app, a .crt loads a certificate, a .zip is handed on as a system
 * update and a .pub sets the ADB key. Results show up in the terminal's installed, launcher,
 * systemUpdates and adbKey fields, and refusals as GediException codes.
 */
package gedi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import br.com.alvonia.gedi.enums.GEDI_FS_e_Storage;
import br.com.alvonia.gedi.enums.GEDI_PM_e_TypeCrt;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.interfaces.IPM;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static gedi.Failures.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageTest extends TerminalHost {

    /**
     * A fresh folder for each test, deleted afterwards, so file names can repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a zip with one entry holding content; closing the stream in try-with-resources
     * finishes the archive before it is read.
     */
    private File zip(String name, String entry, String content) throws Exception {
        File file = folder.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content.getBytes());
        }
        return file;
    }

    @Test
    public void installsAndDeletesAnApplication() throws Exception {
        IPM pm = gedi.getPM();
        // The APK is a zip whose AndroidManifest.xml text names the package that ends up
        // installed.
        File apk = zip("pay.apk", "AndroidManifest.xml", "<manifest package=\"com.example.pay\"/>");
        pm.UpdateFromFile(apk.getPath(), GEDI_FS_e_Storage.INTERNAL);
        assertTrue(terminal.installed.contains("com.example.pay"));
        pm.ApDelete("com.example.pay");
        assertTrue(terminal.installed.isEmpty());
        // Deleting a package that is no longer installed fails with the terminal's result, while a
        // blank name is refused as an invalid app.
        assertEquals("the terminal's own result", GEDI_e_Ret.PM_DELETE_INTERNAL_ERROR, code(() -> pm.ApDelete("com.example.pay")));
        assertEquals(GEDI_e_Ret.PM_INVALID_APP, code(() -> pm.ApDelete(" ")));
        // An empty file with the .apk extension is taken as an APK and refused as invalid.
        File notApk = folder.newFile("broken.apk");
        assertEquals(GEDI_e_Ret.PM_INSTALL_INVALID_APK, code(() -> pm.UpdateFromFile(notApk.getPath(), GEDI_FS_e_Storage.INTERNAL)));
    }

    @Test
    public void setsTheDefaultLauncher() throws Exception {
        Intent home = new Intent("android.intent.action.MAIN", null);
        home.addCategory("android.intent.category.HOME");
        home.addCategory("android.intent.category.DEFAULT");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        // Registering a HOME activity for the package in Robolectric's package manager is what
        // lets ApDefaultSet resolve it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);

        gedi.getPM().ApDefaultSet("com.example.launcher");
        // The launcher is stored as package/activity class.
        assertEquals("com.example.launcher/com.example.launcher.Home", terminal.launcher);
        // A package with no registered HOME activity is an invalid app.
        assertEquals(GEDI_e_Ret.PM_INVALID_APP, code(() -> gedi.getPM().ApDefaultSet("com.example.other")));
    }

    @Test
    public void updatesCertificateSystemAndAdbKey() throws Exception {
        IPM pm = gedi.getPM();
        File crt = folder.newFile("factory.crt");
        // The certificate comes from the test resources and is copied to a real file, since
        // UpdateFromFile takes a path.
        try (InputStream in = getClass().getResourceAsStream("/factory.crt")) {
            Files.write(crt.toPath(), in.readAllBytes());
        }
        pm.UpdateFromFile(crt.getPath(), GEDI_FS_e_Storage.INTERNAL);
        assertEquals("GEDIFACT", pm.GetNameCrt(GEDI_PM_e_TypeCrt.GEDI_FACTORY));
        assertEquals("no customer certificate", "", pm.GetNameCrt(GEDI_PM_e_TypeCrt.GEDI_CUSTOMER));

        File update = zip("system.zip", "payload.bin", "update");
        pm.UpdateFromFile(update.getPath(), GEDI_FS_e_Storage.INTERNAL);
        // The system update is handed on by its path, unchanged.
        assertEquals(update.getPath(), terminal.systemUpdates.get(0));
        File key = folder.newFile("adbkey.pub");
        Files.write(key.toPath(), "QAAAAFiJ user@host\n".getBytes());
        pm.UpdateFromFile(key.getPath(), GEDI_FS_e_Storage.INTERNAL);
        // The trailing newline of the key file is dropped.
        assertEquals("QAAAAFiJ user@host", terminal.adbKey);
    }

    @Test
    public void refusesMissingFilesAndUnknownExtensions() throws Exception {
        IPM pm = gedi.getPM();
        // An empty path and a path to a file that does not exist both give PM_FILE_NOT_FOUND.
        assertEquals(GEDI_e_Ret.PM_FILE_NOT_FOUND, code(() -> pm.UpdateFromFile("", GEDI_FS_e_Storage.INTERNAL)));
        assertEquals(GEDI_e_Ret.PM_FILE_NOT_FOUND, code(() -> pm.UpdateFromFile(new File(folder.getRoot(), "none.apk").getPath(), GEDI_FS_e_Storage.INTERNAL)));
        File text = folder.newFile("notes.txt");
        // A .txt file is not a kind of update the package manager takes.
        assertEquals(GEDI_e_Ret.PM_INVALID_APP, code(() -> pm.UpdateFromFile(text.getPath(), GEDI_FS_e_Storage.INTERNAL)));
        File empty = folder.newFile("empty.pub");
        assertEquals("the terminal refuses an empty ADB key", GEDI_e_Ret.UNKNOWN_ERROR, code(() -> pm.UpdateFromFile(empty.getPath(), GEDI_FS_e_Storage.INTERNAL)));
    }
}

/*
 * Shows a sheet whose choose button opens the document picker for audio files. On a worker thread,
 * the chosen document is copied into the cache and converted with FFmpeg into a unique .m4a in the
 * track folder, and the temporary copy is then deleted. The listener hears onImportStarted on the
 * main thread before the work begins, and onImportFinished when it ends, whether or not the
 * conversion succeeded.
 */
package importer;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alredex.audioedittrack.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.config.StoragePaths;
import app.util.FfmpegArgs;
import app.util.FileUtils;
import app.util.AudioFileUtils;
import util.ToastUtils;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

/**
 * The main screen's import sheet: the user picks an audio file with the system's document picker,
 * and it is converted into the AudioTrack folder and handed to the media library.
 */
public class ImportDialog extends Dialog implements View.OnClickListener {

    public interface ImportDialogListener {
        void onImportStarted();

        /** Called off the main thread. */
        void onImportFinished();
    }

    public final ComponentActivity activity;
    public ImportDialogListener importListener;
    public ActivityResultLauncher<String[]> picker;

    public ImportDialog(ComponentActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_import);
        findViewById(R.id.import_choose).setOnClickListener(this);
        findViewById(R.id.import_cancel).setOnClickListener(this);
    }

    public static ImportDialog newInstance(Activity activity) {
        return new ImportDialog((ComponentActivity) activity);
    }

    public void setImportListener(ImportDialogListener listener) {
        importListener = listener;
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the sheet; only the choose button then registers and launches the
        // picker.
        dismiss();
        if (v.getId() == R.id.import_choose) {
            // Registered without a lifecycle owner under the fixed key import_audio, so it must be
            // unregistered by hand, which importAudio does first.
            picker = activity.getActivityResultRegistry()
                    .register("import_audio", new ActivityResultContracts.OpenDocument(), this::importAudio);
            picker.launch(new String[]{"audio/*"});
        }
    }

    public void importAudio(Uri uri) {
        picker.unregister();
        // A null uri means the picker was cancelled; the listener hears nothing in that case.
        if (uri == null) {
            return;
        }
        // setImportListener must have been called before a file is picked, because the listener is
        // used here and on the worker without a null check.
        importListener.onImportStarted();
        new Thread(() -> {
            String name = AudioFileUtils.sanitizeFileName(displayName(uri));
            String source = StoragePaths.audioCacheDir + "/import_" + name;
            FileUtils.ensureParentDir(StoragePaths.audioCacheDir);
            FileUtils.ensureParentDir(StoragePaths.audioTrackDir);
            // A unique path keeps an existing file with the same base name from being overwritten.
            String target = FileUtils.createUniqueFilePath(StoragePaths.audioTrackDir,
                    FileUtils.getFileNameWithoutExtension(name), ".m4a");
            boolean done = false;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                Files.copy(in, new File(source).toPath(), StandardCopyOption.REPLACE_EXISTING);
                // done becomes true only when FFmpeg reports success; a failed open, copy or
                // conversion leaves it false.
                done = ReturnCode.isSuccess(FFmpegKit.executeWithArguments(FfmpegArgs.convertCommand(source, target)).getReturnCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cache copy is removed whether or not the conversion worked.
            new File(source).delete();
            if (done) {
                MediaScannerConnection.scanFile(activity, new String[]{target}, null, null);
            } else {
                // The toast must run on the UI thread, so the failure message is posted there from
                // the worker.
                activity.runOnUiThread(() -> ToastUtils.showToast(R.string.import_failed));
            }
            importListener.onImportFinished();
        }).start();
    }

    /** The file's name that the picker's document carries. */
    public String displayName(Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // A null or empty cursor falls back to the uri's last path segment; try-with-resources
            // simply skips closing a null cursor.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getLastPathSegment();
        }
    }
}

/*
 * Background job that unpacks the chosen template's zip from the template cache into a folder of
 * its own in the alternate template directory, showing a message dialog before it starts.
 * unzipTemplate returns 100 on success and 0 on any exception. onPostExecute then decrements the
 * screen's pending-task counter and, at zero, dismisses the dialog, resolves resource paths and
 * starts the preview. On failure it shows a toast and closes the screen.
 */
package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;

import com.iflytek.ichang.utils.ToastUtil;
import com.iflytek.ttk.chang.CachePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 后台解压模板文件
 */
final class TemplateUnzipTask extends AsyncTask<Void, Integer, Integer> {
    final MakeMvActivity activity;

    TemplateUnzipTask(MakeMvActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return unzipTemplate();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (100 == result) {
            // Other jobs may share this counter; only the one that brings it to zero or below
            // starts the preview, so it does not matter which job finishes last.
            if (activity.pendingTasks.decrementAndGet() <= 0) {
                activity.dismissDialog();
                activity.resolveResourcePaths();
                activity.startPreview();
            }
        } else {
            ToastUtil.showShortToast("模板解压缩失败！");
            activity.finish();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only calls super, so the published progress values do not reach the screen.
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showMessageDialog("模板准备中...", true, null);
    }


    private Integer unzipTemplate() {
        ZipFile zipFile = null;
        // Input is templateDir + uuid + ".zip" and output is templateDirAlt + uuid + "/", so each
        // template unpacks into its own folder.
        File file = new File(CachePaths.templateDir + activity.template.getUuid() + ".zip");
        String outputDir = CachePaths.templateDirAlt + activity.template.getUuid() + "/";
        Integer result = 100;
        InputStream input = null;
        OutputStream output = null;
        int updateTotalSize = 0, updateCurrentSize = 0, size;
        int progress;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            ZipEntry zipEntry = null;
            // The first pass sums the uncompressed sizes of file entries only, so the second pass
            // can report progress as a share of that total.
            while (e.hasMoreElements()) {
                zipEntry = e.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }
                updateTotalSize += zipEntry.getSize();
            }
            byte[] buffer = new byte[1024];
            e = zipFile.entries();
            while (e.hasMoreElements()) {
                zipEntry = e.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }
                // Each file entry is written straight into outputDir under only the last part of
                // its name; see createEntryFile.
                output = new BufferedOutputStream(new FileOutputStream(createEntryFile(outputDir, zipEntry.getName())));
                input = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                while ((size = input.read(buffer, 0, buffer.length)) != -1) {
                    output.write(buffer, 0, size);
                    updateCurrentSize += size;
                    // Example: entries of 300 and 700 bytes give a total of 1000, so progress is
                    // 30 after the first entry and 100 after both. Multiplying as float keeps the
                    // product from overflowing int for large archives.
                    progress = (int) (updateCurrentSize * 100f / updateTotalSize);
                    publishProgress(progress);
                }
                input.close();
                output.close();
            }
            zipFile.close();
        } catch (ZipException e) {
            e.printStackTrace();
            // Any failure, zip-specific or not, ends up as 0, and onPostExecute treats 0 as
            // failure.
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }

        return result;
    }

    /**
     * Maps an entry name to a file directly in outputDir, dropping any folder parts. For example,
     * "img/bg.png" becomes outputDir/bg.png, so two entries with the same last name write to the
     * same file. It creates outputDir if needed and an empty file, which the caller then
     * overwrites.
     */
    private static File createEntryFile(String outputDir, String zipEntryName) throws IOException {
        String[] paths = zipEntryName.split("/");
        File outputFile = new File(outputDir);
        // A name made only of slashes splits into no parts; in that case, the directory itself is
        // returned.
        if (paths.length > 0) {
            if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            // ZipFile has already decoded the name (as UTF-8), so it is used as it stands.
            String entryFileName = paths[paths.length - 1];
            outputFile = new File(outputFile, entryFileName);
            outputFile.createNewFile();
        }

        return outputFile;
    }

}

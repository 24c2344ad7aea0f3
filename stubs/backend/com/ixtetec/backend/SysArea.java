// Part of the backend stand-in (see BackendServer): the system area of the app's server, which can't be had.
package com.ixtetec.backend;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static com.ixtetec.backend.BackendServer.*;

/**
 * The system area "/api/ixtetec/tdk/sys": the app version (getApkVersion: the operator's release
 * data/apk.json under the version of the setting ixtetec.backend.apkVersion, default 23), crash
 * uploads (uploadCrash keeps the file), and the records appActivityRecord / addDownloadNum keep.
 */
public class SysArea {
    private final BackendServer mServer;
    private final List<JsonObject> mCrashes = new ArrayList<>();
    private final List<JsonObject> mRecords = new ArrayList<>();
    private int mDownloads;

    public SysArea(BackendServer server) {
        mServer = server;
    }

    public void register() {
        mServer.on("sys", "getApkVersion", false, this::getApkVersion);
        mServer.on("sys", "uploadCrash", false, this::uploadCrash);
        mServer.on("sys", "appActivityRecord", false, call -> {
            synchronized (mRecords) {
                mRecords.add(call.params);
            }
            return Reply.ok(null);
        });
        mServer.on("sys", "addDownloadNum", false, call -> {
            synchronized (this) {
                mDownloads++;
            }
            return Reply.ok(null);
        });
    }

    /**
     * The release the operator published (data/apk.json and its file in data/files) under the
     * version number of the setting ixtetec.backend.apkVersion (default 23, the app's own).
     */
    private Reply getApkVersion(Call call) {
        int latest = Integer.getInteger("ixtetec.backend.apkVersion", 23);
        int asked = (int) call.num("versionId", latest);
        JsonObject release = data("apk.json").getAsJsonObject();
        JsonObject biz = new JsonObject();
        biz.addProperty("versionId", latest);
        biz.addProperty("versionName", release.get("versionName").getAsString());
        biz.addProperty("versionDesc", release.get("versionDesc").getAsString());
        biz.addProperty("UploadTime", release.get("UploadTime").getAsString());
        biz.addProperty("updateInstall", release.get("updateInstall").getAsInt());
        String file = release.get("file").getAsString();
        biz.addProperty("downLoadUrl", mServer.fileUrl(file));
        try (java.io.InputStream in = SysArea.class.getResourceAsStream("data/files/" + file)) {
            biz.addProperty("size", (in.readAllBytes().length + 1023) / 1024);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        biz.addProperty("needUpdate", asked < latest ? 1 : 0);
        biz.addProperty("source", call.num("source", 0));
        return Reply.ok(biz);
    }

    /** The crash logs uploaded, oldest first: the upload's values and the kept "file". */
    public List<JsonObject> crashes() {
        synchronized (mCrashes) {
            return new ArrayList<>(mCrashes);
        }
    }

    private Reply uploadCrash(Call call) {
        Path file = call.files.get("crash");
        if (file == null) {
            return Reply.err(16001, "no crash file");
        }
        JsonObject crash = call.params.deepCopy();
        crash.addProperty("file", file.toString());
        synchronized (mCrashes) {
            mCrashes.add(crash);
        }
        log("crash log kept at " + file);
        return Reply.ok(null);
    }
}

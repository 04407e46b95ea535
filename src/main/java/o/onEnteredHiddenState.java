/*
 * Writes a device profile file from packaged assets on SDK levels 24 to 34, reporting outcomes to
 * a saveOldPosition.setContentView callback with numeric codes. The stages run in order:
 * prepareProfileFile, then openProfileAsset and readProfile, then loadFromAssets, serializeProfile
 * and saveProfile. Data passes between stages through the profile and serializedProfile fields,
 * and each stage clears what it consumed. The last two stages require the supported flag that
 * prepareProfileFile sets.
 */
package o;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public final class onEnteredHiddenState {
    /**
     * Chosen by SDK level in the constructor; when it is null, prepareProfileFile posts code 3 and
     * serializeProfile does nothing.
     */
    final byte[] headerBytes;
    /**
     * True only after prepareProfileFile has found or created a writable profile file.
     */
    boolean supported;
    final AssetManager assets;
    private final Executor executor;
    final saveOldPosition.setContentView callback;
    private final String profileKey;
    private final String assetName;
    private final String secondaryAssetName;
    private final File profileFile;
    /**
     * Parsed data held between loadFromAssets and serializeProfile, cleared once serialized or
     * saved.
     */
    setFlags[] profile;
    private byte[] serializedProfile;

    public onEnteredHiddenState(AssetManager assets, Executor executor, saveOldPosition.setContentView callback, String profileKey, String assetName, String secondaryAssetName, File profileFile) {
        this.supported = false;
        this.assets = assets;
        this.executor = executor;
        this.callback = callback;
        this.profileKey = profileKey;
        this.assetName = assetName;
        this.secondaryAssetName = secondaryAssetName;
        this.profileFile = profileFile;
        byte[] header;
        // Levels outside 24 to 34 get no header; e.g. SDK 29 falls in the 28 to 30 group and uses
        // the g header.
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT <= 34) {
            switch (Build.VERSION.SDK_INT) {
                case 24:
                case 25:
                    header = StaggeredGridLayoutManagerLazySpanLookupFullSpanItem.e;
                    break;
                case 26:
                    header = StaggeredGridLayoutManagerLazySpanLookupFullSpanItem.a;
                    break;
                case 27:
                    header = StaggeredGridLayoutManagerLazySpanLookupFullSpanItem.c;
                    break;
                case 28:
                case 29:
                case 30:
                    header = StaggeredGridLayoutManagerLazySpanLookupFullSpanItem.g;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    header = StaggeredGridLayoutManagerLazySpanLookupFullSpanItem.f;
                    break;
                default:
                    header = null;
            }
        } else {
            header = null;
        }

        this.headerBytes = header;
    }

    public final boolean prepareProfileFile() {
        if (this.headerBytes == null) {
            // Outcomes here are posted to the executor as shouldBeKeptAsChild tasks carrying a
            // code and a payload, here 3 and the SDK level.
            this.executor.execute(new shouldBeKeptAsChild(this, 3, Build.VERSION.SDK_INT));
            return false;
        } else {
            // An existing file must be writable and a missing one must be creatable; either
            // failure posts code 4 and leaves supported false.
            if (this.profileFile.exists()) {
                if (!this.profileFile.canWrite()) {
                    this.executor.execute(new shouldBeKeptAsChild(this, 4, null));
                    return false;
                }
            } else {
                try {
                    this.profileFile.createNewFile();
                } catch (IOException ex) {
                    this.executor.execute(new shouldBeKeptAsChild(this, 4, null));
                    return false;
                }
            }

            this.supported = true;
            return true;
        }
    }

    private InputStream openAsset(AssetManager assets, String assetName) throws IOException {
        InputStream input = null;

        try {
            input = assets.openFd(assetName).createInputStream();
        } catch (FileNotFoundException not_found) {
            String message = not_found.getMessage();
            if (message != null && message.contains("compressed")) {
                this.callback.a(5, null);
            }
        }

        return input;
    }

    final InputStream openProfileAsset(AssetManager assets) {
        try {
            // Returns null when the asset cannot be opened, or after reporting code 6 or 7 on an
            // IO failure, so callers must handle null.
            return this.openAsset(assets, this.assetName);
        } catch (FileNotFoundException nf) {
            this.callback.b(6, nf);
        } catch (IOException ioe) {
            this.callback.b(7, ioe);
        }

        return null;
    }

    final setFlags[] readProfile(InputStream input) {
        try {
            // setLockMode.a reads from the stream first, using setLockMode.b, and its result then
            // feeds c together with profileKey, so both calls consume the same stream in that
            // order.
            setFlags[] entries = setLockMode.c(input, setLockMode.a(input, setLockMode.b), this.profileKey);
            return entries;
        } catch (IOException ioe) {
            this.callback.b(7, ioe);
        } catch (IllegalStateException ise) {
            this.callback.b(8, ise);
        } finally {
            // The stream is closed on every path, success included, so callers must not reuse it.
            try {
                input.close();
            } catch (IOException ioe) {
                this.callback.b(7, ioe);
            }

        }

        // Reached after code 7 for IO errors or code 8 for an IllegalStateException.
        return null;
    }


    final onEnteredHiddenState loadFromAssets(setFlags[] entries, byte[] versionBytes) {
        try {
            InputStream input = this.openAsset(this.assets, this.secondaryAssetName);
            if (input != null) {
                try {
                    // Combines the entries passed in and versionBytes with the secondary asset's
                    // data; only success stores the result in profile and returns this.
                    setFlags[] merged = setLockMode.c(input, setLockMode.a(input, setLockMode.d), versionBytes, entries);
                    this.profile = merged;
                } catch (Throwable error) {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw error;
                }

                if (input != null) {
                    input.close();
                }

                return this;
            }

            if (input != null) {
                input.close();
                return null;
            }
        } catch (FileNotFoundException nf) {
            this.callback.b(9, nf);
        } catch (IOException ioe) {
            this.callback.b(7, ioe);
        } catch (IllegalStateException ise) {
            // A parse failure also discards any previously loaded profile before code 8 is
            // reported.
            this.profile = null;
            this.callback.b(8, ise);
        }

        return null;
    }

    public final onEnteredHiddenState serializeProfile() {
        setFlags[] p = this.profile;
        byte[] header = this.headerBytes;
        // Without a loaded profile or a supported header, this call changes nothing and returns
        // this.
        if (p != null && header != null) {
            if (this.supported) {
                try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                    setLockMode.e(output, header);
                    // When c reports false, code 5 is sent and the profile is dropped without
                    // producing bytes.
                    if (!setLockMode.c(output, header, p)) {
                        this.callback.b(5, null);
                        this.profile = null;
                        return this;
                    }

                    this.serializedProfile = output.toByteArray();
                } catch (IOException ioe) {
                    this.callback.b(7, ioe);
                } catch (IllegalStateException ise) {
                    this.callback.b(8, ise);
                }

                // profile is cleared on success and on IO or state errors alike, while
                // serializedProfile is set only on success.
                this.profile = null;
                return this;
            }

            throw new IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
        } else {
            return this;
        }
    }

    public final boolean saveProfile() {
        byte[] data = this.serializedProfile;
        // Returns false when nothing was serialized, including a second call after a save.
        if (data == null) {
            return false;
        } else if (this.supported) {
            boolean saved = true;

            // FileOutputStream truncates the file, so the old contents are replaced; the data is
            // copied in 512-byte chunks.
            try (ByteArrayInputStream input = new ByteArrayInputStream(data); FileOutputStream output = new FileOutputStream(this.profileFile)) {
                byte[] buffer = new byte[512];

                int read;
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }

                this.executor.execute(new shouldBeKeptAsChild(this, 1, null));
            } catch (FileNotFoundException fnfe) {
                saved = false;
                this.executor.execute(new shouldBeKeptAsChild(this, 6, fnfe));
            } catch (IOException ioe) {
                saved = false;
                this.executor.execute(new shouldBeKeptAsChild(this, 7, ioe));
            } finally {
                // Both buffers are dropped whether or not the write succeeded, so a failed save
                // can only be retried after rebuilding the profile.
                this.serializedProfile = null;
                this.profile = null;
            }

            return saved;
        } else {
            throw new IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
        }
    }
}

/*
 * Content provider that hands out file descriptors for the app's bundled assets, naming each asset
 * by the last path segment of the requested URI. Only openAssetFile does real work. The other
 * operations return empty defaults, so the provider offers no rows, types or writes.
 */
package com.ixvadex.weather.clock.library;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A special ContentProvider which provides access to assets from given URIs.
 */
public class AssetsProvider extends ContentProvider {
    /**
     * Attempts to open the given asset.
     *
     * @param file_descriptor URI whose last path segment names the asset file.
     * @return AssetFileDescriptor for the location of the provided asset.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri file_descriptor, String mode) throws FileNotFoundException {
        Log.v(Constants.LOG_TAG, "AssetsGetter: Open asset file");
        AssetManager am = this.getContext().getAssets();
        // Only the last segment is used, so a URI ending in a/b.png opens the asset b.png at the
        // asset root; the mode argument is not consulted.
        String file = file_descriptor.getLastPathSegment();
        if (file == null) {
            throw new FileNotFoundException();
        }
        try {
            // openFd needs the asset to be stored uncompressed in the package. Any IOException is
            // printed, and null is returned instead of a descriptor.
            return am.openFd(file);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        // ContentProvider's default forwards this call to the five-argument query below, which
        // returns null.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

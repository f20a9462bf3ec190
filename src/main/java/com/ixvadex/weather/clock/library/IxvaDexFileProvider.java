package com.ixvadex.weather.clock.library;

import androidx.core.content.FileProvider;

/**
 * Serves the widget pictures of the files directory under the authority
 * "&lt;package&gt;.fileprovider".
 */
public class IxvaDexFileProvider extends FileProvider {
}

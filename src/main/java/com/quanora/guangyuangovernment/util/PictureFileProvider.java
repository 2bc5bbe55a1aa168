/*
 * Registers a FileProvider subclass under its own class name.
 */
package com.quanora.guangyuangovernment.util;

import android.support.v4.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}

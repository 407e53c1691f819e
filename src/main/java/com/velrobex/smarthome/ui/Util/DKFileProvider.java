package com.velrobex.smarthome.ui.Util;

import android.support.v4.content.FileProvider;

/**
 * A dummy subclass of {@link FileProvider}
 */

public class DKFileProvider extends FileProvider {
}

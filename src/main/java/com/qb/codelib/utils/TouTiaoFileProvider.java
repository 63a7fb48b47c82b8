/*
 * Empty subclass that inherits all of androidx FileProvider's behavior unchanged.
 */
package com.qb.codelib.utils;

import androidx.core.content.FileProvider;

public class TouTiaoFileProvider extends FileProvider {
}

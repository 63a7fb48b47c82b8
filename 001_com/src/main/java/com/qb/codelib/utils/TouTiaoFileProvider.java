package com.qb.codelib.utils;

import dravara.support.v4.content.FileProvider;

/**
 * Has no overrides; it exists so a distinctly named provider class can be declared.
 */
public class TouTiaoFileProvider extends FileProvider {
}

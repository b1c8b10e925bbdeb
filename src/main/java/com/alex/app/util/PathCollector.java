package com.alex.app.util;

import java.util.List;

/**
 * Receives the file paths chosen by a picker, camera or editor.
 */
public abstract class PathCollector {

    public abstract void getPaths(List<String> paths);
}
